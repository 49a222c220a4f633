/*
 * GL surface callback that starts the collage activity's render thread once the GL surface exists;
 * the drawing and resize callbacks do nothing.
 */
package com.melnetor.selfie.editor;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class CollageRenderer implements GLSurfaceView.Renderer {
    final CollageActivity activity;

    CollageRenderer(CollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Start the render thread once.
        if (activity.renderThread == null) {
            // The activity itself is the Runnable, and the null check keeps a recreated surface
            // from starting a second thread.
            activity.renderThread = new Thread(activity);
            activity.renderThread.start();
        }
    }
}
