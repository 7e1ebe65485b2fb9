/*
 * Hosts two extra views on top of a ListView. onMeasure sizes the bar to the list's full height,
 * onLayout pins the bar to the right edge and centres the preview, and dispatchDraw paints both
 * after the rows. dispatchTouchEvent offers each event to the bar before the list sees it. The bar
 * reports a chosen letter through onLetterSelected, which shows the preview and scrolls the list.
 */
package com.solnevia.xuesitang.jcontactlib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * ListView with the letter index bar drawn over its right edge and a letter preview in its
 * middle. Both are views of their own that this list measures, lays out and draws, since a
 * ListView holds no free children. Touches on the bar go to the bar, which calls back
 * onLetterSelected to jump to a section.
 */
public class JListView extends ListView implements JIndexBarFilter {

    public JIndexBarView indexBarView;
    public View previewView;
    /**
     * Shared by drawing and touch handling: while false the bar is neither drawn nor offered
     * touches, though it is still measured and laid out.
     */
    public boolean indexBarVisible = true;
    /**
     * Set by onLetterSelected and cleared by the next up or cancel that reaches the list, so the
     * preview only shows during a drag on the bar.
     */
    public boolean previewVisible = false;

    public JListView(Context context) {
        super(context);
    }

    public JListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the bar view is kept. The relayout measures it and pins it to the right edge before it
     * is drawn.
     */
    public void setIndexBarView(JIndexBarView indexBarView, ArrayList<Integer> sectionPositions) {
        this.indexBarView = indexBarView;
        requestLayout();
    }

    public void setPreviewView(View previewView) {
        this.previewView = previewView;
        requestLayout();
    }

    public void setIndexBarVisibility(boolean visible) {
        indexBarVisible = visible;
        // Only redraws, because a hidden bar keeps its place and size.
        invalidate();
    }

    @Override
    public void onLetterSelected(float touchY, int topItemIndex, String sectionLetter) {
        // The preview is re-measured after its text changes, because a wider letter needs a wider
        // box to stay centred.
        if (previewView instanceof TextView) {
            ((TextView) previewView).setText(sectionLetter);
            measureAndPlace(previewView, getWidth() / 2, getHeight() / 2);
        }
        previewVisible = true;
        // Jumps the list so the section's first row, whose index the bar passes in, is at the top.
        setSelection(topItemIndex);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (indexBarView != null) {
            // A positive width in the bar's layout params wins; otherwise the bar takes a tenth of
            // the list, e.g. 108 px of a 1080 px list.
            int barWidth = indexBarView.getLayoutParams() != null && indexBarView.getLayoutParams().width > 0
                    ? indexBarView.getLayoutParams().width : getMeasuredWidth() / 10;
            indexBarView.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (indexBarView != null) {
            int width = getWidth();
            indexBarView.layout(width - indexBarView.getMeasuredWidth(), 0, width, indexBarView.getMeasuredHeight());
        }
        if (previewView != null) {
            measureAndPlace(previewView, getWidth() / 2, getHeight() / 2);
        }
    }

    private void measureAndPlace(View view, int centerX, int centerY) {
        // Unspecified both ways, so the preview takes its natural size. A 100x100 preview in a
        // 1080x1920 list is placed at (490, 910)-(590, 1010).
        int size = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(size, size);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        view.layout(centerX - w / 2, centerY - h / 2, centerX + w / 2, centerY + h / 2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Called after the rows are drawn, so the bar and the preview paint over them.
        super.dispatchDraw(canvas);
        if (indexBarView != null && indexBarVisible) {
            drawChild(canvas, indexBarView);
        }
        if (previewView != null && previewVisible) {
            drawChild(canvas, previewView);
        }
    }

    private void drawChild(Canvas canvas, View view) {
        int save = canvas.save();
        // view.draw paints in the view's own coordinates, so the canvas is moved to its left and
        // top first and restored afterwards.
        canvas.translate(view.getLeft(), view.getTop());
        view.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The bar gets the event in list coordinates. If it takes it, the list neither scrolls nor
        // receives the event.
        if (indexBarView != null && indexBarVisible && indexBarView.onTouchEvent(ev)) {
            return true;
        }
        // An up or cancel taken by the bar returns early above, so it never hides the preview.
        if (previewVisible && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            previewVisible = false;
            invalidate();
        }
        return super.dispatchTouchEvent(ev);
    }
}
