/*
 * Sizes each grid cell's offsets so that every gap between columns, both outer edges and the space
 * between rows come out spacing pixels wide, with the first row also getting space above it.
 */
package com.android.renault.kwid.customview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of {@code spacing} pixels between the cells of a grid with {@code spanCount} columns.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = view.getLayoutParams() instanceof GridLayoutManager.LayoutParams
                ? ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() : position % spanCount;
        // Column c gives up c/spanCount of spacing on its left and takes (c+1)/spanCount of it on
        // its right, so facing sides add up to spacing. With spacing 12 and three columns, the
        // left offsets are 12, 8 and 4, and the right offsets are 4, 8 and 12.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}
