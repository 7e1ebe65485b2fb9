/*
 * Shows a full-width pen colour picker anchored to a view, with six radio buttons and a back icon
 * that closes it. selectPenColor maps an index from 1 to 6 to one button and one colour, checks
 * that button alone and reports both to the listener. The constructor uses it to preselect the
 * index passed in by the caller. On API 21 and later the window animation is turned off, and
 * showOnAnchor instead runs a circular reveal centred on the anchor.
 */
package com.solnevia.xuesitang.popup;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.xuesitang.R;

public class PenColorPopup extends RelativePopupWindow {

    /**
     * Views from color_popup_layout; the six buttons are checked and unchecked by hand in
     * selectPenColor rather than left to the group.
     */
    public RadioGroup radioGroup;
    public RadioButton redButton,blueButton,yellowButton,greenButton,violetButton,blackButton;
    public ImageView backIcon;

    /**
     * Receives the 1-to-6 index and the parsed ARGB colour each time a colour is selected.
     */
    public interface OnClickListener {
        void onPenColorSelected(int colorId, int color);
    }

    public OnClickListener listener;

    public PenColorPopup(Context context, int id) {
        View conentView = LayoutInflater.from(context).inflate(R.layout.color_popup_layout, null);

        redButton = conentView.findViewById(R.id.pen_color_red);
        backIcon = conentView.findViewById(R.id.icon_back_doodle);
        radioGroup = conentView.findViewById(R.id.radio_group);
        blueButton = conentView.findViewById(R.id.pen_color_blue);
        yellowButton = conentView.findViewById(R.id.pen_color_yellow);
        greenButton = conentView.findViewById(R.id.pen_color_green);
        violetButton = conentView.findViewById(R.id.pen_color_violet);
        blackButton = conentView.findViewById(R.id.pen_color_black);

        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Runs before any listener can be set, so the initial selection only checks a button and
        // is not reported.
        selectPenColor(id);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each button passes a fixed index: red 1, blue 2, yellow 3, green 4, violet 5, black 6.
        redButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(1);
            }
        });

        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(2);
            }
        });

        yellowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(3);
            }
        });

        greenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(4);
            }
        });

        violetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(5);
            }
        });

        blackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPenColor(6);
            }
        });

        // Style 0 means no window animation, which leaves the circular reveal as the only entry
        // effect.
        if (Build.VERSION.SDK_INT >= 21) {
            setAnimationStyle(0);
        }
    }

    /**
     * Unchecks every button first so exactly one stays checked; an index outside 1 to 6 leaves
     * none checked and still reports colour 0.
     */
    private void selectPenColor(int id){
        int color = 0;
        clearCheckedState();
        switch (id) {
            case 1:
                redButton.setChecked(true);
                color = Color.parseColor("#FF3467");
                break;

            case 2:
                blueButton.setChecked(true);
                color = Color.parseColor("#21A7FF");
                break;

            case 3:
                yellowButton.setChecked(true);
                color = Color.parseColor("#FFA400");
                break;

            case 4:
                greenButton.setChecked(true);
                color = Color.parseColor("#00CDB1");
                break;

            case 5:
                violetButton.setChecked(true);
                color = Color.parseColor("#9763FF");
                break;

            case 6:
                blackButton.setChecked(true);
                color = Color.parseColor("#303033");
                break;
        }

        // Fires on every selection, including a repeat tap on the colour that is already chosen.
        if (listener != null) {
            listener.onPenColorSelected(id,color);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    private void clearCheckedState() {
        redButton.setChecked(false);
        blueButton.setChecked(false);
        yellowButton.setChecked(false);
        greenButton.setChecked(false);
        violetButton.setChecked(false);
        blackButton.setChecked(false);
    }

    @Override
    public void showOnAnchor(View anchor, int xoff, int yoff, int gravity,int direction, boolean isOver) {
        super.showOnAnchor(anchor, xoff, yoff, gravity, direction, isOver);
        // The reveal starts after the base class shows the window, because it needs the content
        // view attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startRevealAnimation(anchor);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startRevealAnimation(final View anchor) {
        final View contentView = getContentView();
        // Posted so that screen positions are read after the popup has been laid out.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                int anchorLoc[] = new int[2];
                contentView.getLocationOnScreen(location);
                anchor.getLocationOnScreen(anchorLoc);

                // The anchor's centre in the content view's coordinates, used as the reveal
                // origin; it can be negative when the anchor lies outside the popup.
                int x = anchorLoc[0] - location[0] + anchor.getWidth() / 2;
                int y = anchorLoc[1] - location[1] + anchor.getHeight() / 2;
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                // The radius reaches the corner farthest from the origin: a 300 by 100 view with
                // origin (50, -20) gives hypot(250, 120), about 277.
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
