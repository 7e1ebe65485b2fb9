package com.solnevia.xuesitang.biz.doodle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.ColorUtil;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleTouchDetector;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The whiteboard's drawing surface. The page (its background bitmap, sized by the page's width and
 * height) is fitted into the view and centred; canvas coordinates have their origin at the page's
 * top-left at scale 1. The board (canvasWidth x canvasHeight) is the 16:9 area around the page
 * that board coordinates refer to. The view keeps the items and the transient markers (cursors,
 * name tags), draws them with the zoom and translation, hands touches to its touch detector, and
 * passes each stroke drawn here to BoardManagerControl, which sends it to the others.
 */
public class DoodleView extends FrameLayout implements IDoodle {
    /** Width of the board in px; line widths on the wire are in 1/960 of it. */
    public float baseSize;
    public float boardWidth;
    public float penSize;
    public float bitmapWidth;
    public float bitmapHeight;
    public float canvasWidth;
    public float canvasHeight;

    private static final long MARKER_LIFE_MS = 2500;

    private Bitmap bitmap;
    private final IDoodleListener doodleListener;
    private IDoodleTouchDetector touchDetector;
    private final List<IDoodleItem> items = new ArrayList<>();
    private final Map<String, IDoodleItem> markers = new LinkedHashMap<>();
    private final List<String> undoIds = new ArrayList<>();
    private final Paint pagePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF pageRect = new RectF();

    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private float size;
    private IDoodleColor color = new DoodleColor(Color.RED);
    private int alpha;
    private Boolean marker = false;

    private float centerWidth;
    private float centerHeight;
    private float offsetX;
    private float offsetY;
    private float scale = 1f;
    private float minScale = 0.25f;
    private float maxScale = 5f;
    private float translationX;
    private float translationY;
    private float zoomerScale;
    private int doodleRotation;

    private boolean editMode;
    private boolean newEditModel;
    private boolean zoomEnabled = true;
    private boolean showOriginal;
    private boolean drawableOutside = true;
    private boolean ready;

    // the stroke being drawn here
    private DoodlePath stroke;
    private Path strokePath;
    private float strokeStartX;
    private float strokeStartY;
    private float strokeLastX;
    private float strokeLastY;
    private DoodleCursor laser;

    public DoodleView(Context context, Bitmap bitmap, float pageWidth, float pageHeight,
                      IDoodleListener listener, IDoodleTouchDetector detector) {
        super(context);
        setWillNotDraw(false);
        setClipChildren(false);
        this.bitmap = bitmap;
        this.bitmapWidth = pageWidth;
        this.bitmapHeight = pageHeight;
        this.doodleListener = listener;
        this.touchDetector = detector;
        this.size = getUnitSize() * 3;
        pagePaint.setColor(Color.WHITE);
    }

    // ---------------------------------------------------------------- layout and transform

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPage();
        if (!ready && centerWidth > 0) {
            ready = true;
            // told after layout, once the owner has its references to this view
            post(new Runnable() {
                @Override
                public void run() {
                    if (doodleListener != null) {
                        doodleListener.onReady(DoodleView.this);
                    }
                }
            });
        }
    }

    /** Fits the page into the view and derives the board around it. */
    private void layoutPage() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float pw = bitmapWidth > 0 ? bitmapWidth : 16;
        float ph = bitmapHeight > 0 ? bitmapHeight : 9;
        if (w / h > pw / ph) {
            centerHeight = h;
            centerWidth = h * pw / ph;
        } else {
            centerWidth = w;
            centerHeight = w * ph / pw;
        }
        offsetX = getPaddingLeft() + (w - centerWidth) / 2;
        offsetY = getPaddingTop() + (h - centerHeight) / 2;
        if (centerWidth / centerHeight > 16f / 9f) {
            canvasWidth = centerWidth;
            canvasHeight = centerWidth * 9f / 16f;
        } else {
            canvasHeight = centerHeight;
            canvasWidth = centerHeight * 16f / 9f;
        }
        baseSize = canvasWidth;
        boardWidth = canvasWidth;
        penSize = canvasWidth;
        invalidate();
    }

    public float getCenterWidth() {
        return centerWidth;
    }

    public float getCenterHeight() {
        return centerHeight;
    }

    /** View x (a touch) to canvas x. */
    public float transformX(float x) {
        return (x - offsetX - translationX) / scale;
    }

    /** View y (a touch) to canvas y. */
    public float transformY(float y) {
        return (y - offsetY - translationY) / scale;
    }

    /** Canvas x to view x. */
    public float toViewX(float x) {
        return x * scale + offsetX + translationX;
    }

    /** Canvas y to view y. */
    public float toViewY(float y) {
        return y * scale + offsetY + translationY;
    }

    // ---------------------------------------------------------------- page bitmap

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(float pageWidth, float pageHeight, Bitmap bitmap) {
        this.bitmapWidth = pageWidth;
        this.bitmapHeight = pageHeight;
        this.bitmap = bitmap;
        layoutPage();
        refresh();
    }

    public void setPageBitmap(float pageWidth, float pageHeight, Bitmap bitmap) {
        setBitmap(pageWidth, pageHeight, bitmap);
    }

    public void clearBitmap() {
        bitmap = null;
        refresh();
    }

    /** The page with every item drawn on it, at scale 1. */
    @Override
    public Bitmap getDoodleBitmap() {
        int w = Math.max(1, Math.round(centerWidth));
        int h = Math.max(1, Math.round(centerHeight));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawPage(canvas);
        return out;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerWidth <= 0) {
            return;
        }
        int count = canvas.save();
        canvas.translate(offsetX + translationX, offsetY + translationY);
        canvas.scale(scale, scale);
        canvas.rotate(doodleRotation, centerWidth / 2, centerHeight / 2);
        drawPage(canvas);
        canvas.restoreToCount(count);
    }

    private void drawPage(Canvas canvas) {
        pageRect.set(0, 0, centerWidth, centerHeight);
        canvas.drawRect(pageRect, pagePaint);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, pageRect, bitmapPaint);
        }
        int count = canvas.save();
        if (!drawableOutside) {
            canvas.clipRect(pageRect);
        }
        if (!showOriginal) {
            for (IDoodleItem item : new ArrayList<>(items)) {
                if (item.isVisible()) {
                    item.draw(canvas);
                    item.drawBorder(canvas);
                }
            }
        }
        for (IDoodleItem item : new ArrayList<>(markers.values())) {
            item.draw(canvas);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public void refresh() {
        postInvalidate();
    }

    // ---------------------------------------------------------------- touch

    public void setDefaultTouchDetector(IDoodleTouchDetector detector) {
        this.touchDetector = detector;
    }

    /** In view mode (the room's "edit" toggle on) the touches go on to the parent. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (newEditModel || touchDetector == null) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return touchDetector.onTouchEvent(event);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        refresh();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setNewEditModel(boolean newEditModel) {
        this.newEditModel = newEditModel;
    }

    /** Called while strokes of another participant are being replayed. */
    public void setScrollingDoodle(boolean scrollingDoodle) {
    }

    /** Two-finger zoom of the board on or off. */
    public void enableZoomer(boolean enable) {
        zoomEnabled = enable;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    @Override
    public boolean isDrawing() {
        return stroke != null || laser != null;
    }

    @Override
    public boolean isReadOnly() {
        return newEditModel;
    }

    // ---------------------------------------------------------------- zoom and translation

    @Override
    public float getZoomerScale() {
        return zoomerScale;
    }

    @Override
    public void setZoomerScale(float scale) {
        zoomerScale = scale;
    }

    @Override
    public float getDoodleTranslationX() {
        return translationX;
    }

    @Override
    public void setDoodleTranslationX(float x) {
        translationX = x;
        refresh();
    }

    @Override
    public float getDoodleTranslationY() {
        return translationY;
    }

    @Override
    public void setDoodleTranslationY(float y) {
        translationY = y;
        refresh();
    }

    public void setDoodleTranslation(float x, float y) {
        translationX = x;
        translationY = y;
        refresh();
    }

    @Override
    public float getDoodleScale() {
        return scale;
    }

    @Override
    public float getDoodleMaxScale() {
        return maxScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    @Override
    public float getDoodleMinScale() {
        return minScale;
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setDoodleScale(float scale, float x, float y, boolean transition) {
        zoomAt(scale, x, y, transition);
    }

    /**
     * Scales about the canvas point (x, y), which stays where it is on screen. The scale is kept
     * within the min and max scale when they are set.
     */
    @Override
    public void zoomAt(float newScale, float x, float y, boolean transition) {
        if (maxScale > 0 && newScale > maxScale) {
            newScale = maxScale;
        }
        if (minScale > 0 && newScale < minScale) {
            newScale = minScale;
        }
        float vx = toViewX(x);
        float vy = toViewY(y);
        scale = newScale;
        translationX = vx - offsetX - x * scale;
        translationY = vy - offsetY - y * scale;
        refresh();
    }

    @Override
    public void translate(float dx, float dy) {
        translationX += dx;
        translationY += dy;
        refresh();
    }

    @Override
    public int getDoodleRotation() {
        return doodleRotation;
    }

    @Override
    public void setDoodleRotation(int doodleRotation) {
        this.doodleRotation = doodleRotation;
        refresh();
    }

    // ---------------------------------------------------------------- brush

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public float getSize() {
        return size;
    }

    /** One dp in px. */
    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public int getAlphas() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public Boolean getMarker() {
        return marker;
    }

    @Override
    public void setMarker(Boolean marker) {
        this.marker = marker;
    }

    /** The large pen is the marker. */
    public boolean isLargePenMode() {
        return Boolean.TRUE.equals(marker);
    }

    @Override
    public void setShowOriginal(boolean show) {
        showOriginal = show;
        refresh();
    }

    @Override
    public void setIsDrawableOutside(boolean outside) {
        drawableOutside = outside;
        refresh();
    }

    // ---------------------------------------------------------------- items

    @Override
    public List<IDoodleItem> getAllItem() {
        return new ArrayList<>(items);
    }

    /**
     * Adds the item on top. A text, image or cursor replaces the item of the same id (it is that
     * item's new state); the parts of a stroke share one id and are all kept.
     */
    @Override
    public void addItem(IDoodleItem toAdd) {
        if (toAdd == null) {
            return;
        }
        toAdd.setDoodle(this);
        if (!(toAdd instanceof DoodlePath) && toAdd.getId() != null) {
            for (Iterator<IDoodleItem> it = items.iterator(); it.hasNext(); ) {
                IDoodleItem item = it.next();
                if (item != toAdd && toAdd.getId().equalsIgnoreCase(item.getId())) {
                    if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).isSelected()) {
                        ((IDoodleSelectableItem) item).setSelected(false);
                    }
                    it.remove();
                }
            }
        }
        if (!items.contains(toAdd)) {
            items.add(toAdd);
        }
        refresh();
    }

    public void addBitmap(DoodleBitmap bitmapItem) {
        addItem(bitmapItem);
    }

    /**
     * Adds a transient marker (a cursor or a name tag). It replaces the marker of the same kind and
     * id, and goes away by itself after a short while.
     */
    public void addMarker(IDoodleItem item) {
        if (item == null) {
            return;
        }
        item.setDoodle(this);
        final String key = item.getClass().getSimpleName() + ":" + item.getId();
        markers.put(key, item);
        refresh();
        final IDoodleItem added = item;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (markers.get(key) == added) {
                    markers.remove(key);
                    refresh();
                }
            }
        }, MARKER_LIFE_MS);
    }

    /** Removes the items, the markers and the undo record. */
    @Override
    public void clear() {
        items.clear();
        markers.clear();
        undoIds.clear();
        stroke = null;
        laser = null;
        refresh();
    }

    /**
     * Removes the item (every part of its stroke) as the user's action, and tells the others when
     * this is a board the user draws on.
     */
    @Override
    public void removeItem(IDoodleItem item) {
        if (item == null) {
            return;
        }
        boolean had = items.contains(item);
        if (item.getId() != null) {
            had |= removeItemById(item.getId());
        } else {
            items.remove(item);
            refresh();
        }
        if (had && item.getId() != null && sends()) {
            syncManager().removeVector(newId(), item.getId());
        }
    }

    /** Removes the items and markers with this id, here only (the others removed it). */
    public boolean removeItemById(String id) {
        boolean removed = false;
        for (Iterator<IDoodleItem> it = items.iterator(); it.hasNext(); ) {
            IDoodleItem item = it.next();
            if (id != null && id.equalsIgnoreCase(item.getId())) {
                if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).isSelected()) {
                    ((IDoodleSelectableItem) item).setSelected(false);
                }
                it.remove();
                removed = true;
            }
        }
        for (Iterator<IDoodleItem> it = markers.values().iterator(); it.hasNext(); ) {
            if (id != null && id.equalsIgnoreCase(it.next().getId())) {
                it.remove();
            }
        }
        undoIds.remove(id);
        refresh();
        return removed;
    }

    public void removeItem(String id) {
        removeItemById(id);
    }

    @Override
    public boolean removeItemAt(int index) {
        if (index < 0 || index >= items.size()) {
            return false;
        }
        items.remove(index);
        refresh();
        return true;
    }

    /** Puts the item on top, adding it when it is not on the board yet. */
    @Override
    public void moveItemToTop(IDoodleItem toTop) {
        if (toTop == null) {
            return;
        }
        items.remove(toTop);
        addItem(toTop);
    }

    @Override
    public void moveItemToBottom(IDoodleItem toBottom) {
        if (toBottom == null) {
            return;
        }
        items.remove(toBottom);
        toBottom.setDoodle(this);
        items.add(0, toBottom);
        refresh();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void selectItem(IDoodleItem doodleItem) {
        if (doodleItem instanceof IDoodleSelectableItem) {
            ((IDoodleSelectableItem) doodleItem).setSelected(true);
        }
        refresh();
    }

    @Override
    public void unselectItem(IDoodleItem doodleItem) {
        if (doodleItem instanceof IDoodleSelectableItem) {
            ((IDoodleSelectableItem) doodleItem).setSelected(false);
        }
        refresh();
    }

    /** The topmost selectable item at the canvas point, or null. */
    public IDoodleSelectableItem findItemAt(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            IDoodleItem item = items.get(i);
            if (item instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) item).contains(x, y)) {
                return (IDoodleSelectableItem) item;
            }
        }
        return null;
    }

    /** True while something drawn here can be taken back. */
    @Override
    public boolean canRedo() {
        return !undoIds.isEmpty();
    }

    @Override
    public void undo() {
        undo(1);
    }

    /** Takes back the last strokes drawn here, and tells the others. */
    public boolean undo(int steps) {
        boolean done = false;
        for (int i = 0; i < steps && !undoIds.isEmpty(); i++) {
            String id = undoIds.remove(undoIds.size() - 1);
            if (removeItemById(id)) {
                if (sends()) {
                    syncManager().removeVector(newId(), id);
                }
                done = true;
            }
        }
        return done;
    }

    /** Records an item made here (text included) so that undo can take it back. */
    public void addUndoRecord(String id) {
        if (id != null) {
            undoIds.remove(id);
            undoIds.add(id);
        }
    }

    // ---------------------------------------------------------------- video

    /** Shows the local camera in the board's top-right corner. */
    public void addVideoView(TXCloudVideoView videoView) {
        if (videoView == null || videoView.getParent() == this) {
            return;
        }
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        int w = Math.round(getUnitSize() * 160);
        int h = Math.round(getUnitSize() * 90);
        addView(videoView, new LayoutParams(w, h, Gravity.TOP | Gravity.END));
    }

    // ---------------------------------------------------------------- strokes drawn here

    /** Only a board that takes touches sends; a mirror of the board (no detector) does not. */
    private boolean sends() {
        return touchDetector != null;
    }

    private BoardManagerControl syncManager() {
        BoardManagerControl manager = BoardManagerControl.getInstance();
        if (manager.getDoodleView() != this) {
            manager.setDoodleView(this);
        }
        return manager;
    }

    private static String lastId;
    private static int sameIdCount;

    /** A new item id, as the room makes them; two made in the same moment still differ. */
    private static synchronized String newId() {
        String id;
        try {
            id = TRTCPersonManagerControl.getInstance().buildStreamId();
        } catch (RuntimeException e) {
            id = UUID.randomUUID().toString();
        }
        if (id.equals(lastId)) {
            return id + "_" + (++sameIdCount);
        }
        lastId = id;
        sameIdCount = 0;
        return id;
    }

    private String colorText() {
        int c = color instanceof DoodleColor ? ((DoodleColor) color).getColor() : Color.BLACK;
        return ColorUtil.colorToHex(c) + "ff";
    }

    private String lineType() {
        return isLargePenMode() ? "markerPen" : "line";
    }

    /** Begins a brush stroke at the canvas point. */
    public DoodlePath beginStroke(float x, float y) {
        stroke = new DoodlePath(newId(), this);
        stroke.setPen(DoodlePen.BRUSH);
        stroke.setShape(shape);
        stroke.setSize(size);
        stroke.setColor(color.copy());
        if (isLargePenMode()) {
            stroke.setTransparency(alpha > 0 ? alpha : 76);
        }
        strokeStartX = strokeLastX = x;
        strokeStartY = strokeLastY = y;
        if (shape == DoodleShape.HAND_WRITE || shape == null) {
            strokePath = new Path();
            strokePath.moveTo(x, y);
            strokePath.lineTo(x, y);
            stroke.setPath(strokePath);
            sendLinePoint(x, y, false);
        } else {
            stroke.setBounds(x, y, x, y);
        }
        addItem(stroke);
        return stroke;
    }

    public void moveStroke(float x, float y) {
        if (stroke == null) {
            return;
        }
        if (strokePath != null) {
            strokePath.quadTo(strokeLastX, strokeLastY, (x + strokeLastX) / 2, (y + strokeLastY) / 2);
            stroke.setPath(strokePath);
            sendLinePoint(x, y, false);
        } else {
            stroke.setBounds(strokeStartX, strokeStartY, x, y);
        }
        strokeLastX = x;
        strokeLastY = y;
    }

    /** Ends the stroke; a shape goes to the others now, whole. */
    public void endStroke() {
        if (stroke == null) {
            return;
        }
        DoodlePath done = stroke;
        if (strokePath != null) {
            strokePath.lineTo(strokeLastX, strokeLastY);
            done.setPath(strokePath);
            sendLinePoint(strokeLastX, strokeLastY, true);
        } else {
            syncManager().addDiagramVector(done.getId(), MiaApplication.getElapsedTime(), colorText(),
                    (DoodleShape) done.getShape(), strokeStartX, strokeStartY, strokeLastX, strokeLastY,
                    BoardManagerControl.getInstance().linePixel);
        }
        addUndoRecord(done.getId());
        stroke = null;
        strokePath = null;
        refresh();
    }

    private void sendLinePoint(float x, float y, boolean end) {
        BoardManagerControl manager = syncManager();
        manager.addLineVector(stroke.getId(), MiaApplication.getElapsedTime(), colorText(), lineType(), x, y, end);
    }

    /** The laser pointer: shows the dot here and sends its moves. */
    public void moveLaser(float x, float y) {
        if (laser == null) {
            laser = new DoodleCursor(newId(), this, x, y);
            markers.put("laser", laser);
        } else {
            laser.setLocation(x, y);
        }
        syncManager().addCursorVector(laser.getId(), MiaApplication.getElapsedTime(), x, y, false);
        refresh();
    }

    public void endLaser() {
        if (laser == null) {
            return;
        }
        syncManager().addCursorVector(laser.getId(), MiaApplication.getElapsedTime(),
                laser.getTranslationX(), laser.getTranslationY(), true);
        markers.remove("laser");
        laser = null;
        refresh();
    }
}
