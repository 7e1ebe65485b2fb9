package com.solnevia.xuesitang.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.xuesitang.R;

/**
 * Popup with camera switch and close rows, shown beside the portrait tool bar. Each row forwards its click to clickListener, and clicks
 * are dropped while no listener is set.
 */
public class CameraChangePopup extends RelativePopupWindow {
    public RelativeLayout closeLayout;
    public RelativeLayout flipLayout;
    public RelativeLayout popLayout;
    public OnClickListener clickListener;

    public interface OnClickListener {
        void onSwitchCamera();
        void onCloseCamera();
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public CameraChangePopup(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.camera_popup_layout, null);
        closeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_pop_close_camera);
        popLayout = (RelativeLayout) contentView.findViewById(R.id.pop_layout);
        flipLayout = (RelativeLayout) contentView.findViewById(R.id.rl_pop_camera_flip);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup. The transparent background lets older PopupWindow
        // versions detect those touches while the layout keeps its own look.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCloseCamera();
                }
            }
        });
        flipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSwitchCamera();
                }
            }
        });
    }
}
