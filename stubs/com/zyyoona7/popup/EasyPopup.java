// Stand-in for the EasyPopup library (not served by any registry), with the members named as the
// app calls them: c(layout) sets the content, b(style) the animation, b(focus) focus and outside
// touch, c(dim) the dimmed background, a() builds; a(id) finds a view, a(anchor, ...) shows it
// beside an anchor, m() tells whether it shows, b() dismisses.
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class EasyPopup {

    private final Context context;
    private final RelativePopupWindow window;
    private View content;
    private boolean dim;

    public EasyPopup(Context context) {
        this.context = context;
        this.window = new RelativePopupWindow(context);
    }

    public EasyPopup c(int layoutId) {
        content = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup b(int animationStyle) {
        window.setAnimationStyle(animationStyle);
        return this;
    }

    public EasyPopup b(boolean focusAndOutsideEnable) {
        window.setFocusable(focusAndOutsideEnable);
        window.setOutsideTouchable(focusAndOutsideEnable);
        window.setBackgroundDrawable(new ColorDrawable(0));
        return this;
    }

    public EasyPopup c(boolean dimBackground) {
        dim = dimBackground;
        return this;
    }

    public EasyPopup a() {
        window.setContentView(content);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOnDismissListener(() -> setDim(1f));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        return (T) content.findViewById(viewId);
    }

    /** Shows beside the anchor: positions as RelativePopupWindow's, then an x and y offset. */
    public void a(View anchor, int vertPos, int horizPos, int x, int y) {
        setDim(0.7f);
        window.showOnAnchor(anchor, vertPos, horizPos, x, y, true);
    }

    public boolean m() {
        return window.isShowing();
    }

    public void b() {
        window.dismiss();
    }

    private void setDim(float alpha) {
        if (dim && context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
