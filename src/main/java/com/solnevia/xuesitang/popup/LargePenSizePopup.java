/*
 * Shows a wrap-content popup of three pen-size choices that highlights the tapped one and reports
 * a size value through a caller-set listener. On newer platforms the popup is revealed from its
 * anchor with a circular animation. The constructor inflates and wires the views and turns off the
 * window animation. showOnAnchor shows the window and then schedules revealFrom, which measures
 * positions once the content is laid out.
 */
package com.solnevia.xuesitang.popup;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.xuesitang.R;

public class LargePenSizePopup extends RelativePopupWindow {
    public View penSize10View;
    public View penSize13View;
    public View penSize16View;
    /**
     * Read when a tap happens; taps with no listener still update the highlight but report
     * nothing.
     */
    public OnClickListener clickListener;

    public interface OnClickListener {
        /**
         * Receives the size value of the tapped choice, which is 8, 14 or 20 as passed by the
         * click handlers below, not a position.
         */
        void onSizeSelected(int index);
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public LargePenSizePopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.small_popup_layout, null);

        penSize10View = contentView.findViewById(R.id.pen_size_10);
        penSize13View = contentView.findViewById(R.id.pen_size_13);
        penSize16View = contentView.findViewById(R.id.pen_size_16);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps dismiss the popup, and the transparent background lets the window receive
        // those touches on older platforms.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        penSize10View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view gets the unbg drawable and the other two get the plain one, so
                // exactly one choice is marked after any tap.
                penSize10View.setBackgroundResource(R.drawable.pen_size_color_unbg);
                penSize13View.setBackgroundResource(R.drawable.pen_size_color);
                penSize16View.setBackgroundResource(R.drawable.pen_size_color);
                if (clickListener != null) {
                    // The backgrounds are updated before the callback, so the mark changes even
                    // when no listener is set.
                    clickListener.onSizeSelected(8);
                }
            }
        });
        penSize13View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penSize10View.setBackgroundResource(R.drawable.pen_size_color);
                penSize13View.setBackgroundResource(R.drawable.pen_size_color_unbg);
                penSize16View.setBackgroundResource(R.drawable.pen_size_color);
                if (clickListener != null) {
                    clickListener.onSizeSelected(14);
                }
            }
        });
        penSize16View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penSize10View.setBackgroundResource(R.drawable.pen_size_color);
                penSize13View.setBackgroundResource(R.drawable.pen_size_color);
                penSize16View.setBackgroundResource(R.drawable.pen_size_color_unbg);
                if (clickListener != null) {
                    clickListener.onSizeSelected(20);
                }
            }
        });
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            // Style 0 turns off the default window animation, so the reveal is the only one shown.
            setAnimationStyle(0);
        }
    }

    @Override
    public void showOnAnchor(
            View anchor, int xoff, int yoff, int xgravity, int ygravity, boolean fitInScreen) {
        // Shown first so the content view is attached before the reveal is posted.
        super.showOnAnchor(anchor, xoff, yoff, xgravity, ygravity, fitInScreen);
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            revealFrom(anchor);
        }
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    private void revealFrom(final View anchor) {
        final View contentView = getContentView();
        // Posted to run after layout, so getLocationOnScreen returns the popup's placed position.
        contentView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        int[] popupLoc = new int[2];
                        int[] anchorLoc = new int[2];
                        contentView.getLocationOnScreen(popupLoc);
                        anchor.getLocationOnScreen(anchorLoc);
                        // These give the anchor's center relative to the popup. Example: an anchor
                        // at y 500 and 60 tall, with the popup at y 540, gives cy = 500 - 540 + 30
                        // = -10, a center above the popup's top edge.
                        int cx = anchorLoc[0] - popupLoc[0] + anchor.getWidth() / 2;
                        int cy = anchorLoc[1] - popupLoc[1] + anchor.getHeight() / 2;
                        contentView.measure(
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        // With cy = -10 and a measured height of 120, max(-10, 130) picks 130, so
                        // the radius still reaches the far edge whichever side of the popup the
                        // center lies on.
                        float radius =
                                (float)
                                        Math.hypot(
                                                Math.max(cx, contentView.getMeasuredWidth() - cx),
                                                Math.max(cy, contentView.getMeasuredHeight() - cy));
                        Animator animator =
                                ViewAnimationUtils.createCircularReveal(contentView, cx, cy, 0f, radius);
                        animator.setDuration(500);
                        animator.start();
                    }
                });
    }
}
