/*
 * Singleton HTTP client built on Retrofit, OkHttp and RxJava 1. init builds one OkHttpClient that
 * adds token and device guid headers, keeps a captcha cookie and sets timeouts, then creates the
 * ApiService that all request methods use. Each request method first runs commonCheck, builds a
 * body, and passes the ApiService Observable to doSubscribe. doSubscribe runs the call on the IO
 * scheduler, converts the body with a ResultBuilder and delivers the outcome on the Android main
 * thread. Every failure ends in deliverError, which calls the listener as onResultBegin, onError,
 * onResultEnd(false).
 */
package com.solnevia.libs.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonParseException;
import com.solnevia.libs.R;
import com.solnevia.libs.net.error.HttpStatusError;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.net.error.NetworkError;
import com.solnevia.libs.net.error.ParseError;
import com.solnevia.libs.net.error.RequestError;
import com.solnevia.libs.net.error.ServerError;
import com.solnevia.libs.net.error.TimeoutError;
import com.solnevia.libs.util.DeviceUuidFactory;
import com.solnevia.libs.util.LogUtils;
import com.solnevia.libs.util.NetUtils;
import com.solnevia.libs.util.SettingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RetrofitRequest {
    public static final String TAG = "RetrofitRequest";
    /**
     * Created eagerly at class load; its fields stay null until init runs.
     */
    public static RetrofitRequest ourInstance = new RetrofitRequest();
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    public Context mContext;
    public ApiService mApi;
    /**
     * Request calls grouped by a caller-chosen tag: addCall fills it, and stopHttpRequest and
     * stopAllHttpRequest empty it. The map itself is created in init.
     */
    public Map<Object, List<Call>> mCalls;

    public static RetrofitRequest getInstance() {
        return ourInstance;
    }

    /**
     * Converter factory that handles only JSONObject and Bitmap response types.
     */
    public static final class MyConverters extends Converter.Factory {
        private MyConverters() {
        }

        public static final class JsonObjectConverter implements Converter<ResponseBody, JSONObject> {
            public static final JsonObjectConverter INSTANCE = new JsonObjectConverter();

            @Override
            public JSONObject convert(ResponseBody body) throws IOException {
                try {
                    return new JSONObject(body.string());
                } catch (JSONException e) {
                    throw new JsonParseException(e.getMessage());
                }
            }
        }

        public static final class BitmapConverter implements Converter<ResponseBody, Bitmap> {
            public static final BitmapConverter INSTANCE = new BitmapConverter();

            @Override
            public Bitmap convert(ResponseBody body) throws IOException {
                byte[] data = body.bytes();
                if (data == null) {
                    throw new IOException("response is null");
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    throw new IOException("fail to decode response");
                }
                return bitmap;
            }
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == JSONObject.class) {
                return JsonObjectConverter.INSTANCE;
            } else if (type == Bitmap.class) {
                return BitmapConverter.INSTANCE;
            }
            // Returning null tells Retrofit this factory does not handle the type, so it moves on
            // to the next converter; ResponseBody, used by download, is covered by Retrofit's
            // built-in converter.
            return null;
        }
    }

    /**
     * Must run before any request, because it sets mContext, mApi and mCalls, which every other
     * method reads. Calling it again replaces the client and discards the tag map.
     */
    public void init(final Context context) {
        mContext = context;
        Stetho.initializeWithDefaults(context);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // DO NOT log anything
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // The same logging interceptor sits at both levels. As a network interceptor it sees each
        // network attempt, including redirects; as an application interceptor it sees each call
        // once. Connect and read time out after 30 seconds, write after 60.
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(loggingInterceptor)
                .addNetworkInterceptor(new StethoInterceptor())
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Runs once per call before sending. The token header is added only when a
                        // non-empty token is stored, and guid is set on every request from the
                        // device UUID.
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        String token = SettingUtils.getInstance().getToken();
                        if (token != null && !token.isEmpty() && !token.equalsIgnoreCase("")) {
                            builder.header("token", SettingUtils.getInstance().getToken());
                        }
                        builder.header("guid", DeviceUuidFactory.getInstance(mContext).getDeviceUuid().toString());
                        request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // Holds at most one cookie, shared by all hosts and sent with every request
                    // whatever its URL.
                    private Cookie mCookie;

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return mCookie != null ? Arrays.asList(mCookie) : Collections.<Cookie>emptyList();
                    }

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        final int length = cookies.size();
                        for (int i = 0; i < length; ++i) {
                            Cookie cookie = cookies.get(i);
                            if (TextUtils.equals("captcha_token", cookie.name())) {
                                LogUtils.debugWithTag(TAG, "save captcha_token");
                                mCookie = cookie;
                                break;
                            }
                        }
                    }
                })
                .build();

        // Paths passed to the request methods resolve against this fixed base URL. The RxJava
        // adapter lets ApiService methods return Observables and reports error statuses as
        // HttpException.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.github.com/")
                .client(client)
                .addConverterFactory(new MyConverters())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApi = retrofit.create(ApiService.class);
        mCalls = new HashMap<Object, List<Call>>();
    }

    /**
     * Appends the call to the tag's list, creating the list on first use, so one tag can hold many
     * calls.
     */
    private void addCall(Object tag, Call call) {
        List<Call> calls = mCalls.get(tag);
        if (calls != null) {
            calls.add(call);
        } else {
            calls = new ArrayList<Call>();
            calls.add(call);
            mCalls.put(tag, calls);
        }
    }

    /**
     * Leaves an emptied list in the map; stopHttpRequest later removes it.
     */
    private void removeCall(Object tag, Call call) {
        List<Call> calls = mCalls.get(tag);
        if (calls != null) {
            calls.remove(call);
        }
    }

    /**
     * Removes the tag's list before cancelling, so later removals for that tag find nothing; an
     * unknown tag does nothing.
     */
    public void stopHttpRequest(Object tag) {
        List<Call> calls = mCalls.remove(tag);
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    public void stopAllHttpRequest() {
        // Copies the lists and clears the map first, so cancelling works over a snapshot rather
        // than the live map.
        List<List<Call>> lists = new ArrayList<>(mCalls.values());
        mCalls.clear();
        for (List<Call> calls : lists) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /**
     * Scheduler code 1 moves subscription, and so the network call, onto the IO pool, and 2 moves
     * downstream delivery to the main thread. Any other value, such as 0, leaves the observable
     * unchanged.
     */
    private <T> Observable.Transformer<T, T> applyScheduler(final int scheduler) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                switch (scheduler) {
                    case 1:
                        return observable.subscribeOn(Schedulers.io());
                    case 2:
                        return observable.observeOn(AndroidSchedulers.mainThread());
                }
                return observable;
            }
        };
    }

    /**
     * Always logs the error. If a listener exists, it is then called in the fixed order begin,
     * error, end(false), mirroring the success path. When called from commonCheck or a file check,
     * this happens synchronously on the caller's thread.
     */
    private void deliverError(ResultListener listener, NetError error) {
        LogUtils.errorWithTag(TAG, error.getMessage(), error);
        if (listener != null) {
            listener.onResultBegin();
            listener.onError(error);
            listener.onResultEnd(false);
        }
    }

    private boolean isTimeout(String message) {
        // Case-sensitive substring test, so "Read timed out" and "Timeout" match but "TIMED OUT"
        // does not.
        return !TextUtils.isEmpty(message) && (message.contains("timed out") || message.contains("Timed Out") || message.contains("Timeout"));
    }

    /**
     * With no listener nothing is logged either, since deliverError is never reached.
     */
    private void doFailure(Throwable throwable, ResultListener listener) {
        if (listener == null) {
            return;
        }
        NetError error = null;
        // The first matching branch wins. A NetError whose message contains "timed out" becomes a
        // TimeoutError instead of passing through, and an HttpException becomes an HttpStatusError
        // carrying its status code and message.
        if (throwable == null) {
            error = new ServerError("");
        } else if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            error = new HttpStatusError(e.code(), e.message());
        } else if (throwable instanceof JsonParseException) {
            error = new ParseError(throwable);
        } else if (throwable instanceof SocketTimeoutException || isTimeout(throwable.getMessage())) {
            error = new TimeoutError(throwable);
        } else if (throwable instanceof NetError) {
            error = (NetError) throwable;
        } else {
            error = new NetError(throwable);
        }
        deliverError(listener, error);
    }

    private <T> void doSubscribe(Observable<T> observable,
                                 boolean direct,
                                 final HttpRequest.ResultBuilder<T> resultBuilder,
                                 final ResultListener listener) {
        // direct true maps to 0, so no subscribeOn is applied and the request runs on the
        // subscribing thread; false maps to 1 and uses the IO pool. buildResult runs on that same
        // thread, and observeOn then moves onNext and onError to the main thread.
        observable.compose(applyScheduler(direct ? 0 : 1))
                .map(new Func1<T, ResultSupport>() {
                    @Override
                    public ResultSupport call(T t) {
                        // An exception thrown here ends the stream and reaches onError, so builder
                        // failures are reported like network failures.
                        return resultBuilder.buildResult(t);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultSupport>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        doFailure(e, listener);
                    }

                    @Override
                    public void onNext(ResultSupport support) {
                        // Success with no listener is dropped silently; otherwise the listener
                        // sees begin, success, then end(true).
                        if (listener == null) {
                            return;
                        }
                        listener.onResultBegin();
                        listener.onSuccess(support);
                        listener.onResultEnd(true);
                    }
                });
    }

    private @NonNull
    MultipartBody.Part createPartFromFile(File file, String filePartName) {
        // The file is sent with the multipart/form-data media type rather than a type of its own;
        // the part's file name is file.getName().
        RequestBody requestBody = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
        // A null or empty part name falls back to "file".
        if (TextUtils.isEmpty(filePartName)) {
            filePartName = "file";
        }
        return MultipartBody.Part.createFormData(filePartName, file.getName(), requestBody);
    }

    /**
     * Each plain parameter becomes its own part, typed multipart/form-data.
     */
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }

    /**
     * Checks network and path, then requires an existing file and reports a RequestError
     * otherwise. Each params entry becomes a named string part; null params sends the file alone.
     */
    public void upload(Object sender, String path, File file, String fileParamName, Map<String, String> params, ResultListener listener) {
        if (!commonCheck(path, listener)) {
            return;
        }
        if (file == null || !file.exists()) {
            deliverError(listener, new RequestError(mContext.getString(R.string.request_file_is_empty)));
            return;
        }
        Map<String, RequestBody> partMap = new HashMap<String, RequestBody>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                partMap.put(entry.getKey(), createPartFromString(entry.getValue()));
            }
        }
        MultipartBody.Part part = createPartFromFile(file, fileParamName);

        Observable observable = mApi.upload(path, partMap, part);
        doSubscribe(observable, false, new DataBuilder.DataResultBuilder(), listener);
    }

    /**
     * Sends params as the JSON request body unchanged; null becomes "{}", and the string is not
     * validated as JSON here.
     */
    public void post(Object sender, String path, String params, ResultListener listener) {
        if (!commonCheck(path, listener)) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params != null ? params : "{}");
        Observable<JSONObject> observable = mApi.post(path, body);
        doSubscribe(observable, false, new DataBuilder.DataResultBuilder(), listener);
    }

    /**
     * Only the path is sent; the request carries no body.
     */
    public void delete(Object sender, String path, String params, ResultListener listener) {
        if (!commonCheck(path, listener)) {
            return;
        }
        Observable<JSONObject> observable = mApi.delete(path);
        doSubscribe(observable, false, new DataBuilder.DataResultBuilder(), listener);
    }

    /**
     * Same body handling as the String post: null params become an empty JSON object, sent with
     * PUT.
     */
    public void put(Object sender, String path, String params, ResultListener listener) {
        if (!commonCheck(path, listener)) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params != null ? params : "{}");
        Observable<JSONObject> observable = mApi.put(path, body);
        doSubscribe(observable, false, new DataBuilder.DataResultBuilder(), listener);
    }

    public void post(Object sender, String path, Map<String, String> params, ResultListener listener) {
        if (!commonCheck(path, listener)) {
            return;
        }
        // A null map is replaced by an empty one, so ApiService always receives a non-null map.
        if (params == null) {
            params = new HashMap<String, String>(1);
        }
        Observable<JSONObject> observable = mApi.post(path, params);
        doSubscribe(observable, false, new DataBuilder.DataResultBuilder(), listener);
    }

    /**
     * Skips code parsing: once checkResult has rejected null and code-1003 bodies, the whole JSON
     * is wrapped as it is.
     */
    public static class DefaultResultBuilder extends HttpRequest.ResultBuilder<JSONObject> {

        @Override
        public ResultSupport buildResult(JSONObject object) throws NetError {
            DataBuilder.checkResult(object);
            return new ResultSupport(object);
        }
    }

    /**
     * Shared by get. direct chooses whether the call skips the IO scheduler, and get always passes
     * false. A null params map becomes an empty one.
     */
    private void internalGet(boolean direct, Object sender, String path, Map<String, String> params, ResultListener listener) {
        if (!commonCheck(path, listener)) {
            return;
        }
        if (params == null) {
            params = new HashMap<String, String>(1);
        }
        Observable<JSONObject> observable = mApi.get(path, params);
        doSubscribe(observable, direct, new DataBuilder.DataResultBuilder(), listener);
    }

    public void get(Object sender, String path, Map<String, String> params, ResultListener listener) {
        internalGet(false, sender, path, params, listener);
    }

    /**
     * destPath is prepared before any bytes are requested, so a path that cannot be created fails
     * at once with a RequestError and no request is made.
     */
    public void download(Object sender, String url, String destPath, ResultListener listener) {
        if (!commonCheck(url, listener)) {
            return;
        }
        final File file = new File(destPath);
        if (!ensureFile(file)) {
            deliverError(listener, new RequestError(mContext.getString(R.string.unable_to_create_file, destPath)));
            return;
        }
        Observable<ResponseBody> observable = mApi.download(url);
        doSubscribe(observable, false, new HttpRequest.ResultBuilder<ResponseBody>() {
            @Override
            public ResultSupport buildResult(ResponseBody responseBody) throws NetError {
                try {
                    // Runs on the IO thread with the rest of buildResult, so the disk write stays
                    // off the main thread. A write failure becomes a NetError and reaches onError.
                    // Success carries an empty ResultSupport, because the data is already on disk.
                    writeResponseBodyToDisk(responseBody, file);
                } catch (IOException e) {
                    throw new NetError(e);
                }
                return new ResultSupport();
            }
        }, listener);
    }

    /**
     * Network availability is tested first, so an empty URL while offline is reported as a
     * NetworkError. On failure the listener is told here, and the caller must return.
     */
    private boolean commonCheck(String url, ResultListener listener) {
        NetError error = null;
        if (!NetUtils.isNetworkAvailable(mContext)) {
            error = new NetworkError(mContext.getString(R.string.network_not_available));
        } else if (TextUtils.isEmpty(url)) {
            error = new RequestError(mContext.getString(R.string.request_link_is_empty));
        }
        if (error != null) {
            deliverError(listener, error);
            return false;
        }
        return true;
    }

    /**
     * Succeeds when the path is not a directory, any missing parent directories could be made, and
     * the file was newly created or already exists and is writable. An IOException from
     * createNewFile counts as failure.
     */
    private boolean ensureFile(File file) {
        if (file.isDirectory()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                return false;
            }
        }
        try {
            // For an existing writable file createNewFile returns false and canWrite true, so the
            // result is true and the download later overwrites it.
            return file.createNewFile() || file.canWrite();
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, logging a running total against
     * contentLength, which OkHttp reports as -1 when the length is unknown. FileOutputStream
     * truncates any earlier content. Read and write errors propagate to the caller, while an
     * IOException from closing is swallowed.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File targetFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        LogUtils.debugWithTag(TAG, "Begin to save file " + targetFile.getAbsolutePath());
        try {
            byte[] fileReader = new byte[4096];
            final long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(targetFile);

            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
                fileSizeDownloaded += read;
                LogUtils.debugWithTag(TAG, "Save " + fileSizeDownloaded + " of " + fileSize);

            }
            outputStream.flush();
            return true;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
