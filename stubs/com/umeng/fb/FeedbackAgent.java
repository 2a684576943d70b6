// Stand-in for the Umeng feedback SDK: there is no feedback service here, so it opens nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void closeAudioFeedback() {
	}

	public void startFeedbackActivity() {
	}
}
