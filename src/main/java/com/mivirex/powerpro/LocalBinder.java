/*
 * Binder that hands bound clients the BluetoothLeService instance itself; ServiceConnectionHandler
 * casts to it to obtain the service.
 */
package com.mivirex.powerpro;

import android.os.Binder;

public class LocalBinder extends Binder {
    final BluetoothLeService service;

    public LocalBinder(BluetoothLeService service) {
        this.service = service;
    }

    BluetoothLeService getService() {
        return service;
    }
}
