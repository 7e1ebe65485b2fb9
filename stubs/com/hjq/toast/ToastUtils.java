// Stand-in for the toast library's ToastUtils (not served by any registry): shows a real Android
// Toast, drawn with the IToastStyle given to initStyle, at the gravity given to setGravity.
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Context sContext;
    private static IToastStyle sStyle;
    private static int sGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, sX, sY;
    private static Toast sToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static void initStyle(IToastStyle style) {
        sStyle = style;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sX = xOffset;
        sY = yOffset;
    }

    /** Shows the text, replacing a toast still on screen; may be called from any thread. */
    public static void show(final CharSequence text) {
        if (sContext == null || text == null || text.length() == 0) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                cancel();
                TextView view = new TextView(sContext);
                view.setText(text);
                if (sStyle != null) {
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(sStyle.getBackgroundColor());
                    background.setCornerRadius(sStyle.getCornerRadius());
                    view.setBackground(background);
                    view.setTextColor(sStyle.getTextColor());
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sStyle.getTextSize());
                    int padding = sStyle.getPadding();
                    view.setPadding(padding, padding, padding, padding);
                }
                sToast = Toast.makeText(sContext, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                sToast.setView(view);
                sToast.setGravity(sGravity, sX, sY);
                sToast.show();
            }
        });
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
