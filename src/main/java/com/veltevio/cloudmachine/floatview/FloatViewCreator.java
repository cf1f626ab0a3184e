/*
 * Lets the app supply its own overlay views to FloatViewManager.open.
 */
package com.veltevio.cloudmachine.floatview;

/**
 * Builds the app's overlays by tag; null for a tag it does not know.
 */
public interface FloatViewCreator {

    FloatView createFloatView(int tag, FloatViewParams.BaseParams config);
}
