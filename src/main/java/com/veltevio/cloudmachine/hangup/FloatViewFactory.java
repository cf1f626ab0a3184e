/*
 * Builds the floating view for a numeric tag, passing the application context to each view. The
 * tip, hint and timed-message views also receive the caller's parameters, cast to that view's own
 * Params type. A missing config is replaced by a plain BaseParams before the switch. Each created
 * view is stamped with the tag it was built for.
 */
package com.veltevio.cloudmachine.hangup;

import android.app.Application;

import com.veltevio.cloudmachine.floatview.FloatView;
import com.veltevio.cloudmachine.floatview.FloatViewCreator;
import com.veltevio.cloudmachine.floatview.FloatViewParams;
import com.veltevio.cloudmachine.util.AppContext;
import com.veltevio.cloudmachine.widget.CourseGuideView;
import com.veltevio.cloudmachine.widget.DebugCountView;
import com.veltevio.cloudmachine.widget.HangingUpHintView;
import com.veltevio.cloudmachine.widget.HangingUpTipsView;
import com.veltevio.cloudmachine.widget.OnlineCountView;
import com.veltevio.cloudmachine.widget.TimedMessageView;
import com.veltevio.cloudmachine.widget.TouchBackView;

public class FloatViewFactory implements FloatViewCreator {

    @Override
    public FloatView createFloatView(int tag, FloatViewParams.BaseParams config) {
        // Only the three parameterised views read config, and their casts need the caller to pass
        // the matching Params subclass.
        if (config == null) {
            config = new FloatViewParams.BaseParams();
        }
        Application application = AppContext.getApplication();
        FloatView floatView = null;
        // Any tag not listed here leaves floatView null, so null is returned and no tag is set.
        switch (tag) {
            case 1004:
                floatView = new DebugCountView(application);
                break;
            case 120001:
                floatView = new OnlineCountView(application);
                break;
            case 1002:
                floatView = new HangingUpTipsView(application, (HangingUpTipsView.Params) config);
                break;
            case 1008:
                floatView = new TouchBackView(application);
                break;
            case 1006:
                floatView = new CourseGuideView(application);
                break;
            case 1005:
                floatView = new HangingUpHintView(application, (HangingUpHintView.Params) config);
                break;
            case 1007:
                floatView = new TimedMessageView(application, (TimedMessageView.Params) config);
                break;
        }
        if (floatView != null) {
            floatView.setFloatViewTag(tag);
        }
        return floatView;
    }
}
