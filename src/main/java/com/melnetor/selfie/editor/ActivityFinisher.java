/*
 * Runnable that finishes the editor activity held by a given save task, which posts it after
 * saving.
 */
package com.melnetor.selfie.editor;

class ActivityFinisher implements Runnable {
    final SaveImageTask task;

    ActivityFinisher(SaveImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.finishSelf();
    }

}
