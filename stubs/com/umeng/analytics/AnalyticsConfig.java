// Stand-in for the Umeng analytics SDK (AnalyticsConfig): the channel is not reported anywhere.
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setChannel(String channel) {
	}
}
