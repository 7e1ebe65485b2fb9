/*
 * Static front for the networking layer: every method forwards straight to the single
 * RetrofitRequest instance. init must run once before any request, because it builds the client
 * that the other calls use. Requests report back through a ResultListener. get, postFile and
 * downloadFile take a Context, while post, put and delete take any Object, passed through as the
 * request's sender. stopHttpRequest cancels calls kept under the given key; stopAllHttpRequest
 * cancels all kept calls.
 */
package com.solnevia.libs.net;

import android.content.Context;

import com.solnevia.libs.net.error.NetError;

import java.io.File;
import java.util.Map;

public class HttpRequest {
    public static String TAG = "HttpRequest";

    public static void init(Context context) {
        RetrofitRequest.getInstance().init(context);
    }

    public static void postFile(Context context,
                                String path,
                                File file,
                                String fileParamName,
                                Map<String, String> params,
                                ResultListener listener) {
        RetrofitRequest.getInstance().upload(context, path, file, fileParamName, params, listener);
    }

    public static void get(Context context, String path, Map<String, String> params, ResultListener listener) {
        RetrofitRequest.getInstance().get(context, path, params, listener);
    }

    public static void stopHttpRequest(Context context) {
        RetrofitRequest.getInstance().stopHttpRequest(context);
    }

    public static void post(Object context, String path, String params, ResultListener listener) {
        RetrofitRequest.getInstance().post(context, path, params, listener);
    }

    public static void stopAllHttpRequest() {
        RetrofitRequest.getInstance().stopAllHttpRequest();
    }

    public static void downloadFile(Context context,
                                    String url,
                                    String destPath,
                                    ResultListener listener) {
        RetrofitRequest.getInstance().download(context, url, destPath, listener);
    }

    public static void put(Object sender, String path, String params, ResultListener listener) {
        RetrofitRequest.getInstance().put(sender, path, params, listener);
    }

    public static void delete(Object sender, String path, String params, ResultListener listener) {
        RetrofitRequest.getInstance().delete(sender, path, params, listener);
    }

    /**
     * Converts one decoded response body into a ResultSupport; a NetError thrown here is delivered
     * to the listener's onError instead of onSuccess.
     */
    public static abstract class ResultBuilder<T> {
        public abstract ResultSupport buildResult(T object) throws NetError;
    }
}
