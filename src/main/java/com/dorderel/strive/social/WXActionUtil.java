/*
 * Wraps the WeChat SDK for registration, callback intents, login and webpage sharing. The
 * constructor creates the API object. registerWeChat registers the app id, and handleIntent
 * forwards WeChat's callback intents to a handler. Both sendReq variants and handleIntent do
 * nothing when WeChat is not installed.
 */
package com.dorderel.strive.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorderel.strive.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXActionUtil {
    
    /**
     * Values for the share scene in sendReq(int, ...): 0 sends to a chat and 1 posts to the
     * moments timeline.
     */
    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_WECHAT_CIRCLE = 1;
    
    private Context mContext;

    public static final String APP_ID      = "YOUR_WECHAT_APP_ID";
    private IWXAPI wechatApi;

    public WXActionUtil(Context context){
        this.mContext = context;
        wechatApi = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
    }
    
    public void registerWeChat(){
    	
        if(wechatApi != null && wechatApi.isWXAppInstalled()){
            wechatApi.registerApp(APP_ID);
        }
    }
    
	/**
	 * Unregisters whether or not WeChat is installed.
	 */
	public void unRegisterWeChat() {

		if (wechatApi != null) {
			wechatApi.unregisterApp();
		}
	}
    
    public void handleIntent(Intent intent, IWXAPIEventHandler handler){
        
        if(wechatApi != null && wechatApi.isWXAppInstalled()){
            wechatApi.handleIntent(intent, handler);
        }
    }
    
    public boolean isWXAppInstalled(){
        return wechatApi.isWXAppInstalled();
    }
    
    public boolean isWXAppSupportAPI() {
        return wechatApi.isWXAppSupportAPI();
    }
    
    private String buildTransaction(final String type) {
        // For example, type webpage at millisecond 1000 gives webpage1000. A null type gives just
        // the timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    public void sendReq() {

        if(wechatApi != null && wechatApi.isWXAppInstalled()){
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for an authorization that covers the user's profile. The
            // answer comes back as an intent to pass through handleIntent.
            req.scope = "snsapi_userinfo";
            req.state = "";
            req.transaction = buildTransaction("webpage");
            wechatApi.sendReq(req);
        }
    }
    
    public void sendReq(int type, final String webpage, String title, String content,String icon) {
        
        if(wechatApi != null && wechatApi.isWXAppInstalled()){
            final WXWebpageObject localWXWebpageObject = new WXWebpageObject();
            localWXWebpageObject.webpageUrl = webpage;
            final WXMediaMessage msg = new WXMediaMessage(localWXWebpageObject);
            msg.title = title;
            msg.description = content;
            
            // The thumbnail is decoded from the bundled logo drawable, and setThumbImage stores it
            // in the message as bytes.
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_weibo_logo);
            msg.setThumbImage(thumb);
            
            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            // type goes straight into the scene, so callers pass SHARE_WECHAT or
            // SHARE_WECHAT_CIRCLE.
            req.scene = type;
            req.message = msg;
            wechatApi.sendReq(req);
        }
    }
}
