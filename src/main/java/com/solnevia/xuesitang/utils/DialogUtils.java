/*
 * Static helpers that open the app's prompt dialogs and wrap the caller's listener: an agreement
 * dialog, tip dialogs with one or two buttons, and text-input dialogs. Each method first returns
 * without showing anything when the context is an Activity that is finishing. It then builds the
 * dialog, fills in the title and message, and installs a wrapper that forwards a click only when
 * the caller's listener is non-null. The tip and input wrappers also dismiss the dialog after
 * forwarding. The agreement dialog and the two-button tip dialog live in static fields, which
 * showAgreementDialog and showDialog3 use to skip or replace an earlier instance.
 */
package com.solnevia.xuesitang.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class DialogUtils {
    /**
     * Holds only the last dialog built by showDialog3; the other tip methods use local variables
     * of the same name.
     */
    public static TipDialog dialog;
    /**
     * Last agreement dialog, checked so that a second one is not opened while it is showing.
     */
    public static AgreementDialog mAgreementdialog;

    public static void showAgreementDialog(Context mContext, final AgreementDialog.OnClickListener listener) {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        // While the previous agreement dialog reports that it is showing, the call is ignored, so
        // the new listener is never installed.
        if (mAgreementdialog != null && mAgreementdialog.isShow()) {
            return;
        }
        mAgreementdialog = new AgreementDialog(mContext);
        // The agreement dialog is not dismissed in these callbacks, so closing it is left to
        // AgreementDialog or the caller.
        mAgreementdialog.setOnClickListener(new AgreementDialog.OnClickListener() {
            @Override
            public void onCancel(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
            }

            @Override
            public void onGoToHtml(View v) {
                if (listener != null) {
                    listener.onGoToHtml(v);
                }
            }

            @Override
            public void onOk(View v) {
                if (listener != null) {
                    listener.onOk(v);
                }
            }
        });
        mAgreementdialog.show();
    }

    public static void showDialog(Context mContext, String title, String msg) {
        // A null listener makes the four-argument overload hide the cancel button, which gives a
        // notice with a single confirm button.
        showDialog(mContext, title, msg, null);
    }

    public static void showDialog1(Context mContext, String title, String msg, final TipDialog.OnClickListener listener) {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        final TipDialog dialog = new TipDialog(mContext);
        title = TextUtils.isEmpty(title) ? "提示" : title;
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.hideCancel();
        dialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onClickConfirm(View view) {
                if (listener != null) {
                    listener.onClickConfirm(view);
                }
                // The listener runs before dismiss, so it sees the dialog still open.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public static void showDialog3(Context mContext, String title, String msg, final TipDialog.OnTwoClickListener listener) {
        // Closes the earlier showDialog3 dialog before the static field is replaced, but only when
        // its inner dialog's context is an Activity that is not finishing.
        if (dialog != null) {
            if (dialog.dialog != null) {
                if (dialog.dialog.getContext() instanceof Activity) {
                    if (!((Activity) dialog.dialog.getContext()).isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }

        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        dialog = new TipDialog(mContext);
        title = TextUtils.isEmpty(title) ? "提示" : title;
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // With no listener the dialog becomes a one-button notice; with a listener, both confirm
        // and cancel are shown and forwarded.
        if (listener == null) {
            dialog.hideCancel();
        }
        dialog.setOnTwoClickListener(new TipDialog.OnTwoClickListener() {

            @Override
            public void onClickConfirm(View view) {
                if (listener != null) {
                    listener.onClickConfirm(view);
                }
                // Dismisses whatever the static field holds at click time, which is this dialog
                // unless a later showDialog3 call has replaced it.
                dialog.dismiss();
            }

            @Override
            public void onCancelClickConfirm(View view) {
                if (listener != null) {
                    listener.onCancelClickConfirm(view);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public static void showDialogInput(Context mContext, String title, String msg, final EditTextDialog.OnClickListener listener) {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        final EditTextDialog dialog = new EditTextDialog(mContext);
        title = TextUtils.isEmpty(title) ? "修改姓名" : title;
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // With cancel hidden, the only way out through the buttons is confirm, which reports the
        // trimmed text and then dismisses.
        dialog.hideCancel();
        dialog.setOnClickListener(new EditTextDialog.OnClickListener() {
            @Override
            public void onClickConfirm(String str) {
                if (listener != null) {
                    listener.onClickConfirm(str);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showDialogInput2(Context mContext, String title, String msg, final EditTextDialog.OnClickListener listener) {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        final EditTextDialog dialog = new EditTextDialog(mContext);
        title = TextUtils.isEmpty(title) ? "重命名" : title;
        dialog.setTitle(title);
        dialog.setMessage(msg);
        // Cancel stays visible here; EditTextDialog dismisses on cancel by itself, and this
        // listener is not told.
        dialog.setOnClickListener(new EditTextDialog.OnClickListener() {
            @Override
            public void onClickConfirm(String str) {
                if (listener != null) {
                    listener.onClickConfirm(str);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showDialog(Context mContext, String title, String msg, final TipDialog.OnClickListener listener) {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        final TipDialog dialog = new TipDialog(mContext);
        title = TextUtils.isEmpty(title) ? "提示" : title;
        dialog.setTitle(title);
        dialog.setMessage(msg);
        if (listener == null) {
            // Example: showDialog(ctx, null, "msg", null) shows the default title, the message and
            // a lone confirm button that only dismisses.
            dialog.hideCancel();
        }
        dialog.setOnClickListener(new TipDialog.OnClickListener() {
            @Override
            public void onClickConfirm(View view) {
                if (listener != null) {
                    listener.onClickConfirm(view);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
