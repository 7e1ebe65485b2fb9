/*
 * Shows a focusable, wrap-content popup with rename and delete rows that report taps through a
 * caller-set listener. On newer platforms it also plays a circular reveal centered on the anchor
 * it is shown against. The constructor inflates and wires the rows. showOnAnchor shows the window
 * and then schedules revealFrom, which needs the window already laid out to measure positions.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.toast.ToastUtils;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.xuesitang.R;

/**
 * File actions popup. A null title hides the rename row; the delete row is always shown. Clicks are
 * dropped while no listener is set.
 */
public class DoodleFilePopup extends RelativePopupWindow {
    public TextView renameView;
    public TextView deleteView;
    public OnClickListener clickListener;

    public interface OnClickListener {
        void onDelete();
        void onRename();
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public DoodleFilePopup(final Context context, final String title) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_card_fragment, null);
        renameView = (TextView) contentView.findViewById(R.id.tv_popu_rename);
        if(title == null) {
            renameView.setVisibility(View.GONE);
        } else {
            renameView.setVisibility(View.VISIBLE);
            renameView.setText(title);
        }
        deleteView = (TextView) contentView.findViewById(R.id.tv_popu_dele);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, outside-touchable and having a background drawable lets both outside
        // taps and the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            // Style 0 disables the window's built-in animation, so only the circular reveal from
            // showOnAnchor plays.
            setAnimationStyle(0);
        }

        renameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // With a null title the row is hidden, but a tap that still arrives shows a
                    // toast instead of calling onRename.
                    if (title == null) {
                        ToastUtils.show("历史会议无法编辑");
                    } else {
                        clickListener.onRename();
                    }
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDelete();
                }
            }
        });
    }

    @Override
    public void showOnAnchor(
            @NonNull View anchor, int xoff, int yoff, int xgravity, int ygravity, boolean fitInScreen) {
        // The window is shown first so its content view is attached before the reveal is
        // scheduled.
        super.showOnAnchor(anchor, xoff, yoff, xgravity, ygravity, fitInScreen);
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            revealFrom(anchor);
        }
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    private void revealFrom(@NonNull final View anchor) {
        final View contentView = getContentView();
        // Posted so the code runs after the content view is laid out and its on-screen location is
        // valid.
        contentView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        int[] popupLoc = new int[2];
                        int[] anchorLoc = new int[2];
                        contentView.getLocationOnScreen(popupLoc);
                        anchor.getLocationOnScreen(anchorLoc);
                        // The reveal center is the anchor's center in the popup's own coordinates.
                        // Example: an anchor whose left edge is at 300 and which is 40 wide, with
                        // the popup's left edge at 200, gives cx = 300 - 200 + 20 = 120.
                        int cx = anchorLoc[0] - popupLoc[0] + anchor.getWidth() / 2;
                        int cy = anchorLoc[1] - popupLoc[1] + anchor.getHeight() / 2;
                        contentView.measure(
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        // The radius reaches the corner farthest from the center. With cx 120 in a
                        // 200-wide view and cy 30 in a 100-tall view, hypot(max(120, 80), max(30,
                        // 70)) = hypot(120, 70), about 139, so the circle covers the whole popup.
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
