package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;

/**
 * An image placed on the board, centred on its location.
 */
public class DoodleBitmap extends DoodleRotatableItemBase {
    private final Bitmap bitmap;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();
    private float width;
    private float height;

    /**
     * The two sizes come from the board's width and height run through the y and x conversions
     * (as the callers do); they are turned back into canvas sizes here. Without a doodle view the
     * bitmap's own size is used.
     */
    public DoodleBitmap(String id, IDoodle doodle, float doodleScale, Bitmap bitmap, float widthY, float heightX,
                        float centerX, float centerY, boolean isDone) {
        super(doodle, -doodle.getDoodleRotation(), centerX, centerY);
        this.bitmap = bitmap;
        setId(id);
        setPen(DoodlePen.BRUSH);
        float w = 0, h = 0;
        if (doodle instanceof DoodleView) {
            DoodleView view = (DoodleView) doodle;
            if (view.canvasHeight > 0 && view.canvasWidth > 0) {
                w = Math.abs(view.getCenterHeight() / 2f - widthY) * view.canvasWidth / view.canvasHeight;
                h = Math.abs(heightX - view.getCenterWidth() / 2f) * view.canvasHeight / view.canvasWidth;
            }
        }
        if ((w <= 0 || h <= 0) && bitmap != null) {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }
        width = w;
        height = h;
        measureScaledBounds(getBounds());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void drawItem(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        dst.set(-width / 2, -height / 2, width / 2, height / 2);
        canvas.drawBitmap(bitmap, null, dst, bitmapPaint);
    }

    @Override
    public void measureBounds(Rect bounds) {
        if (bounds != null) {
            bounds.set((int) (-width / 2), (int) (-height / 2), (int) (width / 2), (int) (height / 2));
        }
    }
}
