/*
 * Full-screen share popup offering three actions, a chat-friend share, an invite and a copy, each
 * forwarded to an optional listener. The constructor inflates the layout, wires the cancel button
 * and the backdrop to dismiss, and makes the window fill the screen with a transparent background.
 * Callers register the listener with setOnInviteClickListener. The three action taps do not
 * dismiss the popup themselves.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.xuesitang.R;

public class SharePopupWindow extends RelativePopupWindow {
    public ImageView localImg;
    public LinearLayout inviteLayout;
    public LinearLayout wechatFriendLayout;
    public RelativeLayout mainLayout;
    public LinearLayout copyLayout;
    public TextView inviteTitle;
    public Context context;
    public OnInviteClickListener inviteClickListener;

    /**
     * Callbacks for the three share actions, one per tappable entry in the popup.
     */
    public interface OnInviteClickListener {

        void onWechatFriendClick();

        void onCopyClick();

        void onInviteClick();
    }

    public SharePopupWindow(Context context) {
        this.context = context;
        // Inflated without a parent because the popup window itself becomes the container through
        // setContentView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_popup_layout, null);
        localImg = (ImageView) contentView.findViewById(R.id.local_img);
        inviteLayout = (LinearLayout) contentView.findViewById(R.id.share_invite_layout);
        wechatFriendLayout = (LinearLayout) contentView.findViewById(R.id.share_wechat_friend);
        mainLayout = (RelativeLayout) contentView.findViewById(R.id.share_main_layout);
        copyLayout = (LinearLayout) contentView.findViewById(R.id.share_copy);
        inviteTitle = (TextView) contentView.findViewById(R.id.invite_title_label);
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The root layout fills the whole popup, so a tap anywhere that no child view handles
        // closes it.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);

        // Matching the parent in both directions makes the popup cover the screen, which is what
        // gives the backdrop tap above its full area.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key events such as Back; the transparent background
        // drawable keeps outside-touch dismissal working on platform versions that need a
        // background for it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Animation style 0 turns off the show and dismiss animations on Lollipop and later.
            setAnimationStyle(0);
        }
        wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener is registered, so a null listener is never
                // called.
                if (inviteClickListener != null) {
                    inviteClickListener.onWechatFriendClick();
                }
            }
        });
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inviteClickListener != null) {
                    inviteClickListener.onInviteClick();
                }
            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inviteClickListener != null) {
                    inviteClickListener.onCopyClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes the three actions do nothing.
     */
    public void setOnInviteClickListener(OnInviteClickListener inviteClickListener) {
        this.inviteClickListener = inviteClickListener;
    }

}
