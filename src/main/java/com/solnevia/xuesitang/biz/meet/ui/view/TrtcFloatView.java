package com.solnevia.xuesitang.biz.meet.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.doodle.floatingview.FloatRootView;

import java.util.ArrayList;

/**
 * Floating view with two slots, each a FrameLayout that holds at most one image at a time.
 */
public class TrtcFloatView extends FloatRootView {

    public FrameLayout primaryLayout;
    public FrameLayout secondaryLayout;
    public Context context;
    public View contentView;
    /**
     * The primary image is kept first; others follow in the order added. Slot 0 reads the first entry and slot 1 reads the last.
     */
    public ArrayList<ImageView> imageViews = new ArrayList<>();

    public TrtcFloatView(@NonNull Context context) {
        super(context, null);
        this.context = context;
        View rootView = inflate(context, R.layout.trtc_floating, this);
        primaryLayout = (FrameLayout) rootView.findViewById(R.id.fy_suspended);
        secondaryLayout = (FrameLayout) rootView.findViewById(R.id.fy_suspended2);
    }

    /**
     * The layout is emptied before adding, and the image it held is taken out of imageViews. The
     * new image is placed first in imageViews.
     */
    public void addPrimaryImage(ImageView imageView) {
        if (primaryLayout.getChildCount() > 0) {
            imageViews.remove(primaryLayout.getChildAt(0));
        }
        primaryLayout.removeAllViews();
        imageViews.add(0, imageView);
        primaryLayout.addView(imageView);
    }

    public void addSecondaryImage(ImageView imageView) {
        secondaryLayout.removeAllViews();
        imageViews.add(imageView);
        secondaryLayout.addView(imageView);
    }


    /**
     * Any index other than 0 selects the secondary slot.
     */
    public ViewGroup getSlotLayout(int slotIndex) {
        if (slotIndex == 0) {
            return primaryLayout;
        } else {
            return secondaryLayout;
        }
    }

    /**
     * Slot 0 is the first image and slot 1 the last, each only while it sits in that slot's
     * layout, so a lone secondary image belongs to slot 1. Returns null when nothing matches.
     */
    public ImageView getSlotImage(int slotIndex) {
        if (slotIndex == 0) {
            if (imageViews.size() > 0 && imageViews.get(0).getParent() == primaryLayout) {
                return imageViews.get(0);
            }
        } else {
            if (imageViews.size() > 0 && imageViews.get(imageViews.size() - 1).getParent() == secondaryLayout) {
                return imageViews.get(imageViews.size() - 1);
            }
        }
        return null;
    }

    /**
     * Each slot drops only its own image from the list, so the other slot's image is kept.
     */
    public void clearSlot(int slotIndex) {
        if (slotIndex == 0) {
            imageViews.remove(getSlotImage(0));
            primaryLayout.removeAllViews();
        } else {
            imageViews.remove(getSlotImage(1));
            secondaryLayout.removeAllViews();
        }
    }

    /**
     * Always returns true, so this view consumes every touch and views beneath it get none.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (null != event) {
            event.getAction();
        }
        return true;
    }
}
