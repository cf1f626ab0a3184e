/*
 * An overlay with a fixed message that hanging up is in progress; a tap anywhere on it closes it.
 */
package com.veltevio.cloudmachine.widget;

import android.content.Context;

import com.veltevio.cloudmachine.floatview.FloatView;
import com.veltevio.cloudmachine.floatview.FloatViewParams;

public class HangingUpTipsView extends FloatView {

    /**
     * params is never read here; the Params type only gives callers something to pass to open.
     */
    public HangingUpTipsView(Context context, Params params) {
        super(context);
        addView(newText("挂机中，脚本在云端继续运行"));
        closeOnTap();
    }

    public static class Params extends FloatViewParams.BaseParams {
    }
}
