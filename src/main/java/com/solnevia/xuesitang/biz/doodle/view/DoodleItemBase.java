package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItemListener;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleShape;

/**
 * Base of every doodle item. The item sits at its location (translation) in canvas coordinates;
 * draw moves the canvas there, rotates and scales it about that point and lets the subclass draw
 * in this local frame through drawItem.
 */
public abstract class DoodleItemBase implements IDoodleItem {
    private String id;
    private IDoodle doodle;
    private IDoodlePen pen;
    private IDoodleShape shape;
    private float size;
    private IDoodleColor color;
    private int alpha;
    private float rotation;
    private float translationX;
    private float translationY;
    private float scale = 1f;
    private boolean editable;

    public DoodleItemBase(IDoodle doodle, DoodlePaintAttrs paintAttrs) {
        // Only the doodle is kept. No caller passes paint attributes, and subclasses set their
        // pen, shape, colour and size through the setters.
        this.doodle = doodle;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        canvas.translate(translationX, translationY);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        drawItem(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * Draws the item in its local frame (origin at the location). Text items draw through
     * drawText.
     */
    public void drawItem(Canvas canvas) {
        drawText(canvas);
    }

    public void drawText(Canvas canvas) {
        // nothing to draw by default
    }

    @Override
    public void drawBorder(Canvas canvas) {
        // no border by default
    }

    public void drawForeground(Canvas canvas) {
        // nothing to do
    }

    public void drawOverlay(Canvas canvas) {
        // nothing to do
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
        refresh();
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
        refresh();
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
        refresh();
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
        refresh();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        refresh();
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        refresh();
    }

    /**
     * Turns the item against the doodle's own rotation, so it shows upright.
     */
    public void setDoodleRotation(int doodleRotation) {
        this.rotation = doodleRotation;
    }

    public void setPivotX(float pivotX) {
        refresh();
    }

    public void setPivotY(float pivotY) {
        refresh();
    }

    @Override
    public float getTranslationX() {
        return translationX;
    }

    @Override
    public void setTranslationX(float tx) {
        this.translationX = tx;
        refresh();
    }

    @Override
    public float getTranslationY() {
        return translationY;
    }

    @Override
    public void setTranslationY(float ty) {
        this.translationY = ty;
        refresh();
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
        refresh();
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public boolean isLocked() {
        return !editable;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void translate(float dx, float dy) {
        setTranslationX(translationX + dx);
        setTranslationY(translationY + dy);
    }

    /**
     * Moves the item's location to (x, y); the doodle is redrawn only when notify is set.
     */
    public void translateTo(float x, float y, boolean notify) {
        translationX = x;
        translationY = y;
        if (notify) {
            refresh();
        }
    }

    /**
     * The item's location in canvas coordinates.
     */
    public PointF getLocation() {
        return new PointF(translationX, translationY);
    }

    @Override
    public PointF getCenter() {
        return getLocation();
    }

    @Override
    public void reset() {
        rotation = 0;
        scale = 1f;
        refresh();
    }

    @Override
    public void update() {
        refresh();
    }

    @Override
    public void addListener(IDoodleItemListener l) {
    }

    @Override
    public void removeListener(IDoodleItemListener l) {
    }

    @Override
    public void setDoodle(IDoodle doodle) {
        this.doodle = doodle;
    }

    @Override
    public IDoodle getDoodle() {
        return doodle;
    }

    /**
     * Items hold nothing that needs freeing; the doodle is redrawn so the change shows.
     */
    @Override
    public void recycle() {
        refresh();
    }

    private void refresh() {
        if (doodle != null) {
            doodle.refresh();
        }
    }
}
