package com.xxscript.engine;

import android.app.Application;

/**
 * Stand-in for the script engine's proxy, outside code that can't be had here: it only keeps
 * whether the engine's views (the running script's overlays) are shown. The real engine draws
 * them; this one has none to draw.
 */
public class ScriptEngineRunnerProxy {

    private static ScriptEngineRunnerProxy instance;

    private boolean viewsShown = true;

    /**
     * The engine's proxy for the app; every call gives the same one.
     */
    public static synchronized ScriptEngineRunnerProxy newInstance(Application application) {
        if (instance == null) {
            instance = new ScriptEngineRunnerProxy();
        }
        return instance;
    }

    public void hideAllView() {
        viewsShown = false;
    }

    public void showAllView() {
        viewsShown = true;
    }

    public boolean isViewsShown() {
        return viewsShown;
    }
}
