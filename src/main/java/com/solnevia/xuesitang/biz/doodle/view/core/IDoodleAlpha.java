/*
 * Sets an item's transparency on a Paint and can produce a copy of itself.
 */
package com.solnevia.xuesitang.biz.doodle.view.core;

import android.graphics.Paint;

public interface IDoodleAlpha {
    /***
     *配置透明度
     */
    void config(IDoodleItem item, Paint paint);
    IDoodleAlpha copy();
}
