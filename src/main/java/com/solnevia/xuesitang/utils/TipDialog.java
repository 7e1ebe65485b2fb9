/*
 * Wraps an anonymous BaseDialog whose content view fills the public view fields, and routes both
 * buttons through onClick. A two-button listener takes precedence over the one-button listener.
 * The setters do not clear each other, so once both are set, only the two-button listener is
 * called.
 */
package com.solnevia.xuesitang.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnevia.xuesitang.R;

/**
 * A tip with a title, a message, and confirm (and optionally cancel) buttons. The shown window is
 * the Dialog held in {@link #dialog}.
 */
public class TipDialog implements View.OnClickListener {
    public Dialog dialog;
    public TextView title;
    public TextView message;
    public TextView cancel;
    public TextView confirm;
    public View cutLine;
    public OnClickListener listener;
    public OnTwoClickListener twoClickListener;

    public interface OnClickListener {
        void onClickConfirm(View v);
    }

    public interface OnTwoClickListener {
        void onClickConfirm(View v);

        void onCancelClickConfirm(View v);
    }

    public TipDialog(Context context) {
        // The view fields are assigned only when initDialogView runs, so setTitle, setMessage and
        // hideCancel depend on it having run first.
        dialog = new BaseDialog(context) {
            @Override
            protected View initDialogView(Context context) {
                View content = LayoutInflater.from(context).inflate(R.layout.tip_dialog, null);
                title = content.findViewById(R.id.title);
                message = content.findViewById(R.id.message_content);
                cancel = content.findViewById(R.id.btn_cancel);
                confirm = content.findViewById(R.id.btn_confirm);
                cutLine = content.findViewById(R.id.cut_line);
                cancel.setOnClickListener(TipDialog.this);
                confirm.setOnClickListener(TipDialog.this);
                return content;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Confirm dismisses on its own only when no listener is set. Any listener must call
        // dismiss itself to close the dialog.
        if (v.getId() == R.id.btn_confirm) {
            if (twoClickListener != null) {
                twoClickListener.onClickConfirm(v);
            } else if (listener != null) {
                listener.onClickConfirm(v);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            // Cancel dismisses unless a two-button listener is set, which then owns closing. A
            // one-button listener is never told about cancel.
            if (twoClickListener != null) {
                twoClickListener.onCancelClickConfirm(v);
            } else {
                dismiss();
            }
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void hideCancel() {
        cancel.setVisibility(View.GONE);
        cutLine.setVisibility(View.GONE);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnTwoClickListener(OnTwoClickListener listener) {
        this.twoClickListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
