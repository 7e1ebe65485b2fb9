/*
 * Shows a web page in the layout's WebView. The address comes from the "url" intent extra, or a
 * fixed default when that extra is missing or empty. Back presses step through the WebView's
 * history before the screen closes. The page title becomes the action bar title, and link clicks
 * load in the same view. Network callbacks from the base activity keep the no-network layout
 * hidden and refresh its label text.
 */
package com.solnevia.xuesitang.biz.account.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.base.BaseActivity;
import com.solnevia.xuesitang.base.GoBackListener;
import com.solnevia.xuesitang.utils.Contents;

public class LoginAgreementActivity extends BaseActivity {
	public String url = "";
	public WebView webView;
	public View netLayout;
	public TextView noNetText;

	@Override
	public void onBackPressed() {
		// Earlier pages come first, so the screen itself closes only once the WebView has no
		// history left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// TextUtils.isEmpty covers both a missing extra (null) and an empty string, so one
		// fallback handles both.
		if(TextUtils.isEmpty(url)){
			url = "https://admin.app.example/policy.html";
		}
		 webView = (WebView) findViewById(R.id.wb_view);
		// 禁止webview访问文件，避免安全漏洞
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(false);
		// 重启js
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);
		// Takes any objects registered under these three names out of the page's JavaScript scope.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		netLayout = findViewById(R.id.net_layout);
		noNetText = (TextView) findViewById(R.id.tv_no_net);
		// Both branches hide the layout; the label text is copied from Contents.Net_Work only when
		// that text is non-empty.
		if (!Contents.Net_Work.isEmpty()) {
			netLayout.setVisibility(View.GONE);
			noNetText.setText(Contents.Net_Work);
		} else {
			netLayout.setVisibility(View.GONE);
		}

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the address here and returning true keeps every navigation inside this
				// WebView rather than passing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Runs each time the page reports a title, so the action bar follows the current
				// page.
				setActionBarTitle(title);
			}
		});

		// The base activity's own back control goes through onBackPressed, so it follows the same
		// history-first rule.
		setGoBackListener(new GoBackListener() {

			@Override
			public void goBack() {
				onBackPressed();
			}
		});

	}

	@Override
	public void onNetConnected() {
		super.onNetConnected();
		netLayout.setVisibility(View.GONE);
	}

	@Override
	public void onNetDisconnected() {
		super.onNetDisconnected();
		netLayout.setVisibility(View.GONE);
		noNetText.setText(Contents.Net_Work);
	}

	@Override
	public void onWebConnected(boolean isReconnect, String newPlaygroundId) {
		super.onWebConnected(isReconnect, newPlaygroundId);
		netLayout.setVisibility(View.GONE);
	}

	@Override
	public void onWebDisconnected(String msg) {
		super.onWebDisconnected(msg);
		netLayout.setVisibility(View.GONE);
		noNetText.setText(Contents.Net_Work);
	}

	@Override
	public void attachPresenter() {

	}

	@Override
	public void detachPresenter() {

	}

	@Override
	public int getLayoutResID() {
		return R.layout.webview_activity;
	}
}
