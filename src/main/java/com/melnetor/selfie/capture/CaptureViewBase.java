/*
 * Inflates the base capture layout once, in the constructor, and looks up the shutter button, the
 * capture overlay and the top and bottom containers that subclasses fill with their own controls.
 * It also fetches the shared app settings and camera config singletons that the capture screen's
 * classes use.
 */
package com.melnetor.selfie.capture;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnetor.selfie.AppConfig;
import com.melnetor.selfie.camera.CameraConfig;
import com.selfiecam.iawd.cosbook.R;

public class CaptureViewBase {

    public View rootView;
    protected ImageView takePicView;
    public ImageView captureOverlay;
    protected RelativeLayout topBtnLayout;
    protected RelativeLayout topListLayout;
    protected RelativeLayout bottomLeftBtnLayout;
    protected RelativeLayout bottomRightBtnLayout;
    protected RelativeLayout bottomListLayout;
    public Activity activity;
    public AppConfig settings;
    /**
     * Package-visible so the listeners in this package can read and store the beauty level.
     */
    CameraConfig beautyConfig;

    public CaptureViewBase(Activity con) {
        activity = con;
        settings = AppConfig.getInstance();
        beautyConfig = CameraConfig.getInstance(con
                .getApplicationContext());
        // Because this method is private, a subclass method also named initViews does not replace
        // this call.
        initViews();
    }

    public View getRootView() {
        return rootView;
    }

    private void initViews() {
        // Inflated without a parent, so the caller must place the view that getRootView returns.
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_mode_base, null);
        takePicView = (ImageView) rootView.findViewById(R.id.takePic);
        captureOverlay = (ImageView) rootView.findViewById(R.id.capture_overlay);
        topBtnLayout = (RelativeLayout) rootView.findViewById(R.id.top_btn_rl);
        topListLayout = (RelativeLayout) rootView.findViewById(R.id.top_list_rl);
        bottomLeftBtnLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_left_btn_rl);
        bottomRightBtnLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_right_btn_rl);
        bottomListLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_list_rl);
    }
}
