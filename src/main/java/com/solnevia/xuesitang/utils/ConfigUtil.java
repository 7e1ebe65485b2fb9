/*
 * Keeps the app's server configuration and feedback data in one shared instance. getconfig sends
 * two independent GET requests. Each success callback parses the response data with Gson and
 * replaces the matching bean on the singleton, and errors are ignored. Until a reply arrives, or
 * after a failed request, getAllConfig and getMyFeedBean return the previous bean, which at first
 * is the empty one built with the instance.
 */
package com.solnevia.xuesitang.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.xuesitang.bean.ConfigBean;
import com.solnevia.xuesitang.bean.doodle.FeedBookBean;

import java.lang.reflect.Type;

/**
 * 配置相关的工具类
 */
public class ConfigUtil {

    public static ConfigUtil sInstance;
    public ConfigBean myBean = new ConfigBean();
    public FeedBookBean myFeedBean = new FeedBookBean();

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ConfigUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigUtil();
        }
        return sInstance;
    }

    public ConfigBean getAllConfig() {
        return myBean;
    }

    public FeedBookBean getMyFeedBean() {
        return myFeedBean;
    }

    public void setAllConfig(ConfigBean bean) {
        myBean = bean;
    }

    public void setMyFeedBean(FeedBookBean bean) {
        myFeedBean = bean;
    }

    public void getconfig(Context context) {
        // The two requests are not ordered, so either bean may be replaced first, or one may be
        // replaced without the other.
        HttpRequest.get(context, ServiceHelper.buildUrl("api.get.config"), null, new ResultListener() {
            @Override
            public void onError(NetError error) {
            }

            @Override
            public void onSuccess(ResultSupport result) {
                Gson gson = GsonUtils.getGson();
                Type type = new TypeToken<ConfigBean>() {
                }.getType();
                // The data payload is turned back into its string form and parsed into a
                // ConfigBean, which replaces the stored one as it is.
                ConfigBean bean = gson.fromJson(result.getData().toString(), type);
                // Writes to the singleton, which is not necessarily the object getconfig was
                // called on.
                ConfigUtil.getInstance().setAllConfig(bean);
            }
        });

        HttpRequest.get(context, ServiceHelper.buildUrl("api.get.feedback"), null, new ResultListener() {
            @Override
            public void onError(NetError error) {

            }

            @Override
            public void onSuccess(ResultSupport result) {
                Gson gson = GsonUtils.getGson();
                Type type = new TypeToken<FeedBookBean>() {
                }.getType();
                // Parsed the same way as the config response, but into a FeedBookBean stored
                // through setMyFeedBean.
                FeedBookBean bean = gson.fromJson(result.getData().toString(), type);
                ConfigUtil.getInstance().setMyFeedBean(bean);
            }
        });

    }
}
