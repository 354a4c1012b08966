/*
 * STAND-IN, not part of the app: the app's start under Robolectric, its host, and not a test.
 * `mvn -q test-compile exec:exec` runs it. It launches DeviceScanActivity as Android's launcher
 * does, on a phone with BLE and Bluetooth on and the stand-in board in range, lets the 5 s scan
 * run, prints the rows that the list shows and saves the screen as target/scan-screen.png.
 */
package com.mivirex.powerpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    public static void main(String[] args)
    {
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception
    {
        StandInBoard board = new StandInBoard(HostDevice.start(), HostDevice.BOARD_ADDRESS);
        DeviceScanActivity activity = Robolectric.buildActivity(DeviceScanActivity.class, HostDevice.launchIntent())
                .setup().get();
        board.advertise();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);

        ListView list = activity.getListView();
        System.out.println("Scanning: " + activity.scanning + "; rows shown: " + list.getCount());
        for (int i = 0; i < list.getCount(); i++)
        {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            System.out.println("  row " + i + ": " + row.getText());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/scan-screen.png"))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/scan-screen.png");
    }
}
