/*
 * A vertical picker wheel showing text rows from an adapter, with the current item in the middle
 * row shifted by scrollingOffset pixels. A drag goes from the gesture detector's onScroll into
 * doScroll, which turns whole rows of offset into changes of currentItem through setCurrentItem,
 * and that notifies every listener. A fling starts the Scroller, and scrollRunnable re-posts
 * itself each frame, feeding the scroller's movement since lastScrollY into doScroll. When the
 * scroller stops, or a finger lifts without a fling, justify snaps the wheel to the nearest row.
 */
package com.solnevia.xuesitang.biz.meet.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items taken from a WheelAdapter. The current item sits in the middle
 * row; dragging or flinging scrolls the wheel, which then settles on the nearest item. A cyclic
 * wheel wraps around its ends.
 */
public class WheelView extends View {

    /**
     * The measured height is itemHeight times visibleItems; for example, density 2 gives 80 px
     * rows and a 400 px tall wheel.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int ITEM_HEIGHT_DP = 40;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic = false;

    /** Pixels the wheel is dragged away from the current item (positive = toward earlier items). */
    private int scrollingOffset;
    /**
     * Set while a drag or fling is moving the wheel; onDown checks it to stop a running fling.
     */
    private boolean isScrollingPerformed;
    /**
     * The scroller's last y, so each frame passes only the change to doScroll; each fling resets
     * it to 0 because the fling starts at y 0.
     */
    private int lastScrollY;

    private final int itemHeight;
    private final Paint itemPaint;
    private final Paint currentPaint;
    private final Paint linePaint;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (ITEM_HEIGHT_DP * density);
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextSize(15 * density);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint = new Paint(itemPaint);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextSize(17 * density);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // forceFinished makes the next computeScrollOffset return false, so scrollRunnable
                // calls justify instead of continuing.
                if (isScrollingPerformed) {
                    scroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old position minus the new one, so negating it makes a downward
                // drag positive, toward earlier items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                int count = getItemsCount();
                // Without wrapping, the fling may travel only to the ends; with count 10, current
                // 3 and 80 px rows, y stays within -560 to 320.
                int maxY = cyclic ? 0x7FFFFFFF : (currentItem + 1) * itemHeight;
                int minY = cyclic ? -maxY : -(count - currentItem) * itemHeight;
                scroller.fling(0, 0, 0, (int) velocityY / 2, 0, 0, minY, maxY);
                startScrolling();
                post(scrollRunnable);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        // An empty adapter gives setCurrentItem(-1), which returns at once because the count is 0.
        if (currentItem >= getItemsCount()) {
            setCurrentItem(getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range; with count 12, -1 becomes ((-1 % 12) + 12) % 12 = 11.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
        }
        invalidate();
    }

    /** Moves the wheel by delta pixels, stepping the current item for each whole row passed. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = getItemsCount();
        if (count == 0) {
            scrollingOffset = 0;
            return;
        }
        // Integer division truncates toward zero, so only whole rows count; with 80 px rows and an
        // offset of 170, steps is 2 and 10 px stay in the offset.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - steps * itemHeight;
        // A wheel that does not wrap cannot be dragged past its first or last item; the 170 px
        // left in the case above are cleared here.
        if (!cyclic && ((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the fling; the runnable posts itself again until the
            // fling ends and then snaps.
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollY);
                lastScrollY = y;
                post(this);
            } else {
                justify();
            }
        }
    };

    /** Settles the wheel on the nearest item after a drag or fling. */
    private void justify() {
        // Past half a row, the wheel scrolls the rest of the way; with 80 px rows, an offset of 50
        // gets doScroll(30) and moves one item earlier, and -50 gets doScroll(-30) and moves one
        // later. A smaller offset just returns to 0.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        }
        scrollingOffset = 0;
        finishScrolling();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            // With no adapter, touches are consumed and do nothing.
            return true;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // onFling runs inside the detector call above, so after a fling the scroller is still
        // running and scrollRunnable snaps later; a plain lift snaps here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        // The default width is eight times the text size.
        int width = resolveSize((int) (itemPaint.getTextSize() * 8), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int centerY = getHeight() / 2;
        float x = getWidth() / 2f;
        // Two lines mark the top and bottom of the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        // One extra row on each side keeps rows sliding in during a scroll visible; 5 visible
        // items draw rows -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? currentPaint : itemPaint;
            // ascent is negative, so subtracting half of descent plus ascent centres the text on
            // the row's shifted middle line.
            float y = centerY + i * itemHeight + scrollingOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
    }
}
