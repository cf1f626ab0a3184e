/*
 * Tracks the overlays on screen in a map from tag to view, and adds or removes them through the
 * system WindowManager. show opens a view only when its tag is free, while open replaces any view
 * already there. close removes a view only while it is still the one mapped to its tag. init must
 * run before getInstance, which returns null until then.
 */
package com.veltevio.cloudmachine.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veltevio.cloudmachine.util.AppContext;

/**
 * Puts overlays up by tag, at most one per tag, in the app's window. The views come from the
 * registered creator, except the package's own dialog (100001) and alert (100002).
 */
public class FloatViewManager {

    /**
     * Null until init. Each call to init builds a new manager, and the new one does not know the
     * views the old one opened.
     */
    private static FloatViewManager instance;

    private final FloatViewCreator creator;
    private final SparseArray<FloatView> views = new SparseArray<>();

    private FloatViewManager(FloatViewCreator creator) {
        this.creator = creator;
    }

    /**
     * Registers the app's creator; called once at start.
     */
    public static void init(FloatViewCreator creator) {
        instance = new FloatViewManager(creator);
    }

    public static FloatViewManager getInstance() {
        return instance;
    }

    public void show(int tag) {
        show(tag, null);
    }

    /**
     * Puts the tag's overlay up unless one is already up.
     */
    public void show(int tag, FloatViewParams.BaseParams params) {
        if (views.get(tag) == null) {
            open(tag, params);
        }
    }

    /**
     * Puts up a new overlay with these params in place of any with the same tag.
     */
    public void open(int tag, FloatViewParams.BaseParams params) {
        // Tags 100001 and 100002 bypass the creator and get an AlertFloatView, built with the
        // application as its context.
        FloatView view = tag == 100001 || tag == 100002
                ? new AlertFloatView(AppContext.getApplication(), params)
                : creator.createFloatView(tag, params);
        // When the creator returns null for a tag it does not know, open does nothing and any
        // overlay already up for that tag stays.
        if (view == null) {
            return;
        }
        view.setFloatViewTag(tag);
        // The old view is closed only after the new one exists, so a failed build leaves the old
        // overlay in place.
        FloatView old = views.get(tag);
        if (old != null) {
            close(old);
        }
        // This overlay window type needs the permission to draw over other apps. The window is not
        // focusable, so key input goes to the app beneath, and translucent, so the dark background
        // blends.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager().addView(view, layoutParams);
        views.put(tag, view);
    }

    /**
     * Takes the view out of the window, if it is the one up for its tag.
     */
    void close(FloatView view) {
        // The identity check makes a second close of the same view, or a close of a view already
        // replaced, do nothing.
        if (views.get(view.getFloatViewTag()) == view) {
            views.remove(view.getFloatViewTag());
            windowManager().removeView(view);
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
