/*
 * Runnable that selects the first image in the activity's collage view.
 */
package com.melnetor.selfie.editor;

class CollageResetRunnable implements Runnable {
    final CollageActivity activity;
    
    CollageResetRunnable(CollageActivity activity)
    {
        this.activity = activity;
    }
    
    public void run() {
        activity.collageView.setSelectedIndex(0);
    }
}
