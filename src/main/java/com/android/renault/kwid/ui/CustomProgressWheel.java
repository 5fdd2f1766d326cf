package com.android.renault.kwid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning wheel shown while a request runs.
 */
public class CustomProgressWheel extends ProgressBar {

    public CustomProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
