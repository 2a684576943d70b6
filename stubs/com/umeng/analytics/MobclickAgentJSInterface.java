// Stand-in for the Umeng analytics SDK (web page events): records nothing; the web view keeps
// the given chrome client.
package com.umeng.analytics;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MobclickAgentJSInterface {

	public MobclickAgentJSInterface(Context context, WebView webView, WebChromeClient client) {
		webView.setWebChromeClient(client);
	}
}
