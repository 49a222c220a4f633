/*
 * Receives the saved image's file path and its media store Uri when a collage save finishes.
 */
package com.melnetor.selfie.editor;

import android.net.Uri;

interface ResultListener {
    void onResult(String path, Uri uri);
}
