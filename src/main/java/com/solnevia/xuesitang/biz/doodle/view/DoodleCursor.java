/*
 * Draws the laser pointer as a selectable item at its location. The draw pass moves the canvas
 * there, so drawItem paints about the origin. The radius follows the doodle's unit size, and
 * measureBounds covers the outer halo.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;

/**
 * The laser pointer's dot: a red point with a soft halo at (x, y).
 */
public class DoodleCursor extends DoodleSelectableItemBase {
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodleCursor(String id, IDoodle doodle, float x, float y) {
        super(doodle, 0, x, y);
        setId(id);
        setPen(DoodlePen.COPY);
        setColor(new DoodleColor(Color.RED));
    }

    public void setLocation(float x, float y) {
        // Passing notify as true redraws the doodle on each move, so the dot follows the finger.
        translateTo(x, y, true);
    }

    private float radius() {
        // Six units, and unit 1 without a doodle: radius 6, halo 12.
        return (getDoodle() != null ? getDoodle().getUnitSize() : 1) * 6;
    }

    @Override
    public void drawItem(Canvas canvas) {
        float r = radius();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.RED);
        dotPaint.setAlpha(80);
        // The faint halo goes first at twice the radius, then the solid dot on top, so the halo
        // never covers it.
        canvas.drawCircle(0, 0, r * 2, dotPaint);
        dotPaint.setAlpha(255);
        canvas.drawCircle(0, 0, r, dotPaint);
    }

    @Override
    public void measureBounds(Rect bounds) {
        if (bounds != null) {
            // For unit 1.5 the radius is 9, r = ceil(18) = 18, and the bounds run from -18 to 18.
            int r = (int) Math.ceil(radius() * 2);
            bounds.set(-r, -r, r, r);
        }
    }
}
