package com.solnevia.xuesitang.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solnevia.xuesitang.R;

/**
 * A centred dialog without title whose content the subclass builds in initDialogView. The content
 * is built in the constructor, so the subclass's views exist as soon as the dialog is made.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initDialogView(context));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(params);
        }
    }

    protected abstract View initDialogView(Context context);

    /** Subclasses handle their buttons; nothing is shared yet. */
    @Override
    public void onClick(View v) {
    }
}
