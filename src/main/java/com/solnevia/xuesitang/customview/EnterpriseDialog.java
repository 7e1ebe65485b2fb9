/*
 * Shows the given beans in a ListView inside a dialog styled BaseDialogStyle, building every view
 * in onCreate, so adapter stays null until the dialog is first shown. A row tap goes to the
 * adapter's selected position first and then to the single listener. The close icon passes the
 * dialog to that listener, which then decides whether to dismiss it; only without a listener does
 * the dialog dismiss itself. Both handlers read listener at tap time, so it may be set before or
 * after show.
 */
package com.solnevia.xuesitang.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.adapter.EnterpriseAdapter;
import com.solnevia.xuesitang.bean.EnterpriseBean;

import java.util.List;

/**
 * Asks which of the user's corporations a new meeting belongs to. isCreate picks the title
 * (a scheduled meeting or an instant one); a tap marks the row and reports its position.
 */
public class EnterpriseDialog extends Dialog {

    /**
     * Both callbacks receive the dialog, so the receiver can dismiss it, plus the view that was
     * tapped.
     */
    public interface OnDialogButtonClickListener {
        void onEnterpriseSelected(int position, EnterpriseDialog dialog, View view);

        void onCloseClick(EnterpriseDialog dialog, View view);
    }

    public boolean isCreate;
    public List<EnterpriseBean> enterprises;
    public EnterpriseAdapter adapter;
    public OnDialogButtonClickListener listener;

    public EnterpriseDialog(Context context, boolean isCreate, List<EnterpriseBean> enterprises) {
        super(context, R.style.BaseDialogStyle);
        this.isCreate = isCreate;
        this.enterprises = enterprises;
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enterprise);
        TextView title = findViewById(R.id.tv_enterprise_title);
        // The title is set once when the dialog is created, so changing isCreate later does not
        // retitle a dialog already built.
        title.setText(isCreate ? R.string.enterprise_dialog_create : R.string.enterprise_dialog_instant);
        ListView listView = findViewById(R.id.lv_enterprise);
        adapter = new EnterpriseAdapter(enterprises, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mark is set before notifying so the redrawn rows show it, and before the
                // listener runs so the adapter already holds the new selection.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onEnterpriseSelected(position, EnterpriseDialog.this, view);
                }
            }
        });
        findViewById(R.id.iv_enterprise_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(EnterpriseDialog.this, v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
