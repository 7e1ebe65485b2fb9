/*
 * Builds and immediately shows a drop-down room menu whose rows depend on the local user's role,
 * then handles each row tap. The constructor inflates the layout. initViews looks up the rows,
 * picks which are visible and sets their labels from room state held by BoardManagerControl,
 * TRTCPersonManagerControl and SettingUtils. onClick turns a tap into an input dialog, a setting
 * change or a WebSocket request. Requests change shared room state only in their success
 * callbacks, while each handled tap dismisses the popup at once, so callbacks can run after the
 * window is gone.
 */
package com.solnevia.xuesitang.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.WebRoomJoinBean;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.EditTextDialog;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;

/**
 * Acts as its own click listener, so onClick switches on the tapped view's id; only the five row
 * layouts are registered with it.
 */
public class MyPopup extends PopupWindow implements View.OnClickListener {

    public Context context;
    public View contentView;

    /**
     * Rows found in initViews: theme and mute are shown only to hosts and assistants, and the hand
     * row is shown only to other users when hand-up is not hidden.
     */
    public RelativeLayout handLayout, clockLayout, modifyNameLayout, muteLayout, themeLayout;
    public TextView handText, clockText, muteText;
    public ImageView handIcon;


    /**
     * The popup is shown inside the constructor, directly below rootView with no offset, so
     * rootView must already be attached to a window when this is built.
     */
    public MyPopup(Context context, View rootView, int height) {
        super(context);
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A transparent background, together with focusable and outside-touchable, lets a tap
        // outside the menu close it.
        ColorDrawable drawable = new ColorDrawable(0);
        this.setBackgroundDrawable(drawable);

        contentView = LayoutInflater.from(context).inflate(R.layout.popu_menu, null);
        this.setContentView(contentView);

        // Rows are hidden and labelled before showAsDropDown, so the wrap-content window is sized
        // to the rows that stay visible.
        initViews(contentView);
        showAsDropDown(rootView, 0, 0);
    }

    /**
     * Visibility and labels are set once, from state read at construction; only the clock and mute
     * labels are rewritten later, by onClick.
     */
    private void initViews(View view){

        themeLayout = view.findViewById(R.id.rl_trtc_top_theme);
        modifyNameLayout = view.findViewById(R.id.rl_trtc_top_popu_modify_name);
        clockLayout = view.findViewById(R.id.rl_trtc_top_popu_clock);
        handLayout = view.findViewById(R.id.rl_trtc_top_popu_hand);

        handIcon = view.findViewById(R.id.trtc_top_popu_hand);
        clockText = view.findViewById(R.id.tv_trtc_top_popu_clock);
        muteLayout = view.findViewById(R.id.rl_trtc_all_mute);
        handText = view.findViewById(R.id.tv_trtc_top_popu_hand);
        muteText = view.findViewById(R.id.tv_trtc_top_popu_mute);


        themeLayout.setOnClickListener(this);
        handLayout.setOnClickListener(this);
        modifyNameLayout.setOnClickListener(this);
        clockLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        // Default hand label, replaced below for non-host users whose hand row is visible.
        handText.setText("举手");

        // Hosts and assistants get the theme and all-mute rows instead of the hand row; the mute
        // label offers the opposite of the room's muted flag, so a muted room shows the
        // cancel-mute text.
        if (TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()){
            handLayout.setVisibility(View.GONE);
            themeLayout.setVisibility(View.VISIBLE);
            muteLayout.setVisibility(View.VISIBLE);

            if (BoardManagerControl.getInstance().getJoinRoom().isIs_muted()){
                muteText.setText("取消全体静音");
            }else {
                muteText.setText("全体静音");
            }
        }else {
            themeLayout.setVisibility(View.GONE);
            muteLayout.setVisibility(View.GONE);

            // Read once before the hidden check so the label and the icon below use the same
            // value.
            boolean b = TRTCPersonManagerControl.getInstance().isSelfHandUp();
            if (!TRTCPersonManagerControl.getInstance().isHandUpHidden()){
                handLayout.setVisibility(View.VISIBLE);
                if (b){
                    handText.setText("放下手");
                }else {
                    handText.setText("举手");
                }
                handIcon.setImageResource( b ? R.drawable.icon_raise_hands : R.drawable.icon_raise_hands_un);
            }else{
                handLayout.setVisibility(View.GONE);
            }
        }


        // The clock label names a course or a meeting depending on isClass, and offers to turn the
        // prompt tone off when it is on and on when it is off.
        if (BoardManagerControl.getInstance().getJoinRoom().isClass()){
            if (SettingUtils.getInstance().getMeetingPromptTone()){
                clockText.setText("关闭课程提示音");
            }else {
                clockText.setText("开启课程提示音");
            }
        }else {
            if (SettingUtils.getInstance().getMeetingPromptTone()){
                clockText.setText("关闭会议提示音");
            }else {
                clockText.setText("开启会议提示音");
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Every listed case ends in dismiss(); any other id leaves the popup open.
        switch (view.getId()){

            case R.id.rl_trtc_top_theme:
                // The noun used in the dialog and toasts is the class wording for classes and the
                // theme wording otherwise; finalTitle copies it because the anonymous listeners
                // need an effectively final variable.
                String title = "主题";
                if (BoardManagerControl.getInstance().getJoinRoom().isClass()){
                    title = "名称";
                }

                String finalTitle = title;
                // The input is prefilled with the current title from the join bean held by
                // TRTCPersonManagerControl.
                DialogUtils.showDialogInput(context, "修改" + title, TRTCPersonManagerControl.getInstance().getJoinRoomBean().getTitle(), new EditTextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(final String titleString) {
                        // Empty input only shows a toast and sends nothing; text made of spaces is
                        // not empty and is sent.
                        if (titleString.isEmpty()) {
                            ToastUtils.show(finalTitle+"不能为空");
                        } else {
                            // The request bean carries only the new title.
                            WebRoomJoinBean roomJoinBean =new WebRoomJoinBean();
                            roomJoinBean.setTitle(titleString);

                            String msg = "修改主题= " + titleString;

                            WebSocketUtils.getInstance().send("room.title.update",roomJoinBean ,0, new WebSocketUtils.OnWebRequestListener() {
                                @Override
                                public void onWebRequest(String data, Object callParams) {
                                    // The cached title is replaced only after the server accepts
                                    // the change, so a failed request leaves it as it was.
                                    ToastUtils.show("修改" + finalTitle +"成功");
                                    TRTCPersonManagerControl.getInstance().getJoinRoomBean().setTitle(titleString);
                                }

                                @Override
                                public void onWebRequestErr(int code, String msg, String callParams) {

                                    // Error code 1009 gets a toast asking the user to adjust
                                    // sensitive wording; any other code gets the generic failure
                                    // toast.
                                    if (code == 1009 ){
                                        ToastUtils.show("内容存在敏感词汇，请调整.");
                                    }else {
                                        ToastUtils.show("修改" + finalTitle +"失败");
                                    }

                                }
                            });
                        }
                    }
                });

                // Runs as soon as the dialog is shown, not after confirm, so the menu closes while
                // the user types.
                dismiss();
                break;

            case R.id.rl_trtc_top_popu_modify_name: // 修改名字
                // Prefilled with the user's current nickname.
                DialogUtils.showDialogInput(context, "修改姓名", TRTCPersonManagerControl.getInstance().getSelfNick(), new EditTextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(final String name) {
                        if (name.isEmpty()){
                            ToastUtils.show("名字不能为空");
                        }else {

                            // The request names the user by the long id from SettingUtils and
                            // carries the new nick.
                            WebRoomJoinBean roomJoinBean =new WebRoomJoinBean();
                            roomJoinBean.setUser_id(SettingUtils.getInstance().getUserIdAsLong());
                            roomJoinBean.setNick(name);
                        final WebRoomMemberBean roomMemberBean = TRTCPersonManagerControl.getInstance().getSelfMember();
                        // Without a self member entry nothing is sent and no toast is shown.
                        if (roomMemberBean != null){
                            String msg = "修改名字= " + GsonUtils.getGson().toJson(roomJoinBean);
                            WebSocketUtils.getInstance().send("room.member.nick.update",roomJoinBean ,0, new WebSocketUtils.OnWebRequestListener() {
                                @Override
                                public void onWebRequest(String data, Object callParams) {
                                    // On success the cached member's nick is updated and an audio
                                    // refresh is requested so views built from the member list
                                    // pick up the new name.
                                    roomMemberBean.setNick(name);
                                    TRTCPersonManagerControl.getInstance().requestRefresh(TRTCPersonManagerControl.REFRESH_AUDIO);
                                    ToastUtils.show("修改名字成功");
                                }

                                @Override
                                public void onWebRequestErr(int code, String msg, String callParams) {
                                    // Same 1009 handling as the title update.
                                    if (code == 1009 ){
                                        ToastUtils.show("内容存在敏感词汇，请调整.");
                                    }else {
                                        ToastUtils.show("修改名字失败");
                                    }

                                }
                            });
                        }
                    }
                    }
                });

                dismiss();
                break;

            case R.id.rl_trtc_top_popu_clock:
                // Flips the stored prompt-tone setting and rewrites the label to offer the
                // reverse: with the tone on, the tone is switched off and the label then offers to
                // switch it back on.
                if (SettingUtils.getInstance().getMeetingPromptTone()){
                    if (BoardManagerControl.getInstance().getJoinRoom().isClass()) {
                        clockText.setText("开启课程提示音");
                    }else {
                        clockText.setText("开启会议提示音");
                    }
                    SettingUtils.getInstance().setMeetingPromptTone(false);
                }else {
                    if (BoardManagerControl.getInstance().getJoinRoom().isClass()) {
                        clockText.setText("关闭课程提示音");
                    }else {
                        clockText.setText("关闭会议提示音");
                    }
                    SettingUtils.getInstance().setMeetingPromptTone(true);
                }
                dismiss();
                break;

            case R.id.rl_trtc_top_popu_hand:
                // Ignored for hosts and assistants, who do not see this row; other users also need
                // a self member entry.
                if (!TRTCPersonManagerControl.getInstance().isSelfHostOrAssistant()){
                    final WebRoomMemberBean roomMemberBean = TRTCPersonManagerControl.getInstance().getSelfMember();
                    if (roomMemberBean != null){
                        // Raising is sent at once, while lowering asks for confirmation first;
                        // both go through sendHandUpRequest with the member's user id.
                        if (!roomMemberBean.isIs_handup()){
                            TRTCPersonManagerControl.getInstance().sendHandUpRequest(context,true,roomMemberBean.getUser_id());
                        }else {
                            DialogUtils.showDialog(context, "提示", "是否取消举手", new TipDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm(View view) {
                                    TRTCPersonManagerControl.getInstance().sendHandUpRequest(context,false,roomMemberBean.getUser_id());
                                }
                            });
                        }
                    }

                }
                dismiss();
                break;

            case R.id.rl_trtc_all_mute:
                // Chooses unmute or mute from the room's muted flag; the flag and label change
                // only in the success callback, so a failure leaves the room state untouched.
                if (BoardManagerControl.getInstance().getJoinRoom().isIs_muted()){
                    WebSocketUtils.getInstance().send("room.unmute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String data, Object callParams) {
                            BoardManagerControl.getInstance().getJoinRoom().setIs_muted(false);
                            ToastUtils.show("取消全体静音成功");
                            muteText.setText("全体静音");
                        }

                        @Override
                        public void onWebRequestErr(int code, String msg, String callParams) {
                            ToastUtils.show("取消全体静音失败");
                        }
                    });
                }else {
                    WebSocketUtils.getInstance().send("room.mute", "", 0, new WebSocketUtils.OnWebRequestListener() {
                        @Override
                        public void onWebRequest(String data, Object callParams) {
                            BoardManagerControl.getInstance().getJoinRoom().setIs_muted(true);
                            ToastUtils.show("全体静音成功");
                            muteText.setText("取消全体静音");
                        }

                        @Override
                        public void onWebRequestErr(int code, String msg, String callParams) {
                            ToastUtils.show("全体静音失败");
                        }
                    });
                }
                // The popup closes before the response arrives; the callback still updates the
                // muted flag that the next popup reads for its label.
                dismiss();
                break;
        }
    }
}
