/*
 * Saves the edited photo on a worker thread, then posts ShareLaunchRunnable to open the share
 * screen. When the filter view has an image, it writes the file under a time-based path, registers
 * it in the media store, requests a media scan and records photoInfo and saved on the activity.
 */
package com.melnetor.selfie.editor;

import android.content.Intent;
import android.graphics.Point;

import com.melnetor.gallery.GalleryUtil;
import com.melnetor.util.CameraUtil;
import com.melnetor.util.ExifUtil;
import com.melnetor.util.MediaStoreWriter;

class SavePhotoRunnable implements Runnable {

    final EditorActivity activity;

    SavePhotoRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final long currentTime = System.currentTimeMillis();
        if (activity.filterView.hasImage()) {
            MediaStoreWriter.prepare();
            activity.imagePath = CameraUtil.createImagePath(currentTime);
            Point size = activity.filterView.saveImage(activity.imagePath, activity.getWatermark());
            // The size argument is the pixel count, so a 1080 by 1920 save passes 2073600.
            activity.dataUri = MediaStoreWriter.insertImage(activity.imagePath, currentTime,
                    ExifUtil.getOrientation(activity.imagePath), size.x * size.y, null,
                    activity.getContentResolver());
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", activity.dataUri));
            activity.photoInfo = new GalleryUtil.PhotoInfo();
            // Milliseconds are divided by 1000, so photoInfo.date is stored in seconds.
            activity.photoInfo.date = currentTime / 1000L;
            activity.photoInfo.path = activity.imagePath;
            activity.photoInfo.type = 233;
            activity.saved = true;
        }

        // This is posted even when there is no image, in which case the share screen receives
        // whatever imagePath and dataUri the activity already holds.
        activity.handler.post(new ShareLaunchRunnable(this));
    }
}
