/*
 * Applies each collage bitmap's beauty, mirror and filter settings in place, then hands the
 * results to the collage view and wakes a thread waiting on a shared lock. One FilterRenderer is
 * reused for every image and released once at the end. A caller that needs to know when rendering
 * is done must wait on the same lock object.
 */
package com.melnetor.selfie.editor;

import android.graphics.Matrix;

import com.melnetor.filter.FilterItem;
import com.melnetor.filter.FilterRenderer;
import com.melnetor.util.BeautyUtil;

// Render collage with filters.
class CollageRenderRunnable implements Runnable {
    final Object lock;
    final CollageActivity activity;
    
    CollageRenderRunnable(CollageActivity activity, Object lock)
    {
        this.activity = activity;
        this.lock = lock;
    }
    
    public void run() {
        FilterRenderer filterSet = new FilterRenderer();
        Matrix matrix = new Matrix();

        for (int i = 0; i < activity.bitmaps.length; ++i) {
            // Beauty above 0.01 is smoothed first, scaled to a whole level; e.g. 0.35 becomes
            // level 35 for beautifyBitmap.
            if (activity.beauties[i] > 0.01) {
                BeautyUtil.beautifyBitmap(activity.bitmaps[i], (int) (activity.beauties[i] * 100));
            }
            
            filterSet.setBeauty(activity.beauties[i]);
            filterSet.setImage(activity.bitmaps[i]);
            // Reset so a mirror flip set for the previous image does not carry over to this one.
            matrix.reset();
            if (activity.mirrors[i]) {
                matrix.postScale(-1, 1);
            }
            filterSet.setMatrix(matrix);
            filterSet.setFilter(new FilterItem(activity.appConfig.context, activity.filters[i]),
                    activity.filterDegrees[i]);
            filterSet.setStrength(activity.strengths[i]);
            filterSet.setBlur(activity.blurs[i]);
            filterSet.setVignette(activity.vignettes[i]);
            filterSet.setBrightness(activity.brightnesses[i]);
            filterSet.render();
            // Overwrites the source bitmap, so index i holds the rendered result afterwards.
            filterSet.copyResultTo(activity.bitmaps[i]);
        }

        activity.collageView.setImages(activity.bitmaps);
        filterSet.release();

        // notify wakes one waiter, which must be waiting on this same lock object.
        synchronized (lock) {
            lock.notify();
        }
    }
}
