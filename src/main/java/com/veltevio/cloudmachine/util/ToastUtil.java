/*
 * Shows short toasts using the application context.
 */
package com.veltevio.cloudmachine.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Callable from any thread: the toast is posted to the main looper.
 */
public class ToastUtil {

    public static void show(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Even when the caller is on the main thread, the toast is posted, so it appears
                // after the current task ends.
                Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        // The string is looked up on the calling thread and then shown like any other text.
        show(AppContext.getContext().getString(resId));
    }
}
