/*
 * Lists the user's materials page by page and runs one upload at a time, either an album of picked
 * images or a single picked file, through a credential request, the OSS transfer, material
 * creation and a polled conversion. A pick result puts a placeholder row at the top of the adapter
 * and calls uploadFile. showFileUpdate stores the returned credentials in Config and starts a
 * WorkThread, whose success either chains to the next image or calls presenter.addMaterial. When
 * showFileDetail receives an ok DetailBean, the placeholder takes the material id, a Timer moves a
 * simulated bar toward 95%, and pollConvertStatus re-fetches the detail every three seconds until
 * showFileListById sees success or convert_flag 4. uploadingBean and convertDetail act as a shared
 * guard: while either is non-null, pickPhotos, pickFile and onPermissionsGranted refuse a new
 * upload.
 */
package com.solnevia.xuesitang.fragment;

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
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.CollectionUtils;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.MimeTypeS;
import com.solnevia.xuesitang.bean.DetailBean;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.FileListBean;
import com.solnevia.xuesitang.bean.RamuploadBean;
import com.solnevia.xuesitang.biz.doodle.adapter.DoodleFileListAdapter;
import com.solnevia.xuesitang.biz.file.presenter.GetFileListPresenter;
import com.solnevia.xuesitang.biz.file.presenter.GetFileListPresenterImpl;
import com.solnevia.xuesitang.biz.file.ui.activity.BrowseActivity;
import com.solnevia.xuesitang.biz.file.ui.view.GetFileListActivityView;
import com.solnevia.xuesitang.common.BaseFragment;
import com.solnevia.xuesitang.imageselector.ISNav;
import com.solnevia.xuesitang.imageselector.config.ISListConfig;
import com.solnevia.xuesitang.service.OssUtils;
import com.solnevia.xuesitang.updatafile.FolderActivity;
import com.solnevia.xuesitang.updatafile.model.FileInfo;
import com.solnevia.xuesitang.utils.Config;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.EditTextDialog;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;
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

public class FileFragment extends BaseFragment implements GetFileListActivityView, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public static final int REQUEST_IMAGES = 0;
    /**
     * Matches the literal 1 that pickPhotos passes to EasyPermissions, so onPermissionsGranted and
     * onPermissionsDenied route that request here. The file path uses the literal 2 both for its
     * permission request and for starting FolderActivity.
     */
    public static final int REQUEST_PERMISSION_PHOTOS = 1;
    public List<String> pathList = new ArrayList<>();
    public List<String> nameList = new ArrayList<>();
    public List<DetailRequestBean.ImagesBean> imageList = new ArrayList<>();
    public DoodleFileListAdapter adapter;
    /**
     * Byte total of the current upload: the sum of every picked image's length for an album, or
     * the FileInfo size for a single file. Only the album progress in uploadFile divides by it.
     */
    public long totalSize;
    /**
     * Album bytes counted so far. uploadFile adds each image's length before requesting its
     * credentials, so the bar shows the share already handed to upload rather than bytes confirmed
     * sent.
     */
    public long uploadedBytes;
    public double progressPercent;
    /**
     * Album paths in upload order, walked by currentIndex. It is cleared after addMaterial is
     * requested for the last image, and also before a single-file upload.
     */
    public List<String> imagePaths = new ArrayList<>();
    public List<String> uploadUrls = new ArrayList<>();
    /**
     * One ImagesBean per finished album image, holding its file id and pixel size; the whole list
     * goes to addMaterial once the last image is done.
     */
    public List<DetailRequestBean.ImagesBean> images = new ArrayList<>();
    /**
     * Index into imagePaths of the image now uploading. It advances only from the Glide callback
     * after the previous image succeeds, so images go up strictly one after another.
     */
    public int currentIndex = 0;
    public String uploadFileName = "";
    public String filePath;
    /**
     * 0 for an album, 2 for a single file. It decides how progress is reported, which path
     * showFileUpdate hands to WorkThread, and what the OSS success callback does next.
     */
    public int uploadType = 0;
    public String albumTitle;
    public GetFileListPresenter presenter;
    /**
     * Row tapped for browsing. showFileListById opens BrowseActivity only when the reply's id
     * equals this bean's id, then clears it.
     */
    public FileListBean pendingBean;
    /**
     * Material created by the last upload while it converts. While it is non-null, the progress
     * timer may advance, pollConvertStatus keeps rescheduling and the pick buttons refuse a new
     * upload.
     */
    public DetailBean convertDetail;
    /**
     * One-based page requested with 20 rows; page 1 makes showFileResult clear the adapter before
     * adding rows.
     */
    public int pageIndex = 1;
    public int selectMode = 0;
    /**
     * True while the list is in selection mode; it decides whether tapping a row toggles its
     * selection or opens it.
     */
    public boolean selecting = false;
    /**
     * Rows currently selected. showDeleteConfirm drives it below zero while collecting ids, and
     * showFilesBatch treats a negative value as a finished batch delete.
     */
    public int selectedCount = 0;
    @BindView(R.id.btn_delete)
    public TextView mBtnDelete;
    @BindView(R.id.tv_select_num)
    public TextView mTvSelectNum;
    @BindView(R.id.base_activity_recycler_view)
    public SuperRecyclerView mSuperRecyclerView;
    @BindView(R.id.ll_mycollection_bottom_dialog)
    public LinearLayout mLlMycollectionBottomDialog;
    @BindView(R.id.no_meeting_show)
    public TextView no_meeting_show;
    @BindView(R.id.tv_change)
    public TextView tv_change;
    public String uploadingMessage = "正在上传";
    public Unbinder unbinder;
    /**
     * A java.util.Timer accepts no tasks once cancelled, so each place that cancels it also sets
     * it to null, and showFileDetail creates a new Timer when it finds null.
     */
    public Timer progressTimer = new Timer();
    public WorkThread workThread;
    // 定义所需的权限
    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public View netLayout;
    public TextView tvNoNet;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment. WorkThread and the network callbacks use it to reach that thread.
     */
    public Handler handler = new Handler();
    public static final int MAX_CONCURRENT_UPLOADS = 5;

    /**
     * Placeholder row for the upload in progress. It is set on pick and cleared once
     * showFileDetail turns it into a converting material or the upload fails.
     */
    public FileListBean uploadingBean = null;
    /**
     * Holds the rows of the latest page response only. replaceFileList clears it each time, so
     * after a load-more its size is that page's size, not the number of rows in the adapter.
     */
    public List<FileListBean> fileList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file_main_layout;
    }


    /**
     * Binding must come first because the recycler, the count text and the bottom bar are bound
     * fields. setupRecyclerView creates the adapter that setupListeners reads for the initial
     * count, so those two calls cannot swap.
     */
    @Override
    public void initView() {
        unbinder = ButterKnife.bind(this, rootView);
        netLayout = rootView.findViewById(R.id.net_layout);
        tvNoNet = rootView.findViewById(R.id.tv_no_net);
        setupRecyclerView();
        setupListeners();
    }

    @Override
    public void initPresenter() {
        presenter = new GetFileListPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    public void destroyPresenter() {
        presenter.detachView();
        // From here on, loadFileList and pollConvertStatus see a null presenter and do nothing.
        presenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideLoading();
        mSuperRecyclerView.b(true);
    }


    /**
     * 选择照片或文件之后回调此方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the album picker; its "result" extra carries the chosen image paths.
        if (requestCode == REQUEST_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("result");
                if (pathList != null && pathList.size() > 0) {
                    // The network is checked only after picking, so being offline here drops the
                    // selection without creating a placeholder or touching upload state.
                    if (!WebSocketUtils.getInstance().isNetworkConnected()) {
                        ToastUtils.show("网络未连接");
                        return;
                    }
                    // For three images the title becomes 图片集_3张.images; it names the placeholder
                    // and later the material created by addMaterial.
                    albumTitle = "图片集_" + pathList.size() + "张.images";
                    // The field now refers to the picker's own list, which is cleared after the
                    // last image is submitted.
                    this.imagePaths = pathList;
                    images.clear();
                    totalSize = 0;
                    uploadedBytes = 0;
                    currentIndex = 0;
                    uploadUrls.clear();
                    // File.length gives 0 for a missing path, so such an entry adds nothing to the
                    // total.
                    for (String path : pathList) {
                        File file = new File(path);
                        totalSize += file.length();
                    }
                    uploadType = 0;
                    // Placeholder shown at the top while uploading. Its id is not set here, so
                    // progress updates keyed by uploadingBean.getId() use FileListBean's default
                    // id until showFileDetail assigns the material id.
                    FileListBean albumbean = new FileListBean();
                    albumbean.setTitle(this.albumTitle);
                    albumbean.setConvert_flag(1);
                    albumbean.setUploading(true);
                    uploadingBean = albumbean;
                    adapter.insertFile(0, albumbean);
                    // Only the first image is started here; each later one is started from
                    // WorkThread's success callback.
                    uploadFile(imagePaths.get(currentIndex), albumbean);
                }
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // Request code 2 is FolderActivity, which returns the chosen file as a FileInfo parcel
            // under updata_file_info.
            FileInfo fileInfo = data.getParcelableExtra("updata_file_info");
            if (fileInfo != null) {
                String path = "文件路径：" + fileInfo.getFilePath() + "==" + fileInfo.getFileName();
                String filePath = fileInfo.getFilePath();
                if (filePath != null) {
                    if (!WebSocketUtils.getInstance().isNetworkConnected()) {
                        ToastUtils.show("网络未连接");
                        return;
                    }
                    // Album state is reset so that a leftover image list or byte count does not
                    // carry into the single-file path.
                    images.clear();
                    imagePaths.clear();
                    totalSize = 0;
                    uploadedBytes = 0;
                    uploadUrls.clear();
                    totalSize = fileInfo.getFileSize();
                    // With type 2, progress comes from the OSS progress callback scaled into
                    // 0–30%, not from uploadFile.
                    uploadType = 2;
                    this.filePath = filePath;
                    uploadFileName = fileInfo.getFileName();
                    FileListBean fileBean = new FileListBean();
                    fileBean.setTitle(this.uploadFileName);
                    fileBean.setConvert_flag(1);
                    fileBean.setUploading(true);
                    uploadingBean = fileBean;
                    adapter.insertFile(0, fileBean);
                    uploadFile(filePath, fileBean);
                }
            }
        }
    }

    private void setupListeners() {
        mBtnDelete.setOnClickListener(this);
        rootView.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 (browse) and 1 (select); the adapter is told the new mode both
                // before and after the UI changes.
                selectMode = (selectMode == 0) ? 1 : 0;
                adapter.setEditMode(selectMode);
                if (selectMode == 1) {
                    tv_change.setText("取消");
                    mSuperRecyclerView.a();

                    mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
                    selecting = true;
                    selectedCount = 0;
                    mTvSelectNum.setText("已选" + selectedCount + "条数据");
                } else {
                    tv_change.setText("选择");

                    mLlMycollectionBottomDialog.setVisibility(View.GONE);
                    selecting = false;
                    if (fileList != null) {
                        // Exactly four rows whose first has id -1 is the shape showEmptyState
                        // builds, and it serves throughout as the marker for an empty list.
                        if (fileList.size() == 4 && fileList.get(0).getId() == -1) {
                            mTvSelectNum.setText("共0条数据");
                            tv_change.setVisibility(View.GONE);
                        } else {
                            tv_change.setVisibility(View.VISIBLE);
                            mTvSelectNum.setText("共" + fileList.size() + "条数据");
                        }
                    }
                    // refreshCountText runs after the fileList branch and rewrites the same text
                    // and visibility from the adapter's item count, so the adapter count is what
                    // stays on screen.
                    refreshCountText();
                    mSuperRecyclerView.f();
                }
                adapter.setEditMode(selectMode);
            }
        });

        rootView.findViewById(R.id.rl_up_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhotos();
            }
        });
        rootView.findViewById(R.id.rl_up_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFile();
            }
        });
        // 只有四个占位项时视为没有数据，隐藏选择按钮
        if (adapter.getItems().size() == 4 && adapter.getItems().get(0).getId() == -1) {
            mTvSelectNum.setText("共0条数据");
            tv_change.setVisibility(View.GONE);
        } else {
            tv_change.setVisibility(View.VISIBLE);
            mTvSelectNum.setText("共" + adapter.getItems().size() + "条数据");
        }
    }

    // 设置RecyclerView
    private void setupRecyclerView() {
        // 初始化适配器
        adapter = new DoodleFileListAdapter(getActivity());
        mSuperRecyclerView.setAdapter(adapter);
        mSuperRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置点击事件监听器
        adapter.setOnItemClickListener(new DoodleFileListAdapter.OnItemClickListener() {
            @Override
            public void onFileClick(FileListBean bean) {

                if (selecting) {
                    // 如果处于选择模式，更新选中状态
                    boolean isSelect = bean.isSelect();
                    // A count pushed below zero by showDeleteConfirm is reset before this tap is
                    // counted.
                    if (selectedCount < 0) {
                        selectedCount = 0;
                    }
                    if (!isSelect) {
                        selectedCount++;
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                        selectedCount--;
                    }
                    updateDeleteButton(selectedCount);
                    mTvSelectNum.setText("已选" + String.valueOf(selectedCount) + "条数据");
                    adapter.notifyDataSetChanged();
                } else {
                    // Only rows reporting success can be opened; taps on other rows outside
                    // selection mode do nothing.
                    if (bean.isSuccess()) {
                        showLoading("");
                        // Set before the request so that showFileListById can tell a browse reply
                        // from a conversion poll reply.
                        pendingBean = bean;
                        //获取详情
                        presenter.fetchMaterialDetail(getContext(), bean.getId());
                    }
                }
            }

            @Override
            public void onFileMenuSelect(FileListBean bean, int position) {
                DialogUtils.showDialog(getActivity(),
                        "删除文件",
                        "确定删除“" + bean.getTitle() + "”吗？",
                        new TipDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm(View view) {
                                // The id is read again from the adapter at the menu's position
                                // when the user confirms. That single position goes along so
                                // showFilesBatch can remove the row.
                                FileListBean bean = adapter.getItems().get(position);
                                List<Long> ids = new ArrayList<>();
                                ids.add(bean.getId());
                                List<Integer> positions = new ArrayList<>();
                                positions.add(position);
                                presenter.deleteMaterials(getContext(), ids, positions);
                            }
                        }
                );

            }

            // A title without a dot has no extension, so the whole title is edited and sent as typed.
            // The extension is kept out of the edit box and appended again, so "notes.pdf" renamed
            // to "n2" is sent as "n2.pdf".
            @Override
            public void onFileMenuAction(FileListBean bean, int position) {
                // 获取文件后缀名
                int dotIndex = bean.getTitle().lastIndexOf(".");
                // The extension keeps its dot and only the last dot counts, so archive.tar.gz puts
                // archive.tar in the edit box and keeps .gz.
                String fileExtension = dotIndex >= 0 ? bean.getTitle().substring(dotIndex) : "";
                // 显示命名对话框
                DialogUtils.showDialogInput2(getContext(), "重命名该文件",
                        dotIndex >= 0 ? bean.getTitle().substring(0, dotIndex) : bean.getTitle(),
                        new EditTextDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm(String input) {
                                // Only a zero-length name is rejected; a name of spaces alone
                                // passes through.
                                if (input.isEmpty()) {
                                    ToastUtils.show("文件名不能为空");
                                } else {
                                    presenter.editMaterialTitle(getContext(), bean.getId(), input + fileExtension);
                                }

                            }
                        });

            }
        });
        // 设置加载更多监听器
        mSuperRecyclerView.setOnLoadDataListener(new SuperRecyclerView.OnLoadDataListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; showDeleteError steps it back when a
                // request fails.
                pageIndex++;
                loadFileList();
            }

            @Override
            public void onRefresh() {
                // Returning to page 1 makes showFileResult clear the adapter and re-insert any
                // upload placeholder.
                pageIndex = 1;
                loadFileList();
            }
        });
        mSuperRecyclerView.b(true);
        // 设置初始编辑模式
        adapter.setEditMode(selectMode);
    }

    /**
     * Zero disables the delete button; any other count, negative included, enables it.
     */
    private void updateDeleteButton(int selectedCount) {
        if (selectedCount == 0) {
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(getResources().getColor(R.color.color_main));
        } else {
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(getResources().getColor(R.color.color_main));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the delete button registers this fragment as its click listener.
        switch (view.getId()) {

            case R.id.btn_delete:
                showDeleteConfirm();
                break;
        }
    }

    // 打开图像选择器
    private void openImagePicker() {
        // 创建图像选择配置
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选
                .multiSelect(true)
                // 确定按钮文字
                .btnText("确定")
                // 返回图标ResId
                .backResId(R.drawable.back_btn)
                // 标题
                .title("选择照片")
                // 标题文字颜色
                .titleColor(Color.BLACK)
                .btnTextColor(Color.BLACK)
                // 状态栏颜色
                .statusBarColor(Color.parseColor("#FFFFFF"))
                // TitleBar背景色
                .titleBgColor(Color.parseColor("#FFFFFF"))
                .allImagesText("所有照片")
                //第一个是否显示相机
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(30)
                .build();

        // 跳转到图片选择器
        ISNav.getInstance().toListActivity(this, config, REQUEST_IMAGES, REQUEST_PERMISSION_PHOTOS);
    }

    /**
     * 加载文件列表数据
     */
    private void loadFileList() {
        // 显示加载动画
        showLoading("");
        // 请求文件列表数据
        if (presenter != null) {
            // Passes 0, the current page and a page size of 20. The null check covers calls made
            // after destroyPresenter.
            presenter.fetchFileList(getActivity(), 0, pageIndex, 20);
        }
    }

    /**
     * 显示空状态
     */
    private void showEmptyState() {
        // 创建一个空的FileListBean对象
        FileListBean emptyFileListBean = new FileListBean();
        // Id -1 marks a placeholder row.
        emptyFileListBean.setId(-1);
        // 添加四个空的占位项到adapter
        adapter.add(emptyFileListBean);
        adapter.add(emptyFileListBean);
        adapter.add(emptyFileListBean);
        adapter.add(emptyFileListBean);
        //设置空数据提示
        no_meeting_show.setVisibility(View.VISIBLE);
        // 刷新适配器
        adapter.notifyDataSetChanged();
        // 更新显示文本
        mTvSelectNum.setText("共0条数据");
    }

    // 退出选择模式并刷新数量显示
    private void resetUploadState() {
        // Runs before every new pick so an upload never starts in selection mode; the adapter's
        // rows are left as they are.
        if (adapter.getItems().size() > 0) {
            tv_change.setVisibility(View.VISIBLE);
            tv_change.setText("选择");
        } else {
            tv_change.setText("选择");
            tv_change.setVisibility(View.GONE);
        }
        mLlMycollectionBottomDialog.setVisibility(View.GONE);
        selecting = false;
        if (fileList != null) {
            if (fileList.size() == 4 && fileList.get(0).getId() == -1) {
                mTvSelectNum.setText("共0条数据");
                tv_change.setVisibility(View.GONE);
            } else {
                tv_change.setVisibility(View.VISIBLE);
                mTvSelectNum.setText("共" + fileList.size() + "条数据");
            }
        }
        refreshCountText();
        mSuperRecyclerView.f();
        adapter.setEditMode(0);
    }

    /**
     * Stops polling and drops all upload state when there is no converting material, no presenter,
     * or incomplete user info. A later call that finds convertDetail cleared is how the loop ends.
     */
    private void pollConvertStatus() {
        if (convertDetail != null && presenter != null) {
            if (!SettingUtils.getInstance().isUserInfoComplete()) {
                convertDetail = null;
                uploadingBean = null;
                if (progressTimer != null) progressTimer.cancel();
                progressTimer = null;
                return;
            }
        } else {
            convertDetail = null;
            uploadingBean = null;
            if (progressTimer != null) progressTimer.cancel();
            progressTimer = null;
            return;
        }
        // Each round waits 3 seconds, fetches the detail only when online, then calls this method
        // again. Offline rounds still reschedule; they only skip the request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (convertDetail != null && presenter != null
                        && WebSocketUtils.getInstance().isNetworkConnected()) {
                    //请求网络
                    presenter.fetchMaterialDetail(getContext(), convertDetail.getMaterial_id());
                }
                //继续轮询
                pollConvertStatus();
            }
        }, 3000);
    }

    // 打开文件管理器
    private void pickFile() {
        // Each pick entry point checks the network, then the permission, then the busy guard. A
        // denial continues in onPermissionsDenied, and a grant repeats the guarded steps in
        // onPermissionsGranted.
        if (!WebSocketUtils.getInstance().isNetworkConnected()) {
            ToastUtils.show("当前网络不可用");
            return;
        }
        if (EasyPermissions.hasPermissions(getActivity(), storagePermissions)) {
            try {
                if (uploadingBean == null && convertDetail == null) {
                    resetUploadState();
                    Intent intent = new Intent(getContext(), FolderActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    ToastUtils.show("正在上传其他文件...");
                }
            } catch (ActivityNotFoundException ignored) {

            }
        } else {
            // Request code 2 routes the answer to the file branch of the permission callbacks.
            EasyPermissions.requestPermissions(this, "申请文件库访问权限", 2, storagePermissions);
        }
    }

    // 打开相册
    private void pickPhotos() {
        if (!WebSocketUtils.getInstance().isNetworkConnected()) {
            ToastUtils.show("当前网络不可用");
            return;
        }
        if (EasyPermissions.hasPermissions(getActivity(), storagePermissions)) {
            if (uploadingBean == null && convertDetail == null) {
                resetUploadState();
                openImagePicker();
                uploadingMessage = "正在上传其他图集";
            } else {
                ToastUtils.show("正在上传其他文件...");
            }
        } else {
            EasyPermissions.requestPermissions(this, "申请相册访问权限", 1, storagePermissions);
        }
    }

    /**
     * 提交文件上传请求
     */
    private void uploadFile(String filePath, FileListBean fileBean) {
        // The name sent is the text after the last slash and the type is the text after the last
        // dot, so /sdcard/a/IMG_1.jpg gives IMG_1.jpg and jpg. With no dot, the whole path is sent
        // as the type.
        File file = new File(filePath);
        if (uploadType == 0) {
            uploadedBytes += file.length();
            // Album progress counts this image before it is sent and reaches at most 95%. For
            // images of 1, 1 and 2 MB (4 MB total), the first call gives 1/4 × 100 × 0.95 = 23.75,
            // shown as 23.75% with a bar value of 23.
            progressPercent = ((double) uploadedBytes / totalSize) * 100D * 0.95;
            double progress = progressPercent;
            DecimalFormat df = new DecimalFormat("0.00");
            String formattedProgress = df.format(progress);
            if (uploadingBean != null) {
                adapter.updateProgress(uploadingBean.getId(), (int) progress, formattedProgress + "%");
            }
        }
        //请求上传接口
        presenter.uploadFile(getActivity(), filePath.substring(filePath.lastIndexOf("/") + 1), file.length(),
                filePath.substring(filePath.lastIndexOf(".") + 1), MimeTypeS.getMimeType(filePath), fileBean);
    }

    /**
     * 点击删除按钮，弹窗提示是否删除
     */
    private void showDeleteConfirm() {
        // The dialog does not block, so the check below runs as soon as it is shown, before the
        // user answers.
        DialogUtils.showDialog(getActivity(),
                "删除文件",
                "确定删除" + selectedCount + "个文件吗？",
                new TipDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm(View view) {
                        List<Long> ids = new ArrayList<>();
                        List<Integer> positions = new ArrayList<>();
                        showLoading("");
                        selectedCount = 0;
                        // Walking from the end yields positions in descending order, so
                        // showFilesBatch can remove them one by one without earlier removals
                        // shifting later indexes.
                        for (int i = adapter.getItems().size(); i > 0; i--) {
                            if (adapter.getItems().get(i - 1).isSelect()) {
                                ids.add(adapter.getItems().get(i - 1).getId());
                                positions.add(i - 1);
                                // The count starts at 0 and drops once per selected row, so three
                                // selected rows leave -3, which showFilesBatch reads as a
                                // completed batch.
                                selectedCount--;
                            }
                        }
                        presenter.deleteMaterials(getContext(), ids, positions);
                    }
                });
        if (selectedCount == 0) {
            mBtnDelete.setEnabled(false);
        }
    }

    // 定义 ProgressTimerTask 类
    private class ProgressTimerTask extends TimerTask {
        /**
         * Simulated conversion step counter, starting at 0 for each new task.
         */
        private int progress = 0;
        @Override
        public void run() {
            // run executes on the Timer's thread, so all adapter work is handed to the UI thread
            // of the fragment's activity.
            Activity activity = (Activity) getContext();
            // The bar shows 30 + progress, so 65 steps carry it from 31% to 95%; the final 100% is
            // set by showFileListById.
            final int maxProgress = 65;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A tick advances only while a user id is set, a conversion is pending and the
                    // network is up; other ticks leave the bar where it is.
                    if (SettingUtils.getInstance().getUserIdAsLong() > 0) {
                        if (progress < maxProgress) {
                            // 模拟 任务进度更新
                            if (convertDetail != null) {
                                if (WebSocketUtils.getInstance().isNetworkConnected()) {
                                    progress++;
                                    if (uploadType == 2) {
                                        adapter.updateProgress(convertDetail.getMaterial_id(), 30 + progress, (30 + progress) + "%");
                                    } else {
                                        adapter.updateProgress(convertDetail.getMaterial_id(), 30 + progress, (30 + progress) + "%");
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A TimerTask can be scheduled only once, so each schedule call needs a fresh task, and each
     * fresh task restarts its count at zero.
     */
    @NotNull
    private TimerTask createProgressTask() {
        return new ProgressTimerTask();
    }

    @Override
    public void showDeleteError(String error, int code) {
        // Undoes the page increment of a failed load-more, never going below page 1.
        if (pageIndex > 1) pageIndex--;
        hideLoading();
        mSuperRecyclerView.c();
        mSuperRecyclerView.b();
    }

    @Override
    public void showFileError(String error, int code) {
        mSuperRecyclerView.c();
        mSuperRecyclerView.b();
    }

    /**
     * 刷新文件列表界面数据
     */
    @Override
    public void showFileResult(JSONObject data) {
        // The data array is parsed as FileListBean rows and count as the header total. A missing
        // key or bad JSON lands in the catch and shows the empty state.
        hideLoading();
        mSuperRecyclerView.c();
        mSuperRecyclerView.b();
        try {
            Type type = new TypeToken<List<FileListBean>>() {
            }.getType();
            // 解析返回的JSON数据
            List<FileListBean> beans = GsonUtils.getGson().fromJson(data.getJSONArray("data").toString(), type);
            int totalCount = data.getInt("count");
            // 清空或添加数据到适配器
            if (pageIndex == 1) {
                // On page 1 the upload placeholder is put back at the top of the fresh rows, so a
                // refresh during an upload keeps its row.
                if (uploadingBean != null) {
                    beans.add(0, uploadingBean);
                }
                adapter.clear();
            }
            if (beans != null && beans.size() > 0) {
                no_meeting_show.setVisibility(View.GONE);
                // replaceFileList is called three times here, each time refilling fileList from
                // beans, so all three calls see the same size.
                adapter.addItems(replaceFileList(beans));
                mSuperRecyclerView.setHasMoreData(CollectionUtils.reachesLimit(replaceFileList(beans).size()));
                mSuperRecyclerView.a(CollectionUtils.reachesLimit(replaceFileList(beans).size()) ? false : true);
            }
            // 修改数据总数
            if (totalCount > 0) {
                tv_change.setVisibility(View.VISIBLE);
                no_meeting_show.setVisibility(View.GONE);
                mTvSelectNum.setText("共" + totalCount + "条数据");
            } else {
                // 没有获取到数据，显示空提示
                showEmptyState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 解析失败时显示空提示
            showEmptyState();
        }
    }

    /**
     * 获取OSS上传权限
     */
    @Override
    public void showFileUpdate(JSONObject data, FileListBean fileBean) {

        // 解析上传权限响应
        RamuploadBean ramuploadBean = GsonUtils.getGson().fromJson(data.toString(), RamuploadBean.class);
        String props = "获取上传权限:" + ramuploadBean.toString();
        if (ramuploadBean != null) {
            //动态更新OSS的Bucket和权限数据
            Config.BUCKET_NAME = ramuploadBean.getBucket();
            Config.OSS_ACCESS_KEY_ID = ramuploadBean.getAssume_role_response().getCredentials().getAccessKeyId();
            Config.OSS_ACCESS_KEY_SECRET = ramuploadBean.getAssume_role_response().getCredentials().getAccessKeySecret();
            Config.OSS_ACCESS_KEY_TOKEN = ramuploadBean.getAssume_role_response().getCredentials().getSecurityToken();
            Config.OSS_ACCESS_KEY_EXPIRATION = ramuploadBean.getAssume_role_response().getCredentials().getExpiration();

            uploadUrls.add(ramuploadBean.getFile_url());
            // For an album the path is the image at currentIndex, the same one uploadFile has just
            // announced.
            if (uploadType == 0) {
                workThread = new WorkThread(ramuploadBean.getPath(), imagePaths.get(currentIndex), ramuploadBean.getFile_id(), fileBean);
                workThread.start();
            } else if (uploadType == 2) {
                if (filePath != null) {
                    workThread = new WorkThread(ramuploadBean.getPath(), filePath, ramuploadBean.getFile_id(), fileBean);
                    workThread.start();
                } else {
                    // A single-file upload without a path falls back to type 0 and asks the user
                    // to pick again.
                    uploadType = 0;
                    ToastUtils.show("路径为空，请选择文件");
                }
            }
        }
    }

    /**
     * 上传请求失败
     */
    @Override
    public void showFolderChildren(String error, int code, FileListBean fileBean) {
        // Shows its own toast, and onUploadFailed then shows a second one.
        ToastUtils.show("上传失败！");
        onUploadFailed(fileBean);
    }

    /**
     * 获取产生的资料的详情返回
     */
    @Override
    public void showFileDetail(JSONObject data, FileListBean fileBean) {
        // 解析资料详情
        DetailBean body = GsonUtils.getGson().fromJson(data.toString(), DetailBean.class);
        // 检查业务结果，若成功则更新FileListBean的信息
        if (body.getResult().equalsIgnoreCase("ok")) {
            // predict_time is spread over the 65 timer steps with a 500 ms floor: 130 gives 130000
            // / 65 = 2000 ms per step, while 13 gives 200 ms, which is raised to 500.
            int predict_time = body.getPredict_time();
            if (predict_time > 0) {
                int period = predict_time * 1000 / 65;
                if (period < 500) period = 500;
                String s = "上传成功，开始转换：" + predict_time;
                // A null timer was cancelled earlier and is replaced; a live one takes the new
                // task alongside any it already runs.
                if (progressTimer != null) {
                    progressTimer.schedule(createProgressTask(), 0, period);
                } else {
                    progressTimer = new Timer();
                    progressTimer.schedule(createProgressTask(), 0, period);
                }
            }
            // The uploaded bean is taken out of the adapter by both removal methods. Then
            // uploadingBean, updated with the material id, convert_flag 2 and uploading false, is
            // put back at the top.
            adapter.removeFile(fileBean);
            if (uploadingBean != null) {
                adapter.remove(fileBean);
                uploadingBean.setId(body.getMaterial_id());
                uploadingBean.setConvert_flag(2);
                uploadingBean.setUploading(false);
                convertDetail = body;

                adapter.insertFile(0, uploadingBean);
                // 通知适配器数据已更改
                adapter.notifyDataSetChanged();

                // An immediate detail request runs before the 3-second polling starts.
                // uploadingBean is cleared but convertDetail stays set, so picks remain blocked
                // until conversion ends.
                presenter.fetchMaterialDetail(getContext(), body.getMaterial_id());
                uploadingBean = null;
                pollConvertStatus();
            }
        }
    }

    /**
     * Clearing both guards lets the user start a new upload.
     */
    private void onUploadFailed(FileListBean fileBean) {
        ToastUtils.show("文件上传失败");
        uploadingBean = null;
        convertDetail = null;
        adapter.removeFile(fileBean);
        adapter.remove(fileBean);
        adapter.notifyDataSetChanged();
        mSuperRecyclerView.c();
        mSuperRecyclerView.b();
    }

    @Override
    public void showFolderFiles(String error, int code, FileListBean fileBean) {
        onUploadFailed(fileBean);
        ToastUtils.show("上传失败，请重新上传");
    }

    @Override
    public void showFilesBatch(List<Long> ids, JSONObject data, List<Integer> positions) {
        hideLoading();
        // Positions are removed in the order given; showDeleteConfirm passes them in descending
        // order, so the indexes stay valid.
        for (int i : positions) {
            adapter.remove(i);
        }
        // Only the batch path (more than one position, or a count it left below zero) resets the
        // selection count and the bottom bar.
        if (positions.size() > 1 || selectedCount < 0) {
            selectedCount = 0;
            mTvSelectNum.setText("已选" + 0 + "条数据");
            updateDeleteButton(selectedCount);
            if (adapter.getItems().size() == 0) {
                mLlMycollectionBottomDialog.setVisibility(View.GONE);
            }
        }
        // Once the last row is gone, selection mode is left the same way resetUploadState leaves
        // it.
        if (adapter.getItems().size() <= 0) {
            tv_change.setVisibility(View.GONE);
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            selecting = false;
            if (fileList != null) {
                if (fileList.size() == 4 && fileList.get(0).getId() == -1) {
                    mTvSelectNum.setText("共0条数据");
                    // 在处理完删除后，再次检查是否应该隐藏按钮
                    tv_change.setVisibility(View.GONE);
                } else {
                    tv_change.setVisibility(View.VISIBLE);
                    mTvSelectNum.setText("共" + fileList.size() + "条数据");
                }
            }
            refreshCountText();
            mSuperRecyclerView.f();
            adapter.setEditMode(0);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showFileListById(long id, JSONObject data) {
        DetailRequestBean body = GsonUtils.getGson().fromJson(data.toString(), DetailRequestBean.class);
        String log = id + "getDetailSuccess获取列表回调：" + body.toString();
        // There are two separate checks, so one reply can both open the browser for a tapped row
        // and end a conversion when the ids match.
        if (pendingBean != null && pendingBean.getId() == body.getId()) {
            pendingBean = null;
            hideLoading();
            // BrowseActivity receives the images, title and id; a reply without success or images
            // only hides the loading indicator.
            if (body.isSuccess() && body.getImages() != null) {
                Intent intent = new Intent(getContext(), BrowseActivity.class);
                intent.putParcelableArrayListExtra("list", body.getImages());
                intent.putExtra("title", body.getTitle());
                intent.putExtra("id", id);
                startActivity(intent);
            }
        }
        if (convertDetail != null && convertDetail.getMaterial_id() == body.getId()) {
            // Either condition ends the conversion: the timer stops, the row is set to 100%, both
            // guards clear and picks are allowed again.
            if (body.isSuccess() || body.getConvert_flag() == 4) {
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                progressTimer = null;
                if (convertDetail != null) {
                    adapter.updateProgress(convertDetail.getMaterial_id(), 100, (100) + "%");
                }
                convertDetail = null;
                uploadingBean = null;
                hideLoading();
                // 更新文件列表
                mSuperRecyclerView.b(true);
            }
        }
    }

    @Override
    public void showFileListByName(long id, JSONObject data, String fileName) {
        ToastUtils.show("重命名成功");
        // 更新文件列表
        mSuperRecyclerView.b(true);
    }

    @Override
    public void showWarning(String warning, int code) {
        // 显示警告提示
        mSuperRecyclerView.c();
        mSuperRecyclerView.b();
        // The error toast is skipped while offline.
        if (WebSocketUtils.getInstance().isNetworkConnected()) {
            MiaApplication.getInstance().showErrorToast(code);
        }
    }

    @Override
    public void showRetry(String retryMsg, int code) {
        hideLoading();
        mSuperRecyclerView.c();
        mSuperRecyclerView.b();
        ToastUtils.show("删除失败");
    }

    // 用新数据替换缓存的文件列表
    private List<FileListBean> replaceFileList(List<FileListBean> beans) {
        // Returns fileList itself, refilled with the given rows in order.
        fileList.clear();
        for (int i = 0; i < beans.size(); i++) {
            FileListBean bean = beans.get(i);
            fileList.add(bean);
        }
        return fileList;
    }

    // 刷新数量显示
    private void refreshCountText() {
        // 只有四个占位项时视为没有数据，隐藏选择按钮
        if (adapter.getItems().size() == 4 && adapter.getItems().get(0).getId() == -1) {
            mTvSelectNum.setText("共0条数据");
            tv_change.setVisibility(View.GONE);
        } else {
            // Counts every row in the adapter, across all loaded pages, including an upload
            // placeholder.
            tv_change.setVisibility(View.VISIBLE);
            mTvSelectNum.setText("共" + adapter.getItems().size() + "条数据");
        }
        // 禁用删除按钮
        updateDeleteButton(0);
    }

    /**
     * Reached through onRequestPermissionsResult forwarding to EasyPermissions. Each branch
     * repeats the busy check and steps of the pick method that made the request.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_PHOTOS) {
            // 检查当前状态是否允许进行新操作（没有正在上传的文件，且没有正在转换的资料）
            if (uploadingBean == null && convertDetail == null) {
                resetUploadState();
                // 启动图像选择器
                openImagePicker();
                uploadingMessage = "正在上传其他图集";
            } else {
                ToastUtils.show("正在上传其他文件...");
            }
        } else if (requestCode == 2) {
            try {
                // 检查当前状态是否允许进行新操作（没有正在上传的文件，且没有正在转换的资料）
                if (uploadingBean == null && convertDetail == null) {
                    resetUploadState();
                    Intent intent = new Intent(getContext(), FolderActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    ToastUtils.show("正在上传其他文件...");
                }
            } catch (ActivityNotFoundException ignored) {

            }

        }
    }

    // 定义 WorkThread 类
    public class WorkThread extends Thread implements Runnable {
        /**
         * ossPath is the remote path from the credential response, localPath the file to send, and
         * fileId the server id stored on each image's ImagesBean. bean goes to the upload call and
         * on to addMaterial.
         */
        public String ossPath;
        public String localPath;
        public long fileId;
        /**
         * Captured at construction; onUploadProgress posts to it only while it is not finishing.
         */
        public Activity activity;
        public FileListBean bean;

        public WorkThread(String oss, String path, long id, FileListBean fileBean) {
            this.ossPath = oss;
            this.localPath = path;
            this.fileId = id;
            bean = fileBean;
            // 获取当前上下文中的 Activity，用于 UI 操作
            activity = (Activity) getContext();
        }

        @Override
        public void run() {
            // 实现上传逻辑
            Looper.prepare();
            // The thread gets its own looper, and Looper.loop at the end keeps it alive until the
            // success or failure callback quits it.
            final Looper looper = Looper.myLooper();
            // 初始化 OSS 客户端
            OssUtils.getInstance().initClient(getActivity());
            // A null path sends a size of 0.
            long byteSize = 0;
            if (localPath != null) {
                // 获取上传文件字节大小
                byteSize = new File(localPath).length();
            }
            // 开始上传文件
            OssUtils.getInstance().uploadFileWithData(getActivity(), ossPath, localPath, bean, byteSize);
            // 设置 OSS 上传回调
            OssUtils.getInstance().setCallback(new OssUtils.OssUpCallback() {
                // The album branch posts its work to handler, while the file branch calls
                // addMaterial directly; in both cases this thread's looper is quit right after.
                @Override
                public void onUploadSuccess(String localPath, long width) {
                    if (uploadType == 0) {
                        // 使用 Glide 加载图片并获取宽高
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                        // Glide decodes the uploaded image only to read its pixel size for the
                        // ImagesBean; nothing is displayed.
                        Glide.with(getContext())
                                .asBitmap()
                                .load(WorkThread.this.localPath)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // 获取图片宽度和高度
                                        int originalWidth = resource.getWidth();
                                        int originalHeight = resource.getHeight();
                                        String strWidth = "width " + originalWidth + "==地址：" + WorkThread.this.localPath;
                                        String strHeight = "height " + originalHeight + "===fileId:" + WorkThread.this.fileId;
                                        // 创建 ImagesBean 对象
                                        DetailRequestBean.ImagesBean imageBody = new DetailRequestBean.ImagesBean();
                                        imageBody.setFile_id(WorkThread.this.fileId);
                                        imageBody.setHeight(originalHeight);
                                        imageBody.setWidth(originalWidth);
                                        images.add(imageBody);
                                        // With images left, the next upload starts here. After the
                                        // last image, the collected images go to addMaterial with
                                        // the album title and 2, and the list and index are reset
                                        // for the next album.
                                        if (currentIndex < imagePaths.size() - 1) {
                                            // 上传下一张图片
                                            currentIndex++;
                                            uploadFile(imagePaths.get(currentIndex), WorkThread.this.bean);
                                        } else {
                                            presenter.addMaterial(getContext(), 0, null, albumTitle, 0, 2, images, WorkThread.this.bean);
                                            imagePaths.clear();
                                            // 重置当前索引
                                            currentIndex = 0;
                                        }
                                    }
                                });
                            }
                        });
                    } else if (uploadType == 2) {
                        // 调用 presenter 添加素材
                        presenter.addMaterial(getContext(), 0, null, uploadFileName, fileId, 1, null, WorkThread.this.bean);
                    }
                    looper.quit();
                }

                @Override
                public void onUploadProgress(long currentSize, long totalSize) {
                    // Only a single file reports transfer progress, scaled into 0–30%: 5 MB of 10
                    // MB gives 50 × 0.3 = 15, shown as 15.00%.
                    if (uploadType == 2) {
                        // 确保 activity 未被销毁
                        if (!(activity == null || activity.isFinishing())) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 更新上传进度
                                    double rate = (double) currentSize / totalSize * 100;
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    double progress = rate * 0.3;
                                    String formattedProgress = df.format(progress);
                                    if (uploadingBean != null) {
                                        adapter.updateProgress(uploadingBean.getId(), (int) progress, formattedProgress + "%");
                                    }
                                }
                            });
                        }
                    }
                }


                @Override
                public void onUploadFailure(String errorMsg, Object object) {
                    // The object is the bean passed to uploadFileWithData; it is handed to
                    // onUploadFailed on handler's thread, which removes the row.
                    final FileListBean fileBean = (FileListBean) object;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onUploadFailed(fileBean);
                        }
                    });
                    looper.quit();
                }
            });
            Looper.loop();
        }
    }

    /**
     * A permanent denial opens the settings prompt; otherwise only a toast explains that picking
     * needs the permission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_PHOTOS) {
            // 检查是否需要显示权限设置对话框
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(storagePermissions))) {
                // 显示权限设置对话框
                showPermissionSettingsDialog(getActivity(), "访问本地图库权限");

            } else {
                // 权限被拒绝，但可以再次请求
                ToastUtils.show("沒有权限，请到设置页面授予权限.否则将无法选择本地图片！");
            }
        } else if (requestCode == 2) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(storagePermissions))) {
                // 显示权限设置对话框
                showPermissionSettingsDialog(getActivity(), "访问本地文件权限");

            } else {
                // 权限被拒绝，但可以再次请求
                ToastUtils.show("沒有权限，请到设置页面授予权限.否则将无法选择本地文件！");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what triggers onPermissionsGranted and onPermissionsDenied for requests
        // made through EasyPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 权限被永久拒绝时，提示到设置页面授予权限
     */
    public void showPermissionSettingsDialog(Context context, String module) {
        // Appends the module name to the stored message; the dialog cannot be cancelled, so it
        // stays open until a button is pressed.
        String message = getString(R.string.message_permission_always_failed) + module;
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The app details screen is opened. If startActivity throws, it is
                        // tried once more.
                        try {
                            //跳到应用详情设置界面
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getPackageName());
                            intent.putExtra("android.provider.extra.CHANNEL_ID", getActivity().getApplicationInfo().uid);
                            intent.putExtra("app_package", getActivity().getPackageName());
                            intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The fallback carries only the package URI, without the extras of the
                            // first attempt.
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();


    }

    @Override
    public void onWebConnected(boolean show, String msg) {
        super.onWebConnected(show, msg);
        // View changes go through handler so they run on its thread, whichever thread reports the
        // connection.
        handler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onWebDisconnected(String msg) {
        super.onWebDisconnected(msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.VISIBLE);
                tvNoNet.setText(Contents.Net_Work);
            }
        });
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.GONE);
            }

        });
        // A conversion still pending when the connection returns restarts pollConvertStatus.
        if (convertDetail != null)
            pollConvertStatus();
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                netLayout.setVisibility(View.VISIBLE);
                tvNoNet.setText(Contents.Net_Work);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //移除定时器任务
        if (progressTimer != null)
            progressTimer.cancel();
        // Clearing the guards makes any 3-second poll already posted stop at its next
        // pollConvertStatus check instead of rescheduling.
        progressTimer = null;
        convertDetail = null;
        uploadingBean = null;
    }
}
