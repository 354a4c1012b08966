package com.mivirex.powerpro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test helper: the control screen for the stand-in board, as Android starts it after the tap. */
final class ControlScreen
{
    static DeviceControlActivity open(int menuItem)
    {
        DeviceControlActivity.dataReceived = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceControlActivity.class)
                .putExtra("DEVICE_NAME", StandInBoard.NAME)
                .putExtra("DEVICE_ADDRESS", HostDevice.BOARD_ADDRESS);
        DeviceControlActivity activity = Robolectric.buildActivity(DeviceControlActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(menuItem);
        idle(600);
        return activity;
    }

    static void idle(long milliseconds)
    {
        ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
    }

    static int background(View view)
    {
        Drawable drawable = view.getBackground();
        return shadowOf(drawable).getCreatedFromResId();
    }
}
