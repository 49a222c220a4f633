package com.melnetor.selfie.camera;

import android.content.Intent;
import android.view.View;

import com.melnetor.selfie.SettingActivity;
import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;

/**
 * Handles the more-list buttons by position: 0 is touch capture, 1 is the delay timer, 2 is
 * settings.
 */
class MoreItemClickListener implements android.view.View.OnClickListener {

    final int index;
    final CameraBottomPanel owner;

    MoreItemClickListener(CameraBottomPanel camerabottompanel, int i) {
        this.owner = camerabottompanel;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        // Ignored while the camera is released or opening, or while the panel is busy.
        if (!owner.cameraActivity.cameraReleased && !owner.busy && !owner.cameraActivity.isCameraOpening()) {
            String s = null;
            boolean isTouchMove = false;
            switch (index) {
            case 0: // '\0'
                int i;
                // i is the new state: currently on gives 0 (off), currently off gives 1 (on). The
                // setting is then flipped, and the hint follows i.
                if (owner.cameraConfig.isTouchCapture()) {
                    i = 0;
                } else {
                    i = 1;
                }
                owner.moreButtons[index].setImageResource(owner.touchScreenStateIcons[i]);

                CameraConfig cameraconfig = owner.cameraConfig;
                if(!owner.cameraConfig.isTouchCapture()) {
                    isTouchMove = true;
                }
                cameraconfig.setTouchCapture(isTouchMove);
                s = "camera_click_touchscreen";
                if (owner.touchScreenStates[i].equals("on")) {
                    owner.showHint(owner.cameraActivity.getResources().getString(R.string.touch_screen_hint_open), 20);
                } else {
                    owner.showHint(owner.cameraActivity.getResources().getString(R.string.touch_screen_hint_close), 20);
                }
                break;

            case 1: // '\001'
                // Moves to the next delay index after the current one, with 3 as the last index.
                int j = owner.nextIndex(owner.getDelayIndex(),
                        owner.delayTimeIcons.length - 1);
                owner.moreButtons[index].setImageResource(owner.delayTimeIcons[j]);
                // While filters are locked the overlay keeps its icon, and unlockFilters restores
                // it later.
                if (!owner.filterLocked) {
                    owner.captureOverlay.setImageResource(owner.captureDelayIcons[j]);
                }
                CameraConfig cameraconfig1 = owner.cameraConfig;
                int k = owner.delaySeconds[j];
                cameraconfig1.setDelayCaptureTimer(k);
                if (owner.cameraActivity.delayCapture != null) {
                    owner.cameraActivity.delayCapture.setCountdown(owner.delaySeconds[j]);
                }

                // A hint appears only for a nonzero delay, for example "5".
                if (owner.delaySeconds[j] > 0) {
                    owner.showHint("" + owner.delaySeconds[j], 50);
                }
                s = "camera_click_delaytime";
                break;

            case 2: // '\002'
                owner.cameraActivity.startActivity(new Intent(owner.cameraActivity,
                        SettingActivity.class));
                s = "camera_click_setting";
                break;
            }
            // An index outside 0-2 leaves s null, so no event is logged.
            if (s != null) {
                EventStats.onEvent(owner.settings.context, s);
            }
        }
    }
}
