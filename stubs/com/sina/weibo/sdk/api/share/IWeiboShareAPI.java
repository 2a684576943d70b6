// Stand-in for the Weibo SDK: the share API made by WeiboShareSDK.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	void registerApp();

	void sendRequest(Activity activity, SendMessageToWeiboRequest request, AuthInfo authInfo,
			String token, WeiboAuthListener listener);
}
