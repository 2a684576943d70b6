/*
 * A broadcast receiver that registers this app with the WeChat SDK whenever any broadcast it is
 * bound to arrives.
 */
package com.dorderel.strive.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 收到广播时将本应用注册到微信
 *
 */
public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The handle is created with no app ID; the ID is supplied only by the registerApp call
		// below.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		
		msgApi.registerApp(Constants.APP_ID);
		
	}
	
}
