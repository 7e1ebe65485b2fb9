/*
 * Shows one room's details (a meeting, or a course when the bean reports a class) and lets the
 * user join, edit, delete or invite others to it. The RoomDetailBean from the intent's "data"
 * extra is stored in roomDetail, rendered into the bound views and read by every click handler; it
 * is reloaded whenever a new intent arrives. Joining sends a room.join request over the shared
 * WebSocket. If the socket is down, joinPending is set, a reconnect starts and onWebConnected
 * retries the join. A successful join opens the call screen and closes this one.
 */
package com.solnevia.xuesitang.biz.meet.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.bean.RoomDetailBean;
import com.solnevia.xuesitang.bean.WebJoinRoomBean;
import com.solnevia.xuesitang.bean.WebRoomJoinBean;
import com.solnevia.xuesitang.biz.meet.presenter.RoomDetailPresenter;
import com.solnevia.xuesitang.biz.meet.presenter.RoomDetailPresenterImpl;
import com.solnevia.xuesitang.biz.meet.ui.view.DeleteRoomActivityView;
import com.solnevia.xuesitang.event.OnRefreshMeetEvent;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.utils.BitmapCompressFile;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DateUtils;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.ShareUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MeetDetailActivity extends BaseActivity implements DeleteRoomActivityView {
public static String TAG = MeetDetailActivity.class.getSimpleName();
@BindView(R.id.meet_creator)
public TextView meetCreator;
@BindView(R.id.meet_studio)
public TextView studio;
@BindView(R.id.meet_assistant)
public TextView meet_assistant;
@BindView(R.id.detail_assistant_text)
public TextView detail_assistant_text;
@BindView(R.id.img_head)
public ImageView imgHead;
@BindView(R.id.tv_meet_id)
public TextView tvMeetID;
@BindView(R.id.tv_meet_url)
public TextView tvMeetUrl;
@BindView(R.id.meet_title)
public TextView mMeetTitle;
@BindView(R.id.meet_id)
public TextView mMeetId;
@BindView(R.id.meet_url)
public TextView mMeetUrl;
@BindView(R.id.meet_start_time)
public TextView mMeetStartTime;
@BindView(R.id.meet_duration)
public TextView mMeetEnd;
@BindView(R.id.tv_meet_creator)
public TextView tvCreator;
@BindView(R.id.tv_title)
public TextView tvTitle;
@BindView(R.id.del_meet)
public TextView mDelMeet;
@BindView(R.id.invitation_meet)
public TextView mInvitationMeet;
@BindView(R.id.start_meet)
public TextView mStartMeet;

@BindView(R.id.title)
public TextView mTitle;
@BindView(R.id.meet_main_layout)
public RelativeLayout mMainLayout;
@BindView(R.id.trtc_user_name)
public TextView mUserName;
@BindView(R.id.trtc_start_time)
public TextView mStartTime;

@BindView(R.id.xiao_chengyu_layout)
public LinearLayout mXiaoChengyuLayout;
@BindView(R.id.detail_students)
public TextView detail_students;
@BindView(R.id.detail_join_txt)
public TextView detail_join_txt;
public RoomDetailPresenter presenter;
public static final int REQUEST_CODE = 1;
/**
 * Loaded from the "data" extra by initHook; several handlers dereference it without a null check,
 * so the launching intent must carry it.
 */
public RoomDetailBean roomDetail;
public MenuItem editMenuItem;
/**
 * True only while a join waits for the socket to reconnect; isSignatureValid clears it before
 * sending, so one reconnect triggers at most one join.
 */
public boolean joinPending = false;
public int pendingState;
/**
 * 权限
 */
public String[] permissions = new String[]{
		Manifest.permission.CAMERA,
		Manifest.permission.RECORD_AUDIO};

@Override
public int getLayoutResID() {
		return R.layout.meet_detail_main_layout;
}

@Override
public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		initHook();
		if (roomDetail.isClass()) {
				setActionBarTitle(getString(R.string.course_info));
				tvTitle.setText(R.string.course_name);
				tvMeetID.setText(R.string.course_id);
				tvMeetUrl.setText(R.string.course_url);
				tvCreator.setText("主讲");
				detail_assistant_text.setText(R.string.assistant_teacher);
				detail_join_txt.setText(R.string.course_student);
		} else {
				setActionBarTitle(getString(R.string.meeting_info));
		}
}

@Override
public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent is what lets initHook's getIntent() read the new room
		// instead of the one the activity was created with.
		setIntent(intent);
		initHook();
}

@Override
public void onPause() {
		super.onPause();
		// Registered in onResume and removed here, so network-state callbacks reach this screen
		// only while it is in the foreground.
		NetStateChangeReceiver.removeObserver(this);
		hideLoading();
}

@Override
public void onResume() {
		super.onResume();
		NetStateChangeReceiver.addObserver(this);
}

@Override
public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detail_room_edit, menu);
		return true;
}

@Override
public void onWebConnected(boolean isReconnect, String msg) {
		super.onWebConnected(isReconnect, msg);
		if (joinPending) {
				if (roomDetail != null) {
						isSignatureValid(roomDetail.getRoom_code());
				}
		}
}

@Override
public boolean onPrepareOptionsMenu(Menu menu) {
		// Only the room's host may edit. The item's visibility is set each time the menu is
		// prepared, comparing the stored user id with the bean's host id.
		editMenuItem = menu.findItem(R.id.edit);
		editMenuItem.setTitle(Html.fromHtml("<font color='#EA3C4C'>编辑</font>"));
		if (SettingUtils.getInstance().getUserIdAsLong() == roomDetail.getHost_id()) {
				editMenuItem.setVisible(true);
		} else {
				editMenuItem.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.edit) {
				// Opens CreateMeetActivity with the current bean, so the edit form starts from
				// this room's data.
				getClipboardText();
		}
		return super.onOptionsItemSelected(item);
}

@Override
public void attachPresenter() {
		presenter = new RoomDetailPresenterImpl(this);
		presenter.attachView(this);
}

@Override
public void detachPresenter() {
		presenter.detachView();
		presenter = null;
}

@Override
public void onDeleteSucceeded(JSONObject result) {
		// Posts a refresh event so subscribers can reload their room lists before this screen
		// closes.
		EventBus.getDefault().post(new OnRefreshMeetEvent());
		finish();
}

@Override
public void onDeleteFailed(String message, int status) {
		// Status 2018 gets a message about a course or meeting that is in progress; every other
		// status gets the generic delete-failed toast.
		if (status == 2018) {
				if (roomDetail.isClass()) {
						ToastUtils.show("无法删除正在进行中的课程");
				} else {
						ToastUtils.show("无法删除正在进行中的会议");
				}
		} else {
				ToastUtils.show("删除会议失败");
		}
}

@OnClick({R.id.invitation_meet, R.id.del_meet})
public void onClick(View view) {
		switch (view.getId()) {
		case R.id.del_meet:
				// The confirmation names the room by start time and title, e.g.
				// "确定删除05月20日14点"周会"的会议吗？".
				String starttime = DateUtils.formatTrans(roomDetail.getStart_time(), "MM月dd日HH点");
				StringBuilder msg = new StringBuilder();
				msg.append("确定删除").append(starttime).append("\"").append(roomDetail.getTitle()).append("\"的")
						.append(roomDetail.isClass() ? "课程" : "会议").append("吗？");
				DialogUtils.showDialog(MeetDetailActivity.this, "提示", msg.toString(), new TipDialog.OnClickListener() {
						@Override
						public void onClickConfirm(View view) {

								// The bean is checked again because the dialog callback runs later
								// than the click.
								if (roomDetail == null) {
										return;
								}
								showLoading("");
								// The loading indicator stays up until hideLoading runs, for
								// example when the activity pauses.
								presenter.getRoomDetail(MeetDetailActivity.this, roomDetail.getRoom_code());
						}
				});
				break;
		case R.id.invitation_meet:
				SharePopupWindow invitePopup = new SharePopupWindow(this);
				// The popup is anchored below the delete button, shifted 4 pixels to the right.
				invitePopup.showAsDropDown(mDelMeet, 4, 0);
				invitePopup.inviteTitle.setText(roomDetail.isClass() ? "邀请学员" : "邀请他人");
				invitePopup.setOnInviteClickListener(new SharePopupWindow.OnInviteClickListener() {
						@Override
						public void onInviteClick() {
								// Opens the image invitation card, whose callbacks save or share a
								// bitmap.
								showInvite();
								invitePopup.dismiss();
						}

						@Override
						public void onWechatFriendClick() {
								// Shares the title and room URL as plain text through the system
								// chooser.
								verifyApkCrc();
								invitePopup.dismiss();
						}

						@Override
						public void onCopyClick() {
								StringBuilder timeBuilder = new StringBuilder();
								String startTimeStr = DateUtils.formatTrans(roomDetail.getStart_time(), "yyyy年MM月dd日 HH:mm");
								long start = DateUtils.timeStringToMillis2(roomDetail.getStart_time());
								// The duration is in minutes, so 90 minutes adds 90 × 60 × 1000 =
								// 5,400,000 ms to the start time to give the end shown after the
								// dash.
								long end = start + roomDetail.getDuration() * 60 * 1000;
								String endTimeStr = DateUtils.formatDate4(end);
								timeBuilder.append(startTimeStr).append("-").append(endTimeStr);

								if (roomDetail.isClass()) {
										StringBuilder courseBuilder = new StringBuilder();
										courseBuilder.append(SettingUtils.getInstance().getName()).append(" ").append("邀请你参加课程\r\n")
												.append("主题：").append(roomDetail.getTitle()).append("\r\n").
												append("时间：").append(timeBuilder.toString()).append("\r\n")
												.append("老师：").append(roomDetail.getHost_nick()).append("\n")
												.append("课程ID：").append(roomDetail.getRoom_code().substring(0, 3).concat("-")).append(roomDetail.getRoom_code().substring(3, 6).concat("-")).append(roomDetail.getRoom_code().substring(6, 9))
												.append("\r\n")
												.append("加入课程：").append(roomDetail.getRoom_url());
										ShareUtils.copyToClipboard(MeetDetailActivity.this, courseBuilder.toString());
										String msg = "邀请复制：" + courseBuilder.toString();
										ToastUtils.show("已复制到剪切板");
								} else {
										StringBuilder meetBuilder = new StringBuilder();
										// Same layout as the course text, but with meeting labels:
										// name, time, host, meeting ID and join link.
										meetBuilder.append(SettingUtils.getInstance().getName()).append(" ").append("邀请你参加会议\r\n")
												.append("名称：").append(roomDetail.getTitle()).append("\r\n").
												append("时间：").append(timeBuilder.toString()).append("\r\n")
												.append("主持人：").append(roomDetail.getHost_nick()).append("\n")
												.append("会议ID：").append(roomDetail.getRoom_code().substring(0, 3).concat("-")).append(roomDetail.getRoom_code().substring(3, 6).concat("-")).append(roomDetail.getRoom_code().substring(6, 9))
												.append("\r\n")
												.append("加入会议：").append(roomDetail.getRoom_url());
										ShareUtils.copyToClipboard(MeetDetailActivity.this, meetBuilder.toString());
										String msg = "邀请复制：" + meetBuilder.toString();
										ToastUtils.show("已复制到剪切板");
								}
						}
				});
				break;
		}
}



private void getClipboardText() {
		Intent intent = new Intent(this, CreateMeetActivity.class);
		intent.putExtra("data", roomDetail);
		this.startActivity(intent);
}

private void initHook() {
		// Re-read on every call so that onNewIntent picks up the new room.
		roomDetail = getIntent().getParcelableExtra("data");
		refreshViews();

		long userId = SettingUtils.getInstance().getUserIdAsLong();
		// The host and the assistant both see start and invite; only the host also sees delete.
		// Anyone else gets a join button and neither of the other two actions.
		if (userId == roomDetail.getHost_id()  // 是否是主讲老师
				|| userId == roomDetail.getAssistant_id()) { //	是否是助教老师
				mStartMeet.setVisibility(View.VISIBLE);
				mInvitationMeet.setVisibility(View.VISIBLE);
				mDelMeet.setVisibility(userId == roomDetail.getHost_id() ? View.VISIBLE : View.GONE);
		} else {
				mStartMeet.setText(R.string.join);
				mInvitationMeet.setVisibility(View.GONE);
				mDelMeet.setVisibility(View.GONE);
		}

}

private void refreshViews() {
		if (roomDetail != null) {
				mMeetTitle.setText(roomDetail.getTitle());
				mMeetId.setText(formatRoomCode(roomDetail.getRoom_code()));
				mMeetStartTime.setText(DateUtils.formatTrans(roomDetail.getStart_time(), "yyyy年MM月dd日 HH:mm"));
				mMeetUrl.setText(roomDetail.getRoom_url());
				// Renders minutes as hours plus the remaining minutes: 90 gives "1小时30分钟", 120
				// gives "2小时" with no minute part, and 45 stays "45分钟".
				mMeetEnd.setText(roomDetail.getDuration() >= 60 ? roomDetail.getDuration() / 60 + "小时" + (roomDetail.getDuration() % 60 == 0 ? "" : roomDetail.getDuration() % 60 + "" + "分钟")
						: roomDetail.getDuration() + "分钟");
				mTitle.setText(roomDetail.getTitle());
				mUserName.setText((roomDetail.isClass() ? "老师：" : "主持人：") + roomDetail.getHost_nick());
				mStartTime.setText("时间：" + DateUtils.getShareTime1(roomDetail.getStart_time(), roomDetail.getDuration()));

				meetCreator.setText(roomDetail.getHost_nick());
				studio.setText(roomDetail.getCorp_name());

				GlideUtils.getInstance().loadCircleIcon(this, roomDetail.getHost_avatar_url(), R.drawable.cent_defalut_ico, imgHead);

		}
		if (roomDetail != null) {
				// A null or empty assistant nickname both display as "无".
				if (roomDetail.getAssistant_nick() == null) {
						meet_assistant.setText("无");
				} else if (roomDetail.getAssistant_nick().isEmpty()) {
						meet_assistant.setText("无");
				} else {
						meet_assistant.setText(roomDetail.getAssistant_nick());
				}
				// A count is shown only when the room limits students and the list is non-empty,
				// e.g. three entries give "3人". An unlimited room, a null list or an empty list
				// all give "不限".
				if (roomDetail.isIs_student_limited()) {
						if (roomDetail.getStudents() == null) {
								detail_students.setText("不限");
						} else {
								detail_students.setText(roomDetail.getStudents().size() > 0 ? roomDetail.getStudents().size() + "人" : "不限");
						}
				} else {
						detail_students.setText("不限");
				}
		}
		// Attached on every refresh, so each call replaces the previous listener rather than
		// adding another one.
		mStartMeet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						if (roomDetail == null) return;

						// Without a network, reconnecting cannot succeed, so the join is refused
						// before the loading indicator appears.
						if (!WebSocketUtils.getInstance().isNetworkConnected()) {
								ToastUtils.show("当前网络不可用");
								return;
						}
						showLoading(roomDetail.isClass() ? "正在加入课程..." : "正在加入会议...");
						if (WebSocketUtils.getInstance().isConnected()) {
								joinRoom(MeetDetailActivity.this, roomDetail.getRoom_code());
						} else {
								// join once the socket has reconnected
								setJoinPending(MeetDetailActivity.this, true);
								WebSocketUtils.getInstance().reconnect();
						}
				}
		});
}

private void saveBitmapToSdCard(Bitmap bitmap) {
		// The file is named after the room code, so saving the same room again reuses one name.
		BitmapCompressFile.saveBitmapToSdCard(this, bitmap, roomDetail.getRoom_code() + ".jpg");
		ToastUtils.show("已保存文件至SD卡/Mia文件夹内");
}

private void shareImage(Bitmap shareBitamp, int type) {
		// Writes to the app's own external pictures folder as <room_code>.jpg, replacing any
		// earlier image for the same room.
		File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), roomDetail.getRoom_code() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
				shareBitamp.compress(Bitmap.CompressFormat.JPEG, BitmapCompressFile.JPEG_QUALITY, out);
		} catch (IOException e) {
				e.printStackTrace();
				// Nothing is shared if the image could not be written.
				return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		// The authority must match the FileProvider declared for this package. The read-grant flag
		// lets the chosen app open the content URI.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(intent, roomDetail.getTitle()));
}

private void shareBitmap(Bitmap bitmap) {
		shareImage(bitmap, 0);
}

private void showInvite() {
		InvitePopupWindow invitePopupWindow = new InvitePopupWindow(this, roomDetail);
		invitePopupWindow.showAsDropDown(mMainLayout, 0, 0);
		invitePopupWindow.setOnClickListener(new InvitePopupWindow.OnInviteClickListener() {
				@Override
				public void onSaveLocal(Bitmap bitmap) {
						saveBitmapToSdCard(bitmap);
						invitePopupWindow.dismiss();
				}

				@Override
				public void onShareQq(Bitmap bitmap) {
						shareBitmapToWeChat(MeetDetailActivity.this, bitmap);
				}

				@Override
				public void onShareWechatFriend(Bitmap bitmap) {
						shareImageByType(MeetDetailActivity.this, bitmap, 0);
				}

				@Override
				public void onShareWechatCircle(Bitmap bitmap) {
						shareImageByType(MeetDetailActivity.this, bitmap, 1);
				}
		});
}

public void verifyApkCrc() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, roomDetail.getTitle() + "\r\n" + roomDetail.getRoom_url());
		startActivity(Intent.createChooser(intent, roomDetail.getTitle()));
}

/**
 * Splits the first nine characters into 3-3-3 groups: "123456789" becomes "123-456-789". A code
 * shorter than nine characters throws StringIndexOutOfBoundsException.
 */
private String formatRoomCode(String roomCode) {
		StringBuilder builder = new StringBuilder();
		builder.append(roomCode.substring(0, 3)).append("-");
		builder.append(roomCode.substring(3, 6)).append("-");
		builder.append(roomCode.substring(6, 9));
		return builder.toString();
}

/**
 * These static helpers forward to instance methods, giving code that holds an instance access to
 * the private ones.
 */
public static void showInvitePopup(MeetDetailActivity thiz) {
		thiz.showInvite();
}

public static void saveBitmap(MeetDetailActivity thiz, Bitmap bitmap) {
		thiz.saveBitmapToSdCard(bitmap);
}

public static void shareBitmapToWeChat(MeetDetailActivity thiz, Bitmap bitmap) {
		thiz.shareBitmap(bitmap);
}

public static void shareImageByType(MeetDetailActivity thiz, Bitmap bitmap, int type) {
		thiz.shareImage(bitmap, type);
}

public static void joinRoom(MeetDetailActivity thiz, String roomCode) {
		thiz.isSignatureValid(roomCode);
}

/**
 * Returns the value just stored, so a caller can use the call as a condition.
 */
public static boolean setJoinPending(MeetDetailActivity thiz, boolean value) {
		thiz.joinPending = value;
		return thiz.joinPending;
}

private void isSignatureValid(final String roomCode) {
		// Cleared first, so a later reconnect does not send a second join for the same request.
		joinPending = false;
		WebRoomJoinBean body = new WebRoomJoinBean();
		body.setAvatar_url(SettingUtils.getInstance().getAvatar());
		body.setNick(SettingUtils.getInstance().getName());
		body.setRoom_code(roomCode);

		WebSocketUtils.getInstance().send("room.join", body, 0, new WebSocketUtils.OnWebRequestListener() {
				@Override
				public void onWebRequest(String cmd, Object object) {
						hideLoading();
						WebJoinRoomBean joinRoomBean = GsonUtils.getGson().fromJson(object.toString(), WebJoinRoomBean.class);
						// Contents.IS_IN_ROOM_MEETING is a process-wide flag. It is set before the
						// call screen opens, so a second join response while it is true only shows
						// an error toast.
						if (!Contents.IS_IN_ROOM_MEETING) {
								Contents.IS_IN_ROOM_MEETING = true;
								Intent intent = new Intent(MeetDetailActivity.this, NewTRTCMainActivity.class);
								String pwd = joinRoomBean.getRoom_code();
								intent.putExtra("ROOM_CODE", pwd);
								intent.putExtra("ROOM_HOST_DATA", joinRoomBean);
								intent.putExtra("ROOM_DETAIL_DATA", roomDetail);
								startActivity(intent);
								// Closing this screen keeps the details page from being reopened
								// on back navigation after the call.
								finish();
						} else {
								ToastUtils.show("界面跳转异常");
						}
				}

				@Override
				public void onWebRequestErr(int code, String err, String cmd) {
						String message = "code = " + code + "err = " + err + "";
						// The application shows the error for this code, worded for a course or a
						// meeting.
						MiaApplication.getInstance().showJoinError(code, roomDetail.isClass());

						hideLoading();
				}
		});
}
}
