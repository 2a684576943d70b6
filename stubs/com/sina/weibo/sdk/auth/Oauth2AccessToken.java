// Stand-in for the Weibo SDK: the access token of a signed-in Weibo user.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

	private String uid;
	private String token;

	/** Reads the "uid" and "access_token" values of a sign-in answer. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.uid = values.getString("uid");
		accessToken.token = values.getString("access_token");
		return accessToken;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	/** A token is valid once the sign-in answer carried one. */
	public boolean isSessionValid() {
		return token != null && !token.isEmpty();
	}
}
