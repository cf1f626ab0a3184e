/*
 * await suits results that finish off the main thread, because every poll also runs the main
 * looper. windowViews gives the overlay views in the order they were added, which the tests index
 * into.
 */
package com.veltevio.cloudmachine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.veltevio.cloudmachine.util.AppContext;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Waits for work of other threads, and reads the overlays in the app's window.
 */
public class TestSupport {

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Results from other threads are posted to the main looper, and Robolectric's paused
            // looper would not run them on its own. So each round runs whatever is queued.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with "timed out" after about 20 s instead of hanging the test run.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    public static List<View> windowViews() {
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Returns the views added through the app's window manager and not yet removed, as
        // Robolectric records them.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }
}
