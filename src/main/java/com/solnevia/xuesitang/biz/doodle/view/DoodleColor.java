/*
 * Holds one ARGB colour int that config writes into the paint. copy builds a new instance with the
 * same value, so an item's copy never shares this wrapper.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Paint;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;

/**
 * A plain ARGB colour.
 */
public class DoodleColor implements IDoodleColor {
    private final int color;

    public DoodleColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void config(IDoodleItem item, Paint paint) {
        paint.setColor(color);
    }

    @Override
    public IDoodleColor copy() {
        return new DoodleColor(color);
    }
}
