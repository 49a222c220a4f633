/*
 * Runnable that brings the editor panel's blur and vignette button icons in line with the filter
 * view's current values.
 */
package com.melnetor.selfie.editor;

class FilterButtonRefreshTask implements Runnable {
    final PreEditorActivity editor;

    FilterButtonRefreshTask(PreEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.editorPanel.refreshBlurIcon();
        editor.editorPanel.refreshVignetteIcon();
    }
}
