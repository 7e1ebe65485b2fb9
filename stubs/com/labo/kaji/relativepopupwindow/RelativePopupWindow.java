// Stand-in for the RelativePopupWindow library (not served by any registry): a PopupWindow that
// shows itself beside an anchor view, placed by a vertical and a horizontal position.
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    /** Vertical positions: centred on the anchor, above, below, top edges or bottom edges aligned. */
    public static final int CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    /** Horizontal positions: centred, left of the anchor, right of it, left or right edges aligned. */
    public static final int LEFT = 1, RIGHT = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4;

    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0, true);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int aw = anchor.getWidth(), ah = anchor.getHeight();
        int yoff;
        switch (vertPos) {
            case ABOVE: yoff = -ah - h; break;
            case BELOW: yoff = 0; break;
            case ALIGN_TOP: yoff = -ah; break;
            case ALIGN_BOTTOM: yoff = -h; break;
            default: yoff = -(ah + h) / 2;
        }
        int xoff;
        switch (horizPos) {
            case LEFT: xoff = -w; break;
            case RIGHT: xoff = aw; break;
            case ALIGN_LEFT: xoff = 0; break;
            case ALIGN_RIGHT: xoff = aw - w; break;
            default: xoff = (aw - w) / 2;
        }
        showAsDropDown(anchor, xoff + x, yoff + y, Gravity.NO_GRAVITY);
    }

    private static int measureSpec(int size) {
        return size == ViewGroup.LayoutParams.WRAP_CONTENT || size == ViewGroup.LayoutParams.MATCH_PARENT
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
