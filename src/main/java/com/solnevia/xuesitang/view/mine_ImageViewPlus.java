/*
 * Rebuilds a circular clip from the current size on every draw, so a resize needs no extra
 * handling.
 */
package com.solnevia.xuesitang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round image view for avatars: draws its image clipped to the largest centred circle.
 */
public class mine_ImageViewPlus extends AppCompatImageView {
    private final Path clip = new Path();

    public mine_ImageViewPlus(Context context) {
        super(context);
    }

    public mine_ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // A 120×80 view gets a circle centred at (60,40) with radius 40.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore confine the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
