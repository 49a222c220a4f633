/*
 * Runs the self-timer countdown on the worker thread that DelayCapture starts, then asks for the
 * capture. Each tick plays a beep, posts message 2 to the DelayCapture handler with the remaining
 * count in arg1, and pauses on a latch with timeouts. The cancelled flag is checked at the top of
 * each tick and again before the capture. If the countdown ends uncancelled and the listener is
 * not busy, it plays the second tone and posts message 3.
 */
package com.melnetor.selfie.camera;

import android.media.ToneGenerator;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class CaptureRunnable implements Runnable {
	
	final DelayCapture delayCapture;
	/**
	 * run awaits it only with timeouts, so each await is a pause that a countDown would end early.
	 */
	CountDownLatch latch;

	CaptureRunnable(DelayCapture delayCapture) {
		this.delayCapture = delayCapture;
		latch = new CountDownLatch(1);
	}

	/**
	 * Sends message 2 with arg1 0, the final count, both at the normal end and on interrupt.
	 */
	public void notifyProgress() {
		if(delayCapture.handler != null) {
			Message msg = delayCapture.handler.obtainMessage(2,
					0, 0);
			delayCapture.handler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		
		// captureCount only labels this run's log lines.
		int c = DelayCapture.captureCount;
		DelayCapture.captureCount ++;
		Log.d("jdoe", "DelayCaptureThread Start"+c);
		delayCapture.capturing = true;
		
		// The remaining count sent in arg1; it drops only when a message was actually sent.
		int count = delayCapture.countdown;
		
        for(int i = 0; i < delayCapture.countdown; i++) {
        	Log.d("jdoe", "DelayCaptureThread LOop"+c +" i:"+i +" cancel:"+delayCapture.cancelled);
        	if(delayCapture.cancelled) {
        		break;
        	}
        	
        	if(i <= delayCapture.countdown - 1) {
				if(!delayCapture.muted)
					delayCapture.playTone(ToneGenerator.TONE_PROP_BEEP);
        	}
            
        	if(delayCapture.handler != null) {
	        	Message msg = delayCapture.handler.obtainMessage(2, count, 0);
	        	delayCapture.handler.sendMessage(msg);
	        	count --;
        	}
        	
        	try {
	        	// Ticks with more than three left wait 1000 ms; the last three split the second
	        	// around a mid beep. For countdown 5: arg1 5 and 4 get one beep each, then 3, 2
	        	// and 1 get two, about 5 s in all.
	        	if(delayCapture.countdown - i > 3) {
	        		latch.await(1000, TimeUnit.MILLISECONDS);
	        	}else {
	        		latch.await(500, TimeUnit.MILLISECONDS);
	        		if(!delayCapture.muted)
	        			delayCapture.playTone(ToneGenerator.TONE_PROP_BEEP);
	        		latch.await(500, TimeUnit.MILLISECONDS);
	        	}

	        } catch (InterruptedException e) {
	        	// On interrupt the shown count goes to 0, capturing is cleared and no capture is
	        	// requested.
	        	notifyProgress();
        		delayCapture.capturing = false;
	            return;
	        }      
        }

        
        notifyProgress();
				
		// A cancelled run ends with no tone and no capture message.
		if(!delayCapture.cancelled) {
			if(delayCapture.listener != null) {
				// When the listener is busy, nothing is played or sent. With a handler, capturing
				// stays true after message 3; without a handler, or without a listener, it is
				// cleared here.
				if(!delayCapture.listener.isBusy()) {
					if(!delayCapture.muted)
						delayCapture.playTone(ToneGenerator.TONE_PROP_BEEP2);
					if(delayCapture.handler != null) {
						delayCapture.handler.sendEmptyMessage(3);
					}else {
						delayCapture.capturing = false;
					}
				} 
				
			} else {
				delayCapture.capturing = false;
			}
		}

		Log.d("jdoe", "DelayCaptureThread End"+c);
	}

}
