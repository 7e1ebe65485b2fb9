/*
 * Turns touches on a DoodleView into board actions, first converting each screen point to canvas
 * coordinates with transformX and transformY. onScrollBegin decides whether a drag moves the
 * selected item or pans, or else starts the brush, laser or eraser. onScroll follows that choice
 * until onScrollEnd calls stop. The selection is held here, and each change is reported to the
 * ISelectionListener. A pinch either scales the selected item or zooms the board about the
 * fingers' focus.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.content.Context;
import android.view.MotionEvent;

import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.bean.doodle.BoardTextBean;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.ColorUtil;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.utils.TouchGestureDetector;

/**
 * What touches do on a DoodleView. With the brush a finger draws a stroke (or spans the chosen
 * shape), with the laser it moves the pointer, with the eraser it picks the items it passes over.
 * In edit mode a tap selects an item (a second tap on selected text asks to edit it) and a drag
 * moves the selected item; otherwise a drag pans the board. Two fingers zoom the board, or scale
 * the selected item when that is supported.
 */
public class DoodleOnTouchGestureListener extends TouchGestureDetector.OnTouchGestureListener {

    /**
     * Callbacks to the hosting screen; the field may be null, and every call checks it first.
     */
    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected, float x, float y);

        void onEditText(DoodleText text);

        void onRemoveItem(IDoodleSelectableItem selectableItem);

        void onMoving(boolean isMoving);

        void onSingleTap();

        void onTouchEnd();
    }

    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    /**
     * The eraser also selects through this field, so items it passes over reach onSelectedItem.
     */
    private IDoodleSelectableItem selectedItem;
    private boolean supportScaleItem = true;
    /**
     * Set when an edit-mode drag starts on the selected item, and cleared by finishMove.
     */
    private boolean movingItem;
    private boolean panning;
    /**
     * Previous finger point in canvas coordinates, the base for an item's move delta.
     */
    private float lastX;
    private float lastY;
    /**
     * Pinch focus in screen pixels from the previous scale step.
     */
    private float lastFocusX;
    private float lastFocusY;

    public DoodleOnTouchGestureListener(Context context, DoodleView doodle, ISelectionListener listener) {
        this.doodle = doodle;
        this.selectionListener = listener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return selectedItem;
    }

    /** Selects the item (null clears the selection), telling the listener of each change. */
    public void setSelectedItem(IDoodleSelectableItem item, float x, float y) {
        IDoodleSelectableItem old = selectedItem;
        // The same item, or null twice, returns here with no callbacks and no redraw.
        if (old == item) {
            return;
        }
        selectedItem = item;
        // The old item is deselected and reported before the new one, so the listener sees the
        // false call first.
        if (old != null) {
            old.setSelected(false);
            if (selectionListener != null) {
                selectionListener.onSelectedItem(doodle, old, false, x, y);
            }
        }
        if (item != null) {
            item.setSelected(true);
            if (selectionListener != null) {
                selectionListener.onSelectedItem(doodle, item, true, x, y);
            }
        }
        doodle.refresh();
    }

    public void selectItem(IDoodleSelectableItem item, float x, float y) {
        setSelectedItem(item, x, y);
    }

    public void setSupportScaleItem(boolean supportScaleItem) {
        this.supportScaleItem = supportScaleItem;
    }

    /** Ends whatever the finger was doing, as if it had been lifted. */
    public void stop() {
        // Both are ended whatever the pen, since nothing here records which one began.
        doodle.endStroke();
        doodle.endLaser();
        // finishMove runs only after an item move, so a pan sends no text position.
        if (movingItem) {
            finishMove();
        }
        panning = false;
    }

    private IDoodlePen pen() {
        return doodle.getPen();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastX = doodle.transformX(e.getX());
        lastY = doodle.transformY(e.getY());
        return true;
    }

    @Override
    public void onScrollBegin(MotionEvent e) {
        float x = doodle.transformX(e.getX());
        float y = doodle.transformY(e.getY());
        lastX = x;
        lastY = y;
        if (doodle.isEditMode()) {
            // A drag that starts outside the selected item pans the board instead of moving it.
            if (selectedItem != null && selectedItem.contains(x, y)) {
                movingItem = true;
                if (selectionListener != null) {
                    selectionListener.onMoving(true);
                }
            } else {
                panning = true;
            }
        } else if (pen() == DoodlePen.BRUSH) {
            doodle.beginStroke(x, y);
        } else if (pen() == DoodlePen.COPY) {
            doodle.moveLaser(x, y);
        } else if (pen() == DoodlePen.ERASER) {
            eraseAt(x, y);
        } else {
            // The TEXT pen and any other pen pan the board.
            panning = true;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x = doodle.transformX(e2.getX());
        float y = doodle.transformY(e2.getY());
        if (movingItem && selectedItem != null) {
            // Moved by the canvas delta since the previous event.
            selectedItem.translate(x - lastX, y - lastY);
        } else if (panning) {
            // The distances are screen pixels since the previous event. The point is converted
            // again because the pan changed the mapping, which keeps lastX and lastY in the new
            // frame.
            doodle.translate(-distanceX, -distanceY);
            x = doodle.transformX(e2.getX());
            y = doodle.transformY(e2.getY());
        } else if (!doodle.isEditMode()) {
            // The pen is read on each event, so a pen change during a drag changes what the drag
            // does.
            if (pen() == DoodlePen.BRUSH) {
                doodle.moveStroke(x, y);
            } else if (pen() == DoodlePen.COPY) {
                doodle.moveLaser(x, y);
            } else if (pen() == DoodlePen.ERASER) {
                eraseAt(x, y);
            }
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    public void onScrollEnd(MotionEvent e) {
        stop();
    }

    @Override
    public void onUpOrCancel(MotionEvent e) {
        // Called on every lift or cancel, including after taps.
        if (selectionListener != null) {
            selectionListener.onTouchEnd();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = doodle.transformX(e.getX());
        float y = doodle.transformY(e.getY());
        if (doodle.isEditMode()) {
            IDoodleSelectableItem item = doodle.findItemAt(x, y);
            // Only a second tap on the same text object that is already selected asks for editing.
            if (item != null && item == selectedItem && item instanceof DoodleText) {
                if (selectionListener != null) {
                    selectionListener.onEditText((DoodleText) item);
                }
            } else if (item != null) {
                setSelectedItem(item, x, y);
            } else if (selectedItem != null) {
                setSelectedItem(null, x, y);
            } else if (selectionListener != null) {
                selectionListener.onSingleTap();
            }
        } else if (pen() == DoodlePen.ERASER) {
            eraseAt(x, y);
        } else if (selectionListener != null) {
            selectionListener.onSingleTap();
        }
        return true;
    }

    /** The eraser picks the item under the point; the listener decides to remove it. */
    private void eraseAt(float x, float y) {
        IDoodleSelectableItem item = doodle.findItemAt(x, y);
        if (item != null) {
            setSelectedItem(item, x, y);
        }
    }

    private void finishMove() {
        movingItem = false;
        // Only text items are sent. The font size comes from the vector stored under this id, or
        // from the manager's default.
        if (selectedItem instanceof DoodleText) {
            DoodleText text = (DoodleText) selectedItem;
            BoardManagerControl manager = BoardManagerControl.getInstance();
            BoardTextBean sent = manager.getTextVector(text.getId());
            float fontSize = sent != null ? (float) sent.getFontSize() : manager.defaultFontSize;
            // A colour that is not a DoodleColor is sent as 0.
            int color = text.getColor() instanceof DoodleColor ? ((DoodleColor) text.getColor()).getColor() : 0;
            // The hex colour gets "ff" appended. The y sent is the location plus the bounds
            // height: a location y of 100 with a height of 30 sends 130.
            manager.addTextVector(text.getId(), MiaApplication.getElapsedTime(), text.getContent(),
                    ColorUtil.colorToHex(color) + "ff", "Arial", fontSize, text.getLocation().x,
                    text.getLocation().y + text.getBounds().height(), text.getBounds().height(),
                    text.getBounds().width(), true);
        }
        if (selectionListener != null) {
            selectionListener.onMoving(false);
        }
    }

    @Override
    public boolean onScaleBegin(TouchGestureDetector detector) {
        // A second finger ends any stroke or laser run, so the pinch does not draw.
        doodle.endStroke();
        doodle.endLaser();
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(TouchGestureDetector detector) {
        // The factor is relative to the previous step, so products build up: 1.1 on scale 2 gives
        // 2.2.
        float factor = detector.getScaleFactor();
        if (supportScaleItem && selectedItem != null && doodle.isEditMode()) {
            selectedItem.setScale(selectedItem.getScale() * factor);
        } else if (doodle.isZoomEnabled()) {
            float fx = doodle.transformX(detector.getFocusX());
            float fy = doodle.transformY(detector.getFocusY());
            doodle.zoomAt(doodle.getDoodleScale() * factor, fx, fy, false);
            doodle.translate(detector.getFocusX() - lastFocusX, detector.getFocusY() - lastFocusY);
        }
        // Updated on every step, even when an item was scaled, so the next delta starts here.
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }
}
