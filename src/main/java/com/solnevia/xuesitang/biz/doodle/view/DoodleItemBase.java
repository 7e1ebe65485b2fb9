package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItemListener;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleShape;

import java.util.ArrayList;
import java.util.List;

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
    private float pivotX;
    private float pivotY;
    private boolean editable;
    private final List<IDoodleItemListener> listeners = new ArrayList<>();

    public DoodleItemBase(IDoodle doodle, DoodlePaintAttrs paintAttrs) {
        // Fields are assigned directly: subclasses override the setters and are not built yet.
        this.doodle = doodle;
        if (paintAttrs != null) {
            pen = paintAttrs.pen;
            shape = paintAttrs.shape;
            size = paintAttrs.size;
            color = paintAttrs.color;
            alpha = paintAttrs.alpha;
        }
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
        notifyChanged(IDoodleItemListener.PROPERTY_SIZE);
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
        notifyChanged(IDoodleItemListener.PROPERTY_COLOR);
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
        notifyChanged(IDoodleItemListener.PROPERTY_ROTATE);
    }

    /**
     * Turns the item against the doodle's own rotation, so it shows upright.
     */
    public void setDoodleRotation(int doodleRotation) {
        this.rotation = doodleRotation;
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
        notifyChanged(IDoodleItemListener.PROPERTY_PIVOT_X);
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
        notifyChanged(IDoodleItemListener.PROPERTY_PIVOT_Y);
    }

    @Override
    public float getTranslationX() {
        return translationX;
    }

    @Override
    public void setTranslationX(float tx) {
        this.translationX = tx;
        notifyChanged(IDoodleItemListener.PROPERTY_LOCATION);
    }

    @Override
    public float getTranslationY() {
        return translationY;
    }

    @Override
    public void setTranslationY(float ty) {
        this.translationY = ty;
        notifyChanged(IDoodleItemListener.PROPERTY_LOCATION);
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
        notifyChanged(IDoodleItemListener.PROPERTY_SCALE);
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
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
     * Moves the item's location to (x, y); listeners hear of it only when notify is set.
     */
    public void translateTo(float x, float y, boolean notify) {
        translationX = x;
        translationY = y;
        if (notify) {
            notifyChanged(IDoodleItemListener.PROPERTY_LOCATION);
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
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    @Override
    public void removeListener(IDoodleItemListener l) {
        listeners.remove(l);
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

    private void notifyChanged(int property) {
        for (IDoodleItemListener l : new ArrayList<>(listeners)) {
            l.onPropertyChanged(property);
        }
        refresh();
    }

    private void refresh() {
        if (doodle != null) {
            doodle.refresh();
        }
    }
}
