/*
 * Shows a fixed web page in a WebView, with JavaScript enabled and file access disabled. It
 * removes three named JavaScript interfaces after starting the load, and handles the net banner
 * the same way as the other account screens. The screen has no presenter, so attachPresenter and
 * detachPresenter are empty.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.utils.Contents;

public class CourseSelectionActivity extends BaseActivity {
    public View netLayout;
    public TextView noNetText;

    @Override
    public int getLayoutResID() {
        return R.layout.webview_activity;
    }

    @Override
    public void attachPresenter() {

    }

    @Override
    public void detachPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.wb_view);
        // File access is turned off and JavaScript turned on before loadUrl, so the first page
        // load uses these settings.
        webView.getSettings().setAllowFileAccess(false);//禁止访问文件
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://h5.courses.example");
        //移除searchBoxJavaBridge_接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        //移除accessibility接口
        webView.removeJavascriptInterface("accessibility");
        //移除accessibilityTraversal接口
        webView.removeJavascriptInterface("accessibilityTraversal");
        netLayout=findViewById(R.id.net_layout);
        noNetText = findViewById(R.id.tv_no_net);
        // Both branches hide the banner. The first also fills its text when Contents.Net_Work is
        // non-empty.
        if(!Contents.Net_Work.isEmpty()){
            netLayout.setVisibility(View.GONE);
            noNetText.setText(Contents.Net_Work);
        }else {
            netLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetConnected() {
        super.onNetConnected();
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetDisconnected() {
        super.onNetDisconnected();
        // Keeps the banner hidden and refreshes its text from Contents.Net_Work on each disconnect
        // callback.
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }

    @Override
    public void onWebConnected(boolean retry, String requestId) {
        super.onWebConnected(retry, requestId);
        netLayout.setVisibility(View.GONE);
    }

    @Override
    public void onWebDisconnected(String requestId) {
        super.onWebDisconnected(requestId);
        netLayout.setVisibility(View.GONE);
        noNetText.setText(Contents.Net_Work);
    }
}
