/*
 * A floating overlay that mirrors a shared board by replaying its events onto a DoodleView. The
 * constructor inflates the layout, builds the drawing parameters and the DoodleView, then
 * subscribes to the BoardManagerControl singleton. Live vectors, clears, removals and page
 * switches arrive through that listener, and each listener callback except the empty onSendFailed
 * changes the canvas only while this view is visible. drawBean is the single converter from a
 * BoardVectorBean subtype to a doodle item, called both for live events and when a page switch
 * replays that page's stored vectors. pageWidth, pageHeight and currentSwitchBean are shared
 * between the page-switch handler and its asynchronous bitmap callback.
 */
package com.solnevia.xuesitang.biz.doodle.floatingview;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.doodle.BoardCursorBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramCircleBean;
import com.solnevia.xuesitang.bean.doodle.BoardImageBean;
import com.solnevia.xuesitang.bean.doodle.BoardLineBean;
import com.solnevia.xuesitang.bean.doodle.BoardRemoveBean;
import com.solnevia.xuesitang.bean.doodle.BoardSwitchPageBean;
import com.solnevia.xuesitang.bean.doodle.BoardTextBean;
import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.ColorUtil;
import com.solnevia.xuesitang.biz.doodle.view.DoodleBitmap;
import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleCursor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleParams;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePath;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.DoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.DoodleText;
import com.solnevia.xuesitang.biz.doodle.view.DoodleView;
import com.solnevia.xuesitang.biz.doodle.view.IDoodleListener;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overlay that hosts the doodle canvas inside the container from R.layout.view_floating and keeps
 * the drawing state shared by the listener callbacks and drawBean.
 */
public class FloatView extends FloatRootView {
    /**
     * Frame from the inflated layout that receives doodleView at full size; it must be found
     * before initDoodleView runs.
     */
    public FrameLayout container;
    public DoodleView doodleView;
    /**
     * The same object as doodleView, reached through the IDoodle interface; both references are
     * used interchangeably in drawBean.
     */
    public IDoodle doodle;
    public DoodleParams doodleParams;
    /**
     * Set to the most recent text item that drawBean creates.
     */
    public IDoodleSelectableItem selectedItem;
    public Context context;
    /**
     * Last path item drawBean built for a freehand line or diagram; it is overwritten by every
     * such vector.
     */
    public DoodlePath currentPath;
    public String text;
    public static final String TAG = "FloatView";
    public static final int DEFAULT_FONT_SIZE = 14;
    public Map<IDoodlePen, Float> penWidths = new HashMap<>();
    /**
     * End point of the last line stroke whose bean was not marked as ended; both values reset to 0
     * once a stroke ends.
     */
    public float lastX = 0;
    public float lastY = 0;
    /**
     * ID of the last line vector drawBean handled.
     */
    public String lastId = "";
    /**
     * Page aspect values, 16 by 9 until a page switch supplies the bean's width and height; they
     * are passed to the DoodleView constructor and to setPageBitmap.
     */
    public float pageWidth = 16;
    public float pageHeight = 9;
    public Bitmap bitmap = null;
    /**
     * Latest page switch handled, compared inside the bitmap callback to discard a background that
     * arrives after a newer switch.
     */
    private BoardSwitchPageBean currentSwitchBean = null;

    /**
     * Order matters: the layout must be inflated before the container lookup, and initDoodleParams
     * must run before initDoodleView, which reads minScale and maxScale from doodleParams.
     */
    public FloatView(@NonNull Context context) {
        super(context, null);
        this.context = context;
        // Inflating with this as root attaches the layout's views directly to this overlay.
        inflate(context, R.layout.view_floating, this);
        container = findViewById(R.id.fy_suspended);

        initDoodleParams();
        initDoodleView();

        registerBoardListener();

    }

    /**
     * Subscribes to board events, passing this view together with the listener; every handler goes
     * through doodleView or drawBean.
     */
    private void registerBoardListener(){
        BoardManagerControl.getInstance().addListener(this, new BoardManagerControl.OnVectorListener() {
            @Override
            public void onVector(BoardVectorBean vector) {
                String TAG = "FloatView bean = %s";
                String.format(TAG, GsonUtils.getGson().toJson(vector));
                // Live vectors are drawn with isDone set to true; while hidden the vector is not
                // drawn here.
                if (getVisibility() == View.VISIBLE){
                    drawBean(vector, true);
                }
            }

            @Override
            public void onClear() {
                if (getVisibility() == View.VISIBLE) {
                    doodleView.clear();
                }
            }

            // Records the new page size and bean first, then either loads the page's background
            // bitmap or resets to a blank page, and in both cases redraws the vectors stored for
            // that page.
            @Override
            public void onSwitchPageChanged(BoardSwitchPageBean bean) {
                if (getVisibility() == View.VISIBLE) {
                    // Stored before the asynchronous load starts so the callback below can tell
                    // whether it still belongs to the latest switch.
                    currentSwitchBean = bean;
                    pageWidth = bean.getW();
                    pageHeight = bean.getH();
                    if (bean != null && doodleView != null) {
                        String format = "FloatView（）收到翻页通知:%s";
                        String.format(format, bean.getCurPage());
                        BoardManagerControl.getInstance().setDoodleView(doodleView);
                        if (bean.getResizeUrl() != null && !bean.getResizeUrl().isEmpty()) {
                            // Glide delivers the bitmap later on its callback, so the clear and
                            // replay below happen only when loading succeeds.
                            Glide.with(FloatView.this.getContext())
                                    .asBitmap()
                                    .load(bean.getResizeUrl())
                                    .centerCrop()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                // Drops a stale result: if page 2 is requested and
                                                // then page 3 before page 2's image arrives,
                                                // currentSwitchBean is the page 3 bean and the page
                                                // 2 bitmap is ignored.
                                                if (bean != currentSwitchBean) return;
                                                doodleView.clear();
                                                doodleView.setPageBitmap(pageWidth, pageHeight, resource);
                                            // Runs only when the bitmap arrives, so anything drawn
                                            // between the page switch and this point is wiped by
                                            // clear() and only what getPageVectors returns for the
                                            // page is redrawn. Replayed vectors pass false as
                                            // isDone, while live events pass true.
                                            List<BoardVectorBean> list = BoardManagerControl.getInstance().getPageVectors(bean.getCurPage());
                                            if (list != null) {
                                                for (int i = 0; i < list.size(); i++) {
                                                    String format1 = "当页的数据：%s";
                                                    String.format(format1, list.get(i));
                                                    drawBean(list.get(i), false);
                                                }
                                            }
                                        }
                                    });
                        } else {
                            // Without a resize URL the page is reset at once to a 16 by 9 page
                            // with no bitmap, and the stored vectors are replayed synchronously.
                            doodleView.clear();
                            doodleView.setPageBitmap(16,9,null);
                            List<BoardVectorBean> list = BoardManagerControl.getInstance().getPageVectors(bean.getCurPage());
                            if (list != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    String format1 = "当页的数据：%s";
                                    String.format(format1, list.get(i));
                                    drawBean(list.get(i), false);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onRemove(BoardRemoveBean bean) {
                String format = "删除的id：%s";
                String.format(format, bean.getRmID());
                if (getVisibility() == View.VISIBLE) {
                    // The item carrying the removal ID is taken off the canvas; drawBean gives
                    // each item the ID of the vector it came from.
                    doodleView.removeItemById(bean.getRmID());
                }
            }

            @Override
            public void onSendFailed() {

            }
        });
    }

    /**
     * Builds the DoodleView with the current page size and a listener whose snapshot callback does
     * nothing, then aliases it as doodle and attaches it to the container.
     */
    private void initDoodleView() {
        doodleView = new DoodleView(context, null, pageWidth, pageHeight, new IDoodleListener() {

            @Override
            public void onDoodleSnapshot(IDoodle doodle, Bitmap bitmap, Runnable callback) {

            }

            @Override
            public void onReady(IDoodle doodle) {
                // Width chosen in priority order: paintUnitSize times the doodle's unit size, else
                // paintPixelSize, else the doodle's size; with paintUnitSize 1 from
                // initDoodleParams and a unit size of 3, the result is 3.
                float w = doodleParams.paintUnitSize > 0
                        ? doodleParams.paintUnitSize * FloatView.this.doodle.getUnitSize() : 0;
                if (w <= 0) {
                    if (doodleParams.paintPixelSize > 0)
                        w = doodleParams.paintPixelSize;
                    else
                        w = FloatView.this.doodle.getSize();
                }
            }

        }, null);
        doodle = doodleView;

        ((DoodleView)doodle).setIsDrawableOutside(false);

        // A 5 pixel padding on every side keeps the canvas content slightly inset from the
        // container edge.
        doodleView.setPadding(5, 5, 5, 5);
        // Both -1 values are ViewGroup.LayoutParams.MATCH_PARENT, so the canvas fills the
        // container.
        container.addView(doodleView, -1, -1);
        // Zoom limits come straight from doodleParams; initDoodleParams does not set them, so they
        // keep DoodleParams' own defaults.
        doodle.setDoodleMinScale(doodleParams.minScale);
        doodle.setDoodleMaxScale(doodleParams.maxScale);

    }

    public DoodleView getDooldeView() {
        return doodleView;
    }

    /**
     * FloatRootView handles the event first, and returning true always claims the whole gesture
     * for this view, so touches do not fall through to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        if (event != null) {
            int act = event.getAction();

        }
        return true;
    }

    /**
     * Full-screen drawing with a red paint of unit size 1 and item scaling turned off.
     */
    private void initDoodleParams() {

        doodleParams = new DoodleParams();
        doodleParams.fullScreen = true;
        doodleParams.paintUnitSize = 1;
        doodleParams.paintColor = Color.RED;
        doodleParams.supportScaleItem = false;
    }


    /**
     * A view that already has a parent cannot be added to another ViewGroup without an
     * IllegalStateException, so attached views are skipped.
     */
    public void addChildView(View view) {
        if (view.getParent() == null) {
            doodleView.addView(view);

        }
    }
    /**
     * Detached views are skipped; an attached view is removed through doodleView.
     */
    public void removeChildView(View view){
        if (view.getParent()!=null){
            doodleView.removeView(view);
        }
    }



    /**
     * Converts one board vector into doodle items, mapping board coordinates to canvas coordinates
     * through BoardManagerControl. isDone is passed only to text and image items.
     */
    public void drawBean(BoardVectorBean vector, boolean isDone) {
        // Freehand stroke: the points are board coordinates, index 0 being x and index 1 y, and
        // they are converted through toNormalizedXInverse and toNormalizedYInverse.
        if (vector instanceof BoardLineBean) {
            BoardLineBean boardLineBean = (BoardLineBean) vector;
            if (boardLineBean.getPath() == null) return;
            if (boardLineBean.getPath().size() == 0) return;
            float TopShowX = BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardLineBean.getPath().get(0).get(0));
            float TopShowY = BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardLineBean.getPath().get(0).get(1));
            // Scales the canvas pen size by pixel divided by ps in dp: a penSize of 6 px at
            // density 2 is 3 dp, and with pixel 4 and ps 2 that gives 6 dp, returned as 12 px.
            float width = ViewUtils.dp2px(context, ViewUtils.px2dip(context, doodleView.penSize) * boardLineBean.getPixel() / boardLineBean.getPs());
            String mark = "FloatView 颜色：" + vector.getColor();
            if (vector.getColor() == null) return;
            // The last two characters of the colour string are dropped before parsing, so a
            // nine-character value is parsed as its first seven.
            int color = ColorUtil.parseColor(vector.getColor().substring(0, vector.getColor().length() - 2));
            Path path = new Path();
            path.moveTo(TopShowX, TopShowY);
            doodleView.setShape(DoodleShape.HAND_WRITE);
            doodleView.setScrollingDoodle(true);
            // The path takes the vector's ID, which removals and the image lookup compare item IDs
            // against.
            currentPath = new DoodlePath(vector.getID(), doodle);
            currentPath.setPen(DoodlePen.BRUSH);
            currentPath.setSize(width);
            currentPath.setColor(new DoodleColor(color));
            if (vector.getType().equalsIgnoreCase("markerPen")) {
                // the marker pen draws semi-transparent
                currentPath.setPenAlpha(76);
                doodleView.setMarker(true);
            } else {
                // Every line type other than markerPen gets pen alpha 0 and the marker flag off.
                currentPath.setPenAlpha(0);
                doodleView.setMarker(false);
            }
            // The path holds only its start point when it is first put on top; the full curve is
            // set further down.
            currentPath.updatePath(path);
            doodleView.moveItemToTop(currentPath);

            // The marker flag is turned off again right after the item is placed, so it does not
            // carry over to later drawing.
            doodleView.setMarker(false);
            float x = 0, y = 0;
            float preX = TopShowX, preY = TopShowY;
            // Smooths the samples with quadratic curves, using each previous point as control and
            // the midpoint to the next as end: from (0,0) to (10,20) adds quadTo(0,0,5,10). The
            // first pass repeats the start point, and the curve stops at the midpoint of the last
            // two samples.
            for (int i = 0; i < boardLineBean.getPath().size(); i++) {
                List<Double> arr = boardLineBean.getPath().get(i);
                x = BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, arr.get(0));
                y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, arr.get(1));
                float cx = (x + preX) / 2, cy = (y + preY) / 2;
                path.quadTo(preX, preY, cx, cy);
                preX = x;
                preY = y;
            }
            // An unfinished stroke keeps its last converted point; an ended stroke sets both
            // values back to 0.
            if (!boardLineBean.isEnd()) {
                lastX = x;
                lastY = y;
            } else {
                lastX = 0;
                lastY = 0;
            }
            lastId = boardLineBean.getID();
            // The finished curve replaces the start-only path on the same item, and refresh
            // redraws the canvas.
            currentPath.updatePath(path);
            doodleView.refresh();
        } else if (vector instanceof BoardTextBean) {
            BoardTextBean boardTextBean = (BoardTextBean) vector;
            // The text item is anchored at the centre of the board box, x plus half the width and
            // y minus half the height, with the font size converted from dp.
            doodle.setPen(DoodlePen.TEXT);

            String cl = boardTextBean.getColor().substring(0, boardTextBean.getColor().length() - 2);
            DoodleText doodleText = new DoodleText(vector.getID(),
                    doodle,
                    doodleView.getDoodleScale(),
                    boardTextBean.getText(),
                    ViewUtils.dp2px(context, (float) boardTextBean.realFontSize()),
                    new DoodleColor(ColorUtil.parseColor(cl)),
                    BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardTextBean.getX() + boardTextBean.getW() / 2.0),
                    BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardTextBean.getY() - boardTextBean.getH() / 2.0),
                    isDone);
            selectedItem = doodleText;
            doodle.addItem(doodleText);
            doodle.refresh();
        } else if (vector instanceof BoardCursorBean) {
            // A cursor uses the same centre anchoring as text; it is added as a new item each time
            // and refreshed at once.
            BoardCursorBean boardCursorBean = (BoardCursorBean) vector;
            DoodleCursor doodleCursor = new DoodleCursor(vector.getID(), doodle,
                    BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardCursorBean.getX() + boardCursorBean.getW() / 2.0F),
                    BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardCursorBean.getY() - boardCursorBean.getH() / 2.0F));
            doodle.addItem(doodleCursor);
            doodle.refresh();
        } else if (vector instanceof BoardImageBean) {
            // An image whose ID is already on the canvas reuses the bitmap it has loaded and is
            // rebuilt with the new geometry; if several items match, the last one found is used.
            DoodleBitmap oldV = null;
            boolean isExist = false;
            BoardImageBean boardImageBean = (BoardImageBean) vector;
            List<IDoodleItem> items = doodleView.getAllItem();
            for (IDoodleItem item : items) {
                if (boardImageBean.getID().equalsIgnoreCase(item.getId())) {
                    oldV = (DoodleBitmap) item;
                    isExist = true;
                }
            }
            if (isExist) {
                DoodleBitmap doodleBitmap = new DoodleBitmap(vector.getID(),
                        doodle, doodleView.getDoodleScale(),
                        oldV.getBitmap(),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardImageBean.getW()),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardImageBean.getH()),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardImageBean.getX() + boardImageBean.getW() / 2.0F),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardImageBean.getY() - boardImageBean.getH() / 2.0F),
                        isDone);
                // The old item is removed before the rebuilt one with the same ID is added, so
                // only one item keeps that ID.
                doodleView.removeItemById(oldV.getId());
                doodle.addItem(doodleBitmap);
            } else {
                // A new image is fetched asynchronously, with the request tied to this view, and
                // added only when the bitmap arrives, so vectors handled later may reach the
                // canvas first.
                Glide.with(this)
                        .asBitmap()
                        .load(boardImageBean.getResizeUrl())
                        .centerCrop()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                DoodleBitmap doodleBitmap = new DoodleBitmap(vector.getID(),
                                        doodle, doodleView.getDoodleScale(),
                                        resource,
                                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardImageBean.getW()),
                                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardImageBean.getH()),
                                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardImageBean.getX() + boardImageBean.getW() / 2.0F),
                                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardImageBean.getY() - boardImageBean.getH() / 2.0F),
                                        isDone);
                                doodle.addItem(doodleBitmap);

                            }
                        });
            }
        } else if (vector instanceof BoardDiagramBean) {
            // Shape outline: the stroke width is the canvas centre width times pixel over ps, so a
            // centre width of 800 with pixel 2 and ps 400 gives 4.
            BoardDiagramBean boardDiagramBean = (BoardDiagramBean) vector;
            float width = doodleView.getCenterWidth() * boardDiagramBean.getPixel() / boardDiagramBean.getPs();
            // Colours longer than seven characters lose their last two; seven or fewer are parsed
            // as they are.
            String tmpColor = boardDiagramBean.getColor().length() > 7 ? boardDiagramBean.getColor().substring(0, vector.getColor().length() - 2) : boardDiagramBean.getColor();
            int color = ColorUtil.parseColor(tmpColor);
            // Marker and edit modes are switched off before the shape item is built.
            doodleView.setMarker(false);
            doodleView.setEditMode(false);
            currentPath = new DoodlePath(boardDiagramBean.getID(), doodle);
            currentPath.setId(boardDiagramBean.getID());
            currentPath.setPen(DoodlePen.BRUSH);
            currentPath.setSize(width);
            currentPath.setColor(new DoodleColor(color));
            // Rectangle bounds run from (x, y) to (x plus w, y minus h), each corner converted
            // separately.
            if (boardDiagramBean.getKind().equalsIgnoreCase("rectangle")) {
                currentPath.setShape(DoodleShape.HOLLOW_RECT);
                doodleView.setShape(DoodleShape.HOLLOW_RECT);
                currentPath.setBounds(
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getX()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getY()),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getX() + boardDiagramBean.getW()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getY() - boardDiagramBean.getH()));
            } else if (boardDiagramBean.getKind().equalsIgnoreCase("circle")) {//如果是圆形
                // A circle is built only from a BoardDiagramCircleBean that has points; its centre
                // is the first point and its radii come from the bean.
                if(boardDiagramBean instanceof BoardDiagramCircleBean){
                    if(boardDiagramBean.getPoints().size() > 0){
                        BoardDiagramCircleBean bean = (BoardDiagramCircleBean)boardDiagramBean;
                        currentPath.setShape(DoodleShape.HOLLOW_CIRCLE);
                        doodleView.setShape(DoodleShape.HOLLOW_RECT);
                        double xPer = bean.getPoints().get(0).get(0);
                        double yPer = bean.getPoints().get(0).get(1);
                        currentPath.setCircle(BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, xPer),
                                BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, yPer),
                                BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, bean.getRadiusX()),
                                BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, bean.getRadiusY()));
                    }
                }

            } else if (boardDiagramBean.getKind().equalsIgnoreCase("ellipse")) {//如果是椭圆
                // An ellipse uses the same corner bounds as the rectangle.
                currentPath.setShape(DoodleShape.ELLIPSE);
                doodleView.setShape(DoodleShape.ELLIPSE);
                        currentPath.setBounds(
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getX()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getY()),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getX() + boardDiagramBean.getW()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getY() - boardDiagramBean.getH()));

            } else if (boardDiagramBean.getKind().equalsIgnoreCase("triangle")) {//如果是三角形
                // A triangle needs exactly three points; otherwise the method returns without
                // adding anything.
                if (boardDiagramBean.getPoints() == null) return;
                if (boardDiagramBean.getPoints().size() != 3) return;
                currentPath.setShape(DoodleShape.TRIANGLE);
                doodleView.setShape(DoodleShape.TRIANGLE);
                currentPath.setTriangle(
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getPoints().get(1).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getPoints().get(1).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getPoints().get(2).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getPoints().get(2).get(1)));
            } else if (boardDiagramBean.getKind().equalsIgnoreCase("rhombus")) {//如果是菱形
                // A rhombus reads four points, each converted to canvas coordinates.
                currentPath.setShape(DoodleShape.RHOMBUS);
                doodleView.setShape(DoodleShape.RHOMBUS);
                currentPath.setRhombus(
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getPoints().get(1).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getPoints().get(1).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getPoints().get(2).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getPoints().get(2).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getPoints().get(3).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getPoints().get(3).get(1)));
            } else if (boardDiagramBean.getKind().equalsIgnoreCase("line") || boardDiagramBean.getKind().equalsIgnoreCase("arrowLine")) {//如果是线or箭头
                // Lines and arrow lines share the two-point bounds and differ only in the shape
                // set.
                if (boardDiagramBean.getKind().equalsIgnoreCase("arrowLine")) {
                    currentPath.setShape(DoodleShape.ARROW);
                    doodleView.setShape(DoodleShape.ARROW);
                } else {
                    currentPath.setShape(DoodleShape.LINE);
                    doodleView.setShape(DoodleShape.LINE);
                }
                currentPath.setBounds(
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().toNormalizedXInverse(doodleView, boardDiagramBean.getPoints().get(1).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleView, boardDiagramBean.getPoints().get(1).get(1)));
            }
            // The path is placed on top of the canvas only when one of the kind branches gave it a
            // shape.
            if(currentPath != null && currentPath.getShape() != null){
                doodle.moveItemToTop(currentPath);
            }
        }
    }



    private String getResourceUri(@DrawableRes int id) {
        Resources res = getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                res.getResourcePackageName(id) + '/' +
                res.getResourceTypeName(id) + '/' +
                res.getResourceEntryName(id);
    }
}
