package com.melnetor.selfie.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers DelayCapture's messages to its listener on the main thread: 1 started, 2 seconds left
 * (arg1), 3 end.
 */
class DelayHandler extends Handler {
	final DelayCapture delayCapture;

	DelayHandler(DelayCapture delayCapture) {
		super(Looper.getMainLooper());
		this.delayCapture = delayCapture;
	}

	@Override
	public void handleMessage(Message msg) {
		DelayListener listener = delayCapture.listener;
		switch (msg.what) {
		case 1:
			listener.onCountdownReset();
			break;
		case 2:
			listener.onCountdownTick(msg.arg1);
			break;
		case 3:
			listener.onCountdownEnd();
			break;
		}
	}
}
