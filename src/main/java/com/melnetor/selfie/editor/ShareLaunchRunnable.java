/*
 * Runnable posted after SavePhotoRunnable that opens ShareActivity for the saved image with
 * request code 233, then clears the editor's busy flag.
 */
package com.melnetor.selfie.editor;

import android.content.Intent;

import com.cydelor.share.ui.activity.ShareActivity;

class ShareLaunchRunnable implements Runnable {

    final SavePhotoRunnable saveTask;

    ShareLaunchRunnable(SavePhotoRunnable saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public void run() {
        Intent intent = new Intent(saveTask.activity, ShareActivity.class);
        intent.setData(saveTask.activity.dataUri);
        intent.putExtra("shareImagePath", saveTask.activity.imagePath);
        intent.putExtra("shareActivityCallFrom", 0);
        saveTask.activity.startActivityForResult(intent, 233);
        // Cleared only after the share screen is started, so the editor stays locked for the whole
        // save and share launch.
        saveTask.activity.busy = false;
    }
}
