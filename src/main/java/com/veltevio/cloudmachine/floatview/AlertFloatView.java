/*
 * Builds the two built-in overlays from their params: a title with an optional spinner, or a title
 * and message above a cancel and confirm row. Both buttons remove the overlay through
 * FloatViewManager, and confirm first runs the caller's listener.
 */
package com.veltevio.cloudmachine.floatview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The float-view package's own overlays: the confirm dialog from DialogParams (100001) and the
 * alert from ProgressParams (100002).
 */
class AlertFloatView extends FloatView {

    AlertFloatView(Context context, FloatViewParams.BaseParams params) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
        // Any other params type, null included, leaves the content empty, which gives a bare
        // translucent box.
        if (params instanceof FloatViewParams.ProgressParams) {
            FloatViewParams.ProgressParams progress = (FloatViewParams.ProgressParams) params;
            content.addView(newText(progress.title));
            if (progress.showProgress) {
                content.addView(new ProgressBar(context));
            }
        } else if (params instanceof FloatViewParams.DialogParams) {
            final FloatViewParams.DialogParams dialog = (FloatViewParams.DialogParams) params;
            content.addView(newText(dialog.title));
            content.addView(newText(dialog.message));
            // The buttons sit side by side, because a LinearLayout is horizontal by default.
            LinearLayout buttons = new LinearLayout(context);
            TextView cancel = newText(dialog.cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            TextView confirm = newText(dialog.confirmText);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional. It runs before close, so the view passed to it is
                    // still attached to the window.
                    if (dialog.onConfirmClick != null) {
                        dialog.onConfirmClick.onClick(v);
                    }
                    close();
                }
            });
            buttons.addView(cancel);
            buttons.addView(confirm);
            content.addView(buttons);
        }
    }
}
