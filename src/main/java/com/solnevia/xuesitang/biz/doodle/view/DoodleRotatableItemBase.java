/*
 * Draws the selection frame for rotatable doodle items and tests touches against its handles. When
 * the item is selected, drawContent runs from the base class's drawBorder after the canvas has
 * been translated and rotated. It cancels the doodle zoom, pads the bounds, paints a layered
 * border and stores the padded corners in cornerPoints. It then draws the outline and an icon at
 * the top-right corner. drawRotateIcon moves rotateRect to where that icon lands, so
 * checkHandleTouch can only hit it after a selected draw. drawLabel paints a separate colored tag
 * with text above the origin.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.utils.DrawUtil;

public abstract class DoodleRotatableItemBase extends DoodleSelectableItemBase {
    public static final String TAG = "DoodleRotatableItemBase";

    /**
     * Scratch objects reused to avoid allocation per call; tempRect is overwritten by both
     * drawContent and isInRotateHandle, so neither can rely on what the other left in it.
     */
    public PointF tempPoint = new PointF();
    public Rect tempRect = new Rect();
    /**
     * Starts as a translation to the creation center; drawContent uses it to map cornerPoints into
     * mappedCorners.
     */
    public Matrix transformMatrix;
    public boolean labelVisible = false;
    /**
     * Stays -1 until checkHandleTouch records 2 for the rotate rectangle or 1 for the copy
     * rectangle; nothing in this class resets it.
     */
    public int touchedHandle = -1;
    public Paint borderPaint = new Paint();
    /**
     * The handle rectangles start at the origin with the size of a static bitmap on
     * NewTRTCMainActivity, and these initializers read those bitmaps, which must be loaded before
     * any item is built; only rotateRect is later repositioned, by drawRotateIcon.
     */
    public RectF copyRect = new RectF(0, 0, NewTRTCMainActivity.copyMarkBitmap.getWidth(), NewTRTCMainActivity.copyMarkBitmap.getHeight());
    public RectF rotateRect = new RectF(0, 0, NewTRTCMainActivity.deleteMarkBitmap.getWidth(), NewTRTCMainActivity.deleteMarkBitmap.getHeight());
    public RectF deleteRect = new RectF(0, 0, NewTRTCMainActivity.rotateMarkBitmap.getWidth(), NewTRTCMainActivity.rotateMarkBitmap.getHeight());
    public RectF flipRect = new RectF(0, 0, NewTRTCMainActivity.resetMarkBitmap.getWidth(), NewTRTCMainActivity.resetMarkBitmap.getHeight());

    public DoodleRotatableItemBase(IDoodle doodle, int doodleRotation,
                                   float centerX, float centerY) {
        super(doodle, doodleRotation, centerX, centerY);

        transformMatrix = new Matrix();
        transformMatrix.postTranslate(centerX, centerY);

    }

    public DoodleRotatableItemBase(IDoodle doodle, DoodlePaintAttrs paintAttrs,
                                   int doodleRotation, float centerX, float centerY) {
        super(doodle, paintAttrs, doodleRotation, centerX, centerY);

        transformMatrix = new Matrix();
        transformMatrix.postTranslate(centerX, centerY);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Unselected items draw no frame at all.
        if (isSelected()) {
            int saveCount = canvas.save();

            //缩放画布来绘制面板上的相关按钮
            canvas.scale(1f / getDoodle().getDoodleScale(), 1f / getDoodle().getDoodleScale(), getTranslationX() - getCenter().x, getTranslationY() - getCenter().y);
            String boundsMessage = "getBounds 11111 " + getBounds();
            // The canvas is scaled by 1/doodleScale about the pivot (translation minus center), so
            // the bounds are scaled up by doodleScale about the same pivot. The rectangle
            // therefore keeps its item-space position, while stroke widths and bitmaps drawn here
            // are not multiplied by the zoom.
            tempRect.set(getBounds());
            DrawUtil.scaleRect(tempRect, getDoodle().getDoodleScale(), getTranslationX() - getCenter().x, getTranslationY() - getCenter().y);
            float s = getDoodle().getUnitSize();
            // Pads the frame by 3 unit sizes on every side.
            tempRect.left -= 3 * s;
            tempRect.right += 3 * s;
            // Text items have bottom above top (negative height), so the vertical padding
            // direction flips; e.g. top 0, bottom -40, unit 2 gives top 6 and bottom -46, which
            // enlarges the frame either way.
            if (tempRect.top < tempRect.bottom) {
                tempRect.top -= 3 * s;
                tempRect.bottom += 3 * s;
            } else {
                tempRect.top += 3 * s;
                tempRect.bottom -= 3 * s;
            }
            //先绘制一个矩形边框
            borderPaint.setShader(null);
            borderPaint.setColor(0x888888);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setStrokeWidth(4f);
            canvas.drawRect(tempRect, borderPaint);
            // Layout: the four corners as x,y pairs clockwise from top-left, then the center at
            // indices 8 and 9.
            cornerPoints[0] = tempRect.left;
            cornerPoints[1] = tempRect.top;
            cornerPoints[2] = tempRect.right;
            cornerPoints[3] = tempRect.top;
            cornerPoints[4] = tempRect.right;
            cornerPoints[5] = tempRect.bottom;
            cornerPoints[6] = tempRect.left;
            cornerPoints[7] = tempRect.bottom;
            cornerPoints[8] = tempRect.centerX();
            cornerPoints[9] = tempRect.centerY();

            // A wide translucent white stroke of 4 units is drawn first, then a 1.6-unit blue
            // stroke on top; borderPaint is left in that blue stroke state for drawOutline.
            borderPaint.setColor(0x88FFFFFF);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(4 * s);
            canvas.drawRect(tempRect, borderPaint);
            borderPaint.setColor(0xFF4F75E9);
            borderPaint.setStrokeWidth(1.6f * s);

            canvas.drawRect(tempRect, borderPaint);

            //映射相关的点的坐标
            transformMatrix.mapPoints(mappedCorners, cornerPoints);
            // Both calls receive cornerPoints, which are in the same scaled canvas space as
            // tempRect.
            drawOutline(canvas, cornerPoints);
            drawRotateIcon(canvas, cornerPoints);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * 绘制轮廓
     *
     * @param canvas
     * @param mappedCorner 图形顶点坐标
     */
    public void drawOutline(Canvas canvas, float[] mappedCorner) {
        // Traces a closed path through the first four corner pairs, ignoring the center at indices
        // 8 and 9; it draws with borderPaint's current state, which drawContent sets just before.
        Path path = new Path();
        path.moveTo(mappedCorner[0], mappedCorner[1]);
        path.lineTo(mappedCorner[2], mappedCorner[3]);
        path.lineTo(mappedCorner[4], mappedCorner[5]);
        path.lineTo(mappedCorner[6], mappedCorner[7]);
        path.lineTo(mappedCorner[0], mappedCorner[1]);
        canvas.drawPath(path, borderPaint);
    }

    /***
     * 绘制旋转按钮
     *
     * @param canvas
     */
    public void drawRotateIcon(Canvas canvas, float[] mappedCorner) {
        // Centers the icon on the top-right corner (indices 2 and 3); e.g. a 40x40 icon at corner
        // (200, -10) is drawn at (180, -30), and rotateRect is moved there so later touch tests
        // match the drawn spot.
        float x = mappedCorner[2] - rotateRect.width() / 2;
        float y = mappedCorner[3] - rotateRect.height() / 2;
        rotateRect.offsetTo(x, y);
        canvas.drawBitmap(NewTRTCMainActivity.deleteMarkBitmap, x, y, null);
    }

    /**
     * 点击旋转按钮可以对素材进行旋转
     *
     * @param x
     * @param y
     * @return true表示在旋转按钮范围内
     */
    public boolean isInRotateHandle(float x, float y) {
        // The touch is made relative to the center, then rotated back by the item's rotation about
        // the pivot. The hit zone is a strip right of the bounds: the bounds grow by 13 units on
        // top, right and bottom, and the strip is 35 units wide, both divided by the doodle scale.
        // E.g. unit 1, scale 1, bounds right 100, top 0, bottom 50: a hit needs x in [113, 148]
        // and y in [-13, 63].
        IDoodle doodle = getDoodle();
        PointF center = getCenter();
        x -= center.x;
        y -= center.y;
        PointF p = DrawUtil.rotatePoint(tempPoint, (int) (-getRotation()), x, y, getTranslationX() - getCenter().x, getTranslationY() - getCenter
                ().y);
        tempRect.set(getBounds());
        float s = getDoodle().getUnitSize() * 13;
        s /= getDoodle().getDoodleScale();
        tempRect.top -= s;
        tempRect.right += s;
        tempRect.bottom += s;
        if (p.x >= tempRect.right && p.x <= tempRect.right + doodle.getUnitSize() * 35 / getDoodle().getDoodleScale() && p.y >= tempRect.top && p
                .y <= tempRect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * rotateRect lies in drawContent's 1/scale canvas, so the center-relative point is scaled by
     * the doodle scale about the pivot before testing it; the other rectangles get the unscaled
     * point. The first match in the order delete, rotate, copy, flip wins, and only rotate and
     * copy hits update touchedHandle.
     */
    public boolean checkHandleTouch(float x, float y) {
        PointF center = getCenter();
        x -= center.x;
        y -= center.y;
        float px = getTranslationX() - center.x;
        float py = getTranslationY() - center.y;
        float sc = getDoodle().getDoodleScale();

        if (deleteRect.contains(x, y)) {
            return true;
        } else if (rotateRect.contains(px + (x - px) * sc, py + (y - py) * sc)) {
            touchedHandle = 2;
            return true;
        } else if (copyRect.contains(x, y)) {
            touchedHandle = 1;
            return true;
        } else if (flipRect.contains(x, y)) {
            return true;
        }
        return false;
    }

    public int getTouchedHandle() {
        return touchedHandle;
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    /**
     * Every size is divided by scale so the label keeps a constant on-screen size under zoom; the
     * tag is a rounded box between -45 and -100 above the origin, with a triangle reaching down to
     * -10, and text drawn on top of it.
     */
    public void drawLabel(Canvas canvas, String label, int w, float scale) {
        // Longer labels keep 8 characters plus "..."; e.g. a 10-character label becomes 11
        // characters.
        if (label.length() > 8) {
            label = label.substring(0, 8) + "...";
        }
        Paint bkgPaint = new Paint();
        bkgPaint.setStyle(Paint.Style.FILL);
        DoodleColor color = (DoodleColor) getColor();
        // Falls back to a fixed orange when the item has no color.
        if (color == null) {
            bkgPaint.setColor(Color.parseColor("#FFA400"));
        } else {
            bkgPaint.setColor(color.getColor());
        }
        float radius = 10 / scale;
        bkgPaint.setStrokeWidth(radius);
        canvas.drawRoundRect(0, -45 / scale, w / scale, -100 / scale, radius, radius, bkgPaint);
        Path path = new Path();
        path.moveTo(0, -10 / scale);
        path.lineTo(0, -55 / scale);
        path.lineTo(25 / scale, -50 / scale);
        path.close();
        canvas.drawPath(path, bkgPaint);

        // 绘制文本
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5 / scale);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextSize(23 / scale);
        // Text starts one corner radius in from the left edge, on a baseline 60 units above the
        // origin.
        canvas.drawText(label, radius, -60 / scale, paint);
    }

    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

}
