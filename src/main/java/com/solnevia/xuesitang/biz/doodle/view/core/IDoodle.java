package com.solnevia.xuesitang.biz.doodle.view.core;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Contract for the doodle canvas. It holds the item list, the current brush settings (pen, shape,
 * size, color, alpha and marker) and the view transform of zoom, translation and rotation.
 */
public interface IDoodle {
    Bitmap getBitmap();
    Bitmap getDoodleBitmap();
    void refresh();

    float getZoomerScale();
    void setZoomerScale(float scale);

    boolean isDrawing();

    float getDoodleTranslationX();
    void setDoodleTranslationX(float x);
    float getDoodleTranslationY();
    void setDoodleTranslationY(float y);
    float getDoodleScale();
    float getDoodleMaxScale();
    void setDoodleMaxScale(float maxScale);
    float getDoodleMinScale();
    void setDoodleMinScale(float minScale);
    /**
     * Sets the scale about the point (x, y). The transition flag is passed on to the
     * implementation.
     */
    void zoomAt(float scale, float x, float y,
                boolean transition);

    void translate(float dx, float dy);

    int getDoodleRotation();
    void setDoodleRotation(int doodleRotation);

    boolean isReadOnly();

    /**获取使用中的画笔*/
    IDoodlePen getPen();
    /**设置使用的画笔*/
    void setPen(IDoodlePen pen);

    /**获取使用中的图形*/
    IDoodleShape getShape();
    /**设置使用的图形*/
    void setShape(IDoodleShape shape);

    /**获取使用的笔刷大小*/
    float getSize();
    /**获取使用的笔刷单位大小*/
    float getUnitSize();
    /**设置使用的笔刷大小*/
    void setSize(float size);

    /**获取当前画笔颜色*/
    IDoodleColor getColor();
    /**设置当前画笔颜色*/
    void setColor(IDoodleColor color);

    /**显示原图*/
    void setShowOriginal(boolean show);

    /**
     * 是否画在图像外
     */
    void setIsDrawableOutside(boolean outside);

    /**
     * 全部doodle item
     */
    List<IDoodleItem> getAllItem();
    /**
     * 增加到doodle中
     * @param toAdd 子项
     */
    void addItem(IDoodleItem toAdd);
    /**
     * 移除所有图形
     */
    void clear();
    /**删除指定的子项*/
    void removeItem(IDoodleItem ii);
    /** 删除指定的index,并返回是否成功*/
    boolean removeItemAt(int index);
    /**显示到最上层*/
    void moveItemToTop(IDoodleItem toTop);
    /**显示到最下层*/
    void moveItemToBottom(IDoodleItem toBottom);
    /**doodle child count*/
    int getItemCount();
    void selectItem(IDoodleItem doodleItem);
    void unselectItem(IDoodleItem doodleItem);

    boolean canRedo();
    /**撤销操作*/
    void undo();

    /***
     * 获取当前的透明度
     */
    int getAlphas();

    void setAlpha(int alpha);

    /**
     * Returns a boxed Boolean, so a null result throws NullPointerException when a caller unboxes
     * it.
     */
    Boolean getMarker();

    void setMarker(Boolean marker);

    /** Adds a transient marker (a cursor or a name tag) that goes away by itself. */
    void addMarker(IDoodleItem marker);

    /** Adds an image item. */
    void addBitmap(com.solnevia.xuesitang.biz.doodle.view.DoodleBitmap bitmap);
}
