/*
 * Turns a FrameLayout into a view the user can drag and tap. On ACTION_DOWN, onTouchEvent records
 * the finger's screen position and the view's own position. On ACTION_MOVE it shifts the view by
 * the finger's offset once past the touch slop, clamped to the parent, and notifies the move
 * listener. On ACTION_UP it reports a click only if no move happened.
 */
package com.solnevia.xuesitang.biz.doodle.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnevia.xuesitang.biz.doodle.floatingview.listener.FloatClickListener;
import com.solnevia.xuesitang.biz.doodle.floatingview.listener.FloatMoveListener;

/**
 * Floating container that follows the finger inside its parent, keeping edgeMargin pixels from
 * the top and bottom; a touch that does not move counts as a click.
 */
public class FloatRootView extends FrameLayout {
    /**
     * The field is static, so changing it affects every FloatRootView at once.
     */
    public static int edgeMargin = 100;
    private FloatClickListener clickListener;
    private FloatMoveListener moveListener;
    private float downX, downY, startX, startY;
    private boolean moved;
    private final int touchSlop;

    public FloatRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setFloatClickListener(FloatClickListener listener) {
        this.clickListener = listener;
    }

    public void setFloatMoveListener(FloatMoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so the finger's offset is not
                // affected by the view moving underneath it.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Until the finger moves touchSlop pixels on either axis, the gesture may still be
                // a tap. Once moved is set, even small moves are followed.
                if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) break;
                moved = true;
                View parent = (View) getParent();
                float x = startX + dx, y = startY + dy;
                if (parent != null) {
                    // For example, in a 1080-wide parent a 200-wide view stays between x 0 and
                    // 880. In a 1920-high parent, a 200-high view with edgeMargin 100 stays
                    // between y 100 and 1620.
                    x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                    y = Math.max(edgeMargin, Math.min(y, parent.getHeight() - getHeight() - edgeMargin));
                }
                setX(x);
                setY(y);
                if (moveListener != null) moveListener.onFloatMove(this);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && clickListener != null) clickListener.onFloatClick(this);
                break;
            default:
                break;
        }
        // Returning true for every action keeps the later MOVE and UP events of the gesture coming
        // to this view.
        return true;
    }
}
