/*
 * Receives the QQ user profile JSON, with the openid added, from QQUtil.
 */
package com.dorderel.strive.social;

import org.json.JSONObject;

public interface QQAccessListener {
	
	public void onResult(JSONObject result);

}
