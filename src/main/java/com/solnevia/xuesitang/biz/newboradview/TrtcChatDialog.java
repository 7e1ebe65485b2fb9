/*
 * Shows the in-meeting chat panel as a dialog fragment: a message list, a text box with a send
 * button, an image button and a grid for choosing who receives the next message. initViews binds
 * the views, sizes the panel for the screen orientation, builds the recipient grid and then calls
 * initChatList to load stored messages. privateUserId is the shared state that picks the route:
 * above zero, text goes to one user and images are refused; otherwise text and images go to the
 * whole room. Sent and received messages enter the list through onMessageSent and
 * onMessageReceived, each of which makes a delayed call on the list with the newest item's index.
 * Dragging the top bar or the panel can close the dialog, and closing it hides the keyboard.
 */
package com.solnevia.xuesitang.biz.newboradview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.Message;
import com.solnevia.xuesitang.bean.WebRoomMemberBean;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.file.ui.adapter.ImageListBigAdapter;
import com.solnevia.xuesitang.biz.file.ui.adapter.OnImageItemClickListener;
import com.solnevia.xuesitang.biz.meet.ui.RoomMemberChatListAdapter;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.biz.meet.ui.adapter.MeetUserListAdapter;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.imageselector.ISNav;
import com.solnevia.xuesitang.imageselector.config.ISListConfig;
import com.solnevia.xuesitang.biz.doodle.view.NoScrollViewPager;
import com.solnevia.xuesitang.room.operation.ChatRecordOperation;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.utils.SoftKeyboardUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class TrtcChatDialog extends DialogFragment implements RoomMemberChatListAdapter.OnItemClickListener {
    /**
     * Request code handed to the picker in openImagePicker and matched in onActivityResult; both
     * places must use the same value for a picked image to be handled.
     */
    private static final int REQUEST_SELECT_IMAGE = 3;
    public Unbinder unbinder;
    @BindView(R.id.ly_trtc_chat_all)
    public LinearLayout ly_trtc_chat_all;
    @BindView(R.id.base_activity_recycler_view)
    public SuperRecyclerView mBaseActivityRecyclerView;
    public RoomMemberChatListAdapter chatListAdapter;
    @BindView(R.id.to_other_layout)
    public LinearLayout sendToOtherLayout;
    @BindView(R.id.message_content)
    public EditText mMessageContent;
    @BindView(R.id.send_message_btn)
    public TextView mSendMessageBtn;
    @BindView(R.id.iv_sendPictures)
    public ImageView iv_sendPictures;
    @BindView(R.id.tv_private_chat_visite)
    public TextView tv_private_chat_visite;
    @BindView(R.id.rv_list_horizontal)
    public RecyclerView rv_list_horizontal;
    @BindView(R.id.message_above_layout)
    public LinearLayout message_above_layout;
    /**
     * Recipient entries for the grid, rebuilt in place by refreshMemberList; after a refresh,
     * index 0 holds the everyone entry.
     */
    public List<WebRoomMemberBean> memberList;
    public MeetUserListAdapter meetUserAdapter;
    @BindView(R.id.tv_chat_name)
    public TextView tv_chat_name;
    public long privateUserId = -1;//<0表示非私聊 >0表示对这个人私聊
    @BindView(R.id.chat_type_title)
    public TextView chat_type_title;

    public TrtcChatDialog() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for this fragment's picker request is handled; other request
        // codes and a cancelled pick are ignored.
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                // The picker allows one image, so only the first path is sent; an empty list sends
                // nothing.
                if (pathList.size() > 0) {
                    // Images go only to the room; while a private target is set, a toast says
                    // private image sending is not supported yet.
                    if(privateUserId < 0){
                        TimUtils.getInstance().sendImage(pathList.get(0), 0);
                    }else{
                        ToastUtils.show("暂不支持私聊发送图片");
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the platform's normal dialog style, combined here with the custom theme
        // before the dialog is created.
        setStyle(0, R.style.mypopwindow_anim_style);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trtc_chat_pop_layout, container);
        // Taps that reach the outermost layout close the dialog.
        rootView.findViewById(R.id.pop_main_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The transparent window background means only the panel's own views are drawn over the
        // activity.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        // initViews binds the ButterKnife fields, so every use of a bound view, including the
        // listeners set below, must come after this call.
        initViews(rootView);
        // An empty click handler makes the input area clickable, so taps on it are consumed there
        // and do nothing.
        message_above_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Returning true claims the whole gesture on the top bar, so its MOVE and UP events all
        // arrive in this listener.
        chat_popu_top_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        topViewStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Each MOVE scrolls by the step since the previous event and then moves
                        // the start point; e.g. a finger going from y=100 to y=130 gives a delta
                        // of 30, and scrollBy(0, -30) moves the content down 30 px with the
                        // finger.
                        topViewDragDelta = event.getY() - topViewStartY;
                        rootView.scrollBy(0, -(int) topViewDragDelta);
                        topViewStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The test uses only the last MOVE step, not the total drag: a last step
                        // larger than 0.2 px in either direction closes the dialog, otherwise the
                        // scroll is undone.
                        if (topViewDragDelta > 0.2 || topViewDragDelta < -0.2) {
                            dismiss();
                        } else {
                            rootView.scrollTo(0, 0);
                        }
                        break;
                }
                return true;
            }
        });
        // Same drag scheme for the whole panel, but this listener returns false, so it never
        // reports the event as consumed and the view's own touch handling still runs.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dialogStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        dialogDragDelta = event.getY() - dialogStartY;
                        v.scrollBy(0, -(int) dialogDragDelta);
                        dialogStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a last MOVE step of more than 10 px downward closes the dialog; the
                        // scroll is reset in every case, including after a dismiss.
                        if (dialogDragDelta > 10) {
                            dismiss();
                        }
                        v.scrollTo(0, 0);
                        break;
                }
                return false;
            }
        });
        return rootView;
    }
    //Y 轴上的起点
    public float dialogStartY ;
    //Y 轴上的位移
    public float dialogDragDelta= 0;
    /**
     * Drag handle at the top of the panel; its touch listener is attached in onCreateView after
     * binding.
     */
    @BindView(R.id.chat_popu_top_view)
    public View  chat_popu_top_view;
    //Y 轴上的起点
    public float topViewStartY;
    //Y 轴上的位移
    public float topViewDragDelta =0 ;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The keyboard is hidden before the superclass handles the dismiss, so closing the dialog
        // by any route also closes the keyboard.
        hideSoftKeyboard();
        super.onDismiss(dialog);
    }

    // The keyboard-hiding helper. It only hides the keyboard and does not close the dialog.
    private void hideSoftKeyboard() {
        // Visibility is checked on the main activity's static instance, so that activity must
        // exist; the check matters because toggleSoftInput would open a closed keyboard instead of
        // hiding it.
        boolean soft_show = SoftKeyboardUtils.isSoftShowing(NewTRTCMainActivity.instance);
        if (soft_show) {
            InputMethodManager imm = (InputMethodManager) mMessageContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void initChatList() {
        chatListAdapter = new RoomMemberChatListAdapter(getActivity());
        mBaseActivityRecyclerView.setAdapter(chatListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(false);
        // This fragment is the list's item listener, so list callbacks arrive at onImageClick and
        // onItemClick below.
        chatListAdapter.setOnItemClickListener(this);
        mBaseActivityRecyclerView.setLayoutManager(layoutManager);
        mBaseActivityRecyclerView.a();
        // Needs meetUserAdapter, which initViews creates before it calls this method.
        refreshMemberList();
        // Touching the input box collapses the recipient grid and flips its arrow icon; returning
        // false lets the EditText still take focus and place the cursor.
        mMessageContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rv_list_horizontal.getVisibility() == View.VISIBLE) {
                    tv_private_chat_visite.setBackgroundResource(R.drawable.icon_all_private_chat_up);
                    rv_list_horizontal.setVisibility(View.GONE);
                }
                return false;
            }
        });
        mSendMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked on trimmed text, so input of only spaces sends nothing and
                // stays in the box.
                String text = mMessageContent.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // A privateUserId above zero sends the trimmed text to that user; otherwise
                    // the untrimmed text goes to the whole room.
                    if (privateUserId > 0) {
                        TimUtils.getInstance().sendTextToUserWithCallback(privateUserId, text, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                // Error code 1009 gets the toast asking to adjust sensitive
                                // wording; every other code gets a generic send-failed toast.
                                if (i == 1009) {
                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                } else {
                                    ToastUtils.show("发送失败");
                                }
                            }

                            @Override
                            public void onSuccess() {
                                // The success callback only redraws the list and adds no item
                                // itself; items enter the adapter through onMessageSent or
                                // onMessageReceived.
                                chatListAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        TimUtils.getInstance().sendWallText(mMessageContent.getText().toString(), new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                if (i == 1009) {
                                    ToastUtils.show("内容存在敏感词汇，请调整.");
                                } else {
                                    ToastUtils.show("发送失败");
                                }
                            }

                            @Override
                            public void onSuccess() {
                                chatListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // The box is cleared right after dispatch, before a callback reports the
                    // outcome, so the text of a failed message is not kept.
                    mMessageContent.setText("");
                }

            }
        });
        // Each time the view is built, the list is filled with whatever ChatRecordOperation holds
        // at that moment.
        ArrayList<Message> messages = ChatRecordOperation.getInstance().getMessages();
        chatListAdapter.setData(messages);
        // The 600 ms delay gives the list time to lay out the loaded items before the call with
        // the last index, item count minus one, runs; with no messages that index is -1.
        mBaseActivityRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaseActivityRecyclerView.f(mBaseActivityRecyclerView.getAdapter().getItemCount() - 1);
            }
        }, 600);
        mBaseActivityRecyclerView.setHasMoreData(false);
        mBaseActivityRecyclerView.a(true);
    }


    /**
     * Rebuilds memberList in place: entry 0 is a synthetic everyone entry with user id 0, followed
     * by members in getOrderedUserIds order, skipping ids with no member record and the local
     * user. E.g. ids [5, 7, 9] where 7 is the local user give [everyone, 5, 9].
     */
    private void refreshMemberList() {
        if (memberList == null) {
            memberList = new ArrayList<>();
        }
        memberList.clear();
        WebRoomMemberBean allpeople = new WebRoomMemberBean();
        allpeople.setNick("所有人");
        allpeople.setUser_id(0l);
        memberList.add(0, allpeople);
        List<Long> longSet = TRTCPersonManagerControl.getInstance().getOrderedUserIds();
        for (Long id : longSet) {
            WebRoomMemberBean bean = TRTCPersonManagerControl.getInstance().getMember(id);
            if (bean != null && bean.getUser_id() != SettingUtils.getInstance().getUserIdAsLong()) {
                memberList.add(bean);
            }
        }
        // The grid adapter is cleared and refilled from memberList so it mirrors the list after
        // each refresh.
        meetUserAdapter.clear();
        meetUserAdapter.addAll(memberList);
        meetUserAdapter.notifyDataSetChanged();
    }

    private void openImagePicker() {
        // Single-image picker: multiSelect is on but maxNum is 1, and the camera entry is turned
        // off.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)
                .btnText("确定")
                .btnTextColor(Color.BLACK)//按钮文字颜色
                .statusBarColor(Color.parseColor("#FFFFFF"))
                .backResId(R.drawable.back_btn)
                .title("选择照片")
                .titleColor(Color.BLACK)
                .titleBgColor(Color.parseColor("#FFFFFF"))
                .allImagesText("所有照片")
                .needCamera(false)
                .maxNum(1) //每次最多能选多少张图片
                .build();
        // The fragment and REQUEST_SELECT_IMAGE are handed to the picker; onActivityResult acts
        // only on that code and reads the paths from the "result" extra.
        ISNav.getInstance().toListActivity(TrtcChatDialog.this, config, REQUEST_SELECT_IMAGE, 1);
    }


    /**
     * Stores the target and updates the header and image button to match, so the views must
     * already be bound. Above zero means private chat with the name shown in quotes; zero or below
     * means group chat to everyone. The button is enabled and fully opaque only below zero, so a
     * target of 0 shows the group title yet leaves the button disabled at half alpha.
     */
    public void setChatTarget(long targetUserId, String username) {
        privateUserId = targetUserId;
        if (privateUserId > 0) {
            chat_type_title.setText("私聊");
            tv_chat_name.setText("私聊给："+ "“"+username+"”");
        } else {
            chat_type_title.setText("群聊");
            tv_chat_name.setText("发送给：“所有人”");
        }
        iv_sendPictures.setEnabled(privateUserId < 0);
        iv_sendPictures.setAlpha(privateUserId < 0 ? 1.0f : 0.5f);
    }

    public void onSelectionChanged(int selectedPosition, String nick) {

    }

    @BindView(R.id.br_viewPager)
    public NoScrollViewPager br_viewPager;
    /**
     * Replaced by a new adapter on every image tap in onImageClick.
     */
    public ImageListBigAdapter imageAdapter;

    private void initViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        // In landscape the panel and the input area take six tenths of the screen width on the
        // right at full height; the casts rely on both views sitting in a RelativeLayout. In
        // portrait the panel spans the width and seven tenths of the height. Division runs first,
        // e.g. width 1080 gives 1080 / 10 * 6 = 648 and height 1920 gives 192 * 7 = 1344.
        if (NewTRTCMainActivity.instance.isLandscape()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ly_trtc_chat_all.getLayoutParams();
            params.width = ViewUtils.getScreenWidth(NewTRTCMainActivity.instance) / 10 * 6;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ly_trtc_chat_all.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) message_above_layout.getLayoutParams();
            params1.width = ViewUtils.getScreenWidth(NewTRTCMainActivity.instance) / 10 * 6;
            params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            message_above_layout.setLayoutParams(params1);
        } else {
            ViewGroup.LayoutParams params = ly_trtc_chat_all.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (ViewUtils.getScreenHeight(NewTRTCMainActivity.instance) / 10) * 7;
            ly_trtc_chat_all.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = message_above_layout.getLayoutParams();
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            message_above_layout.setLayoutParams(params1);
        }

        // Recipients are laid out five per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5, LinearLayoutManager.VERTICAL, false);
        rv_list_horizontal.setLayoutManager(gridLayoutManager);
        // Created before initChatList, whose refreshMemberList fills this adapter.
        meetUserAdapter = new MeetUserListAdapter(getActivity());
        rv_list_horizontal.setAdapter(meetUserAdapter);
        meetUserAdapter.setOnItemClickListener(new MeetUserListAdapter.OnItemClickListener() {
            @Override
            public void onUserClick(String nick, long userId, int position) {
                // Position 0 is the everyone entry from refreshMemberList, so it resets the target
                // to -1 instead of using its user id 0, which would leave the image button
                // disabled.
                if (position == 0) {
                    setChatTarget(-1, nick);
                } else {
                    setChatTarget(userId, nick);
                }
                meetUserAdapter.setSelectedPosition(position);
                meetUserAdapter.notifyDataSetChanged();
            }
        });
        // Runs after the grid adapter exists and before setChatTarget at the end of this method.
        initChatList();
        iv_sendPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChatTarget already disables the button in private mode; this check also
                // blocks the picker when privateUserId is not below zero.
                if (privateUserId < 0) {
                    openImagePicker();
                }
            }
        });
        sendToOtherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same view toggles the recipient grid. When the grid is hidden, the list is
                // refreshed first; fewer than two entries means only the everyone entry, so no one
                // else is in the meeting and the grid stays closed with a toast saying so.
                if (rv_list_horizontal.getVisibility() == View.GONE) {
                    refreshMemberList();
                    if(memberList.size()<2){
                        ToastUtils.show("当前只有你一个人在会议中");
                        return;
                    }
                    hideSoftKeyboard();
                    tv_private_chat_visite.setBackgroundResource(R.drawable.icon_all_private_chat);

                    TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
                            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                    // 设置时长
                    showAnimation.setDuration(200);
                    // The grid appears 300 ms later, after the keyboard has been asked to hide.
                    rv_list_horizontal.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rv_list_horizontal.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                } else {
                    tv_private_chat_visite.setBackgroundResource(R.drawable.icon_all_private_chat_up);
                    rv_list_horizontal.setVisibility(View.GONE);
                }
            }
        });

        TimUtils.getInstance().resetAttemptCount();

        String userName = "所有有";
        // A private target set before the view was built is restored here, with the name looked up
        // in ChatRecordOperation; otherwise a placeholder name is passed, which setChatTarget does
        // not display in the group case.
        if (privateUserId > 0) {
            userName = ChatRecordOperation.getInstance().getMember(privateUserId).getName();
        }
        setChatTarget(privateUserId, userName);
    }

    /**
     * Records a message this user has sent and shows it. Room code and version come from the
     * joined-room bean, time is the current clock, and sender and receiver ids are parsed from
     * strings, a null becoming 0; Long.valueOf throws NumberFormatException for a non-numeric id.
     * The record is stored in ChatRecordOperation and appended to the adapter, so the stored list
     * and the list view grow together.
     */
    public void onMessageSent(TIMElem msg, String receiverId) {
        String userId = SettingUtils.getInstance().getUserId();
        Message message = new Message();
        message.setRoom_id(TRTCPersonManagerControl.getInstance().getJoinRoomBean().getRoom_code());
        message.setVersion(TRTCPersonManagerControl.getInstance().getJoinRoomBean().getVersion());
        message.setTime(new Date().getTime());
        if (userId != null) {
            message.setSenderId(Long.valueOf(userId));
        } else {
            message.setSenderId(0l);
        }
        if (receiverId != null) {
            message.setReceiverId(Long.valueOf(receiverId));
        } else {
            message.setReceiverId(0l);
        }
        // Image elements store their path with type 2; every other element is cast to TIMTextElem
        // and stored with type 1. onImageClick finds images by type 2.
        if (msg.getType() == TIMElemType.Image) {
            String path = ((TIMImageElem) msg).getPath();
            message.setContent(path);
            message.setType(2);
        } else {
            message.setContent(((TIMTextElem) msg).getText());
            message.setType(1);
        }
        message.setOwner(SettingUtils.getInstance().getUserIdAsLong());
        ChatRecordOperation.getInstance().addMessage(message);
        chatListAdapter.add(message);
        // Same delayed call with the last item index as in initChatList, now that one more item
        // exists.
        mBaseActivityRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaseActivityRecyclerView.f(mBaseActivityRecyclerView.getAdapter().getItemCount() - 1);
            }
        }, 600);
    }

    /**
     * Incoming messages go only to the adapter here; unlike onMessageSent, this method adds
     * nothing to ChatRecordOperation.
     */
    public void onMessageReceived(Message message) {
        chatListAdapter.add(message);
        mBaseActivityRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaseActivityRecyclerView.f(mBaseActivityRecyclerView.getAdapter().getItemCount() - 1);
            }
        }, 600);
    }

    @Override
    public void onImageClick(int position) {
        hideSoftKeyboard();
        ArrayList<DetailRequestBean.ImagesBean> imagesBeans = new ArrayList<>();
        int jumpPosition = 0;
        ArrayList<Message> messages= ChatRecordOperation.getInstance().getMessages();
        for(int i=0;i<messages.size();i++){
            Message indexItem = messages.get(i);
            if(indexItem.getType()==2){
                DetailRequestBean.ImagesBean bean = new DetailRequestBean.ImagesBean();
                bean.setFile_url(indexItem.getContent());
                imagesBeans.add(bean);
                if(position==i){
                    jumpPosition = imagesBeans.size()-1;
                }
            }
        }
        imageAdapter = new ImageListBigAdapter(getActivity(), imagesBeans);
        br_viewPager.setAdapter(imageAdapter);
        br_viewPager.setCurrentItem(jumpPosition);
        br_viewPager.setVisibility(View.VISIBLE);
        // Tapping an image in the pager closes the pager and also hides the recipient grid.
        imageAdapter.setListener(new OnImageItemClickListener() {
            @Override
            public void onItemClick(int position, DetailRequestBean.ImagesBean imageBean) {
                br_viewPager.setVisibility(View.GONE);
                rv_list_horizontal.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick() {
        rv_list_horizontal.setVisibility(View.GONE);
        boolean soft_show = SoftKeyboardUtils.isSoftShowing(NewTRTCMainActivity.instance);
        if (soft_show) {
            hideSoftKeyboard();
        }
    }
}
