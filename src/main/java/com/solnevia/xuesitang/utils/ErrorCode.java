/*
 * Maps numeric server error codes to user-facing Chinese messages and checks a phone-number input
 * field, both through one lazily created shared instance. The constructor fills the table once
 * through init, with codes grouped by range: 1000s for general request errors, 2000s for room,
 * whiteboard and screen-share errors, 3000s for account, token and verification errors, and 4000s
 * for enterprise and order errors. getMsg reads that table and falls back to a generic "try again
 * later" message for any code it does not hold.
 */
package com.solnevia.xuesitang.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorCode {

    /**
     * Holds the shared instance, created on the first getInstance call and returned by every later
     * one.
     */
    public static ErrorCode sInstance;

    /**
     * Code-to-message table, filled only by init; a repeated key would keep only the last message
     * put for it.
     */
    public Map<Integer,String> error = new HashMap<>();

    public ErrorCode(){
        init();
    }

    /**
     * Synchronized so concurrent first calls cannot each build and store a separate instance.
     */
    public static synchronized ErrorCode getInstance(){
        if (sInstance == null) {
            sInstance = new ErrorCode();
        }
        return sInstance;
    }

    /**
     * For example, 3001 returns the wrong-password message, while a code outside the table, such
     * as 1006 or 9999, returns the generic fallback.
     */
    public String getMsg(int code){
        if(error.containsKey(code)){
            return error.get(code);
        }else {
            return "操作失败，请稍后再试";
        }
    }

    /**
     * Trims the text before both checks, so blank input counts as empty, and checks only the
     * length; "  1380013800 " trims to 10 characters and fails the second check.
     */
    public boolean judPhone(Context context, EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtils.show("请输入您的电话号码");
            // Moves focus back to the field so the user can correct it right after the toast.
            editText.requestFocus();
            return false;
        } else if (editText.getText().toString().trim().length() != 11) {
            ToastUtils.show("您的电话号码位数不正确");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Codes skipped in the numbering, such as 1006 to 1008 or 3025 to 3048, are not in the table
     * and resolve to the fallback in getMsg.
     */
    private void init(){

        error.put(1000, "服务器内部错误");
        error.put(1001, "方法不存在");
        error.put(1002, "请求参数错误");
        error.put(1003, "访问未授权");
        error.put(1004, "用户重复登录");
        error.put(1005, "用户未连接");
        error.put(1009,"内容存在敏感词汇，请调整."); // 	敏感词拦截


        error.put(2000, "房间不存在");
        error.put(2001, "房间被锁定");
        error.put(2002, "未加入会议");
        error.put(2003, "白板共享进行中");
        error.put(2004, "白板共享未开始");
        error.put(2005, "无白板操作权限");
        error.put(2006, "屏幕共享进行中");
        error.put(2007, "屏幕共享未开始");
        error.put(2008, "无屏幕共享操作权限");
        error.put(2009, "无主持人权限");
        error.put(2010, "中不存在该成员，请稍后再试");
        error.put(2011, "不是会议创建者");
        error.put(2012, "房间未开始");
        error.put(2013, "人数达到最大值，请稍后再试");
        error.put(2014, "配置参数有误");
        error.put(2015, "视频数量达到最大值");
        error.put(2016, "白板已锁定");
        error.put(2017, "白板未锁定");
        error.put(2018, "进行中，请稍后再试");
        error.put(2019, "请求域名错误");
        error.put(2020, "白板共享数量超过最大值，请关闭不需要的白板再试");
        error.put(2021, "操作的白板不存在");
        error.put(2022, "无共享操作权限");
        error.put(2023, "没有生成回放");
        error.put(2024, "没有该权限");
        error.put(2025, "本地回放已上传，不能重复操作");
        error.put(2026, "不在成员列表中");
        error.put(2027, "用户手机号不存在");
        error.put(2028, "你被拉入了黑名单，请联系管理员");
        error.put(2029, "非录制启动者，无法进行此操作");


        error.put(3000, "用户不存在");
        error.put(3001, "用户密码错误");
        error.put(3002, "用户验证码错误");
        error.put(3003, "token 错误");
        error.put(3004, "手机号已经存在");
        error.put(3005, "企业已经创建");
        error.put(3006, "企业已经存在");
        error.put(3007, "手机号未注册");
        error.put(3008, "验证码短信发送太频繁");
        error.put(3009, "令牌为空");
        error.put(3010, "令牌格式错误");
        error.put(3011, "令牌失效");
        error.put(3012, "令牌错误");
        error.put(3013,"验证码错误");
        error.put(3014, "错误的用户token");
        error.put(3015, "微信已经绑定");
        error.put(3016, "资产不足");
        error.put(3017, "邮箱验证码错误");
        error.put(3018, "邮箱已经存在");
        error.put(3019, "邮箱验证码发送太频繁");
        error.put(3020, "邮箱没有找到");
        error.put(3021, "非企业企业管理员");
        error.put(3022, "该用户已在企业企业");
        error.put(3023, "邀请码错误");
        error.put(3024, "无邀请记录");
        error.put(3049,"账户已被锁定，请2小时候再试");


        error.put(4001, "不在该企业");
        error.put(4002, "企业不存在");
        error.put(4003, "订单不存在");
        error.put(4004, "订单无法取消");
        error.put(4005, "支付不存在");


    }
}
