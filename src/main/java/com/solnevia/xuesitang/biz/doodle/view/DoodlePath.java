package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleShape;

/**
 * A brush stroke: a free hand path or one of the shapes. The geometry is kept in canvas
 * coordinates (the item stays at location 0,0), so the path is drawn as it is.
 */
public class DoodlePath extends DoodleRotatableItemBase {
    private Path path = new Path();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF tmpRectF = new RectF();
    /** Alpha of a marker stroke; 0 draws the stroke opaque. */
    private int transparency;

    public DoodlePath(String id, IDoodle doodle) {
        super(doodle, 0, 0, 0);
        setId(id);
        setShape(DoodleShape.HAND_WRITE);
    }

    public void setItemId(String id) {
        setId(id);
    }

    /** Takes the stroke's path; the caller may keep extending it, each draw shows its state. */
    public void setPath(Path path) {
        this.path = path;
        refreshBounds();
    }

    public void updatePath(Path path) {
        setPath(path);
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
        refreshBounds();
    }

    public void setPenAlpha(int alpha) {
        setTransparency(alpha);
    }

    /** Spans the current shape from (x1, y1) to (x2, y2). */
    public void setBounds(float x1, float y1, float x2, float y2) {
        IDoodleShape shape = getShape();
        Path p = new Path();
        if (shape == DoodleShape.HOLLOW_RECT) {
            p.addRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), Path.Direction.CW);
        } else if (shape == DoodleShape.ELLIPSE) {
            p.addOval(new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2)), Path.Direction.CW);
        } else if (shape == DoodleShape.HOLLOW_CIRCLE) {
            float r = (float) Math.hypot(x2 - x1, y2 - y1);
            p.addCircle(x1, y1, r, Path.Direction.CW);
        } else if (shape == DoodleShape.TRIANGLE) {
            float midX = (x1 + x2) / 2;
            polygon(p, midX, Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), Math.min(x1, x2), Math.max(y1, y2));
        } else if (shape == DoodleShape.RHOMBUS) {
            float midX = (x1 + x2) / 2, midY = (y1 + y2) / 2;
            polygon(p, midX, Math.min(y1, y2), Math.max(x1, x2), midY, midX, Math.max(y1, y2), Math.min(x1, x2), midY);
        } else {
            p.moveTo(x1, y1);
            p.lineTo(x2, y2);
            if (shape == DoodleShape.ARROW) {
                arrowHead(p, x1, y1, x2, y2);
            }
        }
        setPath(p);
    }

    public void setShapeLocation(DoodleShape shape, float x1, float y1, float x2, float y2) {
        setShape(shape);
        setBounds(x1, y1, x2, y2);
    }

    /**
     * A circle (or ellipse) about (cx, cy). Callers pass the radii as board values run through
     * the y and x conversions: y is the canvas y of the vertical radius and x the canvas x of the
     * horizontal one, both measured from the board centre.
     */
    public void setCircle(float cx, float cy, float y, float x) {
        setShape(DoodleShape.HOLLOW_CIRCLE);
        float rx = Math.abs(x - centerX());
        float ry = Math.abs(centerY() - y);
        Path p = new Path();
        p.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
        setPath(p);
    }

    public void setTriangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        setShape(DoodleShape.TRIANGLE);
        Path p = new Path();
        polygon(p, x1, y1, x2, y2, x3, y3);
        setPath(p);
    }

    public void setRhombus(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        setShape(DoodleShape.RHOMBUS);
        Path p = new Path();
        polygon(p, x1, y1, x2, y2, x3, y3, x4, y4);
        setPath(p);
    }

    private float centerX() {
        return getDoodle() instanceof DoodleView ? ((DoodleView) getDoodle()).getCenterWidth() / 2f : 0;
    }

    private float centerY() {
        return getDoodle() instanceof DoodleView ? ((DoodleView) getDoodle()).getCenterHeight() / 2f : 0;
    }

    private static void polygon(Path p, float... xy) {
        p.moveTo(xy[0], xy[1]);
        for (int i = 2; i + 1 < xy.length; i += 2) {
            p.lineTo(xy[i], xy[i + 1]);
        }
        p.close();
    }

    private void arrowHead(Path p, float x1, float y1, float x2, float y2) {
        double angle = Math.atan2(y2 - y1, x2 - x1);
        float unit = getDoodle() != null ? getDoodle().getUnitSize() : 1;
        float len = Math.max(getSize() * 3, unit * 12);
        for (double side : new double[]{Math.PI / 7, -Math.PI / 7}) {
            p.moveTo(x2, y2);
            p.lineTo((float) (x2 - len * Math.cos(angle + side)), (float) (y2 - len * Math.sin(angle + side)));
        }
    }

    @Override
    public void setSize(float size) {
        super.setSize(size);
        refreshBounds();
    }

    @Override
    public void drawItem(Canvas canvas) {
        if (path == null) {
            return;
        }
        pathPaint.reset();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(getSize());
        if (getShape() != null) {
            getShape().config(this, pathPaint);
        } else {
            DoodleShape.HAND_WRITE.config(this, pathPaint);
        }
        if (getPen() != null) {
            getPen().config(this, pathPaint);
        } else if (getColor() != null) {
            getColor().config(this, pathPaint);
        }
        if (transparency > 0) {
            pathPaint.setAlpha(transparency);
        }
        canvas.drawPath(path, pathPaint);
    }

    @Override
    public void measureBounds(Rect bounds) {
        if (bounds == null) {
            return;
        }
        if (path == null || path.isEmpty()) {
            // an empty stroke has no extent, so setting its size does not move it
            bounds.setEmpty();
            return;
        }
        path.computeBounds(tmpRectF, true);
        float half = getSize() / 2;
        bounds.set((int) Math.floor(tmpRectF.left - half), (int) Math.floor(tmpRectF.top - half),
                (int) Math.ceil(tmpRectF.right + half), (int) Math.ceil(tmpRectF.bottom + half));
    }

    /** Hit when (x, y) lies within reach of the stroke itself, not just of its bounding box. */
    @Override
    public boolean contains(float x, float y) {
        if (path == null || !super.contains(x, y)) {
            return false;
        }
        float unit = getDoodle() != null ? getDoodle().getUnitSize() : 1;
        float reach = getSize() / 2 + unit * TOUCH_PADDING_UNITS * 3;
        PathMeasure measure = new PathMeasure(path, false);
        float[] pos = new float[2];
        do {
            float length = measure.getLength();
            if (length == 0 && measure.getPosTan(0, pos, null) && Math.hypot(pos[0] - x, pos[1] - y) <= reach) {
                return true;
            }
            for (float d = 0; d <= length; d += Math.max(1f, reach / 2)) {
                measure.getPosTan(d, pos, null);
                if (Math.hypot(pos[0] - x, pos[1] - y) <= reach) {
                    return true;
                }
            }
        } while (measure.nextContour());
        return false;
    }

    private void refreshBounds() {
        if (bounds != null) {
            measureScaledBounds(bounds);
        }
        recycle();
    }
}
