/*
 * Extends a doodle item so it can be hit-tested at a point, selected or unselected, and report its
 * bounding Rect.
 */
package com.solnevia.xuesitang.biz.doodle.view.core;

import android.graphics.Rect;

//可以被选中的项目
public interface IDoodleSelectableItem extends IDoodleItem{
    boolean contains(float x, float y);

    void setSelected(boolean selected);

    boolean isSelected();

    Rect getBounds();
}
