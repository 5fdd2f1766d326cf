package com.android.renault.kwid.receiver;

import android.view.View;

/**
 * Listener for a click on the item view at the given position.
 */
public interface OnItemClickListener {
    /**
     * Returns nothing, so the click cannot be reported as handled.
     */
    public void onItemClick(View view, int position);

}
