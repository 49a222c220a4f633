/*
 * Click listener that only dismisses the dialog it was created with.
 */
package com.melnetor.selfie.editor;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final EditorActivity editor;
    final Dialog dialog;

    DismissDialogListener(EditorActivity editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
