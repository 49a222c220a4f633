/*
 * ResultListener used by CollageEditorView.share that opens ShareActivity for the saved collage's
 * path and Uri with request code 233; unlike the editor path, it sets no shareActivityCallFrom
 * extra.
 */
package com.melnetor.selfie.editor;

import android.content.Intent;
import android.net.Uri;

import com.cydelor.share.ui.activity.ShareActivity;

class ShareLauncher implements ResultListener {

    final CollageEditorView owner;

    ShareLauncher(CollageEditorView owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String path, Uri uri) {
        Intent intent = new Intent(owner.activity, ShareActivity.class);
        intent.setData(uri);
        intent.putExtra("shareImagePath", path);
        owner.activity.startActivityForResult(intent, 233);
    }
}
