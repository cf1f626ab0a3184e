/*
 * An overlay showing only a fixed label. It has no tap handler, so it stays up until code closes
 * it.
 */
package com.veltevio.cloudmachine.widget;

import android.content.Context;

import com.veltevio.cloudmachine.floatview.FloatView;

public class DebugCountView extends FloatView {

    public DebugCountView(Context context) {
        super(context);
        addView(newText("调试计数"));
    }
}
