package com.melnetor.filter;

import android.graphics.RectF;

/**
 * Hears the rect, in FilterView coordinates, that the drawn picture fills.
 */
public interface RectListener {
    void onRectUpdated(RectF rect);
}
