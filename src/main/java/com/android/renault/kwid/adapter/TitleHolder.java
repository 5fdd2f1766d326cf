/*
 * Holder for a list row with a single title text view.
 */
package com.android.renault.kwid.adapter;

import android.widget.TextView;

public class TitleHolder {

    public TextView title;

}
