/*
 * ResultListener for the collage save button that ignores the path and Uri and only shows the save
 * toast.
 */
package com.melnetor.selfie.editor;

import android.net.Uri;

class PhotoSavedCallback implements ResultListener {

    final CollageClickListener parent;

    PhotoSavedCallback(CollageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String path, Uri uri) {
        ((CollageActivity)parent.owner.activity).showSaveToast();
    }
}
