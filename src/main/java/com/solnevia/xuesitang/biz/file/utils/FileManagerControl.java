/*
 * Uploads either one file or an ordered list of images, then registers the result as material and,
 * for a single file, polls until its conversion finishes. startUpload uses the mode chosen earlier
 * by setSingleFile or setFileList and calls uploadViaModel, which asks the model for an upload
 * path and temporary credentials. uploadToOss then sends the bytes through OssUtils. Images go one
 * at a time: each finished image is measured with Glide before the next starts, and after the last
 * one addMaterialAndConvert runs with from 2. A single file runs it with from 1, which polls
 * fetchMaterialDetail every two seconds. Every callback compares the session token it captured
 * with sessionId, so results from an earlier startUpload or from before reset are dropped.
 */
package com.solnevia.xuesitang.biz.file.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.base.MimeTypeS;
import com.solnevia.xuesitang.bean.DetailRequestBean;
import com.solnevia.xuesitang.bean.FileListBean;
import com.solnevia.xuesitang.bean.RamuploadBean;
import com.solnevia.xuesitang.bean.board.MaterialSourceBean;
import com.solnevia.xuesitang.biz.file.model.FileModel;
import com.solnevia.xuesitang.biz.file.model.FileModelImpl;
import com.solnevia.xuesitang.biz.meet.utils.TRTCPersonManagerControl;
import com.solnevia.xuesitang.service.OssUtils;
import com.solnevia.xuesitang.utils.Config;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance from getInstance holds all upload state, so calling startUpload again
 * replaces sessionId and silences every callback of the previous upload.
 */
public class FileManagerControl {

    private static FileManagerControl instance;
    private static String TAG = FileManagerControl.class.getSimpleName();
    private Activity activity;
    public FileModel fileModel;
    private OnFileResultListener fileResultListener;
    private List<String> filePaths;
    private String filePath;
    private String fileName;
    /**
     * When true, addMaterialAndConvert gets a null room code even while a room is joined.
     */
    private boolean skipRoomCode = false;
    private ResultListener resultListener;
    /**
     * Set from the addMaterial response; every later fetchMaterialDetail poll uses this id.
     */
    private int materialId;
    /**
     * Set to the size of images after converting pages from a poll are appended to it.
     */
    private int imageCount;
    private int finishedCount;
    private int failedCount;
    private int pendingCount;
    /**
     * TYPE_IMAGES for an image list, otherwise whatever MimeTypeS.getFileType returns for the
     * single path.
     */
    private int fileType;
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that first
     * calls getInstance; the two-second polling retries are posted here.
     */
    private Handler handler = new Handler();
    //转换返回的图片
    private List<DetailRequestBean.ImagesBean> images = new ArrayList<>();
    //上传成功数组
    private ArrayList<DetailRequestBean.ImagesBean> convertedImages = new ArrayList<>();
    /**
     * Keyed by local path and not cleared by startUpload, so uploading the same path again
     * overwrites its earlier URL.
     */
    private Map<String, String> fileUrls = new HashMap<>();

    //总共要上传文件大小
    private long totalBytes = 0;
    //已经上传的文件大小
    private long uploadedBytes = 0;
    // 序列号控制
    private long sessionId = 0;
    private String pendingName = null;
    /**
     * When the next image upload starts, this equals convertedImages.size(), because it is
     * advanced only after an image has been measured and added.
     */
    private int currentIndex = 0;  // 当前上传的图片索引

    public void setOnFileResultListener(OnFileResultListener fileResultListener) {
        this.fileResultListener = fileResultListener;
    }

    /**
     * For an image list the caller gets onImagesUploaded and then onFileConverted with type 3. For
     * a single file it gets onPageConverted on each poll while converting, then onFileConverted or
     * onFileFailed. Progress values are cumulative byte counts.
     */
    public interface OnFileResultListener {
        void onFileProgress(long uploadedBytes, long totalBytes);

        void onImagesUploaded(ArrayList<DetailRequestBean.ImagesBean> convertedImages, Map<String, String> fileUrls);

        void onFileUploaded(long materialId);

        void onFileFailed(String message, Object error);

        //转换中
        void onPageConverted(long materialId);

        /***
         * 转换结果
         * @param type       2 转换中 3 转换完成
         */
        void onFileConverted(long materialId, ArrayList<DetailRequestBean.ImagesBean> object, int type);
    }

    public static String getTag() {
        return TAG;
    }

    public static synchronized FileManagerControl getInstance() {
        if (instance == null) {
            instance = new FileManagerControl();
        }
        return instance;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public String getFileName() {
        return fileName;
    }

    public List<DetailRequestBean.ImagesBean> getImages() {
        return images;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Integer division truncates, and the text reflects the totalBytes of the last startUpload.
     * For example, 1536 bytes gives "1KB" and 5,000,000 bytes gives "4MB", since 5,000,000 /
     * 1,048,576 is about 4.77.
     */
    public String getFileSizeText() {
        String sizeText = "";
        if (totalBytes < 1024) {
            sizeText = totalBytes + "字节";
        } else if (totalBytes < 1024 * 1024) {
            sizeText = (totalBytes / 1024) + "KB";
        } else if (totalBytes < 1024 * 1024 * 1024) {
            sizeText = (totalBytes / (1024 * 1024)) + "MB";
        } else {
            sizeText = (totalBytes / (1024 * 1024 * 1024)) + "GB";
        }
        return sizeText;
    }

    public int getFileType() {
        return fileType;
    }

    public void setImages(List<DetailRequestBean.ImagesBean> images) {
        this.images = images;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Clearing filePaths makes startUpload take the single-file branch. fileName is left unchanged
     * and later becomes the upload title, so it should be set with setFileName first.
     */
    public void setSingleFile(String filePath, boolean skipRoomCode) {
        this.skipRoomCode = skipRoomCode;
        this.filePaths = null; // 清空图片集合
        this.filePath = filePath; // 设置单文件路径
    }

    /**
     * filePaths must be non-null and hold at least one path, because startUpload reads index 0.
     * The default name embeds the count, so setFileName must come after this call to override it.
     */
    public void setFileList(List<String> filePaths, boolean skipRoomCode) {
        this.filePath = null;
        this.skipRoomCode = skipRoomCode;
        this.filePaths = filePaths; // 设置图片集合
        this.fileName = "图片集_" + filePaths.size() + "张.images"; // 设置默认名称
    }

    /**
     * Setting sessionId to 0 makes every in-flight callback, whose token is a millisecond
     * timestamp, fail its comparison and stay silent. Clearing fileModel makes the next
     * startUpload build a new one. images, convertedImages and fileName are kept.
     */
    public void reset() {
        this.fileResultListener = null;
        this.fileModel = null;
        this.filePaths = null;
        this.filePath = null;
        this.sessionId = 0;
    }

    /**
     * The session token is the current time in milliseconds, and every asynchronous step below
     * captures it. totalBytes and uploadedBytes restart at 0 for progress.
     */
    public void startUpload(Activity activity) {
        this.activity = activity;
        sessionId = new Date().getTime();
        totalBytes = 0;
        uploadedBytes = 0;
        if (fileModel == null)
            fileModel = new FileModelImpl(this.activity);
        // 初始化通过表示符识别是集合还是单个文件
        if (filePaths != null) {
            currentIndex = 0;//初始化指针
            // Image sets always use TYPE_IMAGES. Single files take their type from MimeTypeS.
            fileType = MimeTypeS.TYPE_IMAGES;
            // File.length() returns 0 for a missing path, so such a file adds nothing to the
            // total.
            for (String path : filePaths) {
                File file = new File(path);
                totalBytes += file.length();
            }
            // Cleared so the size comparison in uploadToOss counts only this session's images.
            convertedImages.clear();
            // The title is the text after the last '/' and the extension the text after the last
            // '.'. For example, "/sdcard/a/b.jpg" gives "b.jpg" and "jpg". With no dot,
            // lastIndexOf returns -1 and the whole path becomes the extension.
            String fileTitle = filePaths.get(currentIndex).substring(filePaths.get(currentIndex).lastIndexOf("/") + 1);
            String extension = filePaths.get(currentIndex).substring(filePaths.get(currentIndex).lastIndexOf(".") + 1);
            File file = new File(filePaths.get(currentIndex));
            uploadViaModel(filePaths.get(currentIndex), fileTitle, file.length(), extension, sessionId);
        } else if (filePath != null) {
            // The title sent here is fileName, not the path's last segment.
            String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
            totalBytes = new File(filePath).length();
            fileType = MimeTypeS.getFileType(filePath);
            uploadViaModel(filePath, fileName, totalBytes, extension, sessionId);
        } else {
            // Neither setSingleFile nor setFileList supplied a path since the last reset.
            if (this.fileResultListener != null)
                this.fileResultListener.onFileFailed("文件上传异常", null);
        }
    }

    /**
     * 通过model来获取上传权限
     */
    private void uploadViaModel(String localPath, String fileTitle, long fileSize, String extension, long sessionToken) {
        // The model returns the storage path, file id and URL for this file. A result from a stale
        // session is ignored in both branches.
        fileModel.uploadFile(activity, fileTitle, fileSize, extension, MimeTypeS.getMimeType(localPath), new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (sessionId == sessionToken) {
                    if (fileResultListener != null)
                        fileResultListener.onFileFailed("无法上传文件", null);
                }
            }

            @Override
            public void onSuccess(ResultSupport resultSupport) {
                // A non-zero code or a stale session skips the credential update. Only the
                // non-zero code is reported as a failure.
                if (resultSupport.getCode() == 0 && sessionId == sessionToken) {
                    RamuploadBean bean = GsonUtils.getGson().fromJson(resultSupport.getData().toString(), RamuploadBean.class);
                    // The bucket and temporary credentials are written to static Config fields and
                    // overwrite those of any earlier request, so each image in a list refreshes
                    // them before its own transfer.
                    Config.BUCKET_NAME = bean.getBucket();
                    Config.OSS_ACCESS_KEY_ID = bean.getAssume_role_response().getCredentials().getAccessKeyId();
                    Config.OSS_ACCESS_KEY_SECRET = bean.getAssume_role_response().getCredentials().getAccessKeySecret();
                    Config.OSS_ACCESS_KEY_TOKEN = bean.getAssume_role_response().getCredentials().getSecurityToken();
                    Config.OSS_ACCESS_KEY_EXPIRATION = bean.getAssume_role_response().getCredentials().getExpiration();
                    // Recorded before the transfer, so fileUrls can hold entries for files whose
                    // transfer later fails.
                    fileUrls.put(localPath, bean.getFile_url());
                    // The transfer runs on a new thread, so the OssUtils callbacks below are not
                    // guaranteed to run on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {//耗时的方法
                            String key = bean.getPath();
                            String fileUrl = bean.getFile_url();
                            long fileId = bean.getFile_id();
                            uploadToOss(key, fileUrl, localPath, fileId, fileSize, sessionToken);
                        }
                    }).start();
                } else if (sessionId == sessionToken) {
                    if (fileResultListener != null)
                        fileResultListener.onFileFailed("无法上传文件", null);
                }
            }
        });


    }

    /**
     * Initialises the client, then installs one callback on the OssUtils singleton, replacing any
     * earlier one. This only works because image lists upload strictly one file at a time.
     */
    private void uploadToOss(String key, String fileUrl, String localPath, long fileId, long fileSize, long sessionToken) {
        OssUtils.getInstance().initClient(activity);
        OssUtils.getInstance().setCallback(new OssUtils.OssUpCallback() {
            @Override
            public void onUploadSuccess(String ossObjectPath, long chunkSize) {
                // uploadedBytes grows only when a whole file finishes. onUploadProgress adds the
                // in-flight bytes without storing them. Example: 3 MB done and 512 KB of the next
                // file sent reports 3.5 MB.
                uploadedBytes += chunkSize;
                // After a whole file finishes, the callback reports only completed bytes.
                // In-flight bytes for the next file come through onUploadProgress.
                if (fileResultListener != null && sessionId == sessionToken) {
                    fileResultListener.onFileProgress(uploadedBytes, totalBytes);
                }
                // Images are decoded with Glide only to read their pixel width and height for the
                // ImagesBean.
                if (filePaths != null && sessionId == sessionToken) {
                    Glide.with(activity)
                            .asBitmap()
                            .load(localPath)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // The decode finishes asynchronously, so the session is
                                    // checked again here.
                                    if (sessionId != sessionToken)
                                        return;
                                    // 这里获取宽高
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    DetailRequestBean.ImagesBean imagesBean = new DetailRequestBean.ImagesBean();
                                    imagesBean.setFile_id(fileId);
                                    imagesBean.setHeight(height);
                                    imagesBean.setWidth(width);
                                    imagesBean.setFile_url(fileUrl);
                                    convertedImages.add(imagesBean);
                                    // With three paths, after the first image the size is 1, below
                                    // 3, so the index moves to 1 and the second upload starts.
                                    // When the size reaches 3, the list is complete.
                                    if (convertedImages.size() < filePaths.size()) {
                                        //继续上传
                                        currentIndex++;//更新指针
                                        String fileTitle = filePaths.get(currentIndex).substring(filePaths.get(currentIndex).lastIndexOf("/") + 1);
                                        String extension = filePaths.get(currentIndex).substring(filePaths.get(currentIndex).lastIndexOf(".") + 1);
                                        File file = new File(filePaths.get(currentIndex));
                                        uploadViaModel(filePaths.get(currentIndex), fileTitle, file.length(), extension, sessionToken);
                                    } else if (convertedImages.size() == filePaths.size()) {
                                        if (fileResultListener != null)
                                            fileResultListener.onImagesUploaded(convertedImages,fileUrls);
                                        String roomCode = null;
                                        // A room code is attached only when a room has been joined
                                        // and skipRoomCode is false.
                                        if (TRTCPersonManagerControl.getInstance().getJoinRoomBean() != null && !skipRoomCode)
                                            roomCode = TRTCPersonManagerControl.getInstance().getJoinRoomBean().getRoom_code();
                                        // from 2 with file id 0 registers the whole image set
                                        // under fileName. The measured images themselves are the
                                        // material, so no polling follows.
                                        addMaterialAndConvert(0, roomCode, fileName, 0, convertedImages, 2, sessionToken);
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A failed decode stops the chain: no later image in the list
                                    // is uploaded.
                                    super.onLoadFailed(errorDrawable);
                                    if (fileResultListener != null && sessionId == sessionToken)
                                        fileResultListener.onFileFailed("上传文件失败", null);
                                }
                            });
                } else if (filePath != null && sessionId == sessionToken) {//上传一个文件
                    // Cleared so the pages gathered by polling belong only to this file.
                    images.clear();
                    String fileTitle = filePath.substring(filePath.lastIndexOf("/") + 1);
                    FileListBean fileListBean = new FileListBean();
                    fileListBean.setTitle(fileName);
                    fileListBean.setUploading(true);
                    String roomCode = null;
                    if (TRTCPersonManagerControl.getInstance().getJoinRoomBean() != null && !skipRoomCode)
                        roomCode = TRTCPersonManagerControl.getInstance().getJoinRoomBean().getRoom_code();
                    // from 1 registers the uploaded file by its id and starts conversion polling.
                    // The title here is the path's last segment, not fileName.
                    addMaterialAndConvert(0, roomCode, fileTitle, fileId, null, 1, sessionToken);
                } else {
                    if (fileResultListener != null && sessionId == sessionToken)
                        fileResultListener.onFileFailed("文件上传异常", null);
                }
            }

            @Override
            public void onUploadProgress(long chunkSize, long fileSize) {
                // Reports finished files plus the bytes sent of the current one, measured against
                // the total of all files.
                if (fileResultListener != null && sessionId == sessionToken)
                    fileResultListener.onFileProgress(uploadedBytes + chunkSize, totalBytes);

            }

            @Override
            public void onUploadFailure(String errorCode, Object errorMsg) {
                if (fileResultListener != null && sessionId == sessionToken)
                    fileResultListener.onFileFailed(errorCode, errorMsg);
            }
        });
        OssUtils.getInstance().uploadFile(activity, key, localPath, fileSize);
    }

    /**
     * from selects the flow: 1 polls the conversion of an uploaded file, and any other value
     * reports the given images as converted at once. The material call always receives 0 in place
     * of presentationID.
     */
    public void addMaterialAndConvert(long presentationID, String roomCode, String fileTitle, long fileId, ArrayList<DetailRequestBean.ImagesBean> images, int from, long sessionToken) {
        fileModel.addMaterial(activity, 0, roomCode, fileTitle, fileId, from, images, new ResultListener() {
            @Override
            public void onError(NetError error) {
                if (fileResultListener != null && sessionToken == sessionId)
                    fileResultListener.onFileFailed("上传失败", null);
            }

            @Override
            public void onSuccess(ResultSupport resultSupport) {
                MaterialSourceBean materialSourceBean = GsonUtils.getGson().fromJson(resultSupport.getData().toString(), MaterialSourceBean.class);
                // 校验转换响应结果
                if (materialSourceBean.getResult().equalsIgnoreCase("ok") && sessionToken == sessionId) {
                    materialId = materialSourceBean.getMaterial_id();
                    if (from == 1) {
                        // Kept in a field so the delayed retries can pass the same listener back
                        // to fetchMaterialDetail; each response either schedules another fetch or
                        // ends the polling.
                        resultListener = new ResultListener() {
                            @Override
                            public void onError(NetError error) {
                                // A network error while connected counts as a conversion failure.
                                // While offline, the same fetch is retried after two seconds until
                                // the session changes.
                                if (WebSocketUtils.getInstance().isNetworkConnected()) {
                                    if (fileResultListener != null)
                                        if (sessionToken == sessionId)
                                            fileResultListener.onFileFailed("文件转换失败", null);
                                } else {
                                    //稍后重试
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (sessionToken == sessionId) {
                                                if (fileModel != null) {
                                                    fileModel.fetchMaterialDetail(activity, materialId, resultListener);
                                                } else {
                                                    if (fileResultListener != null)
                                                        fileResultListener.onFileFailed("文件转换失败", null);
                                                }
                                            }
                                        }
                                    }, 2 * 1000);
                                }
                            }

                            @Override
                            public void onSuccess(ResultSupport resultSupport) {
                                DetailRequestBean detailRequestBean = GsonUtils.getGson().fromJson(resultSupport.getData().toString(), DetailRequestBean.class);
                                //请求完成数据处理
                                if (resultSupport.getCode() == 0) {
                                    if (sessionToken == sessionId) {
                                        // convert_flag 2 means still converting. A response with
                                        // more than two images appends them to images, reports
                                        // type 2 and stops polling. For example, 3 images raise
                                        // imageCount by 3 and no further fetch is made. Two or
                                        // fewer images trigger onPageConverted and another fetch
                                        // two seconds later.
                                        if (detailRequestBean.getConvert_flag() == 2) {
                                            if (detailRequestBean.getImages() != null) {
                                                if (detailRequestBean.getImages().size() > 2) {
                                                    if (fileResultListener != null) {
                                                        FileManagerControl.this.images.addAll(detailRequestBean.getImages());
                                                        imageCount = FileManagerControl.this.images.size();
                                                        fileResultListener.onFileConverted(materialId, detailRequestBean.getImages(), 2);
                                                    }
                                                    return;
                                                }
                                            }
                                            if (fileResultListener != null)
                                                fileResultListener.onPageConverted(materialId);
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (sessionToken == sessionId) {
                                                        if (fileModel != null) {
                                                            fileModel.fetchMaterialDetail(activity, materialId, resultListener);
                                                        } else {
                                                            if (fileResultListener != null)
                                                                fileResultListener.onFileFailed("文件转换失败", null);
                                                        }
                                                    }
                                                }
                                            }, 2 * 1000);
                                        } else {
                                            // Any other flag ends polling, and isSuccess() decides
                                            // whether the final images are reported with type 3.
                                            if (detailRequestBean.isSuccess()) {
                                                if (fileResultListener != null)
                                                    fileResultListener.onFileConverted(materialId, detailRequestBean.getImages(), 3);
                                            } else if (fileResultListener != null) {
                                                fileResultListener.onFileFailed("文件转换失败", null);
                                            }
                                        }
                                        // A handled response returns here; a finished conversion
                                        // whose isSuccess() is false was reported as failed above.
                                        return;
                                    }
                                }
                                // Reached for a non-zero code, or a stale session. The inner
                                // session check keeps a stale session silent.
                                if (fileResultListener != null)
                                    if (sessionToken == sessionId)
                                        fileResultListener.onFileFailed("文件转换失败", null);
                            }
                        };
                        //调用api
                        if (fileModel != null) {
                            // The first fetch happens immediately; later ones come only from the
                            // delayed retries above.
                            fileModel.fetchMaterialDetail(activity, materialId, resultListener);
                        } else {
                            if (fileResultListener != null)
                                fileResultListener.onFileFailed("文件转换失败", null);
                        }
                    } else {
                        // Image sets need no server conversion, so the list passed in is reported
                        // as finished with type 3.
                        if (fileResultListener != null)
                            fileResultListener.onFileConverted(materialId, images, 3);
                    }
                } else if (fileResultListener != null)
                    if (sessionToken == sessionId)
                        fileResultListener.onFileFailed("文件转换失败", null);
            }
        });
    }


}
