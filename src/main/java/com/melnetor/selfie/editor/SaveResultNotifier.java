/*
 * Runnable that hands the save task's path and the activity's updated inputUri to the task's
 * callback.
 */
package com.melnetor.selfie.editor;

class SaveResultNotifier implements Runnable {
    final SaveImageTask task;
    
    SaveResultNotifier(SaveImageTask task)
    {
        this.task = task;
    }
    
    @Override
    public void run() {
        task.callback.onSaved(task.activity.savedPath, 
                task.activity.inputUri);
    }
    
}
