/*
 * A fragment that shows one board page: a drawing surface with a background image loaded through
 * Glide. initPage either reuses the current FragmentDoodleViewWrapper or builds a new one when the
 * page size changes. It then applies pen settings and wires a touch listener that edits the
 * selection and reports touches to the activity. mDoodleView and mDoodle always point at the same
 * wrapper. The board outlives onDestroyView and is re-added to the next container in
 * onViewCreated. switchPage has effect only between onViewCreated and onDestroyView.
 */
package com.solnevia.xuesitang.biz.newboradview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.ColorUtil;
import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleConfigParams;
import com.solnevia.xuesitang.biz.doodle.view.DoodleOnTouchGestureListener;
import com.solnevia.xuesitang.biz.doodle.view.DoodleParams;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.DoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.DoodleText;
import com.solnevia.xuesitang.biz.doodle.view.DoodleTouchDetector;
import com.solnevia.xuesitang.biz.doodle.view.DoodleView;
import com.solnevia.xuesitang.biz.doodle.view.IDoodleListener;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleTouchDetector;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.common.BaseFragment;
import com.solnevia.libs.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 白板视图
 * DoodleView
 */

public class DoodleFragmentOne extends BaseFragment {


    /**
     * Assigned the same wrapper object as mDoodleView, but through its IDoodle pen and size
     * interface.
     */
    private IDoodle mDoodle;
    private int mPage;
    public static final String TAG = "DoodleFragmentOne";
    public static final int textSizeFactor = 14;
    /**
     * Filled in onReady: BRUSH and ERASER get the starting paint size, and TEXT gets the unit size
     * times textSizeFactor.
     */
    private Map<IDoodlePen, Float> myPenSizes = new HashMap<>();
    private DoodleOnTouchGestureListener mTouchListener;
    private DoodleView mDoodleView;

    private String url;
    /**
     * Current page size; initPage compares new sizes against myW and myH to decide whether the
     * board must be rebuilt, and the constructor overwrites these defaults.
     */
    private float myW = 16.0F;
    private float myH = 9.0F;
    private NewTRTCMainActivity activity;
    /**
     * True from onViewCreated until onDestroyView, and switchPage is ignored while it is false.
     */
    private boolean init = false;
    private DoodleParams mParams = new DoodleParams();
    private Bitmap bitmap = null;
    /**
     * Static, so one flag covers every instance; while it is true, onPause leaves the touch
     * listener running.
     */
    private static boolean paused;
    private String imageUrl;
    private FrameLayout doodleContainer;
    private FragmentDoodleViewWrapper wrapper;

    public DoodleOnTouchGestureListener getTouchListener() {
        return mTouchListener;
    }
    public Map<IDoodlePen, Float> getPenSizes() {
        return myPenSizes;
    }

    public IDoodle getDoodle() {
        return mDoodle;
    }

    public DoodleView getDoodleView() {
        return mDoodleView;
    }

    /**
     * The int sizes are stored as floats, so the first initPage call, made with the same values,
     * does not count as a size change.
     */
    public DoodleFragmentOne(NewTRTCMainActivity activity, String image, int i, int w, int h) {
        this.url = image;
        this.mPage = i;
        this.activity = activity;
        this.myW = w;
        this.myH = h;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_doodle_control;
    }

    @Override
    public void onInitData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The board is only dropped here; onDestroyView keeps it so a re-created view can attach
        // it again.
        mDoodleView = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach the board before losing the container, because a view that still has a parent
        // cannot be added to the next container.
        if (mDoodleView != null)
            doodleContainer.removeView(mDoodleView);
        doodleContainer = null;
        rootView = null;
        // Makes switchPage a no-op until the view exists again.
        init = false;
    }

    @Override
    public void onLoadData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // mTouchListener is created right after mDoodleView in initPage, so a non-null board means
        // a listener exists.
        if ((!paused) && (mDoodleView != null)) {
            mTouchListener.stop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, rootView);
        doodleContainer = (FrameLayout) rootView.findViewById(R.id.fl_doodle_fragment);
        // Re-attaches a board kept from an earlier view; the -1, -1 arguments are MATCH_PARENT for
        // width and height.
        if (mDoodleView != null)
            doodleContainer.addView(mDoodleView, -1, -1);
        // Must run before initPage, because the onReady callback reads mParams for its sizes, zoom
        // and scale options.
        initDefaultParams();
        // Called with the stored size, so a kept board is reused rather than rebuilt; with no
        // board, a new one is created.
        initPage(myW, myH, mPage, url, true, null);
        init = true;
    }

    @Override
    public void onRefresh() {
    }

    public void setImageUrl(String imageUrl) {
        // Case is ignored, so "A.png" after "a.png" keeps the bitmap; if either value is null, the
        // bitmap is always cleared so the old page's image does not stay on screen.
        if (this.imageUrl == null || imageUrl == null || !this.imageUrl.equalsIgnoreCase(imageUrl)) {
            if (mDoodleView != null) {
                mDoodleView.clearBitmap();
            }
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Forwards to initPage only after onViewCreated; earlier calls are dropped rather than queued.
     */
    public void switchPage(float w, float h, int i, String embedUrl, Boolean isEdit, DoodleConfigParams params) {
        if (init)
            initPage(w, h, i, embedUrl, isEdit, params);
    }

    /**
     * paintUnitSize 1 makes the first brush size equal one unit of the board; see the size
     * resolution in onReady.
     */
    private void initDefaultParams() {
        mParams = new DoodleParams();
        mParams.editMode = true;
        mParams.paintUnitSize = 1;
        mParams.paintColor = ColorUtil.parseColor("#303033");
        mParams.supportScaleItem = true;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Expects the board to exist already; the load is skipped when file_url is null, although the
     * resize URL is what gets loaded.
     */
    public void setImage(final DetailRequestBean.ImagesBean imageBean) {
        String message = "setImage ：" + imageBean.toString();
        if (imageBean.getFile_url() == null) {
            //if image file is null, return
            return;
        }

        // A changed URL clears the board's bitmap, so the check below then starts a new load.
        setImageUrl(imageBean.getResizeUrl());

        if (mDoodleView.getBitmap() == null) {

            Glide.with(getActivity())
                    .asBitmap()
                    .load(imageBean.getResizeUrl())
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                            // The board is fetched again when the load finishes, because onDestroy
                            // may have cleared it in the meantime.
                            DoodleView view = getDoodleView();
                            if (view != null)
                                view.setBitmap(imageBean.getWidth(), imageBean.getHeight(), resource);
                        }
                    });

        }

    }

    /**
     * Sets this board's URL, then gives it the other fragment's bitmap together with that bitmap's
     * width and height.
     */
    public void copyImageTo(DoodleFragmentOne fragment, String imageUrl){
        setImageUrl(imageUrl);
        mDoodleView.setBitmap(fragment.getDoodleView().bitmapWidth,fragment.getDoodleView().bitmapHeight,fragment.getDoodleView().getBitmap());

    }



    /**
     * Static setter, so it affects every instance at once.
     */
    public static void setPaused(boolean paused) {
        DoodleFragmentOne.paused = paused;
    }

    /**
     * Updates the URL first, rebuilds when the size changed, and otherwise reuses the board,
     * reloading its background and applying params when not editing.
     */
    public void initPage(final float picWidth, final float picHeight, int i, String embedUrl, Boolean isEdit, DoodleConfigParams params) {
        // Runs first so the stale bitmap is cleared and the Glide callback below compares against
        // the new URL.
        setImageUrl(embedUrl);
        //如果宽高发生变化，需要重新创建
        if (picWidth != myW || picHeight != myH) {
            if (mDoodleView != null)
                doodleContainer.removeView(mDoodleView);
            mDoodleView = null;
            myW = picWidth;
            myH = picHeight;
        }
        if (mDoodleView != null && mDoodle != null) {
            if (embedUrl != null) {
                if (mDoodleView.getBitmap() == null) {

                    final DoodleView target = mDoodleView;
                    Glide.with(MiaApplication.getInstance())
                            .asBitmap()
                            .load(embedUrl)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The bitmap is applied only if the board was not replaced and
                                    // the URL has not changed since the load began, so a slow load
                                    // for an earlier page is dropped.
                                    if (target == mDoodleView && embedUrl.equalsIgnoreCase(imageUrl))
                                        target.setBitmap(picWidth, picHeight, resource);

                                }
                            });

                }
            } else {
                // A null URL still updates the board size, with no background.
                mDoodleView.setBitmap(picWidth, picHeight, null);
            }
            mDoodleView.setNewEditModel(isEdit);
            mDoodleView.setEditMode(isEdit);
            // In edit mode the current pen settings are kept, and params are applied only for a
            // page that is not being edited.
            if (params != null && !isEdit) {
                // An alpha of 0 turns marker mode off and any other value turns it on; the alpha
                // is passed on in both cases.
                if (params.alpha == 0) {
                    mDoodle.setMarker(false);
                } else {
                    mDoodle.setMarker(true);
                }
                mDoodle.setAlpha(params.alpha);
                if (params.pen == DoodlePen.BRUSH) {
                    // BRUSH size scales with board width, relative to 960: for a board 480dp wide
                    // and size 4, the size is 480 × 4 / 960 = 2dp, then converted to pixels. Other
                    // pens use size directly as dp.
                    mDoodle.setSize(ViewUtils.dip2px(getContext(), ViewUtils.px2dip(getContext(), wrapper.boardWidth) * params.size / 960f));
                } else {
                    mDoodle.setSize(ViewUtils.dip2px(getContext(), params.size));
                }
                mDoodle.setColor(new DoodleColor(params.color));
                mDoodle.setPen(params.pen);
                mDoodle.setShape(params.shape);
            }
            // Clears any selection so an item selected on the previous page is not carried over.
            mTouchListener.setSelectedItem(null, 0, 0);

        } else {
            // Built without a touch detector, which is set further down; onReady uses mDoodle,
            // mDoodleView and mTouchListener, which are assigned right after this constructor.
            wrapper = new FragmentDoodleViewWrapper(activity, bitmap, picWidth, picHeight, new IDoodleListener() {
                @Override
                public void onReady(IDoodle doodle) {
                    // Size resolution: paintUnitSize times the unit size if positive, else
                    // paintPixelSize if positive, else the board's current size. With the defaults
                    // and a unit size of 3, this gives 3.
                    float text_size = 0;
                    if (mParams.paintUnitSize > 0) {
                        text_size = mParams.paintUnitSize * mDoodle.getUnitSize();
                    }
                    if (text_size <= 0) {
                        if (mParams.paintPixelSize > 0) {
                            text_size = mParams.paintPixelSize;
                        } else {
                            text_size = mDoodle.getSize();
                        }
                    }

                    // With no params, or in edit mode, the pen is reset to a hand-written brush in
                    // the default color; otherwise the given settings are used, with size as dp
                    // for every pen.
                    if (params == null || isEdit) {
                        mDoodle.setSize(text_size);
                        mDoodle.setPen(DoodlePen.BRUSH);
                        mDoodle.setShape(DoodleShape.HAND_WRITE);
                        mDoodle.setColor(new DoodleColor(mParams.paintColor));
                    } else {
                        if (params.alpha == 0) {
                            mDoodle.setMarker(false);
                        } else {
                            mDoodle.setMarker(true);
                        }
                        mDoodle.setAlpha(params.alpha);
                        mDoodle.setSize(ViewUtils.dip2px(activity, params.size));
                        mDoodle.setPen(params.pen);
                        mDoodle.setShape(params.shape);
                        mDoodle.setColor(new DoodleColor(params.color));
                    }


                    mDoodle.setZoomerScale(mParams.zoomerScale);
                    mTouchListener.setSupportScaleItem(mParams.supportScaleItem);
                    mDoodleView.setNewEditModel(isEdit);
                    mDoodleView.setEditMode(isEdit);
                    mTouchListener.setSelectedItem(null, 0, 0);

                    // Records each pen's starting size for later lookup through getPenSizes.
                    myPenSizes.put(DoodlePen.BRUSH, mDoodle.getSize());
                    myPenSizes.put(DoodlePen.ERASER, mDoodle.getSize());
                    myPenSizes.put(DoodlePen.TEXT, mDoodle.getUnitSize() * textSizeFactor);
                    if (embedUrl != null) {
                        setImageUrl(embedUrl);
                        if (mDoodleView.getBitmap() == null) {
                            final FragmentDoodleViewWrapper readyWrapper = wrapper;
                            Glide.with(MiaApplication.getInstance())
                                    .asBitmap()
                                    .load(embedUrl)
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            String bitmapMessage = "转换bitmap:" + (resource != null) + " w" + picWidth + " h:" + picHeight;
                                            // Goes to the wrapper that was current when the
                                            // load started.
                                            readyWrapper.setBitmap(picWidth, picHeight, resource);

                                        }
                                    });
                        }
                    }

                    // Once the board is ready, a joined room with screen sharing started gets its
                    // share state updated (only while the main activity instance exists);
                    // otherwise the page is refreshed.
                    if (BoardManagerControl.getInstance().getJoinRoom() != null
                            && BoardManagerControl.getInstance().getJoinRoom().isIs_screen_started()) {
                        if (NewTRTCMainActivity.instance != null) {
                            BoardManagerControl.getInstance().updateShareState();
                        }
                    } else {
                        BoardManagerControl.getInstance().refreshPage();
                    }
                }

                @Override
                public void onDoodleSnapshot(IDoodle doodle, Bitmap bitmap, Runnable callback) {

                }
            }, null);
            // The board is used both as a view and as the IDoodle for pens and sizes.
            mDoodleView = wrapper;
            mDoodle = wrapper;
            mTouchListener = new DoodleOnTouchGestureListener(activity, mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
                @Override
                public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected, float x, float y) {
                    String selectMessage = "选中监听：是否选中：" + selectableItem.getPen() + "== item: " + selectableItem.isSelected() + " x==" + x + "y==" + y;
                    // With the eraser, a selection is cancelled at once, and the item is removed
                    // if it was drawn with the brush; other pens leave the selection alone.
                    if (selected) {
                        if (mDoodle.getPen() == DoodlePen.ERASER) {
                            mTouchListener.setSelectedItem(null, 0, 0);
                            if (selectableItem.getPen() != null && selectableItem.getPen() == DoodlePen.BRUSH)
                                mDoodleView.removeItem(selectableItem);
                        } else if (mDoodle.getPen() != DoodlePen.BRUSH) {
                            if (mDoodle.getPen() == DoodlePen.TEXT) {
                            }
                        }
                    }
                }

                @Override
                public void onSingleTap() {
                    // A single tap flips the activity's mic state; onMoving passes the moving
                    // flag, and onTouchEnd sets the state to true.
                    activity.updateMicState(!activity.getMicState());
                }

                @Override
                public void onEditText(DoodleText doodle) {
                    activity.editDoodleText(doodle);
                }

                @Override
                public void onRemoveItem(IDoodleSelectableItem selectableItem) {
                    // Deselect before removing, so the listener does not keep a removed item
                    // selected.
                    mTouchListener.setSelectedItem(null, 0, 0);
                    mDoodleView.removeItem(selectableItem);
                }

                @Override
                public void onMoving(boolean isMoving) {
                    activity.updateMicState(isMoving);
                }

                @Override
                public void onTouchEnd() {
                    activity.updateMicState(true);
                }
            });
            // The detector passes gestures to mTouchListener and is set on the board here, since
            // the constructor got null.
            DoodleTouchDetector detector = new DoodleTouchDetector(activity, mTouchListener);

            // 设置手势识别器至DoodleView
            mDoodleView.setDefaultTouchDetector(detector);
            mDoodle.setIsDrawableOutside(false);
            // While there is no view the container is null; the board is then attached in
            // onViewCreated.
            if (doodleContainer != null)
                doodleContainer.addView(mDoodleView, -1, -1);
            mDoodle.setDoodleMinScale(mParams.minScale);
            mDoodle.setDoodleMaxScale(mParams.maxScale);

        }

    }

    /**
     * An inner class, so it can reach mTouchListener and keep the selected item in step with board
     * changes: undo and clear cancel the selection first, and new sizes and colors are applied to
     * the selected item.
     */
    public class FragmentDoodleViewWrapper extends DoodleView {
        public FragmentDoodleViewWrapper(Context context, Bitmap bitmap, float viewWidth, float viewHeight, IDoodleListener doodleListener, IDoodleTouchDetector detector) {
            super(context, bitmap, viewWidth, viewHeight, doodleListener, detector);
        }

        @Override
        public boolean undo(int steps) {
            // Cancel the selection first, so it does not point at an item that undo may remove.
            mTouchListener.setSelectedItem(null, 0, 0);
            return super.undo(steps);
        }

        @Override
        public void setSize(float paintSize) {
            super.setSize(paintSize);
            if (mTouchListener.getSelectedItem() != null) {
                // The selected item gets getSize() after the parent has stored the new value, not
                // the raw argument.
                mTouchListener.getSelectedItem().setSize(this.getSize());
            }
        }

        @Override
        public void setShape(IDoodleShape shape) {
            super.setShape(shape);
        }

        @Override
        public void setPen(IDoodlePen pen) {
            super.setPen(pen);
        }

        @Override
        public void setEditMode(boolean edit) {
            super.setEditMode(edit);
        }

        @Override
        public void setColor(IDoodleColor color) {
            super.setColor(color);
            DoodleColor doodleColor = null;
            if (color instanceof DoodleColor) {
                doodleColor = (DoodleColor) color;
            }
            if (mTouchListener.getSelectedItem() != null) {
                // The selected item gets getColor().copy(), not the board's own color object.
                mTouchListener.getSelectedItem().setColor(this.getColor().copy());
            }
        }

        @Override
        public void clear() {
            // Cancel the selection before the board is cleared, for the same reason as undo.
            mTouchListener.setSelectedItem(null, 0, 0);
            super.clear();
        }

        @Override
        public void enableZoomer(boolean enable) {
            super.enableZoomer(enable);
        }
    }
}
