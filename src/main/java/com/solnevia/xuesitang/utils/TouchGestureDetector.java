/*
 * Turns one view's raw MotionEvents into listener callbacks. onTouchEvent resets the per-gesture
 * flags on ACTION_DOWN, lets handleScale handle two-pointer events, and passes the event to the
 * platform GestureDetector only while no pinch is running. The anonymous GestureDetector listener
 * and handleScale share the scrolling, scaling and scaledInGesture flags. These flags keep a
 * scroll and a pinch from overlapping: starting a pinch ends a running scroll, and up or cancel
 * ends whichever is still open before onUpOrCancel. The listener reads scaleFactor and the focus
 * through the getters inside onScaleBegin and onScale.
 */
package com.solnevia.xuesitang.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touch events of a view into taps, scrolls (with their begin and end) and two-finger
 * scaling, and hands them to an {@link IOnTouchGestureListener}. Scaling starts once the span
 * between the two first fingers reaches the minimal span and has moved by the span slop.
 */
public class TouchGestureDetector {

    public interface IOnTouchGestureListener {
        boolean onDown(MotionEvent e);

        void onUpOrCancel(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);

        void onLongPress(MotionEvent e);

        void onScrollBegin(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onScrollEnd(MotionEvent e);

        boolean onScaleBegin(TouchGestureDetector detector);

        boolean onScale(TouchGestureDetector detector);

        void onScaleEnd(TouchGestureDetector detector);
    }

    /**
     * Does nothing for every gesture, so a listener overrides only what it needs.
     */
    public static abstract class OnTouchGestureListener implements IOnTouchGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onUpOrCancel(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public void onScrollBegin(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onScrollEnd(MotionEvent e) {
        }

        @Override
        public boolean onScaleBegin(TouchGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScale(TouchGestureDetector detector) {
            return false;
        }

        @Override
        public void onScaleEnd(TouchGestureDetector detector) {
        }
    }

    /**
     * Must not be null: every callback below is called on it without a check.
     */
    private final IOnTouchGestureListener listener;
    private final GestureDetector gestureDetector;
    /**
     * When false, a pinch swallows every later onScroll of the same gesture, until the next
     * ACTION_DOWN.
     */
    private boolean scrollAfterScaled = true;
    /**
     * Both thresholds are in event coordinates. At 1, nearly any two-finger move starts scaling.
     */
    private int scaleMinSpan = 1;
    private int scaleSpanSlop = 1;

    private boolean scrolling;
    private boolean scaling;
    /**
     * Set when scaling begins and cleared only on ACTION_DOWN, so it stays set after the pinch
     * ends, for the rest of the gesture.
     */
    private boolean scaledInGesture;
    /**
     * Span at the latest second-pointer down; the slop test measures from it.
     */
    private float startSpan;
    private float lastSpan;
    /**
     * Ratio between consecutive moves, not a running total: a span going from 200 to 220 gives
     * 1.1.
     */
    private float scaleFactor = 1f;
    private float focusX;
    private float focusY;

    public TouchGestureDetector(Context context, IOnTouchGestureListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The app listener's onDown is called from onTouchEvent, so here the down is only
                // reported as handled.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return TouchGestureDetector.this.listener.onSingleTapUp(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                TouchGestureDetector.this.listener.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No scrolling during a pinch, and none after one when scrollAfterScaled is false.
                if (scaling || (scaledInGesture && !scrollAfterScaled)) {
                    return false;
                }
                if (!scrolling) {
                    scrolling = true;
                    // e1 may be null, so the current event then stands in as the start of the
                    // scroll.
                    TouchGestureDetector.this.listener.onScrollBegin(e1 != null ? e1 : e2);
                }
                return TouchGestureDetector.this.listener.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public void setIsLongpressEnabled(boolean enabled) {
        gestureDetector.setIsLongpressEnabled(enabled);
    }

    public void setIsScrollAfterScaled(boolean scrollAfterScaled) {
        this.scrollAfterScaled = scrollAfterScaled;
    }

    public void setScaleMinSpan(int minSpan) {
        this.scaleMinSpan = minSpan;
    }

    public void setScaleSpanSlop(int spanSlop) {
        this.scaleSpanSlop = spanSlop;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /**
     * Returns true for every event, so a view returning it keeps receiving the rest of the
     * gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no scroll, no pinch and no earlier pinch.
            scaledInGesture = false;
            scrolling = false;
            scaling = false;
            listener.onDown(event);
        }
        // Scale is checked first, so an event that starts a pinch is not also fed to the
        // GestureDetector as a scroll.
        handleScale(event, action);
        if (!scaling) {
            gestureDetector.onTouchEvent(event);
        }
        // Ends are reported in a fixed order: scale end, then scroll end, then onUpOrCancel last.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (scaling) {
                scaling = false;
                listener.onScaleEnd(this);
            }
            if (scrolling) {
                scrolling = false;
                listener.onScrollEnd(event);
            }
            listener.onUpOrCancel(event);
        }
        return true;
    }

    /**
     * Measures only pointers 0 and 1. A third finger adds nothing to the span, but its lift still
     * ends the pinch.
     */
    private void handleScale(MotionEvent event, int action) {
        // ACTION_UP carries one pointer, so the final lift is handled in onTouchEvent instead.
        if (event.getPointerCount() < 2) {
            return;
        }
        // Any finger lifting ends the pinch. A later move may start it again if the slop test
        // passes.
        if (action == MotionEvent.ACTION_POINTER_UP) {
            if (scaling) {
                scaling = false;
                listener.onScaleEnd(this);
            }
            return;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        float span = (float) Math.hypot(dx, dy);
        // Midpoint of the two fingers: (100,0) and (300,0) give a focus of (200,0).
        focusX = (event.getX(0) + event.getX(1)) / 2;
        focusY = (event.getY(0) + event.getY(1)) / 2;
        // A new pointer only sets the reference span; scaling waits for moves.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            startSpan = span;
            lastSpan = span;
            return;
        }
        if (action != MotionEvent.ACTION_MOVE) {
            return;
        }
        if (!scaling) {
            // With minSpan 50 and slop 10, fingers starting 100 apart begin scaling at a span of
            // 110 or 90, but not at 108.
            if (span >= scaleMinSpan && Math.abs(span - startSpan) >= scaleSpanSlop) {
                // Closes the running scroll first, so the listener never sees a scroll and a pinch
                // open together.
                if (scrolling) {
                    scrolling = false;
                    listener.onScrollEnd(event);
                }
                scaling = true;
                scaledInGesture = true;
                // The first ratio is measured from here, and scaleFactor reads 1 during
                // onScaleBegin.
                lastSpan = span;
                scaleFactor = 1f;
                listener.onScaleBegin(this);
            }
            return;
        }
        // Two fingers at the same point give a span of 0, which falls back to 1 instead of
        // dividing by zero.
        scaleFactor = lastSpan > 0 ? span / lastSpan : 1f;
        lastSpan = span;
        listener.onScale(this);
    }
}
