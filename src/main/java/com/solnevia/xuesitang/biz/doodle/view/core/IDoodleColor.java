/*
 * Applies its color to an item's Paint and can produce a copy of itself.
 */
package com.solnevia.xuesitang.biz.doodle.view.core;

import android.graphics.Paint;

public interface IDoodleColor {
    /**配置颜色*/
    void config(IDoodleItem item, Paint paint);

    IDoodleColor copy();
}
