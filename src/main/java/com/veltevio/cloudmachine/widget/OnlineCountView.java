/*
 * An overlay whose clock starts at construction and re-runs itself on the view's handler every
 * second until the view is detached.
 */
package com.veltevio.cloudmachine.widget;

import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import com.veltevio.cloudmachine.floatview.FloatView;

import java.util.Locale;

/**
 * Shows how long the user has been in the cloud since it went up, updated every second.
 */
public class OnlineCountView extends FloatView implements Runnable {

    private final long startMillis = SystemClock.elapsedRealtime();
    private final TextView textView;

    public OnlineCountView(Context context) {
        super(context);
        textView = newText("");
        addView(textView);
        run();
    }

    @Override
    public void run() {
        // Uses elapsed realtime, so changes to the wall clock do not affect it; for example, 3725
        // s shows as 01:02:05.
        long seconds = (SystemClock.elapsedRealtime() - startMillis) / 1000;
        textView.setText(String.format(Locale.ENGLISH, "在线 %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        // This also runs from the constructor, before the view is attached; View.postDelayed holds
        // such runs until the view is attached.
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop, so a closed overlay is not kept alive by its own pending callback.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
