// Stand-in for the QQ open SDK (get_user_info): answers with the profile of the stand-in's local
// account: "nickname" and "figureurl_qq_2" (empty: it has no picture).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		String openId = token.getOpenId();
		if (token.getAccessToken() == null || openId == null) {
			listener.onError(new UiError(-1, "not signed in"));
			return;
		}
		try {
			JSONObject values = new JSONObject();
			values.put("ret", 0);
			values.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
			values.put("figureurl_qq_2", "");
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage()));
		}
	}
}
