/*
 * Hides the scroll axis from layout and snapping code. The factories return an anonymous subclass
 * that reads either width, left, right and horizontal padding, or height, top, bottom and vertical
 * padding, from the LayoutManager. Callers can then measure, position and shift children along the
 * main axis without branching on orientation, while the InOther and getOtherMode methods answer
 * the same questions across the axis. storeTotalSpace records the usable size and
 * getTotalSpaceChange later reports how far it has moved, so callers can detect a resize between
 * calls.
 */
package com.solnevia.xuesitang.widget.snaphelper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于分水平与垂直滑动时的位置计算<br>
 * Movement calculation helper<br>
 */
public abstract class OrientationHelper {

    /**
     * Sentinel for lastTotalSpace meaning no size has been stored yet; getTotalSpaceChange tests
     * for it and reports 0.
     */
    public static final int INVALID_SIZE = Integer.MIN_VALUE;

    public final RecyclerView.LayoutManager layoutManager;

    public int lastTotalSpace = INVALID_SIZE;

    /**
     * Scratch rectangle reused by getTransformedStart and getTransformedEnd to avoid allocation;
     * each call overwrites it.
     */
    public final Rect tmpRect = new Rect();

    /**
     * Private, so instances come only from the factory methods below, whose anonymous subclasses
     * can still call it.
     */
    private OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Accepts only RecyclerView.HORIZONTAL or RecyclerView.VERTICAL; any other value falls through
     * the switch to the exception.
     */
    public static OrientationHelper createOrientationHelper(
            RecyclerView.LayoutManager layoutManager, int orientation) {
        switch (orientation) {
            case HORIZONTAL:
                return createHorizontalHelper(layoutManager);
            case VERTICAL:
                return createVerticalHelper(layoutManager);
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    public static OrientationHelper createHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {

            @Override
            public int getEnd() {
                return layoutManager.getWidth();
            }

            @Override
            public int getEndAfterPadding() {
                // Boundary of the usable area: a width of 1080 with right padding 40 gives 1040,
                // while getEnd returns 1080.
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Cross-axis size, made of decorated height plus vertical margins, because the
                // main axis here is horizontal.
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Decorated width already includes item-decoration insets, and margins are added
                // on top. A 300-pixel child with 8-pixel side margins therefore measures 316.
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Subtracting the left margin means that, after layout, this start and
                // getDecoratedEnd bracket the same span that getDecoratedMeasurement reports.
                return layoutManager.getDecoratedLeft(view) - params.leftMargin;
            }

            @Override
            public int getTransformedStart(View view) {
                // Unlike getDecoratedStart, this reflects the view's transform, such as
                // translation or scale. The true argument includes decoration insets, and margins
                // are not added.
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.left;
            }

            @Override
            public int getTransformedEnd(View view) {
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.right;
            }

            @Override
            public int getDecoratedEnd(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedRight(view) + params.rightMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingRight();
            }

            @Override
            public int getTotalSpace() {
                // Usable length along the axis: a width of 1080 with 40 pixels of padding on each
                // side gives 1000.
                return layoutManager.getWidth() -
                        layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            }

            @Override
            public void offsetChildren(int amount) {
                // Shifts every attached child by amount pixels along the axis, whereas offsetChild
                // moves a single view.
                layoutManager.offsetChildrenHorizontal(amount);
            }

            @Override
            public int getMode() {
                // MeasureSpec mode of the main axis (EXACTLY, AT_MOST or UNSPECIFIED);
                // getOtherMode gives the cross axis.
                return layoutManager.getWidthMode();
            }

            @Override
            public int getOtherMode() {
                return layoutManager.getHeightMode();
            }

            @Override
            public void offsetChild(View view, int offset) {
                view.offsetLeftAndRight(offset);
            }
        };
    }

    public static OrientationHelper createVerticalHelper(
            RecyclerView.LayoutManager layoutManager) {
        // Same contract as the horizontal helper with the axes swapped: height, top, bottom and
        // vertical padding along the main axis, and width across it.
        return new OrientationHelper(layoutManager) {

            @Override
            public int getEnd() {
                return layoutManager.getHeight();
            }

            @Override
            public int getEndAfterPadding() {
                return layoutManager.getHeight() - layoutManager.getPaddingBottom();
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Top minus top margin, matching getDecoratedEnd's bottom plus bottom margin.
                return layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public int getTransformedStart(View view) {
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.top;
            }

            @Override
            public int getTransformedEnd(View view) {
                layoutManager.getTransformedBoundingBox(view, true, tmpRect);
                return tmpRect.bottom;
            }

            @Override
            public int getDecoratedEnd(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingBottom();
            }

            @Override
            public int getTotalSpace() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.offsetChildrenVertical(amount);
            }

            @Override
            public int getMode() {
                return layoutManager.getHeightMode();
            }

            @Override
            public int getOtherMode() {
                return layoutManager.getWidthMode();
            }

            @Override
            public void offsetChild(View view, int offset) {
                view.offsetTopAndBottom(offset);
            }
        };
    }

    public abstract int getEndAfterPadding();

    public abstract int getEnd();

    public abstract int getStartAfterPadding();

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getEndPadding();

    public abstract int getTransformedEnd(View view);

    public abstract int getTotalSpace();

    public abstract int getTransformedStart(View view);

    public abstract void offsetChild(View view, int offset);

    public abstract void offsetChildren(int amount);

    public abstract int getMode();

    public abstract int getOtherMode();


    /**
     * Returns 0 until storeTotalSpace has run once. After that, a stored 1000 and a current 900
     * give -100, a shrink of 100 pixels.
     */
    public int getTotalSpaceChange() {
        return INVALID_SIZE == lastTotalSpace ? 0 : getTotalSpace() - lastTotalSpace;
    }


    /**
     * Records the current getTotalSpace as the baseline that getTotalSpaceChange subtracts.
     */
    public void storeTotalSpace() {
        lastTotalSpace = getTotalSpace();
    }
}
