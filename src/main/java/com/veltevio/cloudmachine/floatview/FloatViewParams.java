/*
 * Settings types passed to FloatViewManager.open; the built-in overlays read DialogParams or
 * ProgressParams, and app overlays extend BaseParams.
 */
package com.veltevio.cloudmachine.floatview;

import android.view.View;

public class FloatViewParams {

    /**
     * An empty base type, so open can take the settings of any overlay.
     */
    public static class BaseParams {
    }

    /**
     * The confirm dialog, tag 100001.
     */
    public static class DialogParams extends BaseParams {
        public String title;
        public String message;
        public String confirmText;
        public String cancelText;
        public View.OnClickListener onConfirmClick;
    }

    /**
     * The alert, tag 100002, with a progress spinner when showProgress is set.
     */
    public static class ProgressParams extends BaseParams {
        public String title;
        public boolean showProgress;
    }
}
