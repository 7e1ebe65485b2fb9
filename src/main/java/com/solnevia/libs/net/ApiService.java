/*
 * Declares the app's HTTP calls as one Retrofit interface. Each method takes an absolute URL
 * through @Url, so the base URL of the Retrofit instance does not choose the target. Each returns
 * an RxJava 1 Observable: a JSONObject for the JSON calls, and the raw ResponseBody for downloads.
 */
package com.solnevia.libs.net;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The Retrofit service behind RetrofitRequest. Every call takes the full URL.
 */
public interface ApiService {
    @GET
    rx.Observable<JSONObject> get(@Url String url, @QueryMap Map<String, String> params);

    @POST
    rx.Observable<JSONObject> post(@Url String url, @Body RequestBody body);

    /**
     * This overload sends params as form-encoded fields in the body. The other post sends the
     * given RequestBody unchanged.
     */
    @FormUrlEncoded
    @POST
    rx.Observable<JSONObject> post(@Url String url, @FieldMap Map<String, String> params);

    @PUT
    rx.Observable<JSONObject> put(@Url String url, @Body RequestBody body);

    @DELETE
    rx.Observable<JSONObject> delete(@Url String url);

    @Streaming
    @GET
    rx.Observable<ResponseBody> download(@Url String url);

    @Multipart
    @POST
    rx.Observable<JSONObject> upload(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);
}
