package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleShape;

/**
 * What a brush stroke draws: the free hand line, or a shape spanned from the touch-down point to
 * the current point.
 */
public enum DoodleShape implements IDoodleShape {
    HAND_WRITE,
    ARROW,
    LINE,
    HOLLOW_CIRCLE,
    HOLLOW_RECT,
    ELLIPSE,
    TRIANGLE,
    RHOMBUS;

    @Override
    public IDoodleShape copy() {
        return this;
    }

    @Override
    public void config(IDoodleItem item, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void drawHelpers(Canvas canvas, IDoodle doodle) {
        // no helpers to draw for these shapes
    }
}
