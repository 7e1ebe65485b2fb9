/*
 * A full-screen popup that shows an invitation card for a room and hands an image of it to the
 * caller for sharing or saving. The constructor fills the card from the RoomDetailBean and loads
 * images for qrView and avatarView through GlideUtils. It also wires the rows: the share rows pass
 * the Bitmap that BitmapCompressFile.getCacheBitmapFromView makes from invitationMeetLayout to the
 * OnInviteClickListener and dismiss, while saveLocal passes the bitmap and stays open. upLayout
 * and belowLayout dismiss the popup. One second after construction, the card is scaled down to a
 * quarter while its pivot slides down, and an interpolator callback makes shareLayout visible.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.utils.BitmapCompressFile;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.ServiceHelper;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class InvitePopupWindow extends RelativePopupWindow {

    public ImageView avatarView;
    public LinearLayout shareLayout;
    public LinearLayout invitationMeetLayout;
    public ImageView localImageView;
    public RelativeLayout inviMainLayout;
    public LinearLayout topLayout;
    public LinearLayout upLayout;
    public LinearLayout belowLayout;
    public LinearLayout shareWechatCircle;
    public LinearLayout shareWechatFriend;
    public LinearLayout shareQq;
    public LinearLayout saveLocal;
    public TextView userNameView;
    public TextView corpNameView;
    public TextView startTimeView;
    public TextView meetIdView;
    public ImageView qrView;

    public OnInviteClickListener inviteClickListener;


    public InvitePopupWindow(Context context, RoomDetailBean roomDetailBean) {
        View view = LayoutInflater.from(context).inflate(R.layout.invite_popup_layout, null);

        avatarView = (ImageView)view.findViewById(R.id.user_avatar);
        shareLayout = (LinearLayout)view.findViewById(R.id.share_layout);

        invitationMeetLayout = (LinearLayout)view.findViewById(R.id.invitation_meet_layout);
        localImageView = (ImageView)view.findViewById(R.id.local_img);
        inviMainLayout = (RelativeLayout) view.findViewById(R.id.invi_main_layout);
        topLayout = (LinearLayout)view.findViewById(R.id.top_layou);
        upLayout  = (LinearLayout)view.findViewById(R.id.up_ly);
        belowLayout = (LinearLayout)view.findViewById(R.id.below_ly);
        userNameView = (TextView)view.findViewById(R.id.user_name);
        corpNameView = (TextView)view.findViewById(R.id.corp_name);
        startTimeView = (TextView)view.findViewById(R.id.start_time);
        meetIdView = (TextView)view.findViewById(R.id.meet_id);
        shareWechatCircle = (LinearLayout)view.findViewById(R.id.share_wechat_circle);
        shareWechatFriend = (LinearLayout)view.findViewById(R.id.share_wechat_friend);
        shareQq = (LinearLayout)view.findViewById(R.id.share_qq);
        saveLocal = (LinearLayout)view.findViewById(R.id.save_local);
        qrView = (ImageView)view.findViewById(R.id.qr);

        setContentView(view);

        String url = ServiceHelper.buildUrl("api.account.wechat.qr");
        // The QR URL appends a page path, a width of 240 and the room code as the query; a room
        // code of 123456789 ends the URL with query=123456789.
        String qr_url = url + "?page=pages/joinMeeting/share&width=240&query=" + roomDetailBean.getRoom_code();

        GlideUtils.getInstance().loadImageUrl(context, qr_url, 0, qrView);
        GlideUtils.getInstance().loadCircleIcon(context, roomDetailBean.getHost_avatar_url(), R.drawable.cent_defalut_ico, avatarView);
        String nick = roomDetailBean.getHost_nick();
        // isClass picks the teacher suffix for a class and the host suffix otherwise; the same
        // flag picks the course or meeting ID prefix below.
        nick += roomDetailBean.isClass() ? "(老师)" : "(主持人)";
        userNameView.setText(nick);
        corpNameView.setText(roomDetailBean.getTitle());
        startTimeView.setText(DateUtils.getShareTime(roomDetailBean.getStart_time(), roomDetailBean.getDuration()));
        meetIdView.setText((roomDetailBean.isClass() ? "课程ID：" : "会议ID：") + formatRoomCode(roomDetailBean.getRoom_code()));

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        // Together with focusability and the background drawable below, this lets touches outside
        // the popup dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setAnimationStyle(0);
        }


        belowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        upLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on each click, so it may be set after construction;
                // saving leaves the popup open, unlike the share rows.
                if(inviteClickListener != null) {
                    inviteClickListener.onSaveLocal(BitmapCompressFile.getCacheBitmapFromView(invitationMeetLayout));
                }
            }
        });

        shareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inviteClickListener != null) {
                    inviteClickListener.onShareQq(BitmapCompressFile.getCacheBitmapFromView(invitationMeetLayout));
                }

                dismiss();
            }
        });


        shareWechatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inviteClickListener != null) {
                    inviteClickListener.onShareWechatCircle(BitmapCompressFile.getCacheBitmapFromView(invitationMeetLayout));
                }

                dismiss();
            }
        });

        shareWechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(inviteClickListener != null) {
                    inviteClickListener.onShareWechatFriend(BitmapCompressFile.getCacheBitmapFromView(invitationMeetLayout));
                }

                dismiss();
            }
        });

        // handler is a field, so it is already built when the constructor body runs;
        // playEntryAnimation runs 1000 ms later on the thread whose Looper the handler took.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playEntryAnimation();
            }
        }, 1000);

        // Hidden after its listener is wired, which leaves two share rows visible.
        shareQq.setVisibility(View.GONE);
    }

    /**
     * Despite the name, this takes an OnInviteClickListener and does not touch the View click
     * listener of any row.
     */
    public void setOnClickListener(OnInviteClickListener listener) {
        this.inviteClickListener = listener;
    }

    private void playEntryAnimation() {
        int[] location = new int[2];
        // location[1] is the image's y position on screen in pixels; it becomes the end value of
        // pivotY.
        localImageView.getLocationOnScreen(location);

        final AnimatorSet animatorSet = new AnimatorSet();

        // pivotY moves from 0 to that y while both scales go from 1.0 to 0.25, so a card 800 px
        // tall ends 200 px tall, shrinking toward the moving pivot.
        ObjectAnimator animator = ObjectAnimator.ofFloat(invitationMeetLayout, "pivotY", 0, location[1]);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(invitationMeetLayout, "scaleX", 1.0f, 0.25f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(invitationMeetLayout, "scaleY", 1.0f, 0.25f);

        animatorSet.playTogether(animator, animator2, animator3);
        animatorSet.setDuration(1000).start();
        // The interpolator returns the fraction unchanged and serves as a progress hook: any call
        // with a fraction above 0.1 makes shareLayout visible.
        animatorSet.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                float v = super.getInterpolation(input);
                if(v > 0.1) {
                    shareLayout.setVisibility(View.VISIBLE);
                }

                return v;
            }
        });

    }


    private String formatRoomCode(String code) {

        // Needs at least nine characters, since substring throws otherwise; 123456789 becomes
        // 123-456-789, and characters after the ninth are dropped.
        return code.substring(0, 3) + "-" + code.substring(3, 6) + "-" + code.substring(6, 9);

    }



    /**
     * Each callback receives the Bitmap built from invitationMeetLayout at the moment of the
     * click.
     */
    public interface OnInviteClickListener {
        void onSaveLocal(Bitmap bmp);
        void onShareQq(Bitmap bmp);
        void onShareWechatFriend(Bitmap bmp);
        void onShareWechatCircle(Bitmap bmp);
    }

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * the popup.
     */
    public Handler handler = new Handler() {
    };
}
