/*
 * After a save started by the done button, plays the activity's save toast animation; the path and
 * Uri are not used.
 */
package com.melnetor.selfie.editor;

import android.net.Uri;

final class ShowSaveToastCallback implements SaveCallback {
    final PreviewClickListener clickListener;
    
    ShowSaveToastCallback(PreviewClickListener clickListener)
    {
        this.clickListener = clickListener;
    }
    
    @Override
    public void onSaved(String path, Uri uri) {
        ((PreEditorActivity) clickListener.panel.activity).showSaveToast();        
    }
}
