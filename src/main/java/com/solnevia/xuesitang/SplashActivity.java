/*
 * Startup screen that lets the app continue only after a remote validation list is fetched. It
 * looks for the entry whose version name matches the installed version, stores that entry's MD5 in
 * MiaApplication.apkMd5, and kills the process when a system HTTP proxy is set or the signing
 * certificate's MD5 differs. Otherwise it opens MainActivity or LoginPhoneActivity, depending on
 * whether stored user info is complete. A failed request also kills the process, and screenshots
 * are blocked by FLAG_SECURE.
 */
package com.solnevia.xuesitang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.solnevia.libs.net.HttpRequest;
import com.solnevia.libs.net.ResultListener;
import com.solnevia.libs.net.ResultSupport;
import com.solnevia.libs.net.error.NetError;
import com.solnevia.libs.util.MD5Util;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.bean.ValidateListBean;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.xuesitang.utils.ApkVersionCodeUtils;
import com.solnevia.xuesitang.utils.GsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 启动页
 */
public class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The layout is shown while the validation request runs; navigation happens only in its
        // success callback.
        setContentView(R.layout.splash_main_layout);
        requestValidateList();
    }

    private void requestValidateList() {
        HttpRequest.get(MiaApplication.getInstance(), "https://files.example/app/android/validate.json", null, new ResultListener() {
            @Override
            public void onError(NetError error) {
                ToastUtils.show("应用不完整");
                // Killing the process here means the app cannot start when the validation list
                // cannot be fetched.
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onSuccess(ResultSupport result) {
                Gson gson = GsonUtils.getGson();
                Type type = new TypeToken<ValidateListBean>() {
                }.getType();
                ValidateListBean bean = gson.fromJson(result.getData().toString(), type);
                if (bean != null && bean.getList() != null) {
                    for (int i=0; i<bean.getList().size(); i++) {
                        // Version names are compared case-insensitively; if no entry matches, the
                        // activity neither navigates nor closes.
                        if (bean.getList().get(i)!=null && !TextUtils.isEmpty(bean.getList().get(i).getVersionName()) && bean.getList().get(i).getVersionName().equalsIgnoreCase(ApkVersionCodeUtils.getVerName(MiaApplication.getInstance()))) {
                            MiaApplication.apkMd5 = bean.getList().get(i).getMd5();
                            // The proxy check runs first; because of the `||`, the signature is
                            // checked only when no proxy is found.
                            boolean proxy = isUsingProxy(MiaApplication.getInstance());
                            if (proxy || !matchesSignature(MiaApplication.apkMd5)) { // 使用了代理或签名不符
                                ToastUtils.show("当前网络为代理模式无法运行app");
                                Process.killProcess(Process.myPid());
                            }
                            //进入下一个页面
                            if (SettingUtils.getInstance().isUserInfoComplete()) {
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                // Starts a fresh task with the target as its only activity, and
                                // finish() then removes the splash screen too.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                //启动登录
                                Intent intent = new Intent(SplashActivity.this, LoginPhoneActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                         }
                    }
                }
            }

        });
    }

    private boolean matchesSignature(String signature) {
        Context context = MiaApplication.getInstance();
        PackageInfo packageInfo = null;
        String localSignature = null;
        // Colons are removed so a colon-separated fingerprint such as "AB:CD:..." compares as
        // plain hex; case is not changed, so only an upper-case value can match.
        signature = signature.replaceAll(":", "");
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            //通过返回的包信息获得签名数组
            Signature[] signatures = packageInfo.signatures;
            //循环遍历签名数组，比较应用签名的MD5
            if (signatures != null) {
                // Returns true as soon as any one signing certificate's upper-case hex MD5 equals
                // the stripped value; no certificates, or a lookup failure, returns false.
                for (Signature sig : signatures) {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(sig.toByteArray());
                    localSignature = ApkVersionCodeUtils.bytesToHexString(digest.digest()).toUpperCase();
                    String prefixedSignature = "MD5:" + localSignature;
                    if (signature.equals(localSignature)) return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void checkDexCrc() {
        // The expected value is the MD5, computed by MD5Util, of the decimal text of the
        // classes.dex CRC, so the stored string must be produced the same way.
        String code = getString(R.string.str_code);
        ZipFile zf;
        try {
            zf = new ZipFile(MiaApplication.getInstance().getPackageCodePath());
            ZipEntry ze = zf.getEntry("classes.dex");
            // The CRC is read from the zip directory entry without reading the dex contents.
            long crc = ze.getCrc();
            String md5Code = MD5Util.getMD5(String.valueOf(crc));
            if (!code.equals(md5Code)) {
                ToastUtils.show("校验CRC失败");
                Process.killProcess(Process.myPid());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isUsingProxy(Context context) {
        // From ICE_CREAM_SANDWICH on, the proxy is read from the JVM system properties; older
        // devices use the android.net.Proxy getters.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which the return treats as no proxy.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);

    }
}
