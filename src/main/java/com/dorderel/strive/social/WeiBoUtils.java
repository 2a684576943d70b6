/*
 * Runs Weibo login and fetches the user's profile. loginWB starts SSO authorization through the
 * given SsoHandler, and AuthListener parses the returned token. For a valid token with a uid, it
 * calls initInfo and stores the token with AccessTokenKeeper. initInfo requests that user's
 * profile through UsersAPI and reports the raw JSON, or a failure text, to the listener set by
 * setmListener.
 */
package com.dorderel.strive.social;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

public class WeiBoUtils {

	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
	public static final String SCOPE = "email,"
			+ "direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,"
			+ "statuses_to_me_read,follow_app_official_microblog,"
			+ "invitation_write";

	public static final String AUTH_URL = "https://api.weibo.com/oauth2/default.html";

	private SsoHandler mSsoHandler;
	private Activity context;
	private WeiboAccessListener mListener;

	public WeiBoUtils(SsoHandler sso, Activity context) {

		this.context = context;
		this.mSsoHandler = sso;
	}

	public void setmListener(WeiboAccessListener listener) {
		this.mListener = listener;
	}

	public void loginWB() {

		// The SsoHandler delivers its result to the AuthListener created here.
		mSsoHandler.authorize(new AuthListener());

	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {

			Oauth2AccessToken mAccessToken = Oauth2AccessToken
					.parseAccessToken(values);

			// Only a valid token with a uid is used; the profile request runs before the
			// save.
			if (mAccessToken == null || !mAccessToken.isSessionValid()
					|| TextUtils.isEmpty(mAccessToken.getUid())) {
				return;
			}
			initInfo(context, mAccessToken);

			AccessTokenKeeper.writeAccessToken(context, mAccessToken);

		}

		/**
		 * Cancellation and SDK errors are ignored, so the listener hears nothing in those cases.
		 */
		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException error) {

		}
	}

	public void initInfo(Activity context, Oauth2AccessToken mAccessToken) {

		// setmListener must have been called before either callback runs, since both read
		// mListener directly.
		RequestListener listener = new RequestListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				// Any request error is reported as a fixed text instead of JSON, so listeners must
				// tell the two apart.
				mListener.onResult("失败");
			}

			@Override
			public void onComplete(String response) {
				mListener.onResult(response);
			}
		};

		UsersAPI user = new UsersAPI(context, WEIBO_APP_ID, mAccessToken);

		// Throws if the token's uid is not numeric.
		long uid = Long.parseLong(mAccessToken.getUid());

		// For example, the uid string 12345 becomes 12345L, and the profile of that user is
		// requested.
		user.show(uid, listener);

	}

}
