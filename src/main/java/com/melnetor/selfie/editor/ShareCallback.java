/*
 * After a save, opens the share screen with the saved image's Uri and path. Its result returns to
 * the activity's onActivityResult under request code 233.
 */
package com.melnetor.selfie.editor;

import android.content.Intent;
import android.net.Uri;

import com.cydelor.share.ui.activity.ShareActivity;

class ShareCallback implements SaveCallback {
    final PreviewPanel panel;

    ShareCallback(PreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSaved(String path, Uri uri) {
        Intent intent = new Intent(panel.activity, ShareActivity.class);
        intent.setData(uri);
        intent.putExtra("shareImagePath", path);
        panel.activity.startActivityForResult(intent, 233);
    }
}
