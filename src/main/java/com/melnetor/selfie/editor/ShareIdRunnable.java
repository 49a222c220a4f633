/*
 * Runnable that shares to the platform with the given id through the editor's shareHelper, which
 * ShareItemTask sets before posting it.
 */
package com.melnetor.selfie.editor;

class ShareIdRunnable implements Runnable {

    final ShareItemTask parent;
    final int shareId;

    ShareIdRunnable(ShareItemTask parent, int shareId) {
        this.parent = parent;
        this.shareId = shareId;
    }

    @Override
    public void run() {
        parent.parent.editor.shareHelper.shareToPlatform(shareId);
    }
}
