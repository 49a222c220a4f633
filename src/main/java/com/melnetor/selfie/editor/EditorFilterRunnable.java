/*
 * Runnable that selects the stored position in the editor's filter list when it runs.
 */
package com.melnetor.selfie.editor;

class EditorFilterRunnable implements Runnable {

    final EditorActivity editor;
    final int position;

    EditorFilterRunnable(EditorActivity editor, int position) {
        this.editor = editor;
        this.position = position;
    }

    @Override
    public void run() {
        editor.filterList.selectPosition(position);
    }
}
