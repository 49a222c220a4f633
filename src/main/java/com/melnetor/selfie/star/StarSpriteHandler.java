/*
 * Runs one sprite's twinkle loop on 130 ms ticks. Message 1 raises frame to 6. Message 2 lowers it
 * to 0 and moves activeIndex on. Message 3 is sent once activeIndex has reached count; it scatters
 * the stars again and restarts. Every message is ignored once running is false.
 */
package com.melnetor.selfie.star;

import android.os.Handler;
import android.os.Message;

class StarSpriteHandler extends Handler {

	StarSpriteHandler(StarSprite starSprite) {
		this.sprite = starSprite;
	}
	final StarSprite sprite;

	@Override
	public void handleMessage(Message msg) {
		if (!sprite.running) return;
		if (msg.what == 1) {
			if (sprite.frame < sprite.particles[0].scaleSteps.length - 1) {
				sprite.frame++;
				sprite.view.postInvalidate();
				sprite.handler.sendEmptyMessageDelayed(1, 130);
			}
			else {
				sprite.frame = sprite.particles[0].scaleSteps.length - 1;
				sprite.handler.sendEmptyMessageDelayed(2, 130);
			}
		}
		else if (msg.what == 2) {
			if (sprite.frame > 0) {
				sprite.view.postInvalidate();
				sprite.frame--;
				sprite.handler.sendEmptyMessageDelayed(2, 130);
			}
			else {
				sprite.frame = 0;
				if (sprite.activeIndex == sprite.count) {
					sprite.activeIndex = 0;
					sprite.handler.sendEmptyMessage(3);
				}
				else {
					sprite.activeIndex++;
					sprite.handler.sendEmptyMessageDelayed(1, 130);
				}
			}
		}
		else if (msg.what == 3) {
			sprite.initParticles();
			sprite.start();
		}
	}
	
}
