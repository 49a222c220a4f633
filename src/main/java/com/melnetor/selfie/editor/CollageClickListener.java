/*
 * Routes clicks from the collage editor's buttons by view id: it finishes the activity, shares,
 * saves, or toggles the white border, and logs a stats event for the actions that set an event
 * name. All clicks are ignored while the owning view's busy flag is set.
 */
package com.melnetor.selfie.editor;

import android.view.View;

import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;

import java.util.HashMap;

class CollageClickListener implements View.OnClickListener {

    final CollageEditorView owner;

    CollageClickListener(CollageEditorView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        // busy is set by the save button below, so once a save starts, every later click on this
        // view is dropped.
        if (!owner.busy) {
            String eventName = null;
            HashMap<String, String> data = new HashMap<String, String>();

            switch (v.getId()) {
                case R.id.back_image:
                    owner.activity.finish();
                    eventName = "collage_click_back";
                    break;
                case R.id.share_image:
                    owner.share();
                    eventName = "collage_click_share";
                    break;
                case R.id.takePic:
                    // Set before saveCollage starts so a second tap cannot begin another save; no
                    // event name is set here, so nothing is logged.
                    owner.busy = true;
                    ((CollageActivity)owner.activity).saveCollage(new PhotoSavedCallback(this));
                    break;
                case R.id.paddingButton:
                    ((CollageActivity)owner.activity).toggleBorder();
                    // borderShown is read after toggleBorder, so the icon matches the new border
                    // state.
                    owner.paddingButton.setImageResource(((CollageActivity)owner.activity).borderShown ? R.drawable.padding_pressed : R.drawable.padding_selector);
                    eventName = "collage_click_border";

                    break;
            }

            if (null != eventName) {
                EventStats.onEvent(owner.settings.context, eventName);
            }
        }
    }
}
