/*
 * An overlay with caller-set text that removes itself through FloatViewManager after a delay.
 */
package com.veltevio.cloudmachine.widget;

import android.content.Context;

import com.veltevio.cloudmachine.floatview.FloatView;
import com.veltevio.cloudmachine.floatview.FloatViewParams;

/**
 * Shows a message and closes itself after durationMillis.
 */
public class TimedMessageView extends FloatView {

    public TimedMessageView(Context context, Params params) {
        super(context);
        addView(newText(params.message));
        // The delay starts at construction, and params must not be null. If the overlay was
        // already closed or replaced, close finds no match under the tag and does nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                close();
            }
        }, params.durationMillis);
    }

    public static class Params extends FloatViewParams.BaseParams {
        public String message;
        public long durationMillis;
    }
}
