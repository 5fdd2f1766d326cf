package com.android.renault.kwid.receiver;

import android.view.View;

/**
 * Listener for the selection of the item view at the given position.
 */
public interface OnItemSelectedListener {
    /**
     * Unlike the AdapterView listener, this has no callback for when nothing is selected.
     */
    public void onItemSelected(View view, int position);

}
