/*
 * Handles taps on the three more-list buttons by index: 0 toggles touch capture, 1 moves to the
 * next delay timer and 2 opens SettingActivity. Taps are ignored while the camera is released, the
 * panel is busy or the camera is opening. Each handled tap logs a matching event.
 */
package com.melnetor.selfie.camera;

import android.content.Intent;
import android.view.View;

import com.melnetor.selfie.SettingActivity;
import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;

class MoreItemClickListener implements View.OnClickListener {

    final int index;
    final CameraBottomPanel owner;

    MoreItemClickListener(CameraBottomPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (!owner.cameraActivity.cameraReleased && !owner.busy && !owner.cameraActivity.isCameraOpening()) {
            String event = null;
            switch (index) {
            case 0:
                int state;
                // state is the new one: currently on gives 0 (off), currently off gives 1 (on). The
                // setting is then flipped, and the hint follows state.
                if (owner.cameraConfig.isTouchCapture()) {
                    state = 0;
                } else {
                    state = 1;
                }
                // The icon is set before the setting is flipped, so it already shows the new
                // state.
                owner.moreButtons[index].setImageResource(owner.touchScreenStateIcons[state]);

                owner.cameraConfig.setTouchCapture(!owner.cameraConfig.isTouchCapture());
                event = "camera_click_touchscreen";
                if (owner.touchScreenStates[state].equals("on")) {
                    owner.showHint(owner.cameraActivity.getResources().getString(R.string.touch_screen_hint_open), 20);
                } else {
                    owner.showHint(owner.cameraActivity.getResources().getString(R.string.touch_screen_hint_close), 20);
                }
                break;

            case 1:
                // nextIndex receives the current delay index and the last valid index, 3. Its
                // result indexes the three parallel arrays; for example, index 1 gives the
                // 3-second icon, overlay and value.
                int delayIndex = owner.nextIndex(owner.getDelayIndex(),
                        owner.delayTimeIcons.length - 1);
                owner.moreButtons[index].setImageResource(owner.delayTimeIcons[delayIndex]);
                // The overlay is left alone while filters are locked;
                // CameraBottomPanel.unlockFilters sets it later from the saved delay.
                if (!owner.filterLocked) {
                    owner.captureOverlay.setImageResource(owner.captureDelayIcons[delayIndex]);
                }
                // The seconds are saved, and if a countdown exists they are applied to it at once.
                owner.cameraConfig.setDelayCaptureTimer(owner.delaySeconds[delayIndex]);
                if (owner.cameraActivity.delayCapture != null) {
                    owner.cameraActivity.delayCapture.setCountdown(owner.delaySeconds[delayIndex]);
                }

                // A delay of 0 shows no hint.
                if (owner.delaySeconds[delayIndex] > 0) {
                    owner.showHint("" + owner.delaySeconds[delayIndex], 50);
                }
                event = "camera_click_delaytime";
                break;

            case 2:
                owner.cameraActivity.startActivity(new Intent(owner.cameraActivity,
                        SettingActivity.class));
                event = "camera_click_setting";
                break;
            }
            // An index outside 0-2 leaves event null, so no event is logged.
            if (event != null) {
                EventStats.onEvent(owner.settings.context, event);
            }
        }
    }
}
