/*
 * Common base for the app's screens. onCreate marks the window secure and registers the activity
 * with the application list and EventBus; it sets the content view from getLayoutResID before
 * attachPresenter runs, and onDestroy undoes EventBus and calls detachPresenter. It runs a proxy
 * and signing check, keeps an eye-protection overlay on the decor view, and hides the keyboard on
 * touches outside a focused EditText. It shows a loading dialog through a short handler delay and
 * maps websocket error codes to a re-login, a dialog or closing the connection. It also writes a
 * network status message into Contents.Net_Work.
 */
package com.solnevia.xuesitang.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.toast.ToastUtils;
import com.solnevia.libs.util.MD5Util;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.account.model.AccountModel;
import com.solnevia.xuesitang.biz.account.ui.activity.LoginPhoneActivity;
import com.solnevia.xuesitang.biz.doodle.utils.TimUtils;
import com.solnevia.xuesitang.event.MsgEvent;
import com.solnevia.xuesitang.event.onWebSocketErrorEvent;
import com.solnevia.xuesitang.receiver.NetStateChangeObserver;
import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;
import com.solnevia.xuesitang.utils.ApkVersionCodeUtils;
import com.solnevia.xuesitang.utils.Contents;
import com.solnevia.xuesitang.utils.DialogUtils;
import com.solnevia.xuesitang.utils.SpUtil;
import com.solnevia.xuesitang.utils.TipDialog;
import com.solnevia.xuesitang.utils.WebSocketUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, NetStateChangeObserver {

    /**
     * showLoading compares its text to this exact string; only this text gets the
     * HowLongShowDialog delay.
     */
    public static final String LOADING_TEXT = "loading...";
    public FrameLayout decorView;
    /**
     * Full-screen tint added to or removed from decorView; it is created once in onCreate whether
     * or not it is shown.
     */
    public View viewEye;
    public GoBackListener mGoBackListener;
    public Activity mActivity;
    public Dialog dialog;
    public ActionBarHelper.CustomViewTitle mCustomTitle;
    public String pasteString;
    public AccountModel mAccountModel;
    public int mPageNo = 1;
    public String mTempCodeRoom;
    public List<String> mTempList;
    public abstract void attachPresenter();

    //校验APK签名MD5
    private boolean isSignatureValid(String expectedFingerprint) {
        Context context = MiaApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) return false;

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                String currentFingerprint = ApkVersionCodeUtils.bytesToHexString(md.digest()).toUpperCase();

                String currentSignature = "MD5:" + currentFingerprint;

                if (expectedFingerprint.equals(currentFingerprint))
                    return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return false;
    }

    // 代理 ip 代理端口
    private boolean isProxyEnabled(Context context) {
        String proxyAddress;
        int proxyPort;

        boolean isICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        if (isICS) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    //重定向
    private void redirectToLogin(int code) {

        SettingUtils.getInstance().clearAll();
        Intent intent = new Intent(this,LoginPhoneActivity.class);
        intent.putExtra("onerror",code);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();

    }

    //验证CRC
    private void verifyApkCrc() {
        String str_code = getString(R.string.str_code);
        String crc = null;
        try {
            ZipFile ff = new ZipFile(MiaApplication.getInstance().getPackageCodePath());
            ZipEntry ze = ff.getEntry( "classes.dex");
            crc = String.valueOf(ze.getCrc());
            crc = MD5Util.getMD5(crc);
            if (!str_code.equals(crc)) {
                ToastUtils.show("校验CRC失败");
                Process.killProcess(Process.myPid());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread, as it is from onResume,
     * so pasteString is current on return. From another thread the previous value may be returned.
     * An empty clipboard leaves pasteString unchanged rather than clearing it.
     */
    private String getClipboardText() {

        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager)
                            BaseActivity.this.getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = cm.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        CharSequence text = clip.getItemAt(0).getText();
                        if (text == null) {
                            return;
                        }
                        pasteString = text.toString();
                        String s = "getFromClipboard text=" + pasteString;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pasteString;
    }

    /**
     * Reads the first clip item directly; returns null when there is no clip, the clip is empty,
     * or the item has no text.
     */
    public static String getCopy(Context context) {

        ClipboardManager c = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        String str = null;

        ClipData clip = c.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // Gets the first item from the clipboard data
            CharSequence text = clip.getItemAt(0).getText();
            str = text == null ? null : text.toString();
        }
        return str;
    }

    //隐藏软键盘
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    //显示软键盘
    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            //使EditText触发一次获取焦点事件
            v.requestFocus();
            //显示输入法
            imm.showSoftInput(v, 0);
        }
    }


    /**
     * Only a focused EditText counts. The bounds come from its window position plus its size, and
     * the comparisons are strict, so a touch exactly on an edge counts as outside. Example: an
     * EditText at (20,100) sized 200x50 is inside for 20<x<220 and 100<y<150, so a touch at
     * (230,120) is outside.
     */
    private boolean isOutsideEditText(View currentView, MotionEvent event) {

        // 点击其他区域时，正在编辑的EditText的对象不为null
        if (currentView != null && (currentView instanceof EditText)) {

            // 获取这个EditText的实时坐标
            int[] location = {0, 0};
            currentView.getLocationInWindow(location);

            int left = location[0], top = location[1], bottom = top + currentView.getHeight(), right = left
                    + currentView.getWidth();

            // 点击位置不在编辑器之内
            // 右、下方坐标值一定要加上控件宽、高度的像素值，否则没有隐藏键盘的效果
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboardForToken(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only ACTION_DOWN is checked. The event always continues to super, so hiding the keyboard
     * does not consume the touch, and focus stays on the EditText.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获取当前正在编辑的EditText的对象
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                // 编辑器失去焦点，获取焦点的View为null，并隐藏键盘
                hideKeyboardForToken(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public abstract int getLayoutResID();

    public abstract void detachPresenter();

    private void initHook() {
    }

    public NetStateChangeReceiver mNetReceiver;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //防截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        MiaApplication.getInstance().addActivity(this);
        mActivity = this;
        setContentView(getLayoutResID());
        initHook();
        attachPresenter();
        EventBus.getDefault().register(this);

        // The check runs only when the application holds an expected fingerprint. A proxy or a
        // signing mismatch kills the process, and the same toast is shown in both cases.
        if (MiaApplication.getInstance().apkMd5 != null) {
            if (!isProxyEnabled(this) && isSignatureValid(MiaApplication.getInstance().apkMd5)) {
            } else {
                ToastUtils.show("当前网络为代理模式无法运行app");
                Process.killProcess(Process.myPid());
            }
        }

        // The overlay is 0x33 alpha black (about 20% opacity) over the whole decor view. It is
        // added now only if the saved preference is on.
        viewEye = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewEye.setLayoutParams(params);
        viewEye.setBackgroundColor(Color.parseColor("#33000000"));
        decorView = (FrameLayout) getWindow().getDecorView();
        if (SpUtil.get().getBoolean("OPEN_EYA", false)) {
            decorView.addView(viewEye);
        }
    }

    /**
     * Unregistering stops events from reaching a destroyed screen. Removing message 0 keeps a
     * pending show from opening the dialog afterwards. The handler is then nulled, which
     * hideLoading checks for.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(0);
            handler = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        detachPresenter();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Delivered on the main thread to every registered BaseActivity. The data must be a Boolean,
     * or the cast throws. Removing before adding keeps the overlay from getting a second parent,
     * and removing a view that is not attached has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseMessage(MsgEvent pMessageEvent) {
        switch (pMessageEvent.getCode()) {
            case MsgEvent.OPEN_EYA:
                boolean data = (boolean) pMessageEvent.getData();
                //设置护眼模式
                if (data) {
                    decorView.removeView(viewEye);
                    decorView.addView(viewEye);
                } else {
                    decorView.removeView(viewEye);
                }
                break;
        }
    }

    /**
     * Each resume calls getClipboardText, which refreshes pasteString from the clipboard.
     */
    @Override
    public void onResume() {
        super.onResume();

        //插件复制内容
        if (!TextUtils.isEmpty(getClipboardText())) {
        }

    }




    /**
     * Every live BaseActivity receives this event, and the checks below decide which one reacts.
     * Nothing reacts when the top activity is the unlogged home screen. When the top is some other
     * screen in the application's list, only instances of that class continue. When the top class
     * is not in that list, no instance returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api=Build.VERSION_CODES.Q)
    public void onUpdataFileEvent(onWebSocketErrorEvent event) {

        //服务Activity栈
        ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        // Only the top activity of the top task is checked. When it is one of the app's screens,
        // only that screen reacts. While the unlogged home screen is on top, socket errors are
        // ignored.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
            //存放正在运行的activity的名称。在manifest中自定义的activity名称，不是系统原有的名称
        String runningActivity = runningTaskInfo.get(0).topActivity.getClassName();
        //判断Activity名称
        if (runningActivity.equalsIgnoreCase("com.solnevia.xuesitang.biz.account.ui.activity.HomeUnLoginActivity")) {
            return;
        }
        boolean topIsAppScreen = false;
        // The loop compares class names and does not stop at a match; |= just accumulates whether
        // any registered screen has the top class.
        for (Activity screen : MiaApplication.getInstance().activities) {
            topIsAppScreen |= screen.getClass().getName().equals(runningActivity);
        }
        if (topIsAppScreen && !runningActivity.equals(getClass().getName())) {
            return;
        }

        // Codes not listed here are ignored.
        switch (event.getErrorCode()) {
            case 840:
                redirectToLogin(0);
                break;
            case 1003:
                redirectToLogin(1);
                break;
            case 1004:
                // An activity that is already finishing does not show the forced-login dialog.
                if (isFinishing()) {
                    break;
                }

                DialogUtils.showDialog3(this, "登录确认", "您的账号在其他设备上已经登录，选择强制登录将其下线，确定需要强制登录吗？", new TipDialog.OnTwoClickListener() {
                    @Override
                    public void onCancelClickConfirm(View view) {
                        //登出
                        redirectToLogin(-1);
                    }

                    @Override
                    public void onClickConfirm(View view) {
                        //继续链接
                        WebSocketUtils.getInstance().setForceConnect(true);
                    }
                });
                break;
            case 1005:
                WebSocketUtils.getInstance().closeConnect();
                break;
        }

    }


    /**
     * Contents.Net_Work holds a status message, and an empty string means the network and socket
     * are fine.
     */
    @Override
    public void onNetConnected() {
        Contents.Net_Work = "";
    }

    @Override
    public void onNetDisconnected() {
        Contents.Net_Work = "当前网络不可用...";
    }

    /**
     * Reconnecting the socket also triggers the TIM login fetch, but only while an account is
     * logged in.
     */
    @Override
    public void onWebConnected(boolean isCheck, String info) {
        Contents.Net_Work = "";
        //当前账号已登录执行TIM登录操作
        if (SettingUtils.getInstance().isLoggedIn()) {
            TimUtils.getInstance().fetchLoginInfo(0);
        }
    }

    @Override
    public void onWebDisconnected(String code) {
        Contents.Net_Work = "当前网络繁忙...";
    }

    public void setGoBackListener(GoBackListener listener) {
        mGoBackListener = listener;
    }

    /**
     * The home item is the up arrow that ActionBarHelper enables. A GoBackListener, when set,
     * replaces the default finish(); both paths return true to consume the click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                if (mGoBackListener != null) {
                    mGoBackListener.goBack();
                    return true;
                } else {
                    finish();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    public void setActionBarTitle(int res) {
        setActionBarTitle(getString(res));
    }

    /**
     * The title view is created once and reused, and attach is called again on each update. The
     * screen must have a support action bar: with none, attach takes its toolbar branch with a
     * null toolbar and throws.
     */
    public void setActionBarTitle(String title) {
        ActionBar bar = getSupportActionBar();
        if (mCustomTitle == null) {
            mCustomTitle = new ActionBarHelper.CustomViewTitle(this, bar);
        }
        mCustomTitle.setTitle(title);
        mCustomTitle.attach();
    }

    /**
     * Because mCustomTitle is reused, the color set here also applies to titles set later without
     * a color.
     */
    public void setActionBarTitle(String title,int color) {
        ActionBar bar = getSupportActionBar();
        if (mCustomTitle == null) {
            mCustomTitle = new ActionBarHelper.CustomViewTitle(this, bar);
        }
        mCustomTitle.setTitleWithColor(title,color);
        mCustomTitle.attach();
    }

    /**
     * Created during construction, so it uses the main looper. Message 0 shows the current dialog
     * unless the activity is finishing or the dialog is already showing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            if (dialog != null) {
                if (!dialog.isShowing() )
                dialog.show();
            }
        }
    };
    /**
     * Delay in milliseconds before the loading dialog appears for LOADING_TEXT. For example,
     * showLoading(LOADING_TEXT) followed by hideLoading within 10 ms removes the message, so the
     * dialog never appears; any other text is posted with 0 ms.
     */
    public final int HowLongShowDialog = 10;

    @Override
    public void showLoading(String text) {
        int millis = 0;
        if (text != null && text.equals(LOADING_TEXT)) {
            millis = HowLongShowDialog;
        }

        if (isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this, R.style.Dialog);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.pro_dialog_toash, null);
        TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
        txt_content.setText(text);
        dialog.addContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        handler.sendEmptyMessageDelayed(0, millis);
    }

    /**
     * Cancels any pending show before dismissing; the dialog reference is kept, so a later
     * showLoading builds a new one.
     */
    @Override
    public void hideLoading() {
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (dialog != null ) {
            if (!isFinishing()) dialog.dismiss();
        }
    }

    /**
     * Unlike the static hideKeyboard, this uses the activity's own input manager without a null
     * check.
     */
    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
