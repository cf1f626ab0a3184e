/*
 * Wraps one EditText that fills the width, so layouts can use a plain text field through getText
 * and setHint.
 */
package com.veltevio.cloudmachine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A one-line text input whose text is read as a String.
 */
public class InputField extends FrameLayout {

    /**
     * The only child, at index 0; it is created in code rather than inflated.
     */
    private final EditText editText;

    public InputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        // An empty field gives an empty string rather than null.
        return editText.getText().toString();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }
}
