/*
 * Shows the delayed-capture countdown on the activity. Each tick above zero shows the remaining
 * number with a pulse. The tick at zero takes the photo if a delayed capture is still pending,
 * then hides the counter. When the countdown ends, the counter is hidden and the bottom panel's
 * buttons are enabled again.
 */
package com.melnetor.selfie.camera;

import android.view.View;

class CountdownCallback implements DelayListener {

    final CameraActivity activity;

    CountdownCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownReset() {
    }

    @Override
    public void onCountdownTick(int remaining) {
        if (remaining > 0) {
            activity.delayTimeRoot.setVisibility(View.VISIBLE);
            activity.delayTimeText.setText("" + remaining);
            activity.playPulseAnimation(activity.delayTimeText);
            return;
        }
        if (activity.delayPending) {
            activity.capturePhoto();
        }
        activity.delayTimeRoot.setVisibility(View.GONE);
    }

    /**
     * Fixed answers: this callback never reports busy and always reports enabled.
     */
    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onCountdownCancel() {
    }

    @Override
    public void onCountdownEnd() {
        activity.delayTimeRoot.setVisibility(View.GONE);
        activity.bottomPanel.enableButtons();
    }
}
