// Stand-in for the QQ open SDK: one sign-in state per app id, shared with Tencent.
package com.tencent.connect.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QQAuth {

	private static final Map<String, QQAuth> instances = new HashMap<>();

	private final QQToken token = new QQToken();

	public static synchronized QQAuth createInstance(String appId, Context context) {
		QQAuth auth = instances.get(appId);
		if (auth == null) {
			auth = new QQAuth();
			instances.put(appId, auth);
		}
		return auth;
	}

	public QQToken getQQToken() {
		return token;
	}

	public boolean isSessionValid() {
		return token.getAccessToken() != null;
	}

	public void logout(Context context) {
		token.setAccessToken(null);
		token.setOpenId(null);
	}
}
