/*
 * Loads a web page in a WebView under a title bar, taking the address and title from intent extras
 * unless a subclass overrides getPageUrl and getPageTitle, as HelpActivity does. setListener sets
 * the title, turns on JavaScript, installs a WebViewClient that hides the loading bar and then
 * loads the page. The back key walks back through the WebView's history before it closes the
 * screen.
 */
package com.dorderel.strive.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.util.Contacts;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页页面（服务协议等）：显示 webview_url，标题为 webview_title
 */
@SuppressLint("SetJavaScriptEnabled")
public class SlotMachineActivity extends BaseActivity {
	private static final String TAG = SlotMachineActivity.class.getSimpleName();

	private WebView webView;
	private ProgressBar loading;
	private TextView mTitle;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.fragment_webview, 0);
	}

	@Override
	protected void initData() {
		mTitle = getViewById(R.id.cash_tv_memory);
		webView = getViewById(R.id.webview);
		loading = getViewById(R.id.popupWindow_pb_loading);
	}

	@Override
	protected void setListener() {
		getViewById(R.id.updata_ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle.setText(getPageTitle());
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this page; the loading bar goes once a page has finished.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
			}
		});
		// Loads last, after the client is set, so the first page's finish reaches onPageFinished
		// and hides the bar.
		webView.loadUrl(getPageUrl());
	}

	protected String getPageUrl() {
		return getIntent().getStringExtra(Contacts.Extra.WEBVIEW_URL);
	}

	protected String getPageTitle() {
		return getIntent().getStringExtra(Contacts.Extra.WEBVIEW_TITLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: after following one link, the first back press returns to the first page and
		// the second falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
