package com.melnetor.selfie.editor;

public interface SwipeListener {
    /**
     * Handles a horizontal fling.
     * 
     * @param direction
     *            -1 for a fling to the right, 1 for a fling to the left.
     */
    void onSwipe(int direction);
}
