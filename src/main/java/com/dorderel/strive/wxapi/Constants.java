/*
 * WeChat merchant, key and app identifiers; APP_ID is what the shown activities pass to the SDK.
 */
package com.dorderel.strive.wxapi;

public class Constants {
	public static final String MCH_ID = "YOUR_MCH_ID";
	public static final String API_KEY = "YOUR_API_KEY"; 

	  public static final String APP_ID = "YOUR_APP_ID";
	  public static final String APP_SECRET = "YOUR_APP_SECRET";
}
