/*
 * Single-line text-entry dialog built on BaseDialog. initDialogView inflates the layout, binds the
 * title, editable message, cancel and confirm views, and routes both buttons to this class's
 * onClick. Confirm hands the trimmed text to the registered listener without dismissing, while
 * cancel dismisses without notifying anyone.
 */
package com.solnevia.xuesitang.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevia.xuesitang.R;

public class EditTextDialog extends BaseDialog {
    public  TextView cancel;
    public  EditText message;
    public  TextView confirm;
    public  TextView title;
    public  int resource;
    public  View cutLine;
    public OnClickListener listener;

    public Context mContext;
    /**
     * themeResId is only stored in resource; the superclass receives just the context, and
     * mContext stays unset.
     */
    public EditTextDialog(Context context, int themeResId) {
        super(context);
        resource = themeResId;
    }

     public EditTextDialog(Context context) {
        super(context);
        mContext=context;
    }

    /**
     * Uses views bound in initDialogView, so it works only once those fields are set.
     */
    public  void hideCancel(){
        cancel.setVisibility(View.GONE);
        cutLine.setVisibility(View.GONE);
    }

    @Override
    public View initDialogView(Context context) {
       View content= LayoutInflater.from(context).inflate(R.layout.tip_editext_dialog,null);
        cancel=content.findViewById(R.id.btn_cancel);
        title=content.findViewById(R.id.title);
        message=content.findViewById(R.id.message_content);
        cancel.setOnClickListener(this);
        cutLine=content.findViewById(R.id.cut_line);
      confirm= content.findViewById(R.id.btn_confirm);
      confirm.setOnClickListener(this);
        // Limits the entry to 30 characters through MaxLengthWatcher; setMessage caps the caret at
        // the same 30.
        MaxLengthWatcher watcher=new MaxLengthWatcher(30,message);
        message.addTextChangedListener(watcher);
        return content;
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, before the cancel or confirm branch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                if(listener!=null){
                    // The text is trimmed, so "  ab  " arrives as "ab" and a blank entry arrives
                    // as an empty string.
                    listener.onClickConfirm(message.getText().toString().trim());
                }
                break;
        }
    }

    public  void setCancelText(String str) {
        cancel.setText(str);
    }

    public  void setConfirmText(String str,int color) {
        confirm.setText(str);
        confirm.setTextColor(color);

    }

    public  void setMessage(String str) {
        if (message != null) {
            message.setText(str);
            // Places the caret at the end of the text but never past 30: "abc" puts it at 3, and a
            // 40-character string puts it at 30.
            if (str.length() > 30)
                message.setSelection(30);
            else
                message.setSelection(str.length());
            message.requestFocus();
        }
    }
    /**
     * Unlike the one-argument form, this overload leaves the caret and focus as they are.
     */
    public  void setMessage(String str, int color) {
        if (message != null) {
            message.setText(str);
            message.setTextColor(color);
        }
    }

    public  void setOnClickListener(OnClickListener listener) {
    this.listener=listener;
    }

    public interface OnClickListener{
        void onClickConfirm(String str);
    }

    public void setTitle(String str) {
        if (title != null)
            title.setText(str);
    }

}
