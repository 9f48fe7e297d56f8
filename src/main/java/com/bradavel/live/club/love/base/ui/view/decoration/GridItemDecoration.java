/*
 * Gives every grid cell left and right offsets so that all cells lose the same width while the
 * outer edges and the gaps between columns come out at the given sizes; rows after the first get a
 * top gap. Sizes are turned from dp into pixels once, at construction, with the system display
 * density.
 */
package com.bradavel.live.club.love.base.ui.view.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid of spanCount columns (sizes in dp): edge at the outer left and right,
 * horizontal between columns, vertical between rows.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int edge;
    private final int horizontal;
    private final int vertical;

    public GridItemDecoration(int spanCount, int edgeDp, int horizontalDp, int verticalDp) {
        this.spanCount = spanCount;
        this.edge = dp(edgeDp);
        this.horizontal = dp(horizontalDp);
        this.vertical = dp(verticalDp);
    }

    private static int dp(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // spanCount must be at least 1, since it divides here and below.
        int column = position % spanCount;
        // each cell gives up the same width: the two edges and the gaps shared out over the columns
        int total = 2 * edge + (spanCount - 1) * horizontal;
        int perCell = total / spanCount;
        // With 3 columns, a 16 px edge and an 8 px gap: total 48, perCell 16; columns 0, 1, 2 get
        // left 16, 8, 0 and right 0, 8, 16, so each gap sums to 8. Integer division can leave
        // total % spanCount px unshared.
        outRect.left = edge + column * (horizontal - perCell);
        outRect.right = perCell - outRect.left;
        // Only the first row, positions 0 to spanCount - 1, has no top gap.
        outRect.top = position < spanCount ? 0 : vertical;
    }
}
