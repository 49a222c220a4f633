/*
 * Receives collage picker callbacks. A selection is applied through
 * CameraBottomPanel.applyCollage. A locked collage is stored on the panel so that initViews can
 * apply it after an unlock.
 */
package com.melnetor.selfie.camera;

import com.melnetor.collage.CollageItem;
import com.melnetor.collage.CollageProvider;
import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;

import java.util.HashMap;

class CollageItemListener implements CollageProvider {

    /**
     * Index of the collage selected when the list was built, not of the tapped item; it is passed
     * to the share dialog.
     */
    final int index;
    final CameraBottomPanel owner;

    CollageItemListener(CameraBottomPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onCollageSelected(CollageItem collage) {
        owner.applyCollage(collage);
    }

    @Override
    public void onCollageLocked(CollageItem collage) {
        // Stored for every lock type, but only lock type 1 opens the share dialog and logs an
        // event.
        owner.currentCollage = collage;
        switch (collage.getLockType()) {
            case 1: {
                owner.showShareUnlockDialog(owner.cameraActivity, R.string.share_to_unlock_collage_hint, index);
                HashMap<String, String> map = new HashMap<>();
                map.put("event_name", "click locked collage");
                EventStats.onEvent(owner.settings.context, "share_to_unlock_collage", map);
                break;
            }
            default:
                break;
        }
    }
}
