/*
 * Holds one self-timer's state: countdown length, mute, capturing and cancelled flags, the
 * listener, and a DelayHandler built on this object. start launches a fresh CaptureRunnable thread
 * that reads these fields and beeps through playTone. cancel stops that thread, waits for it,
 * frees the tone generator and tells the listener.
 */
package com.melnetor.selfie.camera;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

public class DelayCapture {
	static int captureCount = 0;	
	/**
	 * -1 means no countdown; hasCountdown is true only above 0.
	 */
	int countdown = -1;
	boolean capturing = false;
	private Thread captureThread = null;
	boolean cancelled = false;
	boolean muted = false;
	
	private ToneGenerator toneGenerator = null;
	DelayListener listener = null;
	DelayHandler handler = new DelayHandler(this);

	public DelayCapture(DelayListener listener) {
		this.listener = listener;
	}
	
	
	private void initTone() {
		toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
	}
	
	public void setCountdown(int countdown) {
		this.countdown = countdown;
	}
	
	public void setCapturing(boolean capturing) {
		this.capturing = capturing;
	}
	
	public boolean isCapturing() {
		return capturing;
	}

    /**
     * Creates the ToneGenerator inside this synchronized method on first use, on the system stream
     * at maximum volume. A listener that exists and reports disabled silences every tone.
     */
    public synchronized void playTone(int tone) {
    	   
    	if(listener != null && !listener.isEnabled()) {
    		return; 
    	}
    	
        if(toneGenerator == null) {
        	initTone();
        }
        
       	toneGenerator.startTone(tone);
    }
	
	public boolean hasCountdown() {
		return countdown > 0;
	}
	
	public void start() {
		// A second start while capturing does nothing. cancelled is cleared before the new thread
		// starts so its first check does not stop it.
		if(isCapturing()) {
			return;
		}
		
		capturing = true;
		
	    if(handler != null) {
	    	handler.sendEmptyMessage(1);
	    }
	    
	    captureThread = new Thread(new CaptureRunnable(this));
	    captureThread.setName("Delay Capture Thread");
	    cancelled = false;
		captureThread.start(); 
	}
	
	/**
	 * Does nothing unless a thread was started. Queued progress and capture messages are removed
	 * first. join then blocks the caller until the worker sees cancelled, which can take one
	 * pending wait. Only after that are the tones released and the listener told.
	 */
	public void cancel() {
		if(captureThread != null) {
			
			cancelled = true;
			capturing = false;
			
			if(handler != null) {
				handler.removeMessages(2);
				handler.removeMessages(3);
			}
			
			if(captureThread != null) {
				try {
					Log.d("jdoe", "DelayCaptureThread Cancel");
					cancelled = true;
					capturing = false;
					captureThread.join();
				} catch (InterruptedException e) {
					Log.e("DelayCaptureProcess", "Thread.join:" + e.getMessage());
				}
			}
			
			captureThread = null;
			
			if(toneGenerator != null) {
				toneGenerator.release();
				toneGenerator = null;
			}
			
			if(listener != null) {
				listener.onCountdownCancel();
			}
		}
	}
	
}
