/*
 * Pairs a name with a Drawable; both are set once in the constructor and only read afterward.
 */
package com.android.renault.kwid.model;

import android.graphics.drawable.Drawable;

public class NamedDrawable {
    private String name;
    private Drawable drawable;

    public NamedDrawable(String name, Drawable drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
