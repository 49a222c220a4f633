/*
 * Receives the saved file path and media Uri once a save finishes; SaveImageTask invokes it on the
 * UI thread.
 */
package com.melnetor.selfie.editor;

import android.net.Uri;

interface SaveCallback {
    void onSaved(String path, Uri uri);
}
