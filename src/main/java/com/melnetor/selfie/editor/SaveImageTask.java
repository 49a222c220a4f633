/*
 * Background job that writes the filter view's image to storage and then reports the result. When
 * an image is loaded it saves it with the optional watermark, registers the file with the media
 * store, broadcasts a scan and replaces the activity's inputUri with the new media Uri. A normal
 * launch then runs the callback on the UI thread. A camera-flag launch instead reads the saved
 * file back, returns it to the caller through setResult, copying it to content Uris from the app
 * config, and finishes the activity.
 */
package com.melnetor.selfie.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import com.melnetor.util.AppUtil;
import com.melnetor.util.CameraUtil;
import com.melnetor.util.ExifUtil;
import com.melnetor.util.MediaStoreWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;

class SaveImageTask implements Runnable {
    final PreEditorActivity activity;
    final SaveCallback callback;

    SaveImageTask(PreEditorActivity editor, SaveCallback callback) {
        this.activity = editor;
        this.callback = callback;
    }

    public void run() {
        long dateTaken = System.currentTimeMillis();
        Uri scanPath = null;
        // Destination Uris from the app config; this may be null.
        ArrayList<Uri> uris = activity.appConfig.getUris();

        if (activity.filterView.hasImage()) {
            MediaStoreWriter.prepare();
            // The default path is built from the capture time. A file-scheme Uri in the config
            // list replaces it, and the last such Uri wins.
            activity.savedPath = CameraUtil.createImagePath(dateTaken);
            if (activity.fromCamera && uris != null && uris.size() > 0) {
                for (Uri uri : uris)
                    if (uri != null && "file".equals(uri.getScheme()))
                        activity.savedPath = uri.getPath();
            }

            // Returns the saved width and height; their product is passed to insertImage.
            Point size = activity.filterView.saveImage(activity.savedPath, activity.createWatermark());
            int orientation = ExifUtil.getOrientation(activity.savedPath);
            scanPath = MediaStoreWriter.insertImage(activity.savedPath,
                    dateTaken, orientation, size.x * size.y, null, activity.getContentResolver());

            // Broadcast the media scan intent.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scanPath);
            activity.sendBroadcast(scanIntent);
            activity.inputUri = scanPath;
        }

        // Without the camera flag, the callback receives savedPath and the new inputUri on the UI
        // thread.
        if (!activity.fromCamera) {
            activity.runOnUiThread(new SaveResultNotifier(this));
        } else {
            // Polls until the file exists and gives up after 4990 checks, with no delay between
            // them.
            int maxTries = 5000;
            File file = new File(activity.savedPath);
            while (!file.exists())
                if (--maxTries <= 10)
                    break;

            Bitmap result = BitmapFactory.decodeFile(activity.savedPath);

            // A failed decode finishes the activity without setting a result.
            if (result == null) {
                activity.finishSelf();
            } else if (uris.size() == 0) {
                Intent data = new Intent("inline-data");
                if (scanPath != null)
                    data.setData(scanPath);

                data.putExtra("data", result);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finishSelf();
            } else {
                // Save to destination Uri(s).
                for (Uri uri : uris) {
                    // Only content Uris are written. Each one gets the bitmap as JPEG at quality
                    // 80, and a target that cannot be opened is logged and skipped.
                    if ((uri != null) && ("content".equals(uri.getScheme())) && (result != null)) {
                        OutputStream out = null;
                        try {
                            out = activity.getContentResolver().openOutputStream(uri);
                            if (out != null)
                                result.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            // Closing in finally releases the stream even when compress throws.
                            AppUtil.closeQuietly(out);
                        }
                    }
                }

                Intent data = new Intent();
                if (scanPath != null)
                    data.setData(scanPath);
                activity.setResult(Activity.RESULT_OK, data);

                // In this branch finishing is posted through the handler, while the other branches
                // call finishSelf directly on this thread.
                activity.handler.post(new ActivityFinisher(this));
            }
        }
    }
}
