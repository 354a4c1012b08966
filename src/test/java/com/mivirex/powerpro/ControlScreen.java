package com.mivirex.powerpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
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

    /** A drag on the screen's root view, from y to y + distance, then the finger lifts. */
    static void drag(View root, float distance)
    {
        long time = hold(root, distance);
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 160, 200 + distance, 0));
        idle(0);
    }

    /** The same drag with the finger still down; returns the time it began. */
    static long hold(View root, float distance)
    {
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 160, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 160, 200 + distance, 0));
        return time;
    }

    static void click(Activity activity, int id)
    {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /** Taps one of the buttons of the dialog shown last. */
    static void answer(int button)
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    static String lastHeard(StandInBoard board)
    {
        return board.heard.get(board.heard.size() - 1);
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int background(View view)
    {
        Drawable drawable = view.getBackground();
        return shadowOf(drawable).getCreatedFromResId();
    }
}
