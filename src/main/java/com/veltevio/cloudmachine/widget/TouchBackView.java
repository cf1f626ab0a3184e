/*
 * An overlay with a fixed back label and no click handling of its own.
 */
package com.veltevio.cloudmachine.widget;

import android.content.Context;

import com.veltevio.cloudmachine.floatview.FloatView;

public class TouchBackView extends FloatView {

    public TouchBackView(Context context) {
        super(context);
        addView(newText("返回"));
    }
}
