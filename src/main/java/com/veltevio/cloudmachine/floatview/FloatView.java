/*
 * Gives every overlay a shared look and a shared way to close: a translucent dark background and
 * white padded text. Closing goes through FloatViewManager, which keys each overlay by the tag
 * stored here.
 */
package com.veltevio.cloudmachine.floatview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The base of every overlay that FloatViewManager puts into the window.
 */
public class FloatView extends FrameLayout {

    /**
     * FloatViewManager.open sets this before the view is added. close looks the view up by this
     * tag, so changing the tag afterwards keeps close from finding the view.
     */
    private int floatViewTag;

    public FloatView(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
    }

    public void setFloatViewTag(int tag) {
        this.floatViewTag = tag;
    }

    public int getFloatViewTag() {
        return floatViewTag;
    }

    /**
     * Takes this overlay out of the window.
     */
    public void close() {
        FloatViewManager.getInstance().close(this);
    }

    protected TextView newText(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setPadding(24, 16, 24, 16);
        textView.setText(text);
        return textView;
    }

    protected void closeOnTap() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
