/*
 * Saves a Weibo token as two strings, the uid and the token, in a private preferences file, and
 * rebuilds an Oauth2AccessToken from them. readAccessToken gives null until writeAccessToken has
 * run. Only those two values go into the Bundle, so any other field parseAccessToken looks for is
 * absent.
 */
package com.dorderel.strive.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_access_token";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes before it returns, so a read straight after sees the new token.
		sp.edit().putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken()).commit();
	}

	/**
	 * 没有保存过token时返回null
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		if (!sp.contains(KEY_ACCESS_TOKEN)) {
			return null;
		}
		// parseAccessToken reads the same "uid" and "access_token" keys as a sign-in answer
		Bundle values = new Bundle();
		values.putString(KEY_UID, sp.getString(KEY_UID, null));
		values.putString(KEY_ACCESS_TOKEN, sp.getString(KEY_ACCESS_TOKEN, null));
		return Oauth2AccessToken.parseAccessToken(values);
	}
}
