/*
 * Receives the Weibo profile JSON, or a failure text, from WeiBoUtils.
 */
package com.dorderel.strive.social;

public interface WeiboAccessListener {
	
	public void onResult(String json);

}
