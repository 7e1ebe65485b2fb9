/*
 * A singleton that uploads local files to an OSS bucket. Each upload first rebuilds the client
 * through initClient, using STS credentials from Config and the endpoint from ConfigUtils. It then
 * checks the name and file and starts an asynchronous put. Progress, success and failure all go to
 * the one shared callback field. The two upload methods follow the same path: uploadFile hands its
 * timestamp to the success callback, while uploadFileWithData hands its extra value to success and
 * its data object to failure.
 */
package com.solnevia.xuesitang.service;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solnevia.libs.util.ConfigUtils;
import com.solnevia.xuesitang.utils.Config;

import java.io.File;
import java.net.URI;

/**
 * 阿里云的上传工具类
 */
public class OssUtils {

    public static String TAG = "OssUtils";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile OssUtils instance;
    /**
     * A single callback serves every upload and is read when each event fires, so calling
     * setCallback during an upload redirects that upload's remaining events.
     */
    public OssUpCallback callback;
    /**
     * Replaced on every initClient call, which each upload method makes.
     */
    public OSS ossClient;

    /**
     * 获取TAG
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 单例返回
     */
    public static OssUtils getInstance() {
        if (instance == null) {
            synchronized (OssUtils.class) {
                if (instance == null) {
                    instance = new OssUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化阿里云上传客户端
     *
     * @param context
     */
    public void initClient(Context context) {
        // The token is built on each initClient call from fixed Config values, and nothing in this
        // class renews it.
        OSSFederationToken ossFederationToken = new OSSFederationToken(Config.OSS_ACCESS_KEY_ID, Config.OSS_ACCESS_KEY_SECRET, Config.OSS_ACCESS_KEY_TOKEN, Config.OSS_ACCESS_KEY_EXPIRATION);
        OSSStsTokenCredentialProvider ossCredentialProvider = new OSSStsTokenCredentialProvider(ossFederationToken);
        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 ms, so 15 seconds for both the connect and socket timeouts.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        // A failed request is retried at most twice more.
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        String endpoint = ConfigUtils.getInstance().getString("oss.endpoint");
        // An endpoint given by IP address is sent with that address as its Host header.
        conf.setIpWithHeader(URI.create(endpoint).getAuthority());
        ossClient = new OSSClient(context, endpoint, ossCredentialProvider, conf);
    }

    /**
     * 设置上传结果回调
     *
     * @param callback
     */
    public void setCallback(OssUpCallback callback) {
        this.callback = callback;
    }


    /**
     * onUploadSuccess gets the object key and the long the caller passed in. onUploadProgress gets
     * bytes sent and total bytes.
     */
    public interface OssUpCallback {

        void onUploadSuccess(String yourObjectName, long time);

        void onUploadFailure(String info, Object data);

        void onUploadProgress(long currentSize, long totalSize);
    }

    public void uploadFile(Context context, String fileName, String filePath, long videoTimeStamp) {
        // The client is rebuilt even for calls rejected by the checks that follow.
        initClient(context);
        final long upload_start = System.currentTimeMillis();
        OSSLog.logDebug("upload start");
        // The name is checked before the path. A null filePath throws NullPointerException at new
        // File, because this method does not check it.
        if (fileName == null || fileName.isEmpty()) {
            if (callback != null) {
                callback.onUploadFailure("文件名为空", null);
            }
            return;
        }

        File uploadFile = new File(filePath);

        // 构造上传请求
        String testBucket = Config.BUCKET_NAME;
        String uploadObject = fileName;

        // A missing file is reported through the callback, and no request is sent.
        if (!uploadFile.exists()) {
            if (callback != null) {
                callback.onUploadFailure("找不到需要上传的文件", null);
            }
            return;
        }

        String uploadFilePath = filePath;


        OSSLog.logDebug("create PutObjectRequest ");

        PutObjectRequest put = new PutObjectRequest(testBucket, uploadObject, uploadFilePath);
        // Asks the SDK to compare a CRC64 checksum of the uploaded data.
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (callback != null) {
                    callback.onUploadProgress(currentSize, totalSize);
                }

            }
        });

        OSSLog.logDebug(" asyncPutObject ");
        // Returns at once; the outcome arrives later through onSuccess or onFailure.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                result.getETag();
                result.getRequestId();

                // Elapsed time in seconds; for example, 2500 ms logs 2.5.
                OSSLog.logDebug("upload cost: " + ((float) (System.currentTimeMillis() - upload_start) / 1000));

                getTag();
                String info = "Bucket: " + Config.BUCKET_NAME + "\n" +
                        "Object: " + request.getObjectKey() + "\n" +
                        "ETag: " + result.getETag() + "\n" +
                        "RequestId: " + result.getRequestId() + "\n" +
                        "Callback: " + result.getServerCallbackReturnBody()
                        ;
                if (callback != null) {
                    // The caller's videoTimeStamp is passed through unchanged alongside the object
                    // key.
                    callback.onUploadSuccess(request.getObjectKey(), videoTimeStamp);
                }
            }

            @Override
            public void onFailure(final PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                // Both exceptions can be set; the service message then wins because it is assigned
                // second.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();

                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                    info = serviceException.toString();
                }
                if (callback != null) {
                    callback.onUploadFailure(info, null);
                }
                getTag();
                info = "info = " + info;
            }
        });
    }

    /**
     * 上传文件够调
     * @param context
     * @param fileName
     * @param filePath
     * @param data
     */
    public void uploadFileWithData(Context context, String fileName, String filePath, final Object data,long extra) {
        // Same flow as uploadFile, except that it also rejects a null filePath and passes data to
        // the failure callback.
        initClient(context);
        final long upload_start = System.currentTimeMillis();
        OSSLog.logDebug("upload start");
        // A null filePath is reported with the same empty-name message.
        if (filePath == null || fileName == null || fileName.isEmpty()) {
            if (callback != null) {
                callback.onUploadFailure("文件名为空", null);
            }
            return;
        }

        File uploadFile = new File(filePath);


        // 构造上传请求
        String testBucket = Config.BUCKET_NAME;
        String uploadObject = fileName;

        if (!uploadFile.exists()) {
            if (callback != null) {
                callback.onUploadFailure("找不到上传的文件", null);
            }
            return;
        }

        String uploadFilePath = filePath;


        OSSLog.logDebug("create PutObjectRequest ");

        PutObjectRequest put = new PutObjectRequest(testBucket, uploadObject, uploadFilePath);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (callback != null) {
                    callback.onUploadProgress(currentSize, totalSize);
                }

            }
        });

        OSSLog.logDebug(" asyncPutObject ");
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                result.getETag();
                result.getRequestId();

                OSSLog.logDebug("upload cost: " + ((float) (System.currentTimeMillis() - upload_start) / 1000));

                getTag();
                String info = "Bucket: " + Config.BUCKET_NAME + "\n" +
                        "Object: " + request.getObjectKey() + "\n" +
                        "ETag: " + result.getETag() + "\n" +
                        "RequestId: " + result.getRequestId() + "\n" +
                        "Callback: " + result.getServerCallbackReturnBody()
                        ;
                if (callback != null) {
                    // extra is passed through unchanged alongside the object key.
                    callback.onUploadSuccess(request.getObjectKey(),extra);
                }
            }

            @Override
            public void onFailure(final PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();

                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getErrorCode();
                    serviceException.getRequestId();
                    serviceException.getHostId();
                    serviceException.getRawMessage();
                    info = serviceException.toString();
                }
                if (callback != null) {
                    // data reaches the callback only for failures reported by the SDK; the
                    // validation failures above pass null.
                    callback.onUploadFailure(info, data);
                }
                getTag();
                info = "info = " + info;
            }
        });
    }
}
