/*
 * Caches a list row's name TextView on the recycled view so getView skips findViewById.
 */
package com.mivirex.powerpro;

import android.widget.TextView;

class ViewHolder {
    TextView deviceName;
}
