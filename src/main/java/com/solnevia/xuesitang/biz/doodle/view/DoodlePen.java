package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;

/**
 * The pens of the whiteboard: BRUSH draws, ERASER removes the strokes it touches, TEXT places
 * text, COPY is the laser pointer (a cursor the others see while the finger moves).
 */
public enum DoodlePen implements IDoodlePen {
    BRUSH,
    ERASER,
    TEXT,
    COPY;

    @Override
    public IDoodlePen copy() {
        return this;
    }

    @Override
    public void config(IDoodleItem item, Paint paint) {
        if (item.getColor() != null) {
            item.getColor().config(item, paint);
        }
    }

    @Override
    public void drawHelpers(Canvas canvas, IDoodle doodle, float toolsScale) {
        // no helpers to draw for these pens
    }
}
