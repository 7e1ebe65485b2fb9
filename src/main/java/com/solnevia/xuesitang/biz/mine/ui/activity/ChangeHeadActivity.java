/*
 * Lets the user view their avatar, pick a new one by camera or gallery, save the shown image, and
 * upload the new one. The options menu's done item checks storage and camera permissions, then
 * opens an action sheet. A picked image is previewed, and its name, size, extension and MIME type
 * go to presenter.requestUploadPermission. onUploadResult then stores the returned OSS credentials
 * in static Config fields and starts a LooperThread that uploads selectedPath through OssUtils. On
 * success the thread asks the presenter to update the profile, and onHeadUpdated saves fileUrl as
 * the avatar and posts OnRefreshNameEvent.
 */
package com.solnevia.xuesitang.biz.mine.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.base.MimeTypeS;
import com.solnevia.xuesitang.bean.RamuploadBean;
import com.solnevia.xuesitang.biz.mine.presenter.ChangeHeadPresenterImpl;
import com.solnevia.xuesitang.biz.mine.ui.view.ChangeHeadActivtyView;
import com.solnevia.xuesitang.customview.ActionSheetDialog;
import com.solnevia.xuesitang.event.OnRefreshNameEvent;
import com.solnevia.xuesitang.imageselector.ISNav;
import com.solnevia.xuesitang.imageselector.config.ISCameraConfig;
import com.solnevia.xuesitang.imageselector.config.ISListConfig;
import com.solnevia.xuesitang.imageselector.photoView.PhotoView;
import com.solnevia.xuesitang.service.OssUtils;
import com.solnevia.xuesitang.utils.Config;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.GlideUtils;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.PermissionUtil;
import com.solnevia.xuesitang.utils.PictureFileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * description:修改头像
 */
public class ChangeHeadActivity
        extends BaseActivity
        implements ChangeHeadActivtyView, EasyPermissions.PermissionCallbacks
{

    /**
     * Preview of the avatar, filled by ChangeHeadActivity_ViewBinding during ButterKnife.bind, so
     * it is null before that call.
     */
    @BindView(R.id.head_preview_image)
    public PhotoView mUserAvatars;

    /**
     * Both network views are looked up in onCreate with findViewById, not bound by ButterKnife.
     */
    public TextView noNetText;
    public View netLayout;


    public final static int MAX_UPLOAD_COUNT = 5;

    /**
     * hasPermissions is true only when all three are granted; onPermissionsDenied checks this same
     * array for a permanent denial.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};


    public ChangeHeadPresenterImpl presenter;
    /**
     * Starts as the stored avatar URL and is replaced by the camera result path; the save option
     * uses it. Gallery picks do not change it.
     */
    public String imagePath;

    /**
     * Local path of the latest image sent for upload permission; onUploadResult reads it when the
     * reply arrives and hands it to the upload thread.
     */
    public String selectedPath;
    public LooperThread uploadThread;

    /**
     * Camera request code; onActivityResult handles the gallery result under request code 0.
     */
    public static final int REQUEST_CODE_CAMERA = 1;


    @Override
    public int getLayoutResID()
    {
        return R.layout.activity_changehead;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBarTitle("修改头像");
        // Binding must happen before verifyApkCrc, which loads into mUserAvatars.
        ButterKnife.bind(this);
        verifyApkCrc();

        netLayout = findViewById(R.id.net_layout);
        noNetText = findViewById(R.id.tv_no_net);

        // Both branches leave the banner hidden; only a non-empty Contents.Net_Work is copied into
        // its text.
        if (!Contents.Net_Work.isEmpty())
        {
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);
        }
        else
        {
            netLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachPresenter() {
        presenter = new ChangeHeadPresenterImpl(this);
        presenter.attachView(this);

    }

    @Override
    public void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {

        MenuItem item = menu.findItem(R.id.done);
        // Re-titles the done item on every menu preparation, as HTML with a font color.
        item.setTitle(Html.fromHtml("<font color='#EA3C4C'>选择</font>"));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_room_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        int id = item.getItemId();
        if (id == R.id.done)
        {
            // The done item starts the permission check that leads to the photo action sheet.
            getClipboardText();
        }
        return super.onOptionsItemSelected(item);
    }

    private void verifyApkCrc()
    {
        // Shows the stored avatar, with cent_defalut_ico as the placeholder, and seeds imagePath
        // so saving works before any new pick.
        GlideUtils.getInstance().loadImageUrl(this, SettingUtils.getInstance().getAvatar(), R.drawable.cent_defalut_ico, mUserAvatars);
        imagePath=SettingUtils.getInstance().getAvatar();
    }


    /**=====================    网络环境 开始    ========================**/
    @Override
    public void onWebConnected(boolean isWifi, String ssid) {
        // All four network callbacks keep the banner hidden; the disconnect ones also refresh its
        // text from Contents.Net_Work.
        super.onWebConnected(isWifi, ssid);
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String result) {
        super.onWebDisconnected(result);
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }
    /**=====================    网络环境 结束    ========================**/


    private void getClipboardText()
    {
        if (EasyPermissions.hasPermissions(this, permissions))
        {
            initHook();
        }
        else
        {
            // Request code 2; the outcome comes back through onRequestPermissionsResult, which
            // EasyPermissions routes to onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "申请相册访问权限", 2,
                    permissions);
        }

    }

    //选择照片
    private void initHook()
    {
        // setCancelable(false) and setCanceledOnTouchOutside(false) keep Back and outside touches
        // from closing the sheet.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        ISCameraConfig config = new ISCameraConfig.Builder()
                                .needCrop(true)
                                .cropSize(1, 1, 200, 200)
                                .build();

                        // The camera result returns under REQUEST_CODE_CAMERA with the path in the
                        // "result" extra.
                        ISNav.getInstance().toCameraActivity(ChangeHeadActivity.this, config, REQUEST_CODE_CAMERA);
                    }
                })
                .addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        ISListConfig config = new ISListConfig.Builder()
                                .multiSelect(false)
                                .btnText("确定")
                                .btnTextColor(Color.BLACK)
                                .statusBarColor(Color.parseColor("#FFFFFF"))
                                .backResId(R.drawable.back_btn)
                                .titleColor(Color.BLACK)
                                .titleBgColor(Color.parseColor("#FFFFFF"))
                                .allImagesText("所有照片")
                                .needCrop(true)
                                .cropSize(1, 1, 400, 400)
                                .needCamera(false)
                                .maxNum(9)
                                .build();
                        // Single selection with cropping; onActivityResult reads the chosen paths
                        // from the "result" list extra when the request code is 0.
                        ISNav.getInstance().toListActivity(ChangeHeadActivity.this, config, 0, 2);
                    }
                })
                .addSheetItem("保存照片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which) {
                        // Saving is refused while imagePath is null; otherwise the image named by
                        // imagePath is written to the gallery.
                        if (imagePath ==null){
                            ToastUtils.show("请先选择照片");
                            return;
                        }else{
                            PictureFileUtils.saveImgToGallery(ChangeHeadActivity.this,imagePath);
                        }

                    }
                })
                .show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery branch: each returned path is previewed and sent for upload permission, and
        // selectedPath ends up holding the last one. A missing list or a cancelled pick does
        // nothing.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null)
        {
            List<String> images = data.getStringArrayListExtra("result");
            if (images == null)
            {
                return;
            }
            //测试 获取队列图片
            for (String path : images)
            {
                //上传
                File file = new File(path);
                // For "/sdcard/DCIM/a.jpg" this gives the name "a.jpg" and the extension "jpg". A
                // path with no dot yields the whole path as its extension, since lastIndexOf
                // returns -1 and substring(0) is the full string.
                String filename = path.substring(path.lastIndexOf("/") + 1);
                String fileStr = "上传头像：" + path + "==大小:" + file.length() / 1024;
                // The loading indicator stays up until onHeadUpdated, showUploadError,
                // showProgress with a code other than 1009, or an upload failure hides it.
                showLoading("上传中");
                GlideUtils.getInstance()
                        .loadImageUrl(ChangeHeadActivity.this, path, R.drawable.cent_defalut_ico, mUserAvatars);
                presenter.requestUploadPermission(ChangeHeadActivity.this, filename, file.length(), path.substring(path.lastIndexOf(".") + 1),MimeTypeS.getMimeType(path));
                selectedPath = path;

            }
        }
        else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && data != null)
        {
            // Camera branch: the returned path also becomes imagePath, so Save then uses the new
            // photo. No loading indicator is shown here.
            imagePath = data.getStringExtra("result");
            if (imagePath == null)
            {
                return;
            }
            //上传
            File file = new File(imagePath);
            GlideUtils.getInstance()
                    .loadImageUrl(ChangeHeadActivity.this, imagePath, R.drawable.cent_defalut_ico, mUserAvatars);
            // Arguments are the file name, size in bytes, extension after the last dot, and MIME
            // type, derived as in the gallery branch.
            presenter
                    .requestUploadPermission(ChangeHeadActivity.this, imagePath.substring(imagePath.lastIndexOf("/") + 1), file.length(), imagePath
                            .substring(imagePath.lastIndexOf(".") + 1),MimeTypeS.getMimeType(imagePath));
            selectedPath = imagePath;

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 把结果交给EasyPermissions分析
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms)
    {
        // With permission granted, the action sheet opens directly.
        initHook();
    }

    /**
     * Checks the whole permissions field, not perms, for a permanent denial. That case gets a
     * dialog leading to app settings; any other denial gets only a toast.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms)
    {

        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions)))
        {
            showPermissionDeniedDialog(this, "访问相册权限");
        }
        else
        {
            com.hjq.toast.ToastUtils.show("没有权限，请到设置页面授予权限.否则将无法打开相册设置头像！");
        }
    }

    public void showPermissionDeniedDialog(Context mContext, String permissionName)
    {
        int messageResId = com.solnevia.xuesitang.R.string.message_permission_always_failed;
        // permissionName is appended directly after the resource text, with no separator.
        String deniedMessage = getString(messageResId) + permissionName;
        // The positive button hands off to PermissionUtil.gotoPermission; the negative button only
        // closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setCancelable(false).setTitle(com.solnevia.xuesitang.R.string.title_dialog).setMessage(deniedMessage).setPositiveButton(
                com.solnevia.xuesitang.R.string.setting,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        PermissionUtil.gotoPermission(ChangeHeadActivity.this);
                    }
                }).setNegativeButton(com.solnevia.xuesitang.R.string.cancel,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }).show();
    }







    /**========================    获取oss      ================*/
    @Override
    public void onUploadResult(JSONObject jsonObject) {
        Gson gson = GsonUtils.getGson();
        RamuploadBean ramuploadBean = gson.fromJson(jsonObject.toString(), RamuploadBean.class);
        String json="获取上传权限:"+ramuploadBean.toString();
        // Bucket and temporary credentials are copied into static Config fields, shared by every
        // user of Config in the process, before the upload thread starts.
        if (ramuploadBean!=null){
            Config.BUCKET_NAME=ramuploadBean.getBucket();
            Config.OSS_ACCESS_KEY_ID=ramuploadBean.getAssume_role_response().getCredentials().getAccessKeyId();
            Config.OSS_ACCESS_KEY_SECRET=ramuploadBean.getAssume_role_response().getCredentials().getAccessKeySecret();
            Config.OSS_ACCESS_KEY_TOKEN=ramuploadBean.getAssume_role_response().getCredentials().getSecurityToken();
            Config.OSS_ACCESS_KEY_EXPIRATION=ramuploadBean.getAssume_role_response().getCredentials().getExpiration();

            // Kept for onHeadUpdated, which stores it as the new avatar once the profile update
            // succeeds.
            fileUrl = ramuploadBean.getFile_url();

            // Each reply starts a new thread and replaces uploadThread; the local file is whatever
            // selectedPath holds at this moment.
            uploadThread=new LooperThread(ramuploadBean.getPath(),selectedPath,ramuploadBean.getFile_id());
            uploadThread.start();
        }


    }

    @Override
    public void showProgress(String error, int code) {
        // Code 1009 shows a wording toast and leaves the loading indicator up. Every other code
        // hides it and goes to showErrorToast.
        if(code==1009){
            ToastUtils.show("内容存在敏感词汇，请调整.");
        }else{
            hideLoading();
            MiaApplication.getInstance().showErrorToast(code);

        }
    }


    @Override
    public void showUploadError(String error, int code) {
        // Upload errors always hide the loading indicator, after a toast chosen by code.
        MiaApplication.getInstance().showErrorToast(code);
        hideLoading();

    }

    /****=========   修改头像    =========****/
    public String fileName;
    public String fileUrl;

    @Override
    public void onHeadUpdated(JSONObject jsonObject) {
        // The reply body is not read; success alone saves fileUrl and posts OnRefreshNameEvent to
        // the default EventBus for its subscribers.
        hideLoading();
        SettingUtils.getInstance().setAvatar(fileUrl);
        ToastUtils.show("修改成功！");
        EventBus.getDefault().post(new OnRefreshNameEvent());
    }





    /**
     * Runs one upload off the main thread with the OSS path, the local file and the server file id
     * from the upload-permission reply.
     */
    public class LooperThread extends Thread implements Runnable {
        public String ossPath;
        public String localPath;
        public long fileId;
        public LooperThread(String ossPath,String localPath,long fileId) {
            super();
            this.ossPath=ossPath;
            this.localPath=localPath;
            this.fileId=fileId;
        }

        @Override
        public void run() {
            // Looper.prepare gives this thread a Looper, which code that builds a Handler on the
            // current thread requires; it may only be called once per thread.
            Looper.prepare();
            OssUtils.getInstance().initClient(ChangeHeadActivity.this);
            //得到文件大小

            long length=0;
            // length stays 0 when ossPath is null.
            if(ossPath !=null){
                File file = new File(ossPath);
                length=file.length();
            }
            OssUtils.getInstance().uploadFile(ChangeHeadActivity.this,ossPath,localPath,length);
            OssUtils.getInstance().setCallback(new OssUtils.OssUpCallback(){
                @Override
                public void onUploadSuccess(String resultStr,long times) {
                    String result="上传头像oss回调："+resultStr;
                    // A successful upload asks the presenter to update the profile with fileId;
                    // the third argument is null.
                    presenter.updateProfile(ChangeHeadActivity.this,fileId,null);
                }

                @Override
                public void onUploadFailure(String resultStr,Object obj) {
                    // On failure the loading indicator is hidden and a network error toast is
                    // shown; the profile is not updated.
                    hideLoading();
                    ToastUtils.show("网络异常,上传中断");
                }
                @Override
                public void onUploadProgress(long currentSize, long totalSize){
                }
            });
        }
    }

}
