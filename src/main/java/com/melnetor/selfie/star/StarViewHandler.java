/*
 * Maps messages 4 to 7 from StarView onto starting star groups 1 to 4; any other message code does
 * nothing.
 */
package com.melnetor.selfie.star;

import android.os.Handler;
import android.os.Message;

class StarViewHandler extends Handler {

	StarViewHandler(StarView starView) {
		this.starView = starView;
	}
	final StarView starView;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 4) {
			starView.stars[1].start();
		}
		else if (msg.what == 5) {
			starView.stars[2].start();
		}
		else if (msg.what == 6) {
			starView.stars[3].start();
		}
		else if (msg.what == 7) {
			starView.stars[4].start();
		}
	}
	
}
