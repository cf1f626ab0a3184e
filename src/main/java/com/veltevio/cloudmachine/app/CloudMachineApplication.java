/*
 * Runs once per process start: stores the application in AppContext, then registers
 * FloatViewFactory as the creator for overlays.
 */
package com.veltevio.cloudmachine.app;

import android.app.Application;

import com.veltevio.cloudmachine.floatview.FloatViewManager;
import com.veltevio.cloudmachine.hangup.FloatViewFactory;
import com.veltevio.cloudmachine.util.AppContext;

/**
 * The app's start, named in the manifest.
 */
public class CloudMachineApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Comes first, since the overlay manager and the utilities read the application from
        // AppContext.
        AppContext.init(this);
        FloatViewManager.init(new FloatViewFactory());
    }
}
