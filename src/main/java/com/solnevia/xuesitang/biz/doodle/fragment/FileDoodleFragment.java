/*
 * Shows the user's files in a paged list inside a dialog, lets a tapped item's detail go to the
 * host activity, and uploads either a set of images or one local file as a new item. An upload
 * starts in onActivityResult, which adds a placeholder row and calls uploadFile; the presenter's
 * answer in showFileUpdate copies storage credentials into Config and starts a WorkThread that
 * sends the bytes through OssUtils. In image mode (uploadMode 0) each success moves index to the
 * next path and collects sizes in images until the last one calls addMaterial; file mode
 * (uploadMode 2) calls addMaterial after its single upload. showFileDetail then runs a
 * timer-driven progress estimate and requests the item detail, and showFileListById repeats that
 * request or ends the upload by clearing isUploading, which guards every new pick and item tap.
 */
package com.solnevia.xuesitang.biz.doodle.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseDialogFragment;
import com.solnevia.xuesitang.base.MimeTypeS;
import com.solnevia.xuesitang.bean.DetailBean;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.FileListBean;
import com.solnevia.xuesitang.bean.RamuploadBean;
import com.solnevia.xuesitang.biz.doodle.adapter.DoodleFileListAdapter;
import com.solnevia.xuesitang.biz.file.presenter.GetFileListPresenter;
import com.solnevia.xuesitang.biz.file.presenter.GetFileListPresenterImpl;
import com.solnevia.xuesitang.biz.file.ui.view.GetFileListActivityView;
import com.solnevia.xuesitang.biz.meet.ui.activity.NewTRTCMainActivity;
import com.solnevia.xuesitang.imageselector.ISNav;
import com.solnevia.xuesitang.imageselector.config.ISListConfig;
import com.solnevia.xuesitang.service.OssUtils;
import com.solnevia.xuesitang.updatafile.FolderActivity;
import com.solnevia.xuesitang.updatafile.model.FileInfo;
import com.solnevia.xuesitang.utils.Config;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.szqhyxj.superrecyclerview.SuperRecyclerView;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Most fields are public and are read and written from the UI thread, presenter callbacks and
 * WorkThread callbacks alike; the upload fields hold one upload at a time, since isUploading
 * refuses a second pick or tap while one runs.
 */
public class FileDoodleFragment extends BaseDialogFragment implements GetFileListActivityView, EasyPermissions.PermissionCallbacks {
    /**
     * Serves as the image picker's activity request code and also as the permission request code
     * of the folder button; permission code 2 belongs to the picker button, while activity result
     * code 2 comes from FolderActivity.
     */
    public static final int REQUEST_PICK_IMAGE = 0;
    /**
     * Passed to the image picker and used as the adapter's edit mode when the list is built;
     * refreshList sets edit mode 0 instead.
     */
    public static final int MODE_FILE = 1;
    public static final int PAGE_SIZE = 5;
    public SuperRecyclerView recyclerView;
    public ImageView backButton;
    public DoodleFileListAdapter adapter;
    public GetFileListPresenter presenter;
    /**
     * Paths of the image set being uploaded; replaced by the picker's result list and cleared
     * after the last image is sent to addMaterial.
     */
    public List<String> imagePaths = new ArrayList<>();
    public List<String> fileUrls = new ArrayList<>();
    public TextView selectNumText;
    /**
     * One entry per uploaded image with its file id, width and height, sent as a whole with
     * addMaterial once the set is done.
     */
    public List<DetailRequestBean.ImagesBean> images = new ArrayList<>();
    /**
     * Position in imagePaths of the image currently being uploaded; showFileUpdate reads it to
     * pick the local file.
     */
    public int index = 0;
    /**
     * Name of the single picked file, used for its placeholder row and as the material title in
     * mode 2.
     */
    public String title = "";
    public View netLayout;
    public TextView noNetText;
    /**
     * 0 means an image set or a tapped item's detail, 2 means a single file; showFileListById
     * routes the detail answer by this value.
     */
    public int uploadMode = 0;
    /**
     * One-based page passed to fetchFileList; refresh resets it to 1, load more increments it and
     * showDeleteError steps it back.
     */
    public int page = 1;
    public WorkThread workThread;
    public int uploadCount = 0;
    public int retryCount = 0;
    /**
     * Sum of all image sizes in mode 0, or the picked file's size in mode 2; the image progress
     * divides by it.
     */
    public long totalBytes;
    /**
     * Bytes of the images already started in mode 0; uploadFile adds each image's size just before
     * asking for its upload.
     */
    public long uploadedBytes;
    public String fileName;
    public String filePath;
    public boolean hasPendingUpload = false; //有文件正在上传时为true
    /**
     * Toast text shown when a pick or tap is refused during an upload; each button sets it when it
     * starts an upload.
     */
    public String uploadStatus = "正在上传";
    /**
     * Drives the conversion progress estimate; it is cancelled and set to null when an upload ends
     * or the view goes away, and showFileDetail makes a new one when it finds null.
     */
    public Timer timer = new Timer();
    public double progress;

    /**
     * Host activity set in onAttach; it receives the detail of a tapped item.
     */
    public FileDialog_Listener listener;

    /**
     * Installs a key listener on the dialog before the base class builds the view: back closes it
     * through dismiss, menu is swallowed, and any other key returns false so the dialog handles it
     * as usual.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismiss();
                        return true;

                    case KeyEvent.KEYCODE_MENU:
                        return true;
                }

                return false;
            }
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Implemented by the host activity; gets the parsed detail of a tapped item with its id
     * already filled in.
     */
    public interface FileDialog_Listener {
        public void onDetailLoaded(DetailRequestBean detailRequestBean);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement FileDialog_Listener; any other activity makes the attach
            // fail with a ClassCastException naming that activity.
            listener = (FileDialog_Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implementon MyDialogFragment_Listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One presenter per fragment, attached with this fragment as its view, so every result
        // comes back through the show callbacks below.
        presenter = new GetFileListPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        // The presenter is null from here on. requestFileList and the upload callbacks check for
        // that. The conversion progress timer stops here, as it would need this screen.
        presenter = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_doodle_file_layout;
    }

    /**
     * Puts the list back into its refreshing state each time the dialog resumes, the same call
     * setupRecycler and the end of an upload make.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideLoading();
        recyclerView.setRefreshing(true);
    }

    /**
     * Finds the views, then builds the list before binding the buttons, because bindClickListeners
     * reads the adapter's item count at its end.
     */
    @Override
    public void initViews() {
        recyclerView = rootView.findViewById(R.id.base_activity_recycler_view);
        backButton = rootView.findViewById(R.id.doodle_btn_back);
        selectNumText = rootView.findViewById(R.id.tv_select_num);
        netLayout = rootView.findViewById(R.id.net_layout);
        noNetText = rootView.findViewById(R.id.tv_no_net);
        // The network text from Contents.Net_Work is copied into noNetText only when it is not
        // empty.
        if (!Contents.Net_Work.isEmpty()) {
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);
        } else {
            netLayout.setVisibility(View.GONE);
        }
        // Must come before bindClickListeners, which uses adapter.
        setupRecycler();
        bindClickListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        adapter.setSelectAll(true);
    }

    //交给EasyPermissions处理权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Code REQUEST_PICK_IMAGE comes from the folder button and code 2 from the picker button; each
     * either leads to the settings page when a storage permission can no longer be asked for, or
     * shows a toast.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (EasyPermissions.somePermissionPermanentlyDenied(FileDoodleFragment.this, Arrays.asList(permissions))) {//勾选禁止后不再询问
                showPermissionDialog(getActivity(), "申请文件库读写权限");
            } else {
                ToastUtils.show("沒有权限，请到设置页面授予权限.否则将无法选择相册！");
            }
        } else if (requestCode == 2) {
            if (EasyPermissions.somePermissionPermanentlyDenied(FileDoodleFragment.this, Arrays.asList(permissions))) {//勾选禁止后不再询问
                showPermissionDialog(getActivity(), "申请相册访问");
            } else {
                ToastUtils.show("沒有权限，请到设置页面授予权限.否则将无法选择相册！");
            }
        }
    }

    /**
     * Repeats what each button does when permission is already held, so the grant continues the
     * tap: code REQUEST_PICK_IMAGE opens FolderActivity, code 2 opens the image picker, and both
     * are refused while isUploading is true.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            //读取文件
            try {
                if (!isUploading) {
                    uploadStatus = "正在上传文件中";
                    refreshList();
                    Intent intent = new Intent(getContext(), FolderActivity.class);
                    // The chosen file comes back in onActivityResult under request code 2.
                    startActivityForResult(intent, 2);
                } else {
                    ToastUtils.show(uploadStatus);
                }
            } catch (ActivityNotFoundException e) {
            }
        } else if (requestCode == 2) {
            if (!isUploading) {
                refreshList();
                openImagePicker();
                uploadStatus = "正在上传其他图集";
            } else {
                ToastUtils.show(uploadStatus);
            }
        }
    }

    /**
     * Both loading callbacks are empty, so the calls to them across this class change nothing on
     * screen; the list's refresh state is the only loading sign.
     */
    @Override
    public void showLoading(String shoMessage) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Parses the data array of the list response into FileListBean rows and ends both list
     * indicators first, so a parse error caught below still leaves the list usable.
     */
    @Override
    public void showFileResult(JSONObject jsonObject) {
        hideLoading();
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        try {
            Gson gson = GsonUtils.getGson();
            Type type = new TypeToken<List<FileListBean>>() {
            }.getType();
            List<FileListBean> fileListBeanList = gson.fromJson(jsonObject.getJSONArray("data").toString(), type);
            // On the first page the placeholder rows of uploads still running are put in front
            // before the adapter is cleared, so a refresh during an upload keeps showing them.
            if (page == 1) {
                if (uploadingItems != null) {
                    fileListBeanList.addAll(0, uploadingItems);
                }
                adapter.clear();
            }
            // copyFileList rebuilds the shared fileList from this response each time, so the three
            // calls here give lists with the same rows; the more-data flag comes from
            // CollectionUtils.reachesLimit on that count, and setNoMore gets its opposite.
            adapter.setData(copyFileList(fileListBeanList));
            recyclerView.setHasMoreData(CollectionUtils.reachesLimit(copyFileList(fileListBeanList).size()));
            recyclerView.setNoMore(!CollectionUtils.reachesLimit(copyFileList(fileListBeanList).size()));
            if (fileList != null) {
                selectNumText.setText("共" + adapter.getItems().size() + "条数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only ends the refresh and load-more indicators; the rows already shown stay.
     */
    @Override
    public void showFileError(String message, int code) {
        hideLoading();
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();

    }

    @Override
    public void showRetry(String message, int code) {

    }

    /**
     * Steps page back so the next load more asks for the same page again, clears isUploading, and
     * shows the error toast for the code through the application.
     */
    @Override
    public void showDeleteError(String message, int code) {
        if (page > 1) page--;
        isUploading = false;
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        MiaApplication.getInstance().showErrorToast(code);
    }

    /**
     * 权限被拒绝后提示去设置页面
     *
     * @param context
     * @param message
     */
    public void showPermissionDialog(Context context, String message) {

        // The reason text is appended to the string resource title. The positive button opens the
        // app details screen, and tries it once more if starting it throws.
        String title = getString(R.string.message_permission_always_failed) + message;
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(title)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳去权限页面
                        try {
                            Intent in = new Intent();
                            in.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package Uri is what ACTION_APPLICATION_DETAILS_SETTINGS needs to
                            // open this app's page; the extras add the package name and uid under
                            // further keys.
                            in.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            in.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
                            in.putExtra(Settings.EXTRA_CHANNEL_ID, getActivity().getApplicationInfo().uid);
                            in.putExtra("app_package", getActivity().getPackageName());
                            in.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                            startActivity(in);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The second attempt sends only the action and the package Uri.
                            Intent localIntent = new Intent();
                            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivity(localIntent);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; nothing else is done.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * After a rename succeeds the list is set refreshing again so the new name shows.
     */
    @Override
    public void showFileListByName(long material_id, JSONObject result, String fileName) {
        ToastUtils.show("重命名成功");
        recyclerView.setRefreshing(true);

    }

    @Override
    public void showFilesBatch(List<Long> ids, JSONObject response, List<Integer> idS) {

    }

    /**
     * Failure answer: removeUploadItem drops the placeholder and clears isUploading, then the user
     * is asked to upload again.
     */
    @Override
    public void showFolderFiles(String errorMsg, int errorCode, FileListBean fileListBean) {
        removeUploadItem(fileListBean);
        ToastUtils.show("上传失败，请重新上传");
    }

    @Override
    public void showWarning(String errorMsg, int errorCode) {
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
    }

    /**
     * Parses the upload permission response, copies the bucket and the four credential values into
     * Config's static fields, and starts a WorkThread with the response's path and file_id for the
     * current local file.
     */
    @Override
    public void showFileUpdate(JSONObject result, FileListBean fileListBean) {
        RamuploadBean ramuploadBean = GsonUtils.getGson().fromJson(result.toString(), RamuploadBean.class);
        String permissionMsg = "获取上传权限:" + ramuploadBean.toString();
        if (ramuploadBean != null) {
            Config.BUCKET_NAME = ramuploadBean.getBucket();
            Config.OSS_ACCESS_KEY_ID = ramuploadBean.getAssume_role_response().getCredentials().getAccessKeyId();
            Config.OSS_ACCESS_KEY_SECRET = ramuploadBean.getAssume_role_response().getCredentials().getAccessKeySecret();
            Config.OSS_ACCESS_KEY_TOKEN = ramuploadBean.getAssume_role_response().getCredentials().getSecurityToken();
            Config.OSS_ACCESS_KEY_EXPIRATION = ramuploadBean.getAssume_role_response().getCredentials().getExpiration();
            fileUrls.add(ramuploadBean.getFile_url());
            // Mode 0 uploads imagePaths at index, so each image gets its own WorkThread; mode 2
            // uploads filePath once.
            if (uploadMode == 0) {
                workThread = new WorkThread(ramuploadBean.getPath(), imagePaths.get(index), ramuploadBean.getFile_id(), fileListBean);
                workThread.start();
            } else if (uploadMode == 2) {
                if (filePath != null) {
                    workThread = new WorkThread(ramuploadBean.getPath(), filePath, ramuploadBean.getFile_id(), fileListBean);
                    workThread.start();
                } else {
                    uploadMode = 0;
                    ToastUtils.show("路径为空，请选择文件");
                }
            }
        }
    }

    /**
     * Parses a response carrying result, predict_time and material_id; only a result of "ok", in
     * any letter case, goes on.
     */
    @Override
    public void showFileDetail(JSONObject result, FileListBean fileListBean) {
        Gson gson = GsonUtils.getGson();
        DetailBean detailBean = gson.fromJson(result.toString(), DetailBean.class);
        if (detailBean.getResult().equalsIgnoreCase("ok")) {
            int predictTime = detailBean.getPredict_time();
            if (predictTime > 0) {
                // predict_time is spread over 65 timer ticks in milliseconds: with 13 the period
                // is 13 * 1000 / 65 = 200 ms, so the bar climbs from 31% to 95% in 13 seconds;
                // integer division makes 1 give 15 ms, and 0 or less starts no timer.
                int time = predictTime * 1000 / 65;
                String progress = "上传成功，开始转换：" + predictTime;

                // The timer is null after an earlier upload ended or the view was destroyed, so a
                // new one is made before scheduling.
                if (timer != null) {
                    timer.schedule(createProgressTask(), 0, time);
                } else {
                    timer = new Timer();
                    timer.schedule(createProgressTask(), 0, time);
                }
            }
            // The placeholder row goes away here, while conversion goes on; the detail request
            // below leads to showFileListById.
            uploadingItems.remove(fileListBean); //队列中删除该文件
            adapter.removeFile(fileListBean);
            //开始查询文件进度
            presenter.fetchMaterialDetail(getContext(), detailBean.getMaterial_id());
        }

    }

    @Override
    public void showFileListById(long id, JSONObject fileListJson) {
        // The id is set on the bean because the host reads it from what onDetailLoaded passes.
        DetailRequestBean detailRequestBean = GsonUtils.getGson().fromJson(fileListJson.toString(), DetailRequestBean.class);
        detailRequestBean.setId(id);
        String logMessage = id + "getDetailSuccess获取列表回调：" + detailRequestBean.toString();
        // With convert_flag 2 the detail is requested again straight away, and this repeats until
        // isSuccess or a failed conversion (convert_flag 4), as in FileFragment. Either way the
        // fake progress stops, the bar shows 100 and both upload flags are cleared.
        if (uploadMode == 2) {  //上传文件方式
            if (detailRequestBean.getConvert_flag() == 2) {
                presenter.fetchMaterialDetail(getContext(), id);
            } else if (detailRequestBean.isSuccess() || detailRequestBean.getConvert_flag() == 4) {               //转换结束
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adapter.updateProgress(0, 100, 100 + "%");
                hideLoading();
                recyclerView.setRefreshing(true);
                hasPendingUpload = false;
                isUploading = false;
            }
        } else if (uploadMode == 0) {
            // isUploading is false here when the user tapped an item, because onFileClick runs
            // only while no upload is running. The detail then goes to the host and the dialog
            // closes.
            if (isUploading == false) {
                hideLoading();
                if (listener != null) {
                    listener.onDetailLoaded(detailRequestBean);
                    dismiss();
                }
            } else if (isUploading == true) {

                // Same end steps as the file mode: stop the estimate, show 100% on row 0, refresh
                // the list and clear both flags.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                adapter.updateProgress(0, 100, 100 + "%");
                recyclerView.setRefreshing(true);
                hideLoading();
                hasPendingUpload = false;
                isUploading = false;

            }
        } else {
            // Any other mode only builds a message string and changes no state.
            String uploadModeError = "未知上传状态：" + uploadMode;
        }
    }

    /**
     * Second failure answer: toast first, then the placeholder is removed and isUploading cleared.
     */
    @Override
    public void showFolderChildren(String errorMsg, int errorCode, FileListBean fileListBean) {
        ToastUtils.show("上传失败！");
        removeUploadItem(fileListBean);
    }

    /**
     * In mode 0 the image's bytes are counted before its upload starts, scaled to 95%: images of
     * 100 and 300 bytes give 100 / 400 * 95 = 23.75% for the first and 95.00% for the second. The
     * presenter then gets the name after the last '/', the size, the text after the last '.' and
     * the MIME type; "/a/b.jpg" gives "b.jpg" and "jpg".
     */
    private void uploadFile(String imgPath, FileListBean fileListBean) {
        File file = new File(imgPath);
        if (uploadMode == 0) {
            uploadedBytes += file.length();
            progress = (double) uploadedBytes / totalBytes * 100 * 0.95;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String newProgress = decimalFormat.format(progress);
            // Row 0 is where addUploadItem put the placeholder of this upload.
            adapter.updateProgress(0, (int) progress, newProgress + "%");
        }
        //取出最后一个 '/' 后面所有的字符串
        presenter.uploadFile(getActivity(), imgPath.substring(imgPath.lastIndexOf("/") + 1), file.length(), imgPath.substring(imgPath.lastIndexOf(".") + 1), MimeTypeS.getMimeType(imgPath), fileListBean);
    }

    /**
     * Opens a multi-select picker for up to 30 images without a camera entry; the chosen paths
     * come back in onActivityResult as the "result" string list under REQUEST_PICK_IMAGE.
     */
    private void openImagePicker() {
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(true)
                // 确定按钮文字颜色
                .btnTextColor(Color.BLACK)
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#FFFFFF"))
                // 返回图标ResId
                .backResId(R.drawable.back_btn)
                // 标题
                .title("选择照片")
                // 标题文字颜色
                .titleColor(Color.BLACK)
                // TitleBar背景色
                .titleBgColor(Color.parseColor("#FFFFFF"))
                // 确定按钮文字
                .btnText("确定")
                .allImagesText("所有照片")
                // 是否显示相机
                .needCamera(false)
                // 最大选择数量限制
                .maxNum(30)
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_PICK_IMAGE, MODE_FILE);
    }

    /**
     * 获取网络中的文件
     */
    private void requestFileList() {
        showLoading("");
        if (presenter != null) {
            // Asks for page number page with 20 rows per page; after onDestroyView the presenter
            // is null and no request is sent.
            presenter.fetchFileList(getActivity(), 0, page, 20);
        }
    }

    /**
     * Both buttons check the storage permissions first; with them held and no upload running, the
     * first opens FolderActivity for one file and the second opens the image picker, and without
     * them each asks for the permissions with its own request code.
     */
    private void bindClickListeners() {

        rootView.findViewById(R.id.rl_up_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // refreshList runs before the folder screen opens, so the list is at its top when
                // the placeholder is inserted at position 0.
                if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
                    try {
                        if (!isUploading) {
                            uploadStatus = "正在上传文件中";
                            refreshList();
                            Intent intent = new Intent(getContext(), FolderActivity.class);
                            startActivityForResult(intent, 2);
                        } else {
                            ToastUtils.show(uploadStatus);
                        }
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    //申请权限
                    EasyPermissions.requestPermissions(getActivity(), "申请打开相册", REQUEST_PICK_IMAGE, permissions);
                }
            }
        });
        // This button opens the image picker. Its permission request uses code 2, which the
        // permission callbacks handle.
        rootView.findViewById(R.id.rl_up_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
                    //打开相册
                    if (!isUploading) {
                        refreshList();
                        openImagePicker();
                        uploadStatus = "正在上传其他图集";
                    } else {
                        ToastUtils.show(uploadStatus);
                    }

                } else {
                    //申请权限
                    EasyPermissions.requestPermissions(getActivity(), "申请打开本地文件夹", 2, permissions);
                }
            }
        });
        // Reads the adapter, so setupRecycler must have run before this method.
        selectNumText.setText("共" + adapter.getItems().size() + "条数据");
    }

    /**
     * Creates the adapter, wires item taps and paging, and starts the first refresh.
     */
    private void setupRecycler() {
        adapter = new DoodleFileListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setEditMode(MODE_FILE);
        adapter.setOnItemClickListener(new DoodleFileListAdapter.OnItemClickListener() {
            @Override
            public void onFileClick(FileListBean fileListBean) {
                // A running upload keeps its mode and flag, so a tap waits until it ends.
                if (isUploading) {
                    ToastUtils.show(uploadStatus);
                    return;
                }
                //获取文件列表详情
                presenter.fetchMaterialDetail(getContext(), fileListBean.getId());
                // With no upload running, mode 0 routes the coming detail in showFileListById to
                // the host instead of to the upload path.
                uploadMode = 0;
            }

            // Both menu callbacks are left empty, so item menus have no effect in this dialog.
            @Override
            public void onFileMenuAction(FileListBean fileListBean, int position) {
            }

            @Override
            public void onFileMenuSelect(FileListBean fileListBean, int position) {

            }
        });

        // Load more increments page before requesting, and refresh resets it to 1; showFileResult
        // treats page 1 as a full reload.
        recyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestFileList();
            }

            @Override
            public void onRefresh() {
                page = 1;
                requestFileList();
            }
        });
        // Starts the list in its refreshing state as soon as it is built.
        recyclerView.setRefreshing(true);
    }

    //更新文件数量显示
    private void updateSelectCount() {
        selectNumText.setText("共" + adapter.getItems().size() + "条数据");
    }

    /**
     * Called before a picker opens: updates the count text, scrolls to the top where the
     * placeholder row will go, and sets the adapter's edit mode to 0.
     */
    private void refreshList() {
        if (fileList != null) {
            selectNumText.setText("共" + adapter.getItems().size() + "条数据");
        }
        updateSelectCount();
        recyclerView.scrollToTop();
        adapter.setEditMode(0);
    }

    /**
     * Runs one upload on its own thread with a prepared Looper, which keeps the thread alive until
     * a callback quits it; any screen work is posted back with runOnUiThread.
     */
    public class WorkThread extends Thread implements Runnable {
        public String path;
        public long fileId;
        public String localPath;
        public FileListBean fileBean;

        /**
         * path is the remote object path from the permission response, localLocalPath the file on
         * the device, fileId the id that addMaterial and the images list use.
         */
        public WorkThread(String path, String localLocalPath, long fileId, FileListBean fileBean) {
            this.path = path;
            this.localPath = localLocalPath;
            this.fileId = fileId;
            this.fileBean = fileBean;
        }

        @Override
        public void run() {
            Looper.prepare();
            final Looper looper = Looper.myLooper();
            // The client is set up on every run, before the upload and the callback are handed to
            // OssUtils.
            OssUtils.getInstance().initClient(getActivity());
            long localPathFileSize = 0;
            if (localPath != null) {
                File file = new File(localPath);
                localPathFileSize = file.length();
            }

            OssUtils.getInstance().uploadFileWithData(getActivity(), path, localPath, fileBean, localPathFileSize);
            OssUtils.getInstance().setCallback(new OssUtils.OssUpCallback() {
                @Override
                public void onUploadSuccess(String url, long ff) {
                    // A dialog closed during the upload has no presenter or screen left to
                    // report to, here and in the callbacks below.
                    if (presenter == null) {
                        looper.quit();
                        return;
                    }
                    // In image mode Glide decodes the uploaded image on the UI thread to learn its
                    // width and height, which are stored with its file id before the next image
                    // starts.
                    if (uploadMode == 0) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                        Glide.with(getContext()).asBitmap().load(localPath).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                DetailRequestBean.ImagesBean imagesBean = new DetailRequestBean.ImagesBean();
                                imagesBean.setFile_id(fileId);
                                imagesBean.setHeight(height);
                                imagesBean.setWidth(width);
                                images.add(imagesBean);
                                //上传下一张
                                if (index < imagePaths.size() - 1) {
                                    index++;
                                    uploadFile(imagePaths.get(index), fileBean);
                                } else {
                                    presenter.addMaterial(getContext(), 0, null, fileName, 0, 2,
                                            images, fileBean);
                                    // Clearing the paths and resetting index leaves the next
                                    // picked set to start from its first image.
                                    imagePaths.clear();
                                    index = 0;
                                }
                            }
                        });
                            }
                        });
                    } else if (uploadMode == 2) {
                        // A single file is sent with its title and file id and no images list.
                        presenter.addMaterial(getContext(), 0, null, title, fileId, 1, null, fileBean);
                    }
                    // The thread ends right after posting the screen work; the next image in mode
                    // 0 gets a new WorkThread through showFileUpdate.
                    looper.quit();
                }

                @Override
                public void onUploadProgress(long uploadedBytes, long totalBytes) {
                    if (uploadMode == 2 && presenter != null) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                double progress = (double) uploadedBytes / totalBytes * 100;
                                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                // Byte progress fills only the first 30% of the bar: 500 of 1000
                                // bytes is 50%, shown as 15.00% and a bar of 15, and the
                                // conversion estimate later goes on from 30.
                                String newProgress = decimalFormat.format(0.3 * progress);
                                adapter.updateProgress(0, (int) (0.3 * progress), newProgress + "%");
                            }
                        });
                    }
                }

                @Override
                public void onUploadFailure(String url, Object fileListBean) {
                    if (presenter == null) {
                        looper.quit();
                        return;
                    }
                    final FileListBean fileBean = (FileListBean) fileListBean;
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeUploadItem(fileBean);
                        }
                    });
                    looper.quit();
                }
            });
            // Blocks here until one of the callbacks calls quit.
            Looper.loop();
        }
    }

    /**
     * Placeholder rows of uploads in progress; page 1 of every refresh puts them back in front,
     * and success or failure removes them.
     */
    public List<FileListBean> uploadingItems = new ArrayList<>();

    /**
     * Shows the placeholder at the given position and remembers it so later refreshes keep it.
     */
    public void addUploadItem(int position, FileListBean fileListBean) {
        adapter.insertFile(position, fileListBean);
        uploadingItems.add(fileListBean);
    }

    /**
     * Removes the row through both adapter methods, redraws the whole list, ends the list
     * indicators and clears isUploading so a new upload or tap is allowed.
     */
    private void removeUploadItem(FileListBean fileListBean) {
        uploadingItems.remove(fileListBean);
        adapter.removeFile(fileListBean);
        adapter.remove(fileListBean);
        adapter.notifyDataSetChanged();
        recyclerView.completeRefresh();
        recyclerView.completeLoadMore();
        isUploading = false;
    }

    /**
     * Buffer that copyFileList clears and refills; it is also the list handed to the adapter.
     */
    public List<FileListBean> fileList = new ArrayList<FileListBean>();

    /**
     * Copies the rows by reference into fileList after clearing it and returns that same object
     * each time, so a list returned earlier shows the contents of the latest call.
     */
    private List<FileListBean> copyFileList(List<FileListBean> fileList1) {
        fileList.clear();
        for (int i = 0; i < fileList1.size(); i++) {
            FileListBean bean = fileList1.get(i);
            fileList.add(bean);
        }
        return fileList;
    }

    /**
     * Both storage permissions are needed for either button; every check and request in this class
     * uses this array.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public List<DetailRequestBean.ImagesBean> imageBeans = new ArrayList<>();
    public boolean isUploading = false; //当前用户正在上传 上传完成后恢复false

    /**
     * Starts an upload from a picker result; inside a meeting room with a live NewTRTCMainActivity
     * the result goes to that activity instead and the dialog closes without uploading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            hasPendingUpload = true;
            if (data != null) {
                // The millisecond time keeps each set's name distinct; it titles the placeholder
                // and becomes the material name in addMaterial.
                fileName = "文件_" + System.currentTimeMillis() + ".images";
                List<String> paths = data.getStringArrayListExtra("result");
                // An empty selection starts nothing.
                if (paths.size() > 0) {
                    if (Contents.IS_IN_ROOM_MEETING && NewTRTCMainActivity.instance != null) {
                        NewTRTCMainActivity.instance.handleActivityResult(requestCode, true, data);
                        dismiss();
                        return;
                    }
                    //第一次上传图片，存起来
                    imagePaths = paths;
                    // Each set starts from its first image with no images of an earlier set.
                    images.clear();
                    index = 0;
                    // totalBytes sums the sizes of all picked images, so images of 100 and 300
                    // bytes give 400 before the first upload.
                    totalBytes = 0;
                    uploadedBytes = 0;
                    for (String imagePath : imagePaths) {
                        File imageFile = new File(imagePath);
                        totalBytes += imageFile.length();
                    }
                    uploadMode = 0;

                    FileListBean fileListBean = new FileListBean();
                    fileListBean.setTitle(fileName);
                    fileListBean.setUploading(true);
                    addUploadItem(0, fileListBean);
                    // Set before the first upload request, so buttons and taps are refused from
                    // here until the upload ends or fails.
                    isUploading = true;
                    uploadFile(imagePaths.get(index), fileListBean);
                }

            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) { //上传文件
            if (data != null) {
                // FolderActivity returns the picked file as a FileInfo under "updata_file_info"; a
                // missing info or path starts nothing.
                FileInfo fileInfo = data.getParcelableExtra("updata_file_info");
                if (fileInfo != null) {
                    String fileInfoPath = "文件路径：" + fileInfo.getFilePath() + "==" + fileInfo.getFileName();
                    hasPendingUpload = true;
                    String fileInfoPathNull = fileInfo.getFilePath();
                    if (fileInfoPathNull != null) {
                        if (Contents.IS_IN_ROOM_MEETING && NewTRTCMainActivity.instance != null) {
                            NewTRTCMainActivity.instance.handleActivityResult(requestCode, true, data);
                            dismiss();
                            return;
                        }
                        totalBytes = 0;
                        uploadedBytes = 0;
                        // In mode 2 uploadFile does not use these byte fields; progress comes from
                        // onUploadProgress and the timer instead.
                        totalBytes = fileInfo.getFileSize();
                        isUploading = true;
                        uploadMode = 2;
                        filePath = fileInfoPathNull;
                        title = fileInfo.getFileName();
                        FileListBean fileListBean = new FileListBean();
                        fileListBean.setTitle(title);
                        fileListBean.setUploading(true);
                        addUploadItem(0, fileListBean);
                        uploadFile(filePath, fileListBean);
                    }
                }

            }

        }
    }

    @NotNull
    private TimerTask createProgressTask() {
        // Each call makes a new task with its own counter at 0; every tick posts to the UI thread
        // and moves row 0 from 31% up to 95%, the same way in both modes.
        return new TimerTask() {

            private int progress = 0;

            @Override
            public void run() {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The counter stops at 65, so the bar stops at 95%. The task keeps running
                        // until the timer is cancelled in showFileListById or onDestroyView.
                        if (progress < 65) {
                            progress++;
                            if (uploadMode == 2) {
                                adapter.updateProgress(0, 30 + progress, 30 + progress + "%");
                            } else {
                                adapter.updateProgress(0, 30 + progress, 30 + progress + "%");
                            }
                        }
                    }
                });


            }
        };
    }

}
