/*
 * Builds the collage editor's overlay on top of CaptureViewBase: it inflates the top and right
 * button layouts, wires every button to one shared CollageClickListener, and applies the initial
 * border state. The listener reads the busy flag and paddingButton from this view, and it calls
 * share(), which saves the collage and hands the result to ShareLauncher.
 */
package com.melnetor.selfie.editor;

import android.view.View;
import android.widget.ImageView;

import com.melnetor.selfie.capture.CaptureViewBase;
import com.selfiecam.iawd.cosbook.R;

public class CollageEditorView extends CaptureViewBase {

    // button
    private ImageView shareImage; // 分享键
    private ImageView backImage; // 返回键

    // 白边按钮
    ImageView paddingButton; // 白边

    // the flag of whether to hide the share button
    private boolean hideShare = false;
    /**
     * Set by the save button in CollageClickListener; while it is true, that listener ignores
     * every click.
     */
    boolean busy = false;

    /**
     * The initializer runs before the constructor body, so the listener receives this view before
     * initViews attaches the listener to any button.
     */
    private View.OnClickListener clickListener = new CollageClickListener(this);

    public CollageEditorView(CollageActivity activity, boolean hideShare) {
        super(activity);
        this.activity = activity;
        this.hideShare = hideShare;
        initViews();
    }

    private void initViews() {
        // init top
        View root = rootView;
        root.inflate(activity, R.layout.view_mode_normal_top, topBtnLayout);

        // init right
        root.inflate(activity, R.layout.view_mode_collage_right_btn,
                bottomRightBtnLayout);

        takePicView.setImageResource(R.drawable.pre_editor_done_selector);
        takePicView.setOnClickListener(clickListener);

        paddingButton = (ImageView)bottomRightBtnLayout.findViewById(R.id.paddingButton);
        ((CollageActivity)activity).toggleBorder();
        paddingButton.setImageResource(((CollageActivity)activity).borderShown ? R.drawable.padding_pressed: R.drawable.padding_selector);
        paddingButton.setOnClickListener(clickListener);

        // init the share button
        shareImage = (ImageView)topBtnLayout.findViewById(R.id.share_image);
        shareImage.setOnClickListener(clickListener);
        backImage = (ImageView)topBtnLayout.findViewById(R.id.back_image);
        backImage.setOnClickListener(clickListener);
        // When hideShare is true, the share button is removed from the layout with GONE, so it
        // also takes no space.
        if (hideShare)
            shareImage.setVisibility(View.GONE);

        // Draws the bottom camera bar above the layouts inflated earlier.
        rootView.findViewById(R.id.bottom_camera_rl).bringToFront();
    }

    // Async actions

    final void share() {
        ((CollageActivity)activity).saveCollage(new ShareLauncher(this));
    }

    // Utils methods

    @Override
    public View getRootView() {
        return rootView;
    }

}
