/*
 * Keeps the signed-in user's profile and a few app preferences in one private SharedPreferences
 * file, reached through a lazily created singleton. init must run before any other call, because
 * getPrefs opens the file through the stored context; init also wipes the session when neither
 * phone nor email is stored. save copies a registration result into the preferences, clearAll
 * blanks the same fields plus email and category, and isLoggedIn needs both a user id and a token.
 * Writes use apply, so a read right after sees the new value though the disk write finishes later.
 */
package com.solnevia.libs.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.solnevia.libs.bean.ResultRegisterBean;

import java.io.UnsupportedEncodingException;

public class SettingUtils {
    /**
     * Prefixed to the file name that getPrefs opens.
     */
    public static final String cookiePrefix = "cookie_";

    public static final String cookieKey = "cookie";
    public static String tokenKey = "token";
    public static String userIdKey = "user_id";
    public static String isLoginKey = "isLogin";
    public static String nameKey = "name";
    public static String corpNameKey = "corp_name";
    public static String avatarKey = "avatar";
    public static String regionKey = "region";
    public static String phoneKey = "phone";
    public static String emailKey = "email";
    public static String wechatNickKey = "wechat_nick";
    public static String wechatUnionIdKey = "wechat_union_id";
    public static String guideKey = "guide";
    public static String avatarTextKey = "avatar_text";
    public static String regionBeanKey = "region_bean";
    public static String historyMeetKey = "history_meet";
    public static String appAgreementKey = "app_agreement";
    public static String meetingPromptToneKey = "meeting_prompt_tone";
    public static final String commonCategoryKey = "common_category";
    public static String openMeetMediaKey = "open_meet_media";
    public static final String mhostTypeKey = "mhost_type";
    public static final String hostKey = "host";

    public static final String receiverIdKey = "receiver_id";
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    public static SettingUtils instance;
    public static synchronized SettingUtils getInstance() {
        if (instance == null) {
            instance = new SettingUtils();
        }
        return instance;
    }
    public Context context;
    public SharedPreferences prefs;
    public void init(Application context) {
        this.context = context;
        // Opens a separate file named "cookie"; the getters and setters here go through getPrefs
        // instead.
        prefs = this.context.getSharedPreferences(cookieKey, Context.MODE_PRIVATE);
        // Runs after the context is set, since the checks it makes read through getPrefs.
        clearIfIncomplete();
    }
    public SharedPreferences cookiePrefs;

    public SharedPreferences getPrefs() {
        // Serializes the lazy open so concurrent first calls share one SharedPreferences instance.
        synchronized (userIdKey) {
            if (cookiePrefs == null) {
                cookiePrefs = context.getSharedPreferences(cookiePrefix + "com.miatable.loginfo", Context.MODE_PRIVATE);
            }
        }
        return cookiePrefs;
    }

    /**
     * Defaults to false until set, so a fresh install reads as not agreed.
     */
    public void setAppAgreement(Boolean appAgreementBoolean) {
        getPrefs().edit().putBoolean(appAgreementKey, appAgreementBoolean).apply();
    }
    public Boolean getAppAgreement() {
        return getPrefs().getBoolean(appAgreementKey, false);
    }

    public void setMeetingPromptTone(Boolean tone) {
        getPrefs().edit().putBoolean(meetingPromptToneKey, tone).apply();
    }
    public Boolean getMeetingPromptTone() {
        return getPrefs().getBoolean(meetingPromptToneKey, false);
    }


    public void setHistoryMeet(String meet) {
        getPrefs().edit().putString(historyMeetKey, meet).apply();
    }
    public String getHistoryMeet() {
        // Empty string when no history was saved.
        return getPrefs().getString(historyMeetKey, "");
    }
    public void setToken(String token) {

        // A null token is stored as an empty string, which hasToken and getToken treat as no
        // token.
        if (token == null) {
            getPrefs().edit().putString(tokenKey, "").apply();
        } else {
            String encode = null;
            try {
                // Stored as Base64 of the UTF-8 bytes; "abc" is saved as "YWJj" and getToken
                // reverses it.
                encode = Base64.encodeToString(token.getBytes("utf-8"), Base64.NO_WRAP);
                getPrefs().edit().putString(tokenKey, encode).apply();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        ;
    }
    public String getToken() {
        String decodeStr = "";
        try {
            // An empty stored value returns "" before decoding is attempted.
            if (getPrefs().getString(tokenKey, "").equalsIgnoreCase("") || getPrefs().getString(tokenKey, "") == null) {
                return "";
            }
            // Base64.decode throws IllegalArgumentException on malformed text, which this catch
            // does not cover.
            decodeStr = new String(Base64.decode(getPrefs().getString(tokenKey, ""), Base64.NO_WRAP),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeStr;
    }
    public Boolean hasToken() {
        String token = getPrefs().getString(tokenKey, "");
        // Checks the stored encoded form, so no decoding is needed; the empty value left by
        // clearAll counts as absent.
        return token != null && !token.isEmpty();
    }

    public void setUserId(String userId) {
        getPrefs().edit().putString(userIdKey, userId).apply();

    }
    public String getUserId() {
        // Like the other profile getters, returns "" rather than null when unset.
        return getPrefs().getString(userIdKey, "");

    }

    public void setName(String name) {
        getPrefs().edit().putString(nameKey, name).apply();
    }

    public String getName() {
        return getPrefs().getString(nameKey, "");
    }

    public void setPhone(String phone) {
        getPrefs().edit().putString(phoneKey, phone).apply();
    }
    public String getPhone() {
        return getPrefs().getString(phoneKey, "");
    }


    public void setEmail(String email) {
        getPrefs().edit().putString(emailKey, email).apply();
    }
    public String getEmail() {
        return getPrefs().getString(emailKey, "");
    }

    public void setAvatar(String avatar) {
        getPrefs().edit().putString(avatarKey, avatar).apply();
    }

    public String getAvatar() {
        return getPrefs().getString(avatarKey, "");
    }

    public String getGuide(){
        return getPrefs().getString(guideKey, "");
    }
    public void setGuide(String guide){
        getPrefs().edit().putString(guideKey, guide).apply();
    }

    public void setAvatarText(String avatar_text){
        getPrefs().edit().putString(avatarTextKey, avatar_text).apply();
    }

    public String getAvatarText(){
        return getPrefs().getString(avatarTextKey, "");
    }

    public void setRegion(String region){
        getPrefs().edit().putString(regionKey, region).apply();
    }

    public String getRegion(){
        return getPrefs().getString(regionKey, "");
    }

    public void setRegionBean(String regionBean){
        getPrefs().edit().putString(regionBeanKey, regionBean).apply();
    }

    public String getRegionBean(){
        return getPrefs().getString(regionBeanKey, "");
    }


    public void setWechatUnionId(String wechat_union_id){
        getPrefs().edit().putString(wechatUnionIdKey, wechat_union_id).apply();
    }

    public String getWechatUnionId(){
        return getPrefs().getString(wechatUnionIdKey, "");
    }

    public void setWechatNick(String wechat_nick){
        getPrefs().edit().putString(wechatNickKey, wechat_nick).apply();
    }

    public String getWechatNick(){
        return getPrefs().getString(wechatNickKey, "");
    }

    public void setMhostType(int type) {
        getPrefs().edit().putInt(mhostTypeKey, type).apply();
    }
    public int getMhostType() {
        // Defaults to 1 when never set.
        return getPrefs().getInt(mhostTypeKey, 1);
    }



    public void setCommonCategory(int commonCategory){
        getPrefs().edit().putInt(commonCategoryKey, commonCategory).apply();
    }

    /**
     * The stored common category; 2 means courses. -1 when unset or cleared.
     */
    public int getRoomType() {
        return getPrefs().getInt(commonCategoryKey, -1);
    }

    /**
     * Whether the camera and microphone open on entering a meeting. Off until set.
     */
    public void setOpenMeetMedia(boolean open) {
        getPrefs().edit().putBoolean(openMeetMediaKey, open).apply();
    }

    public boolean isOpenMeetMedia() {
        return getPrefs().getBoolean(openMeetMediaKey, false);
    }


    public boolean isLoggedIn() {
        String userId = getUserId();
        String token = getToken();
        // Both the user id and the decoded token must be non-empty; clearAll blanks both, which
        // makes this false.
        return (
                (userId != null && userId.length() > 0) &&
                        (token != null && token.length() > 0));
    }

    public boolean isUserInfoComplete() {
        if (isLoggedIn()) {
            String phone = getPhone();
            String email = getEmail();

            // Either contact field being non-empty is enough.
            if ((phone != null && phone.length() > 0) || (email != null && email.length() > 0)) {
                return true;
            }
        }

        return false;
    }
    public void clearIfIncomplete() {
        String phone = getPhone();
        String email = getEmail();
        // Both phone and email empty counts as incomplete, and the whole stored profile is blanked
        // through clearAll; for example a stored user id and token with no phone or email are
        // wiped at init.
        if (((phone == null || phone.isEmpty())) && ((email == null || email.isEmpty()))) {
            getInstance().clearAll();
        }
    }

    public long getUserIdAsLong() {
        long userId = 0;
        String userIdStr = getUserId();
        if (userIdStr != null && userIdStr.length() > 0) {
            try {
                // "42" gives 42; an empty or non-numeric id such as "abc" leaves the result at 0.
                userId = Long.valueOf(userIdStr);
            } catch (Exception ignored) {
            }
        }

        return userId;
    }

    public ResultRegisterBean registerBean;
    public void save(ResultRegisterBean bean){
        // Held only in memory; getRegisterBean returns it until replaced, and it is not restored
        // from the stored preferences.
        this.registerBean = bean;

        getInstance().setUserId(String.valueOf(registerBean.getUser_id()));
        getInstance().setToken(registerBean.getToken());
        getInstance().setAvatar(registerBean.getAvatar());
        getInstance().setAvatarText(registerBean.getAvatar_text());
        getInstance().setPhone(registerBean.getPhone());
        getInstance().setName(registerBean.getName());
        // Concatenation turns the guide into a string, whatever its type, before storing.
        getInstance().setGuide(registerBean.getGuide()+"");
        getInstance().setRegion(registerBean.getRegion());
        getInstance().setWechatNick(registerBean.getWechat_nick());
        // Email, the meeting settings and the common category are not written here.
        getInstance().setWechatUnionId(registerBean.getWechat_union_id());

    }
    public ResultRegisterBean getRegisterBean(){
        return registerBean;
    }

    /**
     * App agreement, prompt tone, meeting history, host type and the media choice are left as they
     * are.
     */
    public void clearAll(){
        // Setting the token to "" stores an empty value, since Base64 of no bytes is empty, so
        // hasToken and isLoggedIn become false.
        getInstance().setToken("");
        getInstance().setUserId("");
        getInstance().setPhone("");
        getInstance().setAvatar("");
        getInstance().setAvatarText("");
        getInstance().setName("");
        getInstance().setGuide("");
        getInstance().setRegion("");
        getInstance().setWechatNick("");
        getInstance().setWechatUnionId("");
        getInstance().setEmail("");
        // -1 matches the default getRoomType returns for an unset category.
        getInstance().setCommonCategory(-1);
    }


    public int getVersion() {

        // A fixed value; nothing stored affects it.
        return 2;
    }
}
