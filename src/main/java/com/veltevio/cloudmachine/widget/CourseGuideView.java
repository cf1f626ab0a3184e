/*
 * An overlay with a fixed guide message; a tap anywhere on it closes it.
 */
package com.veltevio.cloudmachine.widget;

import android.content.Context;

import com.veltevio.cloudmachine.floatview.FloatView;

public class CourseGuideView extends FloatView {

    public CourseGuideView(Context context) {
        super(context);
        addView(newText("挂机教程：点按挂机即可让脚本在云端运行"));
        closeOnTap();
    }
}
