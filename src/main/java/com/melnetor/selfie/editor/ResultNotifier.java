/*
 * Runnable posted to the activity's handler that passes a finished save's path and Uri to the
 * ResultListener of the CollageSaveRunnable that created it.
 */
package com.melnetor.selfie.editor;

import android.net.Uri;

class ResultNotifier implements Runnable {

    final CollageSaveRunnable parent;
    final String path;
    final Uri uri;

    ResultNotifier(CollageSaveRunnable parent, String path, Uri uri) {
        this.parent = parent;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public void run() {
        parent.listener.onResult(path, uri);
    }
}
