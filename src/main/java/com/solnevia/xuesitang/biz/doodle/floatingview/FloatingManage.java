/*
 * Places one FloatView on the activity's content FrameLayout and can slide a text label out to the
 * left of it. show() creates and attaches the view the first time only and leaves it INVISIBLE. If
 * setText2 was called before show(), show() also inflates the label and sizes it, so text must be
 * set first. showToast and hideToast animate the label in and out. The shared closeTask hides the
 * label after displayDuration ms, and the shown flag records whether it is out. Dragging the view
 * (onFloatMove) removes the label at once.
 */
package com.solnevia.xuesitang.biz.doodle.floatingview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;

import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.doodle.floatingview.listener.FloatMoveListener;
import com.solnevia.xuesitang.biz.doodle.floatingview.listener.IFloatingView;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;

public class FloatingManage implements IFloatingView, FloatMoveListener {

    /**
     * Null when there is no activity or the content view is not a FrameLayout; createFloatView
     * then builds the view but never attaches it.
     */
    public FrameLayout rootLayout;
    public View toastView;
    public FloatView floatView;
    /**
     * Milliseconds the label stays visible before closeTask hides it.
     */
    public int displayDuration = 3000;
    /**
     * toastHeight is the float view's measured height, so the label matches it. toastWidth is the
     * label's measured width and is used as the leftward offset.
     */
    public float toastWidth, toastHeight;
    public int iconResId;
    public Context context;

    public String text;

    /**
     * Set by showToast and cleared by hideToast and removeToast; CloseRunnable checks it so a late
     * auto-close does nothing once the label is already gone.
     */
    public boolean shown = false;
    public boolean dismissable = true;

    /**
     * A single shared instance, so removeCallbacks in hideToast can cancel the exact post made by
     * showToast.
     */
    public CloseRunnable closeTask = new CloseRunnable();

    public FloatingManage(Activity activity) {
        rootLayout = findContentLayout(activity);

        this.context = activity;
    }

    public class CloseRunnable implements Runnable {
        private CloseRunnable() {
        }

        @Override
        public void run() {
            if (shown) hideToast();
        }
    }

    @Override
    public FloatView getView() {
        return floatView;
    }

    @Override
    public boolean isVisible() {
        return (floatView != null && floatView.getVisibility() == View.VISIBLE);
    }

    @Override
    public FloatingManage remove() {
        //保证主线程
        Handler h = new Handler(Looper.getMainLooper());
        // Runs later on the main looper, so right after remove() returns, getView() can still
        // return the old view.
        h.post(new Runnable() {
            @Override
            public void run() {
                if (floatView == null) return;
                // Removes the view only if it is attached; the reference is cleared either way, so
                // the next show() builds a new view.
                if (ViewCompat.isAttachedToWindow(floatView)
                        && rootLayout != null) {
                    rootLayout.removeView(floatView);
                }
                floatView = null;
            }
        });
        return this;
    }

    @Override
    public FloatingManage setVisibility(int visibility) {
        if (floatView != null) {
            floatView.setVisibility(visibility);
            // Any value other than VISIBLE (INVISIBLE or GONE) also unregisters the "float"
            // listener; setting VISIBLE again does not re-register it here.
            if (visibility != View.VISIBLE) {
                BoardManagerControl.getInstance().removeListener("float");
            }
        }

        return this;
    }

    //自定义图片
    @Override
    public FloatingManage setIconRes(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    @Override
    public FloatingManage setText2(String text) {
        this.text = text;
        return this;
    }

    @Override
    public FloatingManage show() {
        // Returns early if a float view already exists, so repeated show() calls keep the same
        // view.
        createFloatView(context);
        if (floatView != null) {
            // Starts hidden; the caller reveals it with setVisibility(View.VISIBLE).
            floatView.setVisibility(View.INVISIBLE);
        }
        // With empty or null text, toastView stays null and toggleToast returns without doing
        // anything.
        if (!TextUtils.isEmpty(text)) {
            initToast();
        }

        return this;
    }

    private void initToast() {
        //计算float view
        floatView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.toastHeight = floatView.getMeasuredHeight();
        toastView = LayoutInflater.from(context).inflate(R.layout.view_floating_toast, null);

        //初始化toastView
        View totstRl = this.toastView.findViewById(R.id.rl_totst);
        ViewGroup.LayoutParams layoutParams1 = totstRl.getLayoutParams();
        // Makes the label row the same height as the float view so the two line up.
        layoutParams1.height = (int) toastHeight;


        TextView tvToast = (TextView) toastView.findViewById(R.id.tv_toast);
        tvToast.setText(text);
        //计算toastview
        toastView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured after the text is set, so the width grows with the text length.
        this.toastWidth = toastView.getMeasuredWidth();
    }

    // 显示文字
    private void showToast() {
        shown = true;
        // Detaches any earlier copy first, because adding a view that already has a parent would
        // throw.
        rootLayout.removeView(toastView);
        float floatX = floatView.getX();
        float floatY = floatView.getY();
        // For example, floatX 900 and toastWidth 300 put the label at x 600, ending where the
        // float view starts.
        toastView.setX(floatX - toastWidth);
        toastView.setY(floatY);
        // Index 1 puts the label right after the first child in drawing order.
        rootLayout.addView(toastView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        AnimatorSet set = new AnimatorSet();
        // Slides from under the float view out to its left edge; the overshoot briefly goes past
        // the target.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(toastView, "X", floatX, floatX - toastWidth);
        ObjectAnimator aAnimator = ObjectAnimator.ofFloat(toastView, "alpha", 0f, 1f);
        xAnimator.setInterpolator(new OvershootInterpolator());
        xAnimator.setDuration(500);
        set.play(aAnimator).with(xAnimator);
        set.start();
        rootLayout.postDelayed(closeTask, displayDuration);
    }

    //隐藏文字
    private void hideToast() {
        // Cancels the pending auto-close so a manual hide is not followed by a second one.
        rootLayout.removeCallbacks(closeTask);
        shown = false;

        float floatX = floatView.getX();

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(toastView, "X", floatX - toastWidth, floatX);
        ObjectAnimator aAnimator = ObjectAnimator.ofFloat(toastView, "alpha", 1f, 0f);
        xAnimator.setInterpolator(new AnticipateInterpolator());
        xAnimator.setDuration(500);
        set.play(xAnimator).with(aAnimator);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches the label only after the fade-out ends, so it stays visible while it
                // animates.
                rootLayout.removeView(toastView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    // 显示toast 隐藏toast
    private void toggleToast() {
        if (toastView == null) return;
        if (!shown) {
            showToast();
        } else {
            hideToast();
        }
    }

    //在root找到content
    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout viewGroup = null;
        try {
            // A failed lookup or cast is caught and printed, and null is returned.
            viewGroup = (FrameLayout) activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewGroup;
    }

    private void createFloatView(Context context) {
        synchronized (this) {
            if (floatView != null) {
                return;
            }
            // Built with the application context, not the activity.
            floatView = new FloatView(MiaApplication.getInstance());
            floatView.setFloatMoveListener(this);
            floatView.setLayoutParams(createLayoutParams());
            if (rootLayout == null) return;
            rootLayout.addView(floatView);
        }
    }

    private FrameLayout.LayoutParams createLayoutParams() {
        // Gravity puts the view at the top-start corner, with a 100 dp top margin and an 80 dp
        // bottom margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //左上角对齐
        lp.gravity = Gravity.START | Gravity.TOP;

        //初始化悬浮框位置
        lp.setMargins(lp.leftMargin, lp.topMargin + dpToPx(100), dpToPx(0), dpToPx(80));
        return lp;
    }

    @Override
    public void onFloatMove(FloatRootView rootView) {
        // Removes the label at once, with no animation.
        removeToast();
    }

    private void removeToast() {
        // closeTask is not cancelled here; when it runs later it sees shown as false and does
        // nothing.
        shown = false;
        rootLayout.removeView(toastView);
    }

    /**
     * 将dp转换为与之相等的px
     */
    private int dpToPx(float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        // Rounds to the nearest pixel: at densityDpi 480, 100 dp gives 100 × 3 + 0.5 = 300.5,
        // which becomes 300.
        return (int) (dp * (density / 160f) + 0.5f);
    }
}
