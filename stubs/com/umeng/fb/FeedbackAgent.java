package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

/**
 * Stand-in for the Umeng feedback SDK's FeedbackAgent. The service is not available here: there is
 * no feedback screen to open.
 */
public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public Conversation getDefaultConversation() {
		return new Conversation();
	}

	public void startFeedbackActivity() {
	}
}
