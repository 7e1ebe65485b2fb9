/*
 * Manages a TrtcFloatView overlay inside an activity's content FrameLayout. The constructor
 * resolves that layout. hide lazily builds and attaches the float view and then makes it
 * invisible, and setVisibility toggles it. remove detaches and nulls the view on the main thread,
 * so a later hide builds a fresh one. A separate floatingView is removed at once when the float
 * view reports a move, or by CloseRunnable through a slide-and-fade animation, with the scheduled
 * flag gating the runnable.
 */
package com.solnevia.xuesitang.biz.meet.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;

import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatRootView;
import com.solnevia.xuesitang.biz.doodle.floatingview.listener.FloatMoveListener;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;

public class TrtcFloatingManage implements TrtcIFloatingView, FloatMoveListener {


    public TrtcFloatingManage(Activity activity) {

        // Stays null when the activity is null or the decor lookup throws; attachFloatView then
        // creates floatView without adding it anywhere.
        container = findContentLayout(activity);
        context = activity;


    }

    private FrameLayout findContentLayout(Activity activity) {
        if (null == activity) {
            return null;
        }
        FrameLayout contentLayout = null;
        try {
            contentLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentLayout;
    }

    public FrameLayout container;
    public View floatingView;
    public Context context;
    public int closeDelay = 3000;
    public String tag;
    public int iconRes;
    public TrtcFloatView floatView;
    public float keyPointOffset;
    public float slideDistance;
    public boolean scheduled = false;
    public boolean draggable = true;

    public CloseRunnable closeRunnable = new CloseRunnable();

    /**
     * Compact mode writes 25 to FloatRootView.edgeMargin, otherwise 100. The field is set through the
     * class, not this instance.
     */
    public void setCompactMode(boolean isCompact) {
        if (isCompact) {
            FloatRootView.edgeMargin = 25;
        } else {
            FloatRootView.edgeMargin = 100;
        }
    }

    public class CloseRunnable implements Runnable {
        private CloseRunnable() {
        }

        @Override
        public void run() {
            if (scheduled) {
                animateDismiss();
            }
        }
    }

    private void attachFloatView(Context context) {
        synchronized (this) {
            if (null != floatView) {
                return;
            }
            // Built with the application instance rather than the activity context.
            floatView = new TrtcFloatView(MiaApplication.getInstance());
            floatView.setFloatMoveListener(this);
            FrameLayout.LayoutParams params = createLayoutParams();
            floatView.setLayoutParams(params);
            // floatView is already assigned here, so with no container later calls return early
            // and it is never attached.
            if (null == container) {
                return;
            }
            // Index 1 places it after the content layout's first child in drawing order.
            container.addView(floatView, 1);

        }
    }

    @Override
    public TrtcFloatingManage setVisibility(int visibility) {
        if (null != floatView) {
            floatView.setVisibility(visibility);
            if (visibility != View.VISIBLE) {
                // Any non-visible state, INVISIBLE or GONE, also unregisters the "float" listener
                // on BoardManagerControl.
                BoardManagerControl.getInstance().removeListener("float");
            }
        }
        return this;
    }

    @Override
    public TrtcFloatView getView() {
        return floatView;
    }

    @Override
    public boolean isVisible() {
        if (null != floatView) {
            return floatView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Override
    public TrtcFloatingManage setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    @Override
    public TrtcFloatingManage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public TrtcFloatingManage remove() {
        // Posted to the main looper so the view removal and the field reset run on the UI thread,
        // whatever thread calls remove.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null == floatView) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(floatView) && null != container) {
                    container.removeView(floatView);
                }
                // Nulled even when it was not attached, so the next hide builds and attaches a new
                // view.
                floatView = null;
            }
        });
        return this;
    }

    @Override
    public TrtcFloatingManage hide() {
        // hide is the call that creates and attaches floatView; INVISIBLE keeps its layout space,
        // unlike GONE.
        attachFloatView(context);
        if (null != floatView) {
            floatView.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    @Override
    public void onFloatMove(FloatRootView floatRootView) {
        detachFloatingView();
    }


    private void detachFloatingView() {
        // Clearing scheduled first makes any CloseRunnable already queued do nothing.
        scheduled = false;
        container.removeView(floatingView);
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.TOP;
        // Left is 0, top 100dp, right copies leftMargin (0), and bottom 100dp; at 320 dpi, 100dp
        // becomes 200 px.
        params.setMargins(dpToPx(0), params.topMargin + dpToPx(100),
                params.leftMargin, dpToPx(100));
        return params;
    }

    private int dpToPx(float dp) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // Scales by densityDpi/160 and adds 0.5 so the int cast rounds positive values to the
        // nearest integer; 100dp at 480 dpi gives 300.5, which casts to 300.
        return (int) (dp * (screen.densityDpi / 160f) + 0.5f);
    }


    private void animateDismiss() {
        // Removing the queued runnable and clearing scheduled stops a second dismissal from
        // starting.
        container.removeCallbacks(closeRunnable);
        scheduled = false;
        float initialX = floatView.getX();
        // The slide runs from targetX back to initialX: with x at 300 and slideDistance 50, it
        // moves from 250 to 300.
        float targetX = initialX - slideDistance;
        AnimatorSet dismissSet = new AnimatorSet();
        ObjectAnimator slide = ObjectAnimator.ofFloat(floatingView,
                "X", targetX, initialX);
        ObjectAnimator fade = ObjectAnimator.ofFloat(floatingView,
                "alpha", 1f, 0f);
        slide.setInterpolator(new AnticipateInterpolator());
        slide.setDuration(500);
        // The slide lasts 500 ms on an anticipate curve, the fade keeps the animator's default
        // duration, and both start together.
        dismissSet.play(slide).with(fade);
        dismissSet.start();

        dismissSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // floatingView leaves the container only when the animation ends.
                container.removeView(floatingView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
