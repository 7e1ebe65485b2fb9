/*
 * Configures an item's Paint as a pen, draws on-canvas helpers at a given tools scale, and can
 * copy itself.
 */
package com.solnevia.xuesitang.biz.doodle.view.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface IDoodlePen {
    IDoodlePen copy();

    void config(IDoodleItem item, Paint paint);
    void drawHelpers(Canvas canvas, IDoodle doodle, float toolsScale);
}
