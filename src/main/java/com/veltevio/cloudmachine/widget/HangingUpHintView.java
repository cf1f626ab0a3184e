/*
 * An overlay with a fixed hint that hanging up has begun; a tap anywhere on it closes it.
 */
package com.veltevio.cloudmachine.widget;

import android.content.Context;

import com.veltevio.cloudmachine.floatview.FloatView;
import com.veltevio.cloudmachine.floatview.FloatViewParams;

public class HangingUpHintView extends FloatView {

    /**
     * params is never read here; the Params type only gives callers something to pass to open.
     */
    public HangingUpHintView(Context context, Params params) {
        super(context);
        addView(newText("已开始挂机，可以离开云机了"));
        closeOnTap();
    }

    public static class Params extends FloatViewParams.BaseParams {
    }
}
