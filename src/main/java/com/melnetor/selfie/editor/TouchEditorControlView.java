/*
 * Touch control view that turns clearly horizontal flings into swipe callbacks for a registered
 * SwipeListener.
 */
package com.melnetor.selfie.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melnetor.selfie.camera.TouchControlView;

public class TouchEditorControlView extends TouchControlView {
    private SwipeListener listener = null;

    public TouchEditorControlView(Context context) {
        super(context);
    }
    
    public TouchEditorControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        
        boolean result = true;
        
        if (listener == null) {
            result = false;
        } else {
            final float preDefinedSpeed = 100;
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > preDefinedSpeed) {
                    // Move right
                    listener.onSwipe(-1);
                } else if (velocityX < -preDefinedSpeed) {
                    // Move left
                    listener.onSwipe(1);
                }
            }
        }
        return result;
    }

    /**
     * Setting null makes onFling return false again.
     */
    public void setTouchEditorControlListener(SwipeListener listener) {
        this.listener = listener;
    }
}
