// Stand-in for the QQ open SDK's sign-in: there is no QQ app or server here, so login answers at
// once with the stand-in's local account for the app id ("openid" and "access_token").
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final String appId;
	private final QQToken token;

	private Tencent(String appId, QQToken token) {
		this.appId = appId;
		this.token = token;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, QQAuth.createInstance(appId, context).getQQToken());
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		String hash = Integer.toHexString(appId.hashCode()).toUpperCase();
		token.setOpenId("QQ" + hash);
		token.setAccessToken("qq" + Integer.toHexString(~appId.hashCode()));
		try {
			JSONObject values = new JSONObject();
			values.put("ret", 0);
			values.put("openid", token.getOpenId());
			values.put("access_token", token.getAccessToken());
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage()));
		}
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}
}
