package com.android.renault.kwid.receiver;

import android.view.View;

/**
 * Listener for a long click on the item view at the given position.
 */
public interface OnItemLongClickListener {
    /**
     * Unlike View.OnLongClickListener, this returns void, so the long click cannot be marked
     * consumed.
     */
    public void onItemLongClick(View view, int position);

}
