/*
 * A static holder of the Application, set by init at start; both getters return null before init
 * has run.
 */
package com.veltevio.cloudmachine.util;

import android.app.Application;
import android.content.Context;

public class AppContext {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
