package com.solnevia.xuesitang.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solnevia.xuesitang.R;

/**
 * The user-agreement and privacy prompt shown at first start. "Agree" and "disagree" close the
 * dialog and report to the listener; the link to the full text only reports, so the dialog stays
 * up behind the agreement page.
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    public interface OnClickListener {
        void onOk(View view);

        void onCancel(View view);

        void onGoToHtml(View view);
    }

    public OnClickListener listener;

    public AgreementDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_agreement_ok).setOnClickListener(this);
        findViewById(R.id.tv_agreement_cancel).setOnClickListener(this);
        findViewById(R.id.tv_agreement_link).setOnClickListener(this);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_agreement_link) {
            if (listener != null) listener.onGoToHtml(v);
            return;
        }
        dismiss();
        if (listener == null) return;
        if (id == R.id.tv_agreement_ok) {
            listener.onOk(v);
        } else {
            listener.onCancel(v);
        }
    }
}
