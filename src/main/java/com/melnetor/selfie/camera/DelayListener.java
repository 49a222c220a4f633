package com.melnetor.selfie.camera;

/**
 * Countdown events of DelayCapture.
 */
interface DelayListener {
	/** Message 1: the countdown started. */
	void onCountdownReset();

	/** Message 2: seconds left; 0 when the countdown is over. */
	void onCountdownTick(int remaining);

	/** True stops the countdown from asking for the shot. */
	boolean isBusy();

	/** False silences the countdown tones. */
	boolean isEnabled();

	/** The countdown was cancelled. */
	void onCountdownCancel();

	/** Message 3: the shot is asked for. */
	void onCountdownEnd();
}
