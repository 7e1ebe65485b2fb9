/*
 * Base for doodle items that can be selected and hit-tested by touch. It stores bounds as the
 * subclass-measured size scaled about the pivot (translation minus center). These are refreshed
 * through measureScaledBounds at construction, on size changes and on vertical moves. contains
 * maps a touch into the item's unrotated local frame and tests it against padded bounds.
 * drawBorder applies translation and rotation, then hands the canvas to drawContent, which
 * subclasses override to paint selection chrome.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.utils.DrawUtil;

public abstract class DoodleSelectableItemBase extends DoodleItemBase implements
        IDoodleSelectableItem {
    /**
     * Touch slack in unit sizes added around the bounds by contains.
     */
    public static final int TOUCH_PADDING_UNITS = 3;
    public static final int DEFAULT_HANDLE_SIZE = 35;
    public Rect bounds;
    public Rect touchBounds;
    public Paint paint;
    public PointF touchPoint;

    public boolean selected;
    //坐标Y方向翻转标记
    public boolean yFlipped = false;
    //轮廓顶点坐标数组
    public float[] cornerPoints = new float[10];
    //映射后的轮廓顶点坐标数组
    public float[] mappedCorners = new float[10];

    public DoodleSelectableItemBase(IDoodle doodle, int doodleRotation, float centerX,
                                    float centerY) {
        // Delegates with null paint attributes.
        this(doodle, null, doodleRotation, centerX, centerY);
    }

    public DoodleSelectableItemBase(IDoodle doodle, DoodlePaintAttrs paintAttrs, int doodleRotation, float centerX, float centerY) {
        super(doodle, paintAttrs);
        this.bounds = new Rect();
        this.touchBounds = new Rect();
        paint = new Paint();
        touchPoint = new PointF();

        selected = false;

        // Translation and rotation are applied before measuring because the scale pivot depends on
        // the translation. measureBounds runs here before subclass field initializers, so
        // implementations must tolerate unset fields; DoodleText returns early because its content
        // is still null.
        translate(centerX, centerY);
        setDoodleRotation(doodleRotation);

        measureScaledBounds(bounds);

    }

    @Override
    public void setSize(float size) {
        super.setSize(size);
        // Measures the unscaled bounds, shifts the translation back by half the width and height
        // (integer division), then stores the scaled bounds; e.g. translation (100, 100) with
        // bounds 80x30 becomes (60, 85).
        measureBounds(getBounds());
        translateTo(getTranslationX() - getBounds().width() / 2, getTranslationY()
                - getBounds().height() / 2, false);
        measureScaledBounds(getBounds());
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean contains(float x, float y) {
        // Works on a fresh copy, so the stored bounds are not altered by this test.
        Rect b = new Rect(bounds);
        measureScaledBounds(b);
        PointF center = getCenter();
        x -= center.x;
        //由于Y坐标方向从上向下逐步增大，故对Y坐标进行翻转
        y = yFlipped ? center.y - y : y - center.y;

        // Rotates the center-relative touch by the negative item rotation about the pivot, putting
        // it in the same unrotated frame as the bounds.
        touchPoint = DrawUtil.rotatePoint(touchPoint, (int) (-getRotation()), x, y, getTranslationX() - getCenter().x, getTranslationY() - getCenter
        ().y);
        // Text bounds run upwards from the location, so they are flipped like the touch y.
        touchBounds.set(b.left, yFlipped ? -b.top : b.top, b.right, yFlipped ? -b.bottom : b.bottom);
        // Flipped bounds can end with top greater than bottom, and Rect.contains returns false for
        // such rectangles, so sorting is required.
        touchBounds.sort();
        float s = (getDoodle().getUnitSize()) * TOUCH_PADDING_UNITS;
        touchBounds.left -= s;
        touchBounds.top -= s;
        touchBounds.right += s;
        touchBounds.bottom += s;


        // Coordinates are truncated to int, so fractional touches round toward zero before
        // testing.
        return touchBounds.contains((int) touchPoint.x, (int) touchPoint.y);
    }

    @Override
    public void setTranslationY(float y) {
        super.setTranslationY(y);
        // Vertical moves re-measure the scaled bounds, because the scale pivot moves with the
        // translation, then request a redraw.
        measureScaledBounds(bounds);
        recycle();
    }

    @Override
    public void drawBorder(Canvas canvas) {
        int saveCount = canvas.save();
        PointF center = getCenter();

        // The rotation pivot is given relative to the center the canvas was just translated to.
        canvas.translate(center.x, center.y);
        canvas.rotate(getRotation(), getTranslationX()
                - getCenter().x, getTranslationY() - getCenter().y);
        drawContent(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        // nothing to do
    }

    @Override
    public void drawForeground(Canvas canvas) {
        // nothing to do
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Selection also switches editability, then recycle requests a redraw.
        setEditable(selected);
        recycle();
    }

    //测量边界后按缩放比例进行放大缩小
    public void measureScaledBounds(Rect bounds) {
        //调用子类的具体实现
        measureBounds(bounds);
        // Pivot for scaling: the translation relative to the center.
        float tx = getTranslationX() - getCenter().x;
        float ty = getTranslationY() - getCenter().y;
        DrawUtil.scaleRect(bounds, getScale(), tx, ty);
    }

    public abstract void measureBounds(Rect bounds);

    public void drawContent(Canvas canvas) {
        // nothing to do
    }
}
