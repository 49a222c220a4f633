/*
 * Prepares a share on a background thread. If the filter view has an image, it saves it and
 * registers it with the media store and the scanner. It then waits for the file to exist, points
 * the editor's share target, Uri and shareHelper at it, and posts a ShareIdRunnable to share to
 * the tapped platform.
 */
package com.melnetor.selfie.editor;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;

import com.melnetor.util.AppUtil;
import com.melnetor.util.CameraUtil;
import com.melnetor.util.ExifUtil;
import com.melnetor.util.MediaStoreWriter;
import com.cydelor.share.module.ShareItem;
import com.cydelor.share.platform.ShareDispatcher;

import java.io.File;

class ShareItemTask implements Runnable {

    final ShareItemClickListener parent;
    final int position;

    ShareItemTask(ShareItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        final long currentTime = System.currentTimeMillis();
        if (parent.editor.filterView.hasImage()) {
            MediaStoreWriter.prepare();
            parent.editor.imagePath = CameraUtil.createImagePath(currentTime);
            Point size = parent.editor.filterView.saveImage(parent.editor.imagePath, parent.editor.getWatermark());
            Uri dataUri = MediaStoreWriter.insertImage(parent.editor.imagePath, currentTime,
                    ExifUtil.getOrientation(parent.editor.imagePath), size.x * size.y, null,
                    parent.editor.getContentResolver());
            parent.editor.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", dataUri));
        }

        // wait until the image file has been written
        while (!new File(parent.editor.imagePath).exists()) {
        }

        parent.editor.shareTarget = parent.editor.imagePath;
        // dataUri is rebuilt from the path, replacing the media store Uri returned above.
        parent.editor.dataUri = AppUtil.getUriFromPath(parent.editor, parent.editor.imagePath);
        parent.editor.shareHelper = ShareDispatcher.getInstance(parent.editor, parent.editor.shareTarget, parent.editor.dataUri);
        int shareId = ((ShareItem) parent.adapter.getItem(position)).getId();
        // shareHelper must be assigned before this post, because ShareIdRunnable reads it.
        parent.editor.handler.post(new ShareIdRunnable(this, shareId));
    }
}
