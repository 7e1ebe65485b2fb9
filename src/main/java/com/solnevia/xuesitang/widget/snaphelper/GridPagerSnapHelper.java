/*
 * Works on item positions: every multiple of row × column starts a page. findSnapView picks the
 * visible page-start child nearest the start edge, and calculateDistanceToFinalSnap gives the
 * scroll that aligns it with the padded start. On a fling, findTargetSnapPosition turns the lowest
 * visible position into its page and moves one page on for positive velocity, clamped to the last
 * page. The orientation helper is cached and rebuilt when the layout manager changes.
 */
package com.solnevia.xuesitang.widget.snaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a horizontal list page by page, a page being row x column items: a fling moves one page
 * on, a slow drag settles on the page whose first item is nearest the start.
 */
public class GridPagerSnapHelper extends SnapHelper {
    private int row = AbsRowDataTransform.DEFAULT_ROW_COUNT;
    private int column = AbsRowDataTransform.DEFAULT_COLUMN_COUNT;
    private OrientationHelper helper;

    public GridPagerSnapHelper setRow(int row) {
        this.row = row;
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = column;
        return this;
    }

    /**
     * Row 2 and column 4 give 8. A zero product gives 1, which keeps the modulo and division below
     * valid.
     */
    private int pageSize() {
        return Math.max(1, row * column);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (helper == null || helper.layoutManager != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper h = helper(layoutManager);
        // A positive value scrolls forward; the vertical part is always 0.
        return new int[]{h.getDecoratedStart(targetView) - h.getStartAfterPadding(), 0};
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper h = helper(layoutManager);
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Only page starts are candidates; with none visible the result is null and no snap
            // happens.
            if (layoutManager.getPosition(child) % pageSize() != 0) continue;
            int distance = Math.abs(h.getDecoratedStart(child) - h.getStartAfterPadding());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int count = layoutManager.getItemCount();
        if (count == 0 || layoutManager.getChildCount() == 0) return RecyclerView.NO_POSITION;
        int first = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            first = Math.min(first, layoutManager.getPosition(layoutManager.getChildAt(i)));
        }
        // Page size 8, first visible item 13: a positive velocity gives page 2, while zero or
        // negative stays on page 1.
        int page = first / pageSize() + (velocityX > 0 ? 1 : 0);
        // With 14 items, the last page starts at (13 / 8) × 8 = 8, so target 16 becomes 8.
        return Math.min(page * pageSize(), (count - 1) / pageSize() * pageSize());
    }
}
