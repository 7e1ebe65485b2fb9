/*
 * Shows a three-choice dialog (cancel, join, create) whose view is built in initDialogView and
 * whose clicks all come back to onClick. That method forwards each tap to the optional listener
 * and then closes the dialog.
 */
package com.solnevia.xuesitang.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solnevia.xuesitang.R;

public class JoinCorpDialog extends BaseDialog {

    public int resource;


    public TextView cancel, join_corp_tv, create_corp_tv;
    /**
     * May stay null. Clicks then skip the callback but still dismiss the dialog.
     */
    public OnClickListener listener;
    public interface OnClickListener {
        public void onClickCancel(View v);
        public void onClickJoin(View v);
        public void onClickCreate(View v);
    }

    public JoinCorpDialog(Context context) {
        super(context);
    }

    @Override
    public View initDialogView(Context context) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.join_corp_dialog, null);
        cancel = (TextView) v.findViewById(R.id.btn_cancel);

        join_corp_tv = (TextView)v.findViewById(R.id.join_corp_tv);
        create_corp_tv = (TextView)v.findViewById(R.id.create_corp_tv);

        // Passing this works because BaseDialog acts as a View click listener. All three buttons
        // therefore share the onClick below.
        cancel.setOnClickListener(this);
        join_corp_tv.setOnClickListener(this);
        create_corp_tv.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, before the listener is told and the dialog
        // is dismissed.
        super.onClick(v);
        int i = v.getId();
        // Each matched id notifies the listener before dismiss(). Any other id leaves the dialog
        // open.
        switch (i) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onClickCancel(v);
                }
                dismiss();
                break;
            case R.id.join_corp_tv:
                if (listener != null) {
                    listener.onClickJoin(v);
                }
                dismiss();
                break;
            case R.id.create_corp_tv:
                if (listener != null) {
                    listener.onClickCreate(v);
                }
                dismiss();
                break;

            default:
                break;
        }
    }
    /**
     * Replaces any earlier listener.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

}
