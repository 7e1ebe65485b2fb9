package com.solnevia.xuesitang.biz.meet.ui.activity;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.doodle.BoardCursorBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramBean;
import com.solnevia.xuesitang.bean.doodle.BoardDiagramCircleBean;
import com.solnevia.xuesitang.bean.doodle.BoardImageBean;
import com.solnevia.xuesitang.bean.doodle.BoardLineBean;
import com.solnevia.xuesitang.bean.doodle.BoardTextBean;
import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;
import com.solnevia.xuesitang.bean.doodle.core.BoardMagnifierBean;
import com.solnevia.xuesitang.biz.doodle.fragment.FileDoodleFragment;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.ColorUtil;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.doodle.view.DoodleBitmap;
import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleCursor;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePath;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePrompt;
import com.solnevia.xuesitang.biz.doodle.view.DoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.DoodleText;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleItem;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.meet.ui.adapter.SmallHeadAdapter;
import com.solnevia.xuesitang.biz.newboradview.DoodleFragmentOne;
import com.solnevia.xuesitang.biz.newboradview.JoinMemberDialog;
import com.solnevia.xuesitang.popup.CameraChangePopup;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.utils.BitmapCompressFile;
import com.solnevia.xuesitang.utils.DpUtil;
import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

public class NewTRTCMainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        FileDoodleFragment.FileDialog_Listener, NetStateChangeObserver, TimUtils.OnChatMessageListener, TimUtils.OnTimListener, ViewTreeObserver.OnGlobalLayoutListener {
    public AlphaAnimation fadeInAnimation, fadeOutAnimation;
    public boolean isSharing2;
    public LinearLayoutManager layoutManager;
    public RelativeLayout containerLayout;
    public String[] storagePermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public String boardId = null;

    public JoinMemberDialog joinMemberDialog;
    public DoodleFragmentOne doodleFragment;
    public IDoodleSelectableItem selectedItem;
    public DoodlePrompt prompt, imagePrompt;
    public DoodlePath currentPath;
    public SharePopupWindow sharePopupWindow;
    public View penSize29View;
    public String currentColor;
    public WebJoinRoomBean joinRoomBean;
    public SmallHeadAdapter smallHeadAdapter;
    public CameraChangePopup cameraChangePopup;
    public ArrayList<String> colorList = new ArrayList<>();
    public float lastX = 0, lastY = 0;

    /**
     * Turns one board bean into a doodle item, marker or view change, depending on its concrete
     * type. It does nothing when the fragment or the item is null, and it ignores types it does
     * not know. When isDone is true, a DoodlePrompt marker is also added. As a side effect it
     * overwrites currentColor, currentPath, prompt, imagePrompt, selectedItem and lastX/lastY, so
     * later calls see the values left by this one.
     */
    public void drawBoardItem(BoardVectorBean item, boolean isDone) {
        if (doodleFragment == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (item instanceof BoardLineBean) {
            BoardLineBean boardLineBean = (BoardLineBean) item;
            // A line with no points returns before any field or view is touched.
            if (boardLineBean.getPath() == null || boardLineBean.getPath().size() == 0) {
                return;
            }
            //初始化坐标
            float x = BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPath().get(0).get(0));
            float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPath().get(0).get(1));

            //线的粗细
            float lineWidth = DpUtil.px2dip(this, doodleFragment.getDoodleView().baseSize) * boardLineBean.getPixel() / (boardLineBean.getPs());
            lineWidth = ViewUtils.dip2px(this, lineWidth);
            //线的颜色
            if (item.getColor() != null) {
                // A colour longer than 7 characters loses its last two characters. For example,
                // "#11223344" becomes "#112233".
                if (item.getColor().length() > 7) {
                    currentColor = item.getColor().substring(0, item.getColor().length() - 2);
                } else {
                    currentColor = item.getColor();
                }
            } else {
                // A missing colour falls back to the first entry, so colorList must not be empty
                // when this runs.
                currentColor = colorList.get(0);
            }
            int color = ColorUtil.parseColor(currentColor);
            Path path = new Path();
            path.moveTo(x, y);
            doodleFragment.getDoodleView().setShape(DoodleShape.HAND_WRITE);
            doodleFragment.getDoodleView().setScrollingDoodle(true);
            currentPath = new DoodlePath(item.getID(), doodleFragment.getDoodle());
            currentPath.setPen(DoodlePen.BRUSH);
            currentPath.setShape(DoodleShape.HAND_WRITE);
            currentPath.setSize(lineWidth);
            currentPath.setColor(new DoodleColor(color));
            if (item.getType().equalsIgnoreCase("markerPen")) {
                // marker pens are drawn with a transparency of 76
                currentPath.setTransparency(76);
            } else {
                currentPath.setTransparency(0);
            }
            currentPath.setPath(path);
            // The item is added while its path holds only the start point. The same Path object is
            // set again once the curve is complete.
            doodleFragment.getDoodleView().addItem(currentPath);

            // The prompt is created at the first point and moved to the last point further down.
            // Both steps are guarded by the same isDone flag.
            if (isDone) {
                prompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), currentColor, x, y);
                doodleFragment.getDoodle().addMarker(prompt);
            }

            for (int i = 1; i < boardLineBean.getPath().size(); i++) {
                float x2 = BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPath().get(i).get(0));
                float y2 = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPath().get(i).get(1));
                // Each raw point is used as the control point, and the curve ends halfway to the
                // next point, which smooths the stroke. For example, the points (0,0), (10,0),
                // (10,10) give the segments control (0,0) to end (5,0), then control (10,0) to end
                // (10,5). The curve stops at the last midpoint, while x and y are left holding the
                // last raw point.
                path.quadTo(x, y, (x2 + x) / 2, (y2 + y) / 2);
                x = x2;
                y = y2;
            }
            if (isDone) {
                prompt.setLocation(x, y);
            }
            // While the stroke is not finished, the last raw point is kept in lastX/lastY. Once it
            // ends, both are reset to 0.
            if (!boardLineBean.isEnd()) {
                lastX = x;
                lastY = y;
            } else {
                lastX = 0;
                lastY = 0;
            }

            currentPath.setPath(path);
        } else if (item instanceof BoardTextBean) {
            BoardTextBean boardLineBean = (BoardTextBean) item;
            doodleFragment.getDoodle().setPen(DoodlePen.TEXT);
            // currentColor is not updated for text, so this prompt keeps the colour of the last
            // line or shape drawn.
            if (isDone) {
                // The text is anchored at the box centre: x + w/2, and y - h/2 on the inverted
                // axis. For example, x = 0.2 and w = 0.1 give 0.25.
                float x = BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), (boardLineBean.getX() + boardLineBean.getW() / 2.0));
                float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), (boardLineBean.getY() - boardLineBean.getH() / 2.0));
                prompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), currentColor, x, y);
                doodleFragment.getDoodle().addMarker(prompt);
            }
            selectedItem = new DoodleText(item.getID(), doodleFragment.getDoodle(), doodleFragment.getDoodleView().getDoodleScale(), boardLineBean.getText(),
                    //设置白板的字号
                    ViewUtils.dip2px(this, (float) boardLineBean.realFontSize()),
                    //设置每个人的文字颜色
                    new DoodleColor(ColorUtil.parseColor(boardLineBean.getColor().substring(0, boardLineBean.getColor().length() - 2))),
                    BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX() + boardLineBean.getW() / 2.0),
                    BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY() - boardLineBean.getH() / 2.0),
                    isDone);
            doodleFragment.getDoodle().addItem(selectedItem);
        } else if (item instanceof BoardCursorBean) {
            BoardCursorBean boardLineBean = (BoardCursorBean) item;
            DoodleCursor cursor = new DoodleCursor(item.getID(), doodleFragment.getDoodle(),
                    BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX()),
                    BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY()));
            doodleFragment.getDoodle().addMarker(cursor);
        } else if (item instanceof BoardImageBean) {
            BoardImageBean boardLineBean = (BoardImageBean) item;
            boolean isExist = false;
            DoodleBitmap doodleBitmap = null;
            // Looks for an existing item with the same ID, ignoring case; the last match wins. Any
            // match is cast to DoodleBitmap.
            for (IDoodleItem i : doodleFragment.getDoodleView().getAllItem()) {
                if (boardLineBean.getID().equalsIgnoreCase((i.getId()))) {
                    isExist = true;
                    doodleBitmap = (DoodleBitmap) i;
                }
            }
            if (isDone) {
                float x = BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX());
                float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY());
                // The image prompt is added at once, before any asynchronous load has finished.
                imagePrompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), null, x, y);
                doodleFragment.getDoodle().addMarker(imagePrompt);
            }
            // An image that is already on the board is rebuilt from its existing bitmap instead of
            // being loaded again. The old item is removed before the new one is added.
            if (isExist) {
                DoodleBitmap doodleBitmap1 = new DoodleBitmap(item.getID(), doodleFragment.getDoodle(),
                        doodleFragment.getDoodleView().getDoodleScale(), doodleBitmap.getBitmap(),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getW()),
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getH()),
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX() + boardLineBean.getW() / 2.0F),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY() - boardLineBean.getH() / 2.0F),
                        isDone);
                doodleFragment.getDoodleView().removeItem(doodleBitmap.getId());
                doodleFragment.getDoodle().addBitmap(doodleBitmap1);
            } else {
                // The image is loaded through the application context, so the request is not tied
                // to this activity's lifecycle. The callback fetches the fragment through
                // getDoodleFragment when the image arrives instead of using the doodleFragment
                // field.
                Glide.with(MiaApplication.getInstance()).asBitmap().load(boardLineBean.getResizeUrl()).centerCrop().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        DoodleBitmap doodleBitmap2 = new DoodleBitmap(item.getID(), getDoodleFragment(NewTRTCMainActivity.this).getDoodle(),
                                getDoodleFragment(NewTRTCMainActivity.this).getDoodleView().getDoodleScale(), resource,
                                BoardManagerControl.getInstance().toNormalizedYInverse(getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(), boardLineBean.getW()),
                                BoardManagerControl.getInstance().toCanvasX(getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(), boardLineBean.getH()),
                                BoardManagerControl.getInstance().toCanvasX(getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(), boardLineBean.getX() + boardLineBean.getW() / 2.0F),
                                BoardManagerControl.getInstance().toNormalizedYInverse(getDoodleFragment(NewTRTCMainActivity.this).getDoodleView(), boardLineBean.getY() - boardLineBean.getH() / 2.0F),
                                isDone);
                        getDoodleFragment(NewTRTCMainActivity.this).getDoodle().addBitmap(doodleBitmap2);
                    }
                });
            }
        } else if (item instanceof BoardMagnifierBean) {
            //放大镜尺寸
            //中心点的位置（占整个视屏的比率）
            BoardMagnifierBean boardLineBean = (BoardMagnifierBean) item;
            //放大的那块需要放大的尺寸
            float gWidth = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getW());
            float gHeight = BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getH());
            float a = doodleFragment.getDoodleView().getWidth();
            float b = doodleFragment.getDoodleView().getHeight();
            float aa = doodleFragment.getDoodleView().getWidth();
            float bb = doodleFragment.getDoodleView().getHeight();
            // Compares the view's aspect ratio with the region's to choose which side limits the
            // zoom. That side is then stretched to a full-board size, keeping a 16:9 or
            // centre-area ratio. For example, with a 1600x900 view whose centre area is exactly
            // 16:9, h = 0.5 and this branch taken: b = 900 / 0.5 = 1800, a = 1800 * 16 / 9 = 3200,
            // and min = 3200 / 1600 = 2, so the view zooms to 2x.
            if ((a / b) > (gWidth / gHeight)) {
                b = b / boardLineBean.getH();
                //当前屏幕的显示试图是否大于标准比例
                if ((doodleFragment.getDoodleView().getCenterWidth() / doodleFragment.getDoodleView().getCenterHeight()) > (16f / 9f)) {
                    a = b * 16 / 9f;
                    b = a * doodleFragment.getDoodleView().getCenterHeight() / doodleFragment.getDoodleView().getCenterWidth();
                } else {
                    a = b * doodleFragment.getDoodleView().getCenterWidth() / doodleFragment.getDoodleView().getCenterHeight();
                }
            } else {
                a = a / boardLineBean.getW();
                if ((doodleFragment.getDoodleView().getCenterWidth() / doodleFragment.getDoodleView().getCenterHeight()) > (16f / 9f)) {
                    b = a * doodleFragment.getDoodleView().getCenterHeight() / doodleFragment.getDoodleView().getCenterWidth();
                } else {
                    b = a * 9f / 16f;
                    a = b * doodleFragment.getDoodleView().getCenterWidth() / doodleFragment.getDoodleView().getCenterHeight();
                }
            }
            float min;
            if ((aa / bb) > (a / b)) {
                min = b / bb;
            } else {
                min = a / aa;
            }
            // The magnifier only ever enlarges, so any ratio below 1 is raised to 1.
            if (min < 1) {
                min = 1;
            }
            float x = BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX());
            float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY());
            doodleFragment.getDoodleView().setDoodleScale(min, x, y, true);
            float ox, oy;
            // 这里要判断 白板是否等比缩小
            if (doodleFragment.getDoodleView().getCenterWidth() * min < (doodleFragment.getDoodleView().getWidth())) {
                ox = (1 - min) * doodleFragment.getDoodleView().getCenterWidth() / 2f;
            } else {
                ox = -(x - gWidth / 2) * min - (doodleFragment.getDoodleView().getWidth() - doodleFragment.getDoodleView().getCenterWidth()) / 2f + (aa - gWidth * min) / 2f;
            }
            if (doodleFragment.getDoodleView().getCenterHeight() * min < (doodleFragment.getDoodleView().getHeight())) {
                oy = (1 - min) * doodleFragment.getDoodleView().getCenterHeight() / 2f;
            } else {
                oy = -(y - gHeight / 2) * min - (doodleFragment.getDoodleView().getHeight() - doodleFragment.getDoodleView().getCenterHeight()) / 2f + (bb - gHeight * min) / 2f;
            }
            // This prompt sits at the translation offset ox, oy rather than at a board point.
            if (isDone) {
                prompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), currentColor, ox, oy);
                doodleFragment.getDoodle().addMarker(prompt);
            }
            // The translation is applied last, after the scale set above.
            doodleFragment.getDoodleView().setDoodleTranslation(ox, oy);
        } else if (item instanceof BoardDiagramBean) {
            BoardDiagramBean boardLineBean = (BoardDiagramBean) item;
            //线的粗细
            float lineWidth = DpUtil.px2dip(this, doodleFragment.getDoodleView().baseSize) * boardLineBean.getPixel() / (boardLineBean.getPs());
            lineWidth = ViewUtils.dip2px(this, lineWidth);
            // Diagram colours drop their last two characters in the same way as line colours.
            if (boardLineBean.getColor().length() > 7) {
                currentColor = boardLineBean.getColor().substring(0, item.getColor().length() - 2);
            } else {
                currentColor = boardLineBean.getColor();
            }
            if (isDone) {
                float x = BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX());
                float y = BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY());
                prompt = new DoodlePrompt(item.getID(), doodleFragment.getDoodle(), currentColor, x, y);
                doodleFragment.getDoodle().addMarker(prompt);
            }
            int color = ColorUtil.parseColor(currentColor);
            currentPath = new DoodlePath(boardLineBean.getID(), doodleFragment.getDoodle());
            // The ID is passed to the constructor and is also set as the item ID.
            currentPath.setItemId(boardLineBean.getID());
            currentPath.setPen(DoodlePen.BRUSH);
            currentPath.setSize(lineWidth);
            currentPath.setColor(new DoodleColor(color));
            // Shape kinds are matched ignoring case. For an unknown kind, the path is still added
            // without a shape.
            if (boardLineBean.getKind().equalsIgnoreCase("rectangle")) {
                currentPath.setShapeLocation(DoodleShape.HOLLOW_RECT,
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY()),
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX() + boardLineBean.getW()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY() - boardLineBean.getH()));
            } else if (boardLineBean.getKind().equalsIgnoreCase("circle")) {
                if (boardLineBean instanceof BoardDiagramCircleBean && boardLineBean.getPoints().size() > 0) {
                    BoardDiagramCircleBean boardDiagramCircleBean = (BoardDiagramCircleBean) boardLineBean;
                    currentPath.setCircle(BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(0)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(1)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardDiagramCircleBean.getRadiusX()),
                            BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardDiagramCircleBean.getRadiusY()));

                }
            } else if (boardLineBean.getKind().equalsIgnoreCase("ellipse")) {
                currentPath.setShapeLocation(DoodleShape.ELLIPSE,
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY()),
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getX() + boardLineBean.getW()),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getY() - boardLineBean.getH()));
            } else if (boardLineBean.getKind().equalsIgnoreCase("triangle")) {
                // A triangle needs exactly three points. Otherwise currentPath is set to null, so
                // nothing is added below.
                if (boardLineBean.getPoints() != null && boardLineBean.getPoints().size() == 3) {
                    currentPath.setTriangle(BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(0)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(1)),
                            BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(0)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(1)),
                            BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(2).get(0)),
                            BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(2).get(1)));
                } else {
                    currentPath = null;
                }
            } else if (boardLineBean.getKind().equalsIgnoreCase("rhombus")) {
                currentPath.setRhombus(BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(1)),
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(2).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(2).get(1)),
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(3).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(3).get(1)));
            } else if (boardLineBean.getKind().equalsIgnoreCase("line") || boardLineBean.getKind().equalsIgnoreCase("arrowLine")) {
                DoodleShape doodleShape;
                // "arrowLine" is drawn as DoodleShape.ARROW and "line" as DoodleShape.LINE.
                if (boardLineBean.getKind().equalsIgnoreCase("line")) {
                    doodleShape = DoodleShape.LINE;
                } else {
                    doodleShape = DoodleShape.ARROW;
                }

                currentPath.setShapeLocation(doodleShape,
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(0).get(1)),
                        BoardManagerControl.getInstance().toCanvasX(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(0)),
                        BoardManagerControl.getInstance().toNormalizedYInverse(doodleFragment.getDoodleView(), boardLineBean.getPoints().get(1).get(1)));
            }
            // Only skipped when the triangle branch cleared the path.
            if (currentPath != null) {
                doodleFragment.getDoodle().addItem(currentPath);
            }
        }
    }


    /**
     * 保存文件到本地
     */
    private void saveBitmapToFile(Bitmap bitmap) {
        // The file is named after the room code, so every save for the same room uses the same
        // file name.
        BitmapCompressFile.saveBitmapToSdCard(this, bitmap, joinRoomBean.getRoom_code() + ".jpg");
        ToastUtils.show("已保存文件至Mia文件夹内");
    }
}
