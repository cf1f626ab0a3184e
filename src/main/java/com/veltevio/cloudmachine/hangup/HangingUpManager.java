/*
 * Process-wide singleton that shows the floating views for entering a cloud device. It keeps two
 * preference flags that decide whether the tag 1002 tips view and the tag 1006 course guide
 * appear. enterCloud reads both flags on every call, so setting either flag to false suppresses
 * that view on later entries. Both flags read as true until they are written.
 */
package com.veltevio.cloudmachine.hangup;

import com.veltevio.cloudmachine.device.CloudDeviceManager;
import com.veltevio.cloudmachine.floatview.FloatViewManager;
import com.veltevio.cloudmachine.floatview.FloatViewParams;
import com.veltevio.cloudmachine.prefs.PrefsUtil;
import com.veltevio.cloudmachine.widget.HangingUpTipsView;

public class HangingUpManager {

    private static HangingUpManager instance;

    /**
     * Lazily creates the one instance, and checks again inside the lock so that two first callers
     * who both saw null don't create two managers.
     */
    public static HangingUpManager getInstance() {
        if (instance == null) {
            synchronized (HangingUpManager.class) {
                if (instance == null) {
                    instance = new HangingUpManager();
                }
            }
        }
        return instance;
    }

    private HangingUpManager() {
    }

    /**
     * Shows tag 120001 first, then the optional tips, then a progress alert with the entering
     * title, and last the course guide. The guide also needs hangingUpEnabled set in the current
     * device info.
     */
    public void enterCloud() {
        FloatViewManager.getInstance().show(120001);

        //是否显示挂机提示
        if (shouldShowHangingUpTips()) {
            HangingUpTipsView.Params hangingUpTipsConfig = new HangingUpTipsView.Params();
            FloatViewManager.getInstance().show(1002, hangingUpTipsConfig);
        }

        FloatViewParams.ProgressParams alertConfig = new FloatViewParams.ProgressParams();
        alertConfig.showProgress = true;
        alertConfig.title = "正在进入云机…";
        FloatViewManager.getInstance().show(100002, alertConfig);

        if (shouldShowHangingUpCourseGuide() && CloudDeviceManager.getInstance().getDeviceInfo().hangingUpEnabled) {
            FloatViewManager.getInstance().show(1006);
        }
    }

    private final String key_should_show_hanging_up_tips = "key_should_show_hanging_up_tips";

    public void setShouldShowHangingUpTips(boolean shouldShow) {
        PrefsUtil.putBoolean(key_should_show_hanging_up_tips, shouldShow);
    }

    public boolean shouldShowHangingUpTips() {
        // Defaults to true, so the tips keep showing until something stores false.
        return PrefsUtil.getBoolean(key_should_show_hanging_up_tips, true);
    }

    private final String key_should_show_hanging_up_course_guide = "key_should_show_hanging_up_course_guide";

    public void setShouldShowHangingUpCourseGuide(boolean shouldShow) {
        PrefsUtil.putBoolean(key_should_show_hanging_up_course_guide, shouldShow);
    }

    public boolean shouldShowHangingUpCourseGuide() {
        return PrefsUtil.getBoolean(key_should_show_hanging_up_course_guide, true);
    }
}
