package com.solnevia.xuesitang.biz.account.model;

import android.content.Context;

import com.solnevia.libs.net.ResultListener;
import com.solnevia.xuesitang.base.PlusBaseService;

/**
 * Account network calls. Every method returns nothing and delivers its outcome only through the
 * ResultListener it is given. Every call that takes a phone number also takes region, which is
 * sent beside it. Verification codes are ints and the employee code is a long, so they go to the
 * server as numbers, not text. getAreaCode is the only call without a Context parameter.
 * getCorpPassword and getCorpList both concern corporations, but only the list call takes no input
 * beyond the context. The Chinese doc lines above each method give its purpose; the parameter
 * names are the request fields they fill.
 */
public interface AccountModel extends PlusBaseService {

    /**
     * 获取TIM登录信息
     *
     * @param context
     * @param resultListener
     */
    public void getTimLoginInfo(Context context, ResultListener resultListener);

    /**
     * 请求获取验证码
     *
     * @param context
     * @param phone
     * @param type
     */
    public void requestPhoneCode(Context context, String region, String phone, int type, ResultListener resultListener);


    /**
     * 检验验证码
     *
     * @param context
     * @param phone
     * @param code
     */
    public void validatePhoneCode(Context context, String region, String phone, int type, int code, ResultListener resultListener);

    /**
     * 通过发送验证码进行登录、
     *
     * @param context
     * @param phone
     * @param password
     * @param corpSelectId
     * @param code
     * @param resultListener
     */
    public void login(Context context, String region, String phone, String password, String corpSelectId, int code,String email ,ResultListener resultListener);

    /**
     * 进行注册
     *
     * @param context
     * @param phone          手机号
     * @param password       密码
     * @param code           验证码
     * @param corpName       用户企业
     * @param resultListener
     */
    public void register(Context context, String region, String phone, String password, int code, String corpName, String corpInviteCode, int pictureId, ResultListener resultListener);


    /**
     * 微信登录
     *
     * @param context
     * @param mOpenId        openId en name
     * @param nickName       微信昵称
     * @param unionId        unionId
     * @param accessToken    accessToken
     * @param fileUrl        头像url
     * @param resultListener
     */
    public void wechatLogin(Context context, String mOpenId, String nickName, String unionId, String accessToken, String fileUrl, ResultListener resultListener);

    /**
     * 获取区号
     * @param region
     */
    public void getAreaCode(String region, ResultListener resultListener);

    /**
     * 游客登录、
     * @param context
     * @param guestUuid
     * @param guestName
     * @param resultListener
     */
    public void guestLogin(Context context, String guestUuid, String guestName, ResultListener resultListener);

    /**
     * 刷新token
     * @param context
     * @param token
     * @param resultListener
     */
    public void refreshToken(Context context, String token, ResultListener resultListener);

    /**
     * 获取corp列表、
     * @param context
     * @param resultListener
     */
    public void getCorpList( Context context, ResultListener resultListener);

    /**
     * 用户提交密码
     * @param context
     * @param employeeCode
     * @param resultListener
     */
    public void submitEmployeePassword(Context context, long employeeCode, ResultListener resultListener);

    /**
     * 获取企业信息
     * @param context
     * @param password
     * @param resultListener
     */
    public void getCorpPassword(Context context, String password, ResultListener resultListener);

    /**
     * 申请企业
     * @param context
     * @param category
     * @param corpName
     * @param shortName
     * @param resultListener
     */
    public void applyCorp(Context context,  int category, String corpName, String shortName,ResultListener resultListener);

    /**
     * 创建企业
     * @param context
     * @param corpName
     * @param resultListener
     */
    public void createCorp(Context context, String corpName, ResultListener resultListener);
}
