/*
 * A plain subclass of AppCompatEditText whose three constructors only forward to the matching
 * super constructors, so it behaves exactly like the stock field, setError included.
 */
package com.android.renault.kwid.ui.materialedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field; its error is shown with setError.
 */
public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
