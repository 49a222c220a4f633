/*
 * Saves the rendered collage on a worker thread once the render thread has finished, then either
 * returns the image to the app that opened the activity from a camera request or posts the result
 * to a ResultListener through the activity's handler. The output path is generated from the
 * current time unless the caller supplied a file Uri outside the app's data directory.
 */
package com.melnetor.selfie.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.melnetor.util.AppUtil;
import com.melnetor.util.CameraUtil;
import com.melnetor.util.MediaStoreWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class CollageSaveRunnable implements Runnable {

    final CollageActivity activity;
    final ResultListener listener;

    CollageSaveRunnable(CollageActivity activity, ResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Saving waits until rendering is complete; if the wait is interrupted, the error is
            // logged and the save goes ahead anyway.
            activity.renderThread.join();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        ArrayList<Uri> exData = activity.appConfig.getUris();
        long currentTime = System.currentTimeMillis();
        String imgPath = CameraUtil.createImagePath(currentTime);
        MediaStoreWriter.prepare();

        if (null != exData && exData.size() > 0) {
            // Every qualifying file Uri is checked and each one overwrites imgPath, so the last
            // one outside app data wins.
            for (Uri uri : exData) {
                if (uri != null && "file".equals(uri.getScheme())) {
                    String requestedPath = uri.getPath();
                    if (isOutsideAppData(requestedPath)) {
                        imgPath = requestedPath;
                    }
                }
            }
        }

        activity.collageView.save(imgPath, activity.getWatermark());

        // Passes 0 and 0L where the editor save paths pass the EXIF orientation and width times
        // height.
        Uri dataUri = MediaStoreWriter.insertImage(
            imgPath,
            currentTime,
            0,
            0L,
            null,
            activity.getContentResolver());

        if (activity.startedFromCamera) {
            // wait a bounded number of iterations for the file to appear
            int frames = 5000;
            // frames starts at 5000 and the loop breaks when the pre-decrement reaches 10, so it
            // checks for the missing file at most 4990 times.
            while (!new File(imgPath).exists()) {
                if (--frames <= 10) {
                    break;
                }
            }

            Bitmap photo = BitmapFactory.decodeFile(imgPath);
            // With no requested Uris, the result follows the camera-capture convention: a bitmap
            // in the "data" extra, plus the media store Uri when there is one.
            if (exData.size() == 0) {
                Intent intent = new Intent("inline-data");

                if (null != dataUri) {
                    intent.setData(dataUri);
                }
                intent.putExtra("data", photo);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finishSelf();
            }
            else {
                for (Uri uri : exData) {
                    if (null != uri && "content".equals(uri.getScheme())) {
                        OutputStream outStream = null;
                        try {
                            outStream = activity.getContentResolver().openOutputStream(uri);
                            // Writes the decoded photo as JPEG at quality 80 into each content
                            // Uri; a Uri that cannot be opened is logged and skipped.
                            photo.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                        } finally {
                            AppUtil.closeQuietly(outStream);
                        }
                    }
                }

                Intent intent = new Intent();
                if (null != dataUri) {
                    intent.setData(dataUri);
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finishSelf();
            }
        }
        else {
            // Posting makes the listener run on the handler's thread instead of this worker.
            activity.handler.post(new ResultNotifier(this, imgPath, dataUri));
        }
    }

    private boolean isOutsideAppData(String path) {
        if (path == null) {
            return false;
        }
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            // Comparing canonical paths resolves links and ".." first. With a data dir of /d/app:
            // /d/app/x.jpg gives false, /e/x.jpg gives true, and /d/app2/x.jpg gives true because
            // of the added separator.
            return !(target.equals(dataDir) || target.startsWith(dataDir + File.separator));
        } catch (IOException e) {
            return false;
        }
    }

}
