/*
 * Screen size in pixels, and conversion from dp to pixels.
 */
package com.veltevio.cloudmachine.util;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth() {
        return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the value: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
