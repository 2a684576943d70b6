// Stand-in for the Weibo open API (users/show): answers with the profile of the stand-in's local
// account for the uid: "idstr", "name" and "profile_image_url" (empty: it has no picture).
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		String idstr = String.valueOf(uid);
		try {
			JSONObject user = new JSONObject();
			user.put("id", uid);
			user.put("idstr", idstr);
			user.put("name", "微博用户" + idstr.substring(Math.max(0, idstr.length() - 4)));
			user.put("profile_image_url", "");
			listener.onComplete(user.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}
}
