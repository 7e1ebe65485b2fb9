/*
 * Describes one drawable element of a doodle. It carries its own pen, shape, size, color and
 * alpha, along with rotation, translation and scale, and draws itself onto a Canvas, with a
 * separate call for its border. Listeners can be attached and detached. setDoodle binds the item
 * to the IDoodle that owns it, and recycle releases the item's resources.
 */
package com.solnevia.xuesitang.biz.doodle.view.core;

import android.graphics.Canvas;
import android.graphics.PointF;

public interface IDoodleItem {
    void setId(String id);
    String getId();

    void draw(Canvas canvas);

    /***制定下画笔的类型*/
    IDoodlePen getPen();
    void setPen(IDoodlePen pen);

    /***制定下画笔的形状*/
    IDoodleShape getShape();
    void setShape(IDoodleShape shape);

    /***制定下画笔的粗细*/
    float getSize();
    void setSize(float size);

    /***制定下画笔的颜色*/
    IDoodleColor getColor();
    void setColor(IDoodleColor color);

    /***获取当前的透明度*/
    int getAlpha();
    void setAlpha(int alpha);

    float getRotation();
    void setRotation(float rotation);

    float getTranslationX();
    void setTranslationX(float tx);

    float getTranslationY();
    void setTranslationY(float ty);

    float getScale();
    void setScale(float scale);

    /***是否可以编辑*/
    void setEditable(boolean editable);
    boolean isLocked();

    boolean isVisible();

    void translate(float dx, float dy);

    void reset();

    //更新需要绘制的图
    void update();

    PointF getCenter();

    void drawBorder(Canvas canvas);

    void addListener(IDoodleItemListener l);
    void removeListener(IDoodleItemListener l);

    void setDoodle(IDoodle doodle);
    IDoodle getDoodle();

    void recycle();//回收资源
}
