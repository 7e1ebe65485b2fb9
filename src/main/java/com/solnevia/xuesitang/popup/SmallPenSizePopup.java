/*
 * Shows a small pen size picker with three size views and reports a size code to a listener when
 * one is tapped. Each tap gives the tapped view one background and resets the other two, so the
 * highlight follows the last tap; no view is marked before the first tap. As in the colour picker,
 * the window animation is turned off on API 21 and later, and showOnAnchor plays a circular reveal
 * from the anchor's centre.
 */
package com.solnevia.xuesitang.popup;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.xuesitang.R;

public class SmallPenSizePopup extends RelativePopupWindow {

    public interface OnClickListener {
        void onPenSizeSelected(int size);
    }

    /**
     * Null until setOnClickListener is called; taps made before that only change backgrounds.
     */
    public OnClickListener listener;
    /**
     * Views whose names mention 10, 13 and 16; the codes they report are 2, 4 and 7.
     */
    public View size10View,size13View,size16View;

    public SmallPenSizePopup(Context context) {

        View conentView = LayoutInflater.from(context).inflate(R.layout.small_popup_layout, null);

        size10View = conentView.findViewById(R.id.pen_size_10);
        size13View = conentView.findViewById(R.id.pen_size_13);
        size16View = conentView.findViewById(R.id.pen_size_16);

        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not made focusable, unlike the colour picker; outside touches still close it through the
        // transparent background.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // The tapped view gets pen_size_color_unbg and the other two get pen_size_color; the
        // listener receives 2 here.
        size10View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size10View.setBackgroundResource(R.drawable.pen_size_color_unbg);
                size13View.setBackgroundResource(R.drawable.pen_size_color);
                size16View.setBackgroundResource(R.drawable.pen_size_color);

                if (listener != null) {
                    listener.onPenSizeSelected(2);
                }
            }
        });

        size13View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size10View.setBackgroundResource(R.drawable.pen_size_color);
                size13View.setBackgroundResource(R.drawable.pen_size_color_unbg);
                size16View.setBackgroundResource(R.drawable.pen_size_color);

                if (listener != null) {
                    listener.onPenSizeSelected(4);
                }
            }
        });

        size16View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                size10View.setBackgroundResource(R.drawable.pen_size_color);
                size13View.setBackgroundResource(R.drawable.pen_size_color);
                size16View.setBackgroundResource(R.drawable.pen_size_color_unbg);

                if (listener != null) {
                    listener.onPenSizeSelected(7);
                }
            }
        });

        // Style 0 disables the window animation so that only the reveal plays.
        if (Build.VERSION.SDK_INT >= 21) {
            setAnimationStyle(0);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void showOnAnchor(View anchor, int xoff, int yoff, int gravity,int direction, boolean isOver) {
        super.showOnAnchor(anchor, xoff, yoff, gravity, direction, isOver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startRevealAnimation(anchor);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startRevealAnimation(final View anchor) {
        final View contentView = getContentView();
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                int anchorLoc[] = new int[2];
                contentView.getLocationOnScreen(location);
                anchor.getLocationOnScreen(anchorLoc);

                // The reveal origin is the anchor's centre in the content view's coordinates, and
                // the radius below reaches the farthest corner from it, computed the same way as
                // in PenColorPopup.
                int x = anchorLoc[0] - location[0] + anchor.getWidth() / 2;
                int y = anchorLoc[1] - location[1] + anchor.getHeight() / 2;
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                float finalRadius = (float) Math.hypot(Math.max(x, contentView.getMeasuredWidth() - x),
                        Math.max(y, contentView.getMeasuredHeight() - y));
                Animator animator =
                        ViewAnimationUtils.createCircularReveal(contentView, x, y, 0, finalRadius);
                animator.setDuration(500);
                animator.start();
            }
        });
    }

}
