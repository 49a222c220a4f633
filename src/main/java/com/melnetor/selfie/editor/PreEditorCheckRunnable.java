/*
 * Runnable that applies the filter taken from the intent and closes the pre-editor when
 * applyIntentFilter returns false.
 */
package com.melnetor.selfie.editor;

class PreEditorCheckRunnable implements Runnable {

    final PreEditorActivity activity;

    PreEditorCheckRunnable(PreEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.applyIntentFilter()) {
            activity.finishSelf();
        }
    }
}
