package com.melnetor.selfie;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Hands every message to its activity's handleMessage; the activity is held weakly.
 */
public class MessageHandler extends Handler {

	private final WeakReference<BaseActivity> activity;

	public MessageHandler(BaseActivity activity) {
		this.activity = new WeakReference<BaseActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		BaseActivity a = activity.get();
		if (a != null) {
			a.handleMessage(msg);
		}
	}
}
