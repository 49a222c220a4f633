/*
 * Runnable that calls applyInputImage on the editor activity when it runs.
 */
package com.melnetor.selfie.editor;

class EditorActionRunnable implements Runnable {

    final EditorActivity activity;

    EditorActionRunnable(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyInputImage();
    }
}
