/*
 * Adds no behaviour to AppCompatAutoCompleteTextView: each of the three constructors hands its
 * arguments to the matching super constructor, so layouts can name this type and get the stock
 * suggestion field.
 */
package com.android.renault.kwid.ui.materialedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;

/**
 * The app's text field with suggestions.
 */
public class MaterialAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    public MaterialAutoCompleteTextView(Context context) {
        super(context);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
