// Stand-in for the Weibo SDK's sign-in: there is no Weibo app or server here, so authorize
// answers at once with the stand-in's local account for the app key (a numeric uid and a token).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		long uid = authInfo.getAppKey().hashCode() & 0x7fffffffL;
		Bundle values = new Bundle();
		values.putString("uid", String.valueOf(uid));
		values.putString("access_token", "wb" + Long.toHexString(uid));
		listener.onComplete(values);
	}

	/** authorize answers without leaving the app, so no activity result is waiting here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
