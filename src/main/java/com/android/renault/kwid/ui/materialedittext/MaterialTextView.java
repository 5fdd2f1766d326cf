/*
 * A plain subclass of AppCompatTextView: its three constructors pass their arguments to the
 * matching super constructors and nothing is overridden, so it adds no behaviour of its own.
 */
package com.android.renault.kwid.ui.materialedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's tap-to-choose field (a text view that opens a list).
 */
public class MaterialTextView extends AppCompatTextView {
    public MaterialTextView(Context context) {
        super(context);
    }

    public MaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
