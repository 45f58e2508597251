/*
 * Runs the app's parts end to end under Robolectric and prints the log. It plays Unity's page-view
 * calls, then renders one sentence with DFTFont into two PNG files and a texture. Last, it drives
 * the push client's socket manager against a local echo server. The push part waits for the core
 * to hear that TCP is up. It sends two untimed messages and waits until both echoes are logged as
 * received, then queues a one-second timed task and waits until the core hears that TCP is down.
 * Each wait gives up after 10 s without failing, so the run always reaches its end.
 */
package com.ObreVik.starchef_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import com.igexin.a.a.b.a.a.d;
import com.igexin.a.a.b.a.a.k;
import com.igexin.a.a.b.a.a.p;
import com.igexin.push.core.a.e;
import com.ixlefen.plugin.DFTFont;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import pushserver.EchoServer;

/**
 * The example: plays the Unity engine, then the push core, and prints the log. Run it with
 * mvn -q test -Dtest=Example.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // Robolectric keeps log lines to itself, so they are sent to standard out for the run to
        // print them.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // 1. As the Unity engine: record the page view, then render text
        UnityPlayer.currentActivity = activity;
        AppIndexingActivity.onCreate(null);
        AppIndexingActivity.onStart();
        AppIndexingActivity.onStop();

        DFTFont font = DFTFont.getInstance();
        font.SetCurrentContext(activity);
        byte[] text = "Cook and serve the world's cuisine".getBytes(StandardCharsets.UTF_8);
        int[] red = {220, 40, 30, 255};
        int[] shadow = {0, 0, 0, 160};
        // Renders once for each value of the last size parameter and names the file after it: 0
        // gives target/text-wrapped.png and 1 gives target/text-single-line.png.
        for (int mode = 0; mode <= 1; mode++) {
            int[] sizeParam = {160, 40, 1, 18, 1, 0, mode}; // width, height, centred, size, bold, no outline
            Bitmap bitmap = font.GetBitmapWithTextData(text, "DejaVuSans", sizeParam, red, shadow, 2);
            String file = "target/text-" + (mode == 1 ? "single-line" : "wrapped") + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Logs the size of the bitmap actually returned. DFTFontTest expects the last
            // argument, 2, to double the box, for example 100x30 to 200x60.
            Log.d("Example", "rendered " + bitmap.getWidth() + "x" + bitmap.getHeight() + " to " + file);
        }
        // The parameters keep the same order as above: 160x40, left-aligned (0), size 18, not
        // bold, outlined (1), mode 0.
        font.FillTextureWithTextData(7, text, "DejaVuSans", new int[]{160, 40, 0, 18, 0, 1, 0}, red, shadow, 2);
        Log.d("Example", "filled texture 7");

        // 2. As the push core: connect, send two messages, then a timed task that times out
        try (EchoServer server = new EchoServer(0)) {
            // The connect task dials these two settings, so they must hold the server's address
            // before the manager connects.
            com.igexin.a.a.d.e.a = "127.0.0.1";
            com.igexin.a.a.d.e.b = server.port();
            e core = e.a();
            d manager = d.a();
            manager.a(new com.igexin.a.a.b.b());
            manager.c();
            await(() -> Boolean.TRUE.equals(core.c));
            manager.a(new k("hello", 0, null));
            manager.a(new k("world", 0, null));
            // Each echo comes back through the reader's listener f as a "SocketManager|received"
            // line, so two such lines mean both messages made the round trip.
            await(() -> ShadowLog.getLogsForTag("push").stream()
                    .filter(log -> log.msg.startsWith("SocketManager|received")).count() == 2);
            // The rule counts y seconds from when the current round was sent. If sent at 5000 ms
            // with y 1, it times out from 6000, and at 5800 it reports 200 ms left.
            manager.a(new k("ping", 1, new p() {
                public boolean a(long now, k task) {
                    return now >= task.a + task.y * 1000;
                }

                public long b(long now, k task) {
                    return task.a + task.y * 1000 - now;
                }

                public void a(k task) {
                    Log.d("Example", task + " timed out");
                }
            }));
            await(() -> Boolean.FALSE.equals(core.c));
        }
    }

    // Runs the main looper until done, for 10 s at most
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper on each pass because the manager's handler i runs there, and only
        // its message 5 sets core.c.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
