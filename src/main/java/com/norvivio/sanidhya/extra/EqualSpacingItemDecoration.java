/*
 * Puts the same spacing around and between the items of a vertical list or of a grid.
 */
package com.norvivio.sanidhya.extra;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every cell gets spacing on its left and top, and only edge cells add right or bottom spacing.
 * This way each gap between cells is one spacing wide, not two.
 */
public class EqualSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 1;
    public static final int GRID = 2;

    private final int spacing;
    private final int displayMode;

    public EqualSpacingItemDecoration(int spacing) {
        this(spacing, VERTICAL);
    }

    public EqualSpacingItemDecoration(int spacing, int displayMode) {
        this.spacing = spacing;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        // GRID with a layout manager that is not a GridLayoutManager falls back to the vertical
        // branch.
        if (displayMode == GRID && parent.getLayoutManager() instanceof GridLayoutManager) {
            int cols = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Row count, rounded up. For example, 7 items in 3 columns gives (7+2)/3 = 3 rows.
            int rows = (itemCount + cols - 1) / cols;
            outRect.left = spacing;
            // Only the last column adds right spacing. For example, position 5 with 3 columns
            // gives 5 % 3 = 2, which is the last column.
            outRect.right = position % cols == cols - 1 ? spacing : 0;
            outRect.top = spacing;
            // Only the last row adds bottom spacing. For example, position 5 is in row 5 / 3 = 1,
            // which is not the last of 3 rows.
            outRect.bottom = position / cols == rows - 1 ? spacing : 0;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.top = spacing;
            // Only the last item adds bottom spacing, so each gap between items stays one spacing
            // high.
            outRect.bottom = position == itemCount - 1 ? spacing : 0;
        }
    }
}
