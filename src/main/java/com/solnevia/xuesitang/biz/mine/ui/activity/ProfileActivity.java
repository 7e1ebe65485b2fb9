/*
 * Shows the signed-in user's profile from values held in SettingUtils and sends each row's tap to
 * an edit flow. verifyApkCrc fills the fields from SettingUtils on every onResume, so changes made
 * on other screens show up on return. Edits that need the server go through the presenter, and its
 * callbacks write the result to SettingUtils and the views. The newName field carries the name
 * typed in the dialog over to onCityUpdated, which stores it. The presenter and account model
 * exist only between attachPresenter and detachPresenter. Logging out clears settings, closes the
 * socket and chat session, and restarts at the phone login screen in a fresh task.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.biz.account.model.AccountModel;
import com.solnevia.xuesitang.biz.account.model.AccountModelImpl;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneCodeActivity;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.biz.mine.presenter.ProfileCodePresenter;
import com.solnevia.xuesitang.biz.mine.presenter.ProfileCodePresenterImpl;
import com.solnevia.xuesitang.biz.mine.ui.view.ProfileActivtyView;
import com.solnevia.xuesitang.event.OnRefreshNameEvent;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.EditTextDialog;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements ProfileActivtyView {

    public static String TAG=ProfileActivity.class.getSimpleName();

    @BindView(R.id.user_avatars)
    ImageView mUserAvatars;

    @BindView(R.id.user_name)
    TextView mUserName;

    @BindView(R.id.user_phone)
    TextView mUserPhone;

    @BindView(R.id.user_nick)
    TextView mUserNick;

    @BindView(R.id.logout_btn)
    TextView mLogoutBtn;

    @BindView(R.id.rl_pro_fele_password)
    RelativeLayout rl_pro_fele_password;

    @BindView(R.id.rl_pro_fele_phone)
    RelativeLayout rl_pro_fele_phone;

    @BindView(R.id.rl_pro_fele_name)
    RelativeLayout rl_pro_fele_name;

    @BindView(R.id.rl_pro_fele_title)
    RelativeLayout rl_pro_fele_title;

    @BindView(R.id.wechat_bind)
    RelativeLayout wechat_bind;

    @BindView(R.id.email_nick)
    TextView email_nick;

    private InputMethodManager inputMethodManager;

    /**
     * Looked up by id in initWidget rather than by ButterKnife, so both are null until onCreate
     * has run.
     */
    TextView noNetText;
    View netLayout;

    /**
     * Created in attachPresenter and set to null in detachPresenter; click handlers and callbacks
     * dereference it without a check.
     */
    private ProfileCodePresenter presenter;
    private AccountModel accountModel;

    // 待保存的新名字，修改成功后写入本地
    private String newName;

    @Override
    public int getLayoutResID() {
        return R.layout.pro_file_main_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle("个人资料");
        // Must run before any @BindView field is used; it builds ProfileActivity_ViewBinding,
        // which assigns those fields and routes clicks to onClick.
        ButterKnife.bind(this);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initWidget();
    }

    private void initWidget() {
        netLayout = findViewById(R.id.net_layout);
        noNetText = (TextView) findViewById(R.id.tv_no_net);

        // A non-empty Contents.Net_Work message is copied into noNetText; in both branches the
        // banner stays hidden.
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();

        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();

        // Each network and socket callback keeps the banner hidden; the disconnect ones also
        // refresh its text from Contents.Net_Work.
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }

    @Override
    public void onWebConnected(boolean keep, String socketUrl) {
        super.onWebConnected(keep, socketUrl);

        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String socketUrl) {
        super.onWebDisconnected(socketUrl);

        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }


    @Override
    public void attachPresenter() {
        // The activity is passed twice: to the constructor as the context, and to attachView as
        // the view that receives results.
        presenter = new ProfileCodePresenterImpl(this);
        presenter.attachView(this);

        accountModel=new AccountModelImpl(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;

        accountModel=null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so an avatar or phone changed in ChangeHeadActivity or
        // ChangePhoneActivity appears as soon as the user comes back.
        verifyApkCrc();

    }

    private void verifyApkCrc() {
        GlideUtils.getInstance().loadCircleIcon(this, SettingUtils.getInstance().getAvatar(), R.drawable.cent_defalut_ico, mUserAvatars);
        mUserName.setText(SettingUtils.getInstance().getName());
        mUserPhone.setText(SettingUtils.getInstance().getPhone());


        email_nick.setText(SettingUtils.getInstance().getEmail().equalsIgnoreCase("") ? "未绑定" : SettingUtils.getInstance().getEmail());

            // A non-empty WeChat union id shows the stored WeChat nickname, otherwise "未绑定"; the
            // WeChat row is hidden either way.
            mUserNick.setText( !SettingUtils.getInstance().getWechatUnionId().equals("") ? SettingUtils.getInstance().getWechatNick() : "未绑定");
            wechat_bind.setVisibility(View.GONE);

    }



    /**
     * wechat_bind is bound here but has no case below, so its taps fall through to default and do
     * nothing.
     */
    @OnClick({R.id.logout_btn, R.id.rl_pro_fele_password,R.id.rl_pro_fele_phone,R.id.rl_pro_fele_name,R.id.rl_pro_fele_title,R.id.wechat_bind,R.id.rl_cancel_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.logout_btn:
                DialogUtils.showDialog(ProfileActivity.this, "提示", "是否退出账号", new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        // Local settings are cleared, the meeting flag is reset, and the socket
                        // and chat logout run before the login screen starts; the task-clearing
                        // flags keep Back from returning to this screen.
                        SettingUtils.getInstance().clearAll();
                        Contents.IS_IN_ROOM_MEETING=false;
                        WebSocketUtils.getInstance().closeConnect();
                        TimUtils.getInstance().logout(null);

                        Intent intent = new Intent(ProfileActivity.this, LoginPhoneActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
            case R.id.rl_pro_fele_phone:

                Intent intent = new Intent(this, ChangePhoneActivity.class);
                intent.putExtra("phone", SettingUtils.getInstance().getPhone() );
                startActivity(intent);

                break;

            case R.id.rl_pro_fele_password:

                // A password change begins by requesting a code for the stored phone; on success
                // onProfileLoaded opens the code screen.
                presenter.requestAuthCode(this,  SettingUtils.getInstance().getPhone(),2);
                break;
            case R.id.rl_pro_fele_name:

                DialogUtils.showDialogInput(this, "修改姓名", SettingUtils.getInstance().getName(), new EditTextDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(String name) {
                        // Only a zero-length name is rejected; a name of spaces, such as "  ",
                        // still goes to the server.
                        if (name.isEmpty()){
                            ToastUtils.show("名字不能为空");
                        }else {
                            // Saved before the request so that onCityUpdated can write the same
                            // value once the server accepts it.
                            newName=name;
                            presenter.updateProfile(ProfileActivity.this,0, name);
                        }

                    }
                });

                break;
            case R.id.rl_pro_fele_title:
                startActivity(new Intent(this, ChangeHeadActivity.class));
                break;
            case R.id.rl_cancel_user:

                Intent cancelUserInt = new Intent(this, CancelAccountActivity.class);
                cancelUserInt.putExtra("phone", SettingUtils.getInstance().getPhone() );
                startActivity(cancelUserInt);

                break;
            default:
                break;
        }
    }


    @Override
    public void showFieldError(String errorInfo, int errorCode) {

        if (errorCode ==3008){
            // 3008：验证码请求过于频繁

            DialogUtils.showDialog1(this, "温馨提示", "验证码发送频繁，请稍后再试！", null);
        }else {
            // Any code other than 3008 is turned into a toast by the application object.
            MiaApplication.getInstance().showErrorToast(errorCode);
        }

    }

    /**
     * Name and phone errors are dropped without any feedback.
     */
    @Override
    public void showNameError(String errorInfo, int errorCode) {

    }

    @Override
    public void showPhoneError(String errorInfo, int errorCode) {

    }

    @Override
    public void showEmailError(String errorInfo, int errorCode) {
        MiaApplication.getInstance().showErrorToast(errorCode);
    }

    @Override
    public void onProfileLoaded(JSONObject data) {

        String logMessage = "sendVerificationCodeSuccess = " + data.toString();

        // The extras hand the code screen the stored phone and region, and type 2 is the same
        // value passed to requestAuthCode.
        Intent intent = new Intent(this, LoginPhoneCodeActivity.class);
        intent.putExtra("phone", SettingUtils.getInstance().getPhone() );
        intent.putExtra("type", 2);
        intent.putExtra("act", 1);
        intent.putExtra("region", SettingUtils.getInstance().getRegion());

        startActivity(intent);
    }

    @Override
    public void onCityUpdated(JSONObject data) {

        // The new name is stored locally and shown, then OnRefreshNameEvent tells other EventBus
        // subscribers to reload it.
        SettingUtils.getInstance().setName(newName);
        mUserName.setText(newName);
        EventBus.getDefault().post(new OnRefreshNameEvent());
        //通知名字变更了
    }

    @Override
    public void onGradeUpdated(JSONObject data) {

    }

    @Override
    public void onBirthdayUpdated(JSONObject data) {

        ToastUtils.show("解除绑定成功");

        // Clearing the union id makes the refresh below show "未绑定" for WeChat.
        SettingUtils.getInstance().setWechatUnionId("");
        SettingUtils.getInstance().setWechatUnionId("");


        verifyApkCrc();
    }

    @Override
    public void onNicknameUpdated(JSONObject data) {

    }



    @Override
    public void showGenderError(String errorInfo, int errorCode) {
        MiaApplication.getInstance().showErrorToast(errorCode);
    }

    @Override
    public void showAvatarError(String errorInfo, int errorCode) {
        MiaApplication.getInstance().showErrorToast(errorCode);
    }


    /**
     * Static, so the values are shared by every instance and outlive this activity;
     * onSchoolUpdated reads them.
     */
    public static String wechatOpenId;
    public static String wechatUnionId;

    @Override
    public void onSchoolUpdated(JSONObject data) {

        ToastUtils.show("绑定成功");

        // After a successful bind the stored WeChat ids are updated, and verifyApkCrc redraws the
        // rows.
        SettingUtils.getInstance().setWechatUnionId(wechatOpenId);
        SettingUtils.getInstance().setWechatUnionId(wechatUnionId);

        verifyApkCrc();

    }

    /**
     * wechatLogin gets its arguments in the order uid, name, unionId, which differs from this
     * method's own parameter order. A "user_id" key in the response means the WeChat account
     * already belongs to another user, so a toast is shown; otherwise the presenter binds it.
     * Network errors are ignored, and exceptions from reading the response are only printed.
     */
    private void bindWechat(String uid, String unionId, String name, String school_name, String avataurl) {
        accountModel.wechatLogin(this, uid, name, unionId, school_name, avataurl, new ResultListener() {
            @Override
            public void onSuccess(ResultSupport result) {

                try {

                    String resS = result.getData().toString();

                    if (result.getData().has("user_id")) {
                        ToastUtils.show("该微信已绑定其他用户");
                    }else {
                        presenter.bindWeChat(ProfileActivity.this,school_name);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(NetError error) {

            }
        });
    }

}
