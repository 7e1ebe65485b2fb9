/*
 * Serves a user who is not logged in. They can join a meeting, go to login, or skip to
 * MainActivity when stored user info is complete. Builds that are not release builds can also
 * switch between three server configurations. onCreate shows offline notices chosen by the intent
 * extras "act" and "onerror". Each onResume, and each onUpdataApkEvent once the permissions are
 * held, compares the server's version name with the installed one and forces an update when the
 * server's is newer. Permissions are requested through EasyPermissions with request code 2, and a
 * grant runs the version check again.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.JoinMeetActivity;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.event.onUpdataApkEvent;
import com.solnevia.xuesitang.utils.ApkVersionCodeUtils;
import com.solnevia.xuesitang.utils.AppInnerDownLoder;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.PermissionUtil;
import com.solnevia.xuesitang.utils.ServiceHelper;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.Util;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeUnLoginActivity extends BaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    @BindView(R.id.join_btn)
    public TextView mJoinBtn;
    @BindView(R.id.login_btn)
    public TextView mLoginBtn;
    @BindView(R.id.radioButton1)
    public RadioButton radioButton1;
    @BindView(R.id.radioButton2)
    public RadioButton radioButton2;
    @BindView(R.id.radioButton3)
    public RadioButton radioButton3;
    @BindView(R.id.environment_change)
    public LinearLayout environment_change;

    /**
     * Both are -1 when the intent lacks the extra, and -1 matches no dialog.
     */
    public int actType;
    public int errorType;
    /**
     * Holds the most recently built launch intent, shared by the click cases.
     */
    public Intent intent;

    @Override
    public int getLayoutResID() {
        return R.layout.home_un_login_layout;
    }

    @Override
    public void attachPresenter() {

    }

    @Override
    public void detachPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The two extras are checked separately, so act 1 together with onerror 0 shows two
        // dialogs.
        actType = getIntent().getIntExtra("act", -1);
        errorType = getIntent().getIntExtra("onerror", -1);
        if (actType == 1) {
            DialogUtils.showDialog1(this, "下线通知", "已修改密码，请重新登录。", null);
        }
        if (errorType == 0) {
            DialogUtils.showDialog1(this, "下线通知", "您的账号在其他设备上登录，已经被迫下线，若非本人操作，您的密码可能已经泄露，建议您及时修改密码。", null);
            // Only the field is reset. The intent extra stays as it was.
            errorType = -1;
        } else if (errorType == 1) {
            errorType = -1;
            DialogUtils.showDialog1(this, "下线通知", "账号过期", null);
        }

        // The environment selector is shown only when ServiceHelper reports a build that is not a
        // release build.
        environment_change.setVisibility(ServiceHelper.isReleaseVersion() ? View.GONE : View.VISIBLE);
        // Checks the radio button for config 1, 2 or 3. Any other value leaves the buttons as the
        // layout set them.
        switch (ServiceHelper.getHttpConfig()) {
            case 1:
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton1.setChecked(true);
                break;
            case 2:
                radioButton1.setChecked(false);
                radioButton3.setChecked(false);
                radioButton2.setChecked(true);
                break;
            case 3:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(true);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        verifyApkCrc();

        String tip = NewTRTCMainActivity.quitTip;
        // quitTip is a static message left by NewTRTCMainActivity. Clearing it before the dialog
        // shows it on one resume only.
        if (tip != null) {
            NewTRTCMainActivity.quitTip = null;
            DialogUtils.showDialog1(this, "提示", tip,
                    new TipDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(View view) {
                        }
                    });
        }

    }

    /**
     * Compares the server's "major.minor.patch" version name with the installed one, part by part
     * as integers. For example, 2.3.0 against 2.2.9 updates because minor 3 > 2, and 2.2.10
     * against 2.2.9 updates because patch 10 > 9. Equal or older server versions do nothing. A
     * missing update record, or either name without exactly three parts, returns early. A
     * non-numeric part makes Integer.valueOf throw NumberFormatException.
     */
    private void verifyApkCrc() {
        // 服务端版本高于当前版本时强制更新
        if (MiaApplication.updateInfo == null || MiaApplication.updateInfo.getVersionName() == null) {
            return;
        }
        String networkCode = MiaApplication.updateInfo.getVersionName();
        final String[] networkCodes = networkCode.split("\\.");
        final String[] apkCodes = ApkVersionCodeUtils.getVerName(MiaApplication.getInstance()).split("\\.");
        if (networkCodes.length != 3 || apkCodes.length != 3) {
            return;
        }
        if (Integer.valueOf(networkCodes[0]) > Integer.valueOf(apkCodes[0]) ||
                (Integer.valueOf(networkCodes[0]) == Integer.valueOf(apkCodes[0])
                        && Integer.valueOf(networkCodes[1]) > Integer.valueOf(apkCodes[1]))) {
            // The server version is newer in its major part, or has the same major part and a
            // newer minor part.
            AppInnerDownLoder.forceUpdate(HomeUnLoginActivity.this, MiaApplication.updateInfo.getVersionName(), MiaApplication.updateInfo.getDownloadUrl(), MiaApplication.updateInfo.getReleaseNotes());
        } else if (Integer.valueOf(networkCodes[0]) == Integer.valueOf(apkCodes[0])
                && Integer.valueOf(networkCodes[1]) == Integer.valueOf(apkCodes[1])
                && Integer.valueOf(networkCodes[2]) > Integer.valueOf(apkCodes[2])) {
            // Major and minor parts match and only the patch part is newer.
            AppInnerDownLoder.forceUpdate(HomeUnLoginActivity.this, MiaApplication.updateInfo.getVersionName(), MiaApplication.updateInfo.getDownloadUrl(), MiaApplication.updateInfo.getReleaseNotes());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataApkEvent(onUpdataApkEvent event) {
        // When all three permissions are held, the check runs at once. Otherwise a request with
        // code 2 is made, and onPermissionsGranted runs the check later.
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            //存储权限齐全
            verifyApkCrc();
        } else {
            //需要申请
            EasyPermissions.requestPermissions(HomeUnLoginActivity.this, "申请更新app权限", 2, requiredPermissions);
        }
    }

    /**
     * An instance field initialiser, so the array is filled during construction, before any event
     * or callback can read it.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Checks the whole set again, because a partial grant also arrives here.
        if (requestCode == 2 && EasyPermissions.hasPermissions(this, requiredPermissions)) {
            verifyApkCrc();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Acts only when some permission is permanently denied. The dialog cannot be cancelled,
        // its positive button opens the system permission settings, and its negative button just
        // closes it. A denial that is not permanent does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms) ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false).setTitle(R.string.title_dialog).setMessage("您已禁用升级必要的读写权限，请到系统设置开启完成更新app")
                        .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                               PermissionUtil.gotoPermission(HomeUnLoginActivity.this);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.join_btn, R.id.login_btn, R.id.radioButton1, R.id.radioButton2, R.id.radioButton3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.join_btn:
                // The join action is skipped when isFastDoubleClick reports a fast double click.
                if (Util.isFastDoubleClick())
                    return;
                intent = new Intent(HomeUnLoginActivity.this, JoinMeetActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.login_btn:
                // With complete stored user info, the login button skips straight to MainActivity.
                // Otherwise every saved setting is cleared and the WebSocket closed before the
                // login screen opens.
                if (SettingUtils.getInstance().isUserInfoComplete()) {
                    intent = new Intent(HomeUnLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    SettingUtils.getInstance().clearAll();
                    WebSocketUtils.getInstance().closeConnect();
                    intent = new Intent(this, LoginPhoneActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.radioButton1:
                // The three radio buttons are unchecked and checked by hand so that exactly one
                // stays checked. The choice is stored through ServiceHelper, written to
                // SettingUtils as the value read back, and followed by closing the WebSocket.
                // Cases 2 and 3 repeat this with their own numbers.
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
                radioButton1.setChecked(true);
                ServiceHelper.setHttpConfig(1);
                SettingUtils.getInstance().setMhostType(ServiceHelper.getHttpConfig());
                WebSocketUtils.getInstance().closeConnect();
                break;
            case R.id.radioButton2:
                radioButton1.setChecked(false);
                radioButton3.setChecked(false);
                radioButton2.setChecked(true);
                ServiceHelper.setHttpConfig(2);
                SettingUtils.getInstance().setMhostType(ServiceHelper.getHttpConfig());
                WebSocketUtils.getInstance().closeConnect();
                break;
            case R.id.radioButton3:
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
                radioButton3.setChecked(true);
                ServiceHelper.setHttpConfig(3);
                SettingUtils.getInstance().setMhostType(ServiceHelper.getHttpConfig());
                WebSocketUtils.getInstance().closeConnect();
                break;
        }
    }


}
