/*
 * Wraps the QQ SDK for login and profile fetching. loginQQ logs out any old session and starts a
 * login; on success it stores the openid and calls initInfo. initInfo runs only when ready reports
 * a valid session with an openid. It requests the simple user info and passes it, with the openid
 * added, to the listener set by setQQAccessListener. mQQAuth is static and replaced by each new
 * QQUtil, so ready always sees the latest instance.
 */
package com.dorderel.strive.social;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQUtil {

	public static QQAuth mQQAuth;
	private Tencent mTencent; 
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private UserInfo mUserInfo;
	private QQAccessListener mListener;

	public QQUtil(Context context){

		mQQAuth = QQAuth.createInstance(QQ_APP_ID, context.getApplicationContext());
		mTencent = Tencent.createInstance(QQ_APP_ID, context.getApplicationContext());
	}

	public void initInfo(final Activity context){

		mUserInfo = new UserInfo(context, mQQAuth.getQQToken());
		// ready shows a toast and returns false when the session is invalid or has no openid, so
		// no request is made in that case.
		if(QQUtil.ready(context)){
			IUiListener listener = new BaseUiListener(context, "get_simple_userinfo") {
				@Override
				protected void doComplete(JSONObject values) {

					// Without a listener the profile is dropped, so setQQAccessListener has to be
					// called before the request completes.
					if(values != null && mListener != null){
						try {
							values.put("openid", mTencent.getOpenId());
							mListener.onResult(values);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};
			mUserInfo.getUserInfo(listener);
		}
	}
	
	/**
	 * 检测openId是否存在
	 * @param context
	 * @return
	 */
	public static boolean ready(Context context) {
		// Returns false without a toast if no QQUtil has been constructed yet. The toast appears
		// only when auth exists but is not usable.
		boolean ready = mQQAuth != null;
		if (ready) {
			ready = mQQAuth.isSessionValid() && (mQQAuth.getQQToken().getOpenId() != null);
			if (!ready) {
				Toast.makeText(context, "login and get openId first, please!",
						Toast.LENGTH_SHORT).show();
			}
		}
		return ready;
	}

	public void setQQAccessListener(QQAccessListener listener) {

		mListener = listener;
	}
	
	public void loginQQ(final int tag, final Activity context){

		if(mQQAuth != null) {

			mQQAuth.logout(context);

			// After the logout the login branch is expected. The else branch covers a session that
			// is still valid.
			if (!mQQAuth.isSessionValid()) {

				IUiListener listener = new BaseUiListener(context) {
					@Override
					protected void doComplete(JSONObject values) {
						if (values != null) {
							// Only tag 1 goes on to the profile request; other tags just finish
							// the login.
							if (tag == 1) {
								try {
									mTencent.setOpenId(values.getString("openid"));
									initInfo(context);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}

					@Override
					public void onCancel() {
						super.onCancel();
					}

					@Override
					public void onError(UiError error) {
						super.onError(error);
						// An error still calls initInfo, where ready then decides whether a
						// request can be made.
						initInfo(context);
					}
				};

				mTencent.login(context, "all", listener);
			} else {
				if (tag == 1)
					initInfo(context);
			}
		}
	}

}
