/*
 * Runs the app under Robolectric as a launcher rather than a check. It starts a BackendServer on
 * ports 8090 and 8091 and builds the first activity. It then drives the main looper in 100 ms
 * steps for the configured number of seconds, following each activity that the current screen
 * starts. At the end it prints the text of the visible TextViews and the latest toast, and renders
 * the window into target/screen.png. The server is stopped in a finally block, so a screen that
 * throws still frees both ports.
 */
package com.solnevia.xuesitang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import stub.backend.BackendServer;

/**
 * The program's start, not a test (surefire runs only *Test classes): build/start.sh runs it. It
 * starts the backend stand-in on this machine's ports 8090 and 8091, lets Robolectric create
 * MiaApplication, starts SplashActivity (or -Dstart.activity=class name), keeps the main looper
 * going for -Dstart.seconds (10), following the activities it starts, prints the texts on the screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // These are fixed ports, not free ones. If binding fails, start throws before the try, so
        // there is nothing to stop.
        BackendServer server = BackendServer.start(8090, 8091);
        try {
            // A misspelled class name fails here with ClassNotFoundException, before any screen is
            // built.
            String name = System.getProperty("start.activity", SplashActivity.class.getName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity shown = Robolectric.buildActivity(cls).setup().get();
            int seconds = Integer.getInteger("start.seconds", 10);
            // The loop runs seconds times 10 steps of 100 ms each. The default of 10 gives 100
            // steps: about 10 s of looper time and at least 10 s of wall time.
            for (int i = 0; i < seconds * 10; i++) {
                // idleFor advances the simulated clock and runs due main-thread work. The real
                // sleep after it gives network threads time to post their replies back to the
                // looper.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                // Only the screen shown last is checked, and only for one started intent per step.
                // An intent with no component is skipped, so the same screen stays current.
                Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
            }
            System.out.println("== screen: " + shown.getClass().getName());
            View decor = shown.getWindow().getDecorView();
            printTexts(decor);
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // A decor view that was never laid out reports 0 by 0; Math.max(1, …) keeps
            // createBitmap from getting a zero size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative, so the file lands in the target folder under the working
            // directory, and that folder has to exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * This is a depth-first walk. A view that is not VISIBLE hides its whole subtree, and a
     * TextView with no text prints nothing but is still checked for children if it is also a
     * ViewGroup.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
