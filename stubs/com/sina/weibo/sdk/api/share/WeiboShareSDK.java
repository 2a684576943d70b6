// Stand-in for the Weibo share SDK: there is no Weibo app here; it answers as an installed one,
// and every share completes through the app's listener.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {

			@Override
			public boolean isWeiboAppInstalled() {
				return true;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return true;
			}

			@Override
			public void registerApp() {
			}

			@Override
			public void sendRequest(Activity activity, SendMessageToWeiboRequest request,
					AuthInfo authInfo, String token, WeiboAuthListener listener) {
				listener.onComplete(new Bundle());
			}
		};
	}
}
