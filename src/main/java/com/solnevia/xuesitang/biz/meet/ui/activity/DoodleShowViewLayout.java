/*
 * A RelativeLayout that feeds its own touch events to a GestureDetector. A single tap goes to the
 * listener kept by setOnClickListener, and when dragging is on, scroll gestures move the view by
 * rewriting its RelativeLayout margins. The setters for text, visibility and progress each touch a
 * child view only when that child field is non-null. The IVideoLayoutListener is held through a
 * WeakReference, so the layout does not keep it alive.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DoodleShowViewLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Null when no listener has been set; even when set, get() can return null once the listener
     * has been collected.
     */
    public WeakReference<IVideoLayoutListener> videoLayoutListener;
    /**
     * The override below stores the listener here without passing it to View, so taps reach it
     * only through onSingleTapUp.
     */
    public View.OnClickListener clickListener;
    public HashMap<Integer, Integer> map = null;
    public GestureDetector gestureDetector;
    public boolean isChecked = false;
    public TextView textView;
    public ImageView imageView;
    public boolean isEnabledFlag = true;
    public LinearLayout controlLayout;
    public Button button1;
    public Button button2;
    public Button button3;
    /**
     * Read on every scroll; false makes onScroll return false and leaves the margins as they are.
     */
    public boolean draggable;

    public ProgressBar progressBar;
    public FrameLayout frameLayout;
    public ViewGroup viewGroup;

    public boolean isAutoHide = true;

    public DoodleShowViewLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        // Resolves the weak reference and stops early when it was never set or has since been
        // cleared.
        IVideoLayoutListener listener = null;
        if(videoLayoutListener != null) {
            listener = videoLayoutListener.get();
        }

        if(listener == null) {
            return;
        }

        v.getId();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.clickListener = l;
    }

    public DoodleShowViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes();
        initGestureDetector();
        initMap();
    }

    /**
     * frameVisibody takes a View visibility constant such as View.GONE; each child is updated only
     * if its field is set.
     */
    public void setTextAndFrameVisibility(String text, int frameVisibody){
        if(textView != null){
            textView.setText(text);
        }

        if(frameLayout != null){
            frameLayout.setVisibility(frameVisibody);
        }

    }

    public void setMode(int mode) {

    }

    public void setProgressBarVisibility(int visibility) {
        if(progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    public void setLoadingVisibility(int visibility) {
        if(controlLayout != null) {
            controlLayout.setVisibility(visibility);
        }
    }

    private void initGestureDetector() {
        // onDown returns true because a false result on the down event makes the touch listener
        // return false, and the view then gets no later events of that gesture.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (null != clickListener) {
                    clickListener.onClick(DoodleShowViewLayout.this);
                }

                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if(!draggable) {
                    return false;
                }

                // LayoutParams here is RelativeLayout.LayoutParams, so the move applies only under
                // a RelativeLayout parent. e1 is the down event and e2 the current one: with
                // leftMargin 100, a down at x 20 and a current x of 50, leftMargin becomes 130.
                if(getLayoutParams() instanceof  LayoutParams) {
                    LayoutParams params = (LayoutParams)  getLayoutParams();
                    int left = (int) (params.leftMargin + (e2.getX() - e1.getX()));
                    int top = (int) (params.topMargin + (e2.getY() - e1.getY()));
                    params.leftMargin = left;
                    params.topMargin = top;
                    setLayoutParams(params);
                }

                return true;
            }
        });

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result makes the view consume the whole gesture, since
                // onDown always answers true.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void initMap() {
        map = new HashMap<Integer, Integer>();
    }


    private void initAttributes() {

    }

    public void setProgress(int progress) {
        if(progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }


    public void setVideoLayoutListener(IVideoLayoutListener listener) {
        // Passing null clears the reference instead of wrapping null.
        if(listener == null) {
            videoLayoutListener = null;
        } else {
            videoLayoutListener = new WeakReference<>(listener);
        }
    }


    /**
     * Each callback receives the layout itself and one flag.
     */
    public interface IVideoLayoutListener {
        void onStateChanged(DoodleShowViewLayout videoLayout, boolean isClicked);
        void onSizeChanged(DoodleShowViewLayout videoLayout, boolean isFullScreen);
        void onPositionChanged(DoodleShowViewLayout videoLayout, boolean isZoomIn);
        void onFocusChanged(DoodleShowViewLayout videoLayout, boolean isCameraOpen);
    }
}
