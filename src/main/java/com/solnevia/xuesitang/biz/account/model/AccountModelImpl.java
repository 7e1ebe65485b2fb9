/*
 * Turns each account operation into one HTTP call and hands the server's reply straight to the
 * caller's ResultListener; no method here reads, waits for or changes that reply. The methods
 * share no state beyond the Context kept from construction, so they can be called in any order.
 * Most calls use their Context argument, but getAreaCode, guestLogin and wechatLogin send with the
 * held Context instead, so those three depend on the Context given at construction. Each POST
 * builds a fresh request bean, so separate calls never share a body.
 */
package com.solnevia.xuesitang.biz.account.model;

import android.content.Context;

import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.BasePresenter;
import com.solnevia.xuesitang.bean.RegisterCorporation;
import com.solnevia.xuesitang.bean.ReqCodeBean;
import com.solnevia.xuesitang.bean.ReqCorpNameBean;
import com.solnevia.xuesitang.bean.ReqGuestLoginBean;
import com.solnevia.xuesitang.bean.ReqLoginBean;
import com.solnevia.xuesitang.bean.ReqRegisterBean;
import com.solnevia.xuesitang.bean.ReqValidateBean;
import com.solnevia.xuesitang.bean.ReqWeChatLoginBean;
import com.solnevia.xuesitang.bean.ResultCorporationBean;
import com.solnevia.xuesitang.bean.WebConnectBean;
import com.solnevia.xuesitang.utils.GsonUtils;
import com.solnevia.xuesitang.utils.ServiceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each account request. It resolves an endpoint key through ServiceHelper.buildUrl. For
 * POST calls it serializes a request bean with Gson into the JSON body. Both go to HttpRequest
 * together with the caller's ResultListener. GET calls pass null as their parameters, except
 * getAreaCode, which sends its region.
 */
public class AccountModelImpl extends BasePresenter implements AccountModel {
    public static String TAG = "AccountModelImpl";

    /**
     * Used by the calls that ignore their own Context argument; in this file it is assigned only
     * by the constructor.
     */
    public Context context;

    /**
     * Only stores the Context; no request is sent until one of the methods is called.
     */
    public AccountModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getTimLoginInfo(Context context, ResultListener resultListener) {
        // A GET with the Context argument and no parameters; the endpoint key alone selects the
        // request.
        String url = ServiceHelper.buildUrl("api.account.tim.logininfo");
        HttpRequest.get(context,url,null,resultListener);
    }

    @Override
    public void requestPhoneCode(Context context, String region, String phone, int type, ResultListener resultListener) {
        // The body carries phone, type and region; validatePhoneCode sends the same three fields
        // plus the code, so a caller checking a code passes the values used here.
        String url = ServiceHelper.buildUrl("api.account.pauth");
        ReqCodeBean reqCodeBean = new ReqCodeBean();
        reqCodeBean.setPhone(phone);
        reqCodeBean.setType(type);
        reqCodeBean.setRegion(region);

        String param = GsonUtils.getGson().toJson(reqCodeBean);
        HttpRequest.post(context,url,param,resultListener);
    }

    @Override
    public void createCorp(Context context, String corpName, ResultListener resultListener) {
        // Only the name field is filled; any other field of ReqCorpNameBean keeps its default when
        // serialized.
        String url = ServiceHelper.buildUrl("api.account.corp.create");
        ReqCorpNameBean bean = new ReqCorpNameBean();
        bean.setName(corpName);

        String param = GsonUtils.getGson().toJson(bean);
        HttpRequest.post(context,url,param, resultListener);
    }

    @Override
    public void getCorpPassword(Context context, String password, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.password.get.corp");
        // The password is not put in a body or query map: it is joined as-is to the resolved URL
        // with no separator or encoding added here, so a password "ab12" makes the request go to
        // the resolved URL followed directly by "ab12".
        url = url + password;
        HttpRequest.get(context, url, null, resultListener);
    }

    @Override
    public void getAreaCode(String region, ResultListener resultListener) {
        // The region, when given, is sent as a query parameter; the context used is the one held
        // since construction.
        String url = ServiceHelper.buildUrl("api.account.getareacode");
        // A null region leaves this map empty rather than null, so this GET passes a map in both
        // cases.
        Map<String, String> params = new HashMap<>();
        if (region != null) {
            params.put("region", region);
        }
        HttpRequest.get(context, url, params, resultListener);
    }

    @Override
    public void guestLogin(Context context, String guestUuid, String guestName, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.guest");
        // guestUuid is sent as the guid field and guestName as name.
        ReqGuestLoginBean reqLoginBean = new ReqGuestLoginBean();
        reqLoginBean.setGuid(guestUuid);
        reqLoginBean.setName(guestName);

        String param = GsonUtils.getGson().toJson(reqLoginBean);
        // 使用构造时传入的context
        HttpRequest.post(this.context,url, param,resultListener);
    }

    @Override
    public void getCorpList(Context context, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.corplist");
        HttpRequest.get(context,url,null,resultListener);
    }

    @Override
    public void submitEmployeePassword(Context context, long corpCode, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.password.post.employee");

        // The long argument is sent as the corp_id field of a ResultCorporationBean;
        // PassWordJoinCropPresenterImpl.joinCorp supplies the value it calls passWord.
        ResultCorporationBean reqLoginBean = new ResultCorporationBean();
        reqLoginBean.setCorp_id(corpCode);

        String param = GsonUtils.getGson().toJson(reqLoginBean);
        HttpRequest.post(context,url, param,resultListener);
    }

    @Override
    public void wechatLogin(Context context, String mOpenId, String nickName, String unionId, String accessToken, String fileUrl, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.passport");
        // fileUrl is sent as avatar and nickName as nick; the other three values map to open_id,
        // union_id and access_token.
        ReqWeChatLoginBean wechatLoginBean = new ReqWeChatLoginBean();
        wechatLoginBean.setOpen_id(mOpenId);
        wechatLoginBean.setNick(nickName);
        wechatLoginBean.setAvatar(fileUrl);
        wechatLoginBean.setUnion_id(unionId);
        wechatLoginBean.setAccess_token(accessToken);

        String param = GsonUtils.getGson().toJson(wechatLoginBean);
        // 使用构造时传入的context
        HttpRequest.post(this.context,url,param,resultListener);
    }

    @Override
    public void refreshToken(Context context, String token, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.refreshtoken");
        // The token travels in the JSON body as the token field of a WebConnectBean, not in the
        // URL.
        WebConnectBean connectBean = new WebConnectBean();
        connectBean.setToken(token);

        String param = GsonUtils.getGson().toJson(connectBean);
        HttpRequest.post(context,url,param,resultListener);
    }

    @Override
    public void login(Context context, String region, String phone, String password, String corpSelectId, int code, String email, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.login");
        // All login paths share this body: phone, password, code, region and email are copied from
        // the arguments, and corpSelectId is written to the access_token field.
        ReqLoginBean reqLoginBean = new ReqLoginBean();
        reqLoginBean.setPhone(phone);
        reqLoginBean.setPassword(password);
        reqLoginBean.setCode(code);
        reqLoginBean.setAccess_token(corpSelectId);
        reqLoginBean.setRegion(region);
        reqLoginBean.setEmail(email);

        String param = GsonUtils.getGson().toJson(reqLoginBean);
        HttpRequest.post(context,url,param,resultListener);
    }

    @Override
    public void validatePhoneCode(Context context, String region, String phone, int type, int code, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.pauth.validate");
        // code is an int, so a code typed as 0123 reaches the server as 123.
        ReqValidateBean reqValidateBean = new ReqValidateBean();
        reqValidateBean.setPhone(phone);
        reqValidateBean.setType(type);
        reqValidateBean.setCode(code);
        reqValidateBean.setRegion(region);

        String param = GsonUtils.getGson().toJson(reqValidateBean);
        HttpRequest.post(context,url,param,resultListener);
    }

    @Override
    public void register(Context context, String region, String phone, String password, int code, String corpName, String corpInviteCode, int pictureId, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.register");

        // corpName goes to name and corpInviteCode to access_token, the same field login uses for
        // its corpSelectId; pictureId goes to picture_id.
        ReqRegisterBean reqRegisterBean = new ReqRegisterBean();
        reqRegisterBean.setAccess_token(corpInviteCode);
        reqRegisterBean.setCode(code);
        reqRegisterBean.setName(corpName);
        reqRegisterBean.setPassword(password);
        reqRegisterBean.setPhone(phone);
        reqRegisterBean.setPicture_id(pictureId);
        reqRegisterBean.setRegion(region);

        String param = GsonUtils.getGson().toJson(reqRegisterBean);
        HttpRequest.post(context,url,param,resultListener);
    }

    @Override
    public void applyCorp(Context context, int category, String corpName, String shortName, ResultListener resultListener) {
        String url = ServiceHelper.buildUrl("api.account.password.post.application");
        // Posts category, corp_name and short_name to the application endpoint.
        RegisterCorporation bean = new RegisterCorporation();
        bean.setCategory(category);
        bean.setCorp_name(corpName);
        bean.setShort_name(shortName);

        String param  = GsonUtils.getGson().toJson(bean);

        HttpRequest.post(context,url, param , resultListener);
    }



}
