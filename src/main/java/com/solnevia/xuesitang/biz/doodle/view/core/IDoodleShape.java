/*
 * Configures an item's Paint as a shape, draws on-canvas helpers for a doodle, and can copy
 * itself.
 */
package com.solnevia.xuesitang.biz.doodle.view.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface IDoodleShape {
    IDoodleShape copy();

    void config(IDoodleItem item, Paint paint);
    void drawHelpers(Canvas canvas, IDoodle doodle);
}
