package com.android.renault.kwid.validation.validators;

import android.view.View;

/**
 * The view that failed a check and the message of the rule it failed.
 */
public class ValidationError<V extends View> {
    private final V view;
    private final String message;

    public ValidationError(V view, String message) {
        this.view = view;
        this.message = message;
    }

    public V getView() {
        return view;
    }

    public String getMessage() {
        return message;
    }
}
