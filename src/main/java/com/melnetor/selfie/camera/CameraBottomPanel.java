/*
 * Builds and drives the camera screen's controls on top of CaptureModeView: flash and
 * camera-switch buttons, a "more" list, a photo thumbnail and a horizontal collage picker. The
 * constructor loads the shared CameraConfig, and setupViews then wires each button to one
 * CameraControlListener and restores blur, vignette, delay and last filter from that config. Three
 * parallel arrays indexed by the delay index (0 to 3) give the more-list icon, the capture overlay
 * icon and the seconds. Picking a collage goes through applyCollage, which writes the collage,
 * cell index and zoom into CameraActivity. The panel registers with CollageManager, so a refresh
 * rebuilds the picker.
 */
package com.melnetor.selfie.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnetor.collage.CollageItem;
import com.melnetor.collage.CollageManager;
import com.melnetor.collage.CollageRefreshListener;
import com.melnetor.filter.FilterView;
import com.melnetor.selfie.capture.CaptureModeView;
import com.melnetor.selfie.capture.CollageAdapter;
import com.melnetor.selfie.state.CameraState;
import com.melnetor.stats.EventStats;
import com.melnetor.util.DensityUtil;
import com.selfiecam.iawd.cosbook.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CameraBottomPanel extends CaptureModeView
        implements CollageRefreshListener {
    ImageView collageButton;
    CollageItem currentCollage;
    ImageView moreButton;
    ImageView flashButton;
    int[] fillLightIcons = {
            R.drawable.fill_light_off_selecor,
            R.drawable.fill_light_on_pressed
    };
    int[] flashIcons = {
            R.drawable.flash_close_selecor,
            R.drawable.flash_open_pressed
    };
    /**
     * Starting icons of the three more-list buttons: index 0 is touch capture, 1 the delay timer
     * and 2 settings. Its length sets the size of moreButtons, and updateMoreIcons overwrites
     * entries 0 and 1 from the config before the buttons are built.
     */
    private int[] touchScreenIcons = {
            R.drawable.touch_screen_selector,
            R.drawable.delay_time_close,
            R.drawable.setting_selector
    };
    /**
     * Parallel to captureDelayIcons and delaySeconds, and indexed by getDelayIndex. For example,
     * index 2 gives the five-second icon, the five-second overlay and 5 seconds.
     */
    int[] delayTimeIcons = {
            R.drawable.delay_time_close,
            R.drawable.delay_time_three,
            R.drawable.delay_time_five,
            R.drawable.delay_time_ten
    };
    /**
     * Entry 0 is 0, so with no delay setImageResource receives resource id 0 and the overlay shows
     * no image.
     */
    int[] captureDelayIcons = {
            0,
            R.drawable.capture_delay_3,
            R.drawable.capture_delay_5,
            R.drawable.capture_delay_10
    };
    int[] delaySeconds = {
            0, 3, 5, 10
    };
    /**
     * Indexed by the new touch-capture state, 0 for off and 1 for on, in step with
     * touchScreenStates.
     */
    int[] touchScreenStateIcons = {
            R.drawable.touch_screen_selector,
            R.drawable.touch_screen_pressed
    };
    String[] touchScreenStates = {"off", "on"};
    /**
     * One button per touchScreenIcons entry, filled by initMoreList; MoreItemClickListener reads
     * it to swap the icon of the tapped button.
     */
    ImageButton[] moreButtons;
    private View.OnClickListener clickListener;
    private ImageView switchButton;
    private ImageView ctPhotoButton;
    private double zoomLevel;
    CameraConfig cameraConfig;
    CameraActivity cameraActivity;

    /**
     * moreButtons, clickListener and cameraActivity are set before setupViews runs, because
     * setupViews hands the listener to each button and initMoreList fills the array.
     */
    public CameraBottomPanel(CameraActivity activity, FilterView filterView) {
        super(activity, filterView);
        moreButtons = new ImageButton[touchScreenIcons.length];
        zoomLevel = 0.0D;
        clickListener = new CameraControlListener(this);
        cameraConfig = CameraConfig.getInstance(
                activity.getApplicationContext());
        cameraActivity = activity;
        setupViews();
    }

    /**
     * Makes collage the activity's current layout and restarts it at cell 0. It shows cell 0's
     * preview in the overlay, resets the collage, sets cell 0's emoji on the preview, clears the
     * retake flag and zooms to cell 0's ratio. It then logs the choice with the path, the
     * watermark setting and the cell count. Runs on selection and from initViews after an unlock.
     */
    void applyCollage(CollageItem collage) {
        cameraActivity.collageLayout = collage;
        overlayImage.setImageBitmap(cameraActivity.collageLayout.getPreviewBitmap(0));
        cameraActivity.collageLayout.reset();
        cameraActivity.isometricPreview.setEmoji(
                cameraActivity.collageLayout.getEmoji(0));
        cameraActivity.currentCellIndex = 0;
        cameraActivity.isRetake = false;
        setZoomLevel(cameraActivity.collageLayout.getCellRatio(cameraActivity.currentCellIndex));
        HashMap<String, String> map = new HashMap<>();
        map.put("collage_path", cameraActivity.collageLayout.getPath());
        map.put("water_mark", "" + settings.isWatermarkEnabled());
        map.put("cell_count", "" + cameraActivity.collageLayout.getCellCount());
        EventStats.onEvent(settings.context, "camera_select_collage", map);
    }

    private void setupViews() {
        View.inflate(cameraActivity, R.layout.view_mode_camera_top, topBtnLayout);
        View.inflate(cameraActivity, R.layout.view_mode_top_camera_more_list, topListLayout);
        takePicView.setOnClickListener(clickListener);
        ctPhotoButton = (ImageView) bottomLeftBtnLayout.findViewById(R.id.ctphoto);
        ctPhotoButton.setOnClickListener(clickListener);
        bottomLeftBtnLayout.findViewById(R.id.ctphoto_rl).setVisibility(View.VISIBLE);
        collageButton = (ImageView) bottomRightBtnLayout.findViewById(R.id.camera_btn_collage);
        collageButton.setOnClickListener(clickListener);
        bottomRightBtnLayout.findViewById(R.id.collage_rl).setVisibility(View.VISIBLE);
        flashButton = (ImageView) topBtnLayout.findViewById(R.id.camera_btn_flash);
        flashButton.setOnClickListener(clickListener);
        switchButton = (ImageView) topBtnLayout.findViewById(R.id.camera_btn_switch);
        switchButton.setOnClickListener(clickListener);
        // With fewer than two cameras the switch button is disabled; enableButtons repeats the
        // same test.
        if (Camera.getNumberOfCameras() < 2) {
            switchButton.setEnabled(false);
        }
        moreButton = (ImageView) topBtnLayout.findViewById(R.id.camera_more_image);
        moreButton.setOnClickListener(clickListener);
        // When the activity was started by an image capture intent, the thumbnail button is
        // disabled and hidden and no CameraState is created here; setPhotoThumbnail does nothing
        // while stateHolder is null.
        if (cameraActivity.fromImageCaptureIntent) {
            ctPhotoButton.setEnabled(false);
            bottomLeftBtnLayout.findViewById(R.id.ctphoto_rl).setVisibility(View.GONE);
        } else {
            stateHolder = new CameraState(
                    cameraActivity.getResources(), ctPhotoButton,
                    cameraActivity.contentResolver);
            stateHolder.attach(ctPhotoButton);
        }
        blurButton.setOnClickListener(clickListener);
        // Restores the stored blur and vignette settings: each button shows its pressed icon and
        // the effect on the filter view is set to full strength, 1.0.
        if (cameraConfig.isBlur()) {
            blurButton.setImageResource(R.drawable.blur_pressed);
            cameraActivity.filterView.setBlur(1.0F);
        }
        vignetteButton = (ImageView) rootView.findViewById(R.id.ctvignette);
        vignetteButton.setOnClickListener(clickListener);
        if (cameraConfig.isVignette()) {
            vignetteButton.setImageResource(R.drawable.vignette_pressed);
            cameraActivity.filterView.setVignette(1.0F);
        }
        restoreDelayTimer();
        initMoreList();
        initCollageList();
        CollageManager.getInstance(settings.context).registerListener(this);
        // Reapplies the filter index that dismissDialogs last stored.
        selectFilter(cameraConfig.getLastFilterIndex(), 1);
    }

    /**
     * Pushes the stored delay seconds into the activity's countdown, but only when a countdown
     * object exists.
     */
    private void restoreDelayTimer() {
        if (cameraActivity.delayCapture != null) {
            cameraActivity.delayCapture.setCountdown(cameraConfig.getDelayCaptureTimer());
        }
    }

    /**
     * Rebuilds the collage picker from CollageManager's list and selects the entry whose path
     * matches the activity's current collage, or index 0 when there is no current collage. For
     * example, if the current path matches the third item, i is 2; that item becomes the
     * activity's collage and the list scrolls to it. Each rebuild creates a new adapter and a
     * CollageItemListener that carries i.
     */
    private void initCollageList() {
        collagePanel = (RecyclerView) rootView.findViewById(R.id.collage_recyclerView_view);
        overlayImage = (ImageView) rootView.findViewById(R.id.camera_collage_indicator);
        // The "new" tag is shown when settings report a version change for the collage_new key.
        if (settings.isVersionChanged("collage_new")) {
            rootView.findViewById(R.id.tag_new_btn_collage).setVisibility(View.VISIBLE);
        }
        ArrayList<CollageItem> collages = CollageManager.getInstance(settings.context).getCollages();
        int i = 0;
        if (cameraActivity.collageLayout != null) {
            while (i < collages.size()
                    && !collages.get(i).getPath().equals(cameraActivity.collageLayout.getPath())) {
                i++;
            }
            // Fall back to the first collage when the current one is not in the list.
            if (i >= collages.size()) {
                i = 0;
            }
        }
        // Written back even when unchanged, so the activity holds an entry from the current list.
        cameraActivity.collageLayout = collages.get(i);
        collageAdapter = new CollageAdapter(
                settings.context, collages, i, new CollageItemListener(
                this, i));
        LinearLayoutManager layoutManager = new LinearLayoutManager(cameraActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        collagePanel.setLayoutManager(layoutManager);
        collagePanel.setAdapter(collageAdapter);
        collagePanel.scrollToPosition(i);
    }

    /**
     * Icons are updated before the loop because each button takes its touchScreenIcons entry when
     * it is created. Each button's listener gets its index, 0 to 2, which MoreItemClickListener
     * switches on.
     */
    private void initMoreList() {
        LinearLayout moreList = (LinearLayout) topListLayout.findViewById(R.id.bottom_more_list);
        morePanel = moreList;
        updateMoreIcons();
        for (int i = 0; i < touchScreenIcons.length; i++) {
            moreButtons[i] = new ImageButton(cameraActivity);
            moreButtons[i].setBackgroundColor(Color.TRANSPARENT);
            moreButtons[i].setImageResource(touchScreenIcons[i]);
            moreButtons[i].setOnClickListener(new MoreItemClickListener(this, i));
            // Each button gets a 5 dp margin on the left and right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtil.dpToPx(cameraActivity, 5F);
            params.setMargins(margin, 0, margin, 0);
            moreList.addView(moreButtons[i], params);
        }
    }

    /**
     * Sets entry 0 to the pressed icon when touch capture is on, and entry 1 to the icon for the
     * stored delay. The capture overlay is updated only while filters are unlocked; unlockFilters
     * sets it later.
     */
    private void updateMoreIcons() {
        if (cameraConfig.isTouchCapture()) {
            touchScreenIcons[0] = R.drawable.touch_screen_pressed;
        }
        touchScreenIcons[1] = delayTimeIcons[getDelayIndex()];
        if (!filterLocked) {
            captureOverlay.setImageResource(captureDelayIcons[getDelayIndex()]);
        }
    }

    /**
     * Maps the stored seconds to an array index: 3 gives 1, 5 gives 2 and 10 gives 3. Other values
     * are returned as they are, so the default 0 stays index 0.
     */
    final int getDelayIndex() {
        int i = cameraConfig.getDelayCaptureTimer();
        switch (i) {
            case 3:
                i = 1;
                break;

            case 5:
                i = 2;
                break;

            case 10:
                i = 3;
                break;

            default:
                break;
        }
        return i;
    }

    /**
     * Hides the panels first so that only the shuffle button is shown.
     */
    final void showShuffleButton() {
        hidePanels();
        shuffleButton.setVisibility(View.VISIBLE);
    }

    @Override
    public int selectFilter(int originSelection, int step) {
        return super.selectFilter(originSelection, step);
    }

    /**
     * Keeps the ratio and passes it to the preview as a float; applyCollage calls it with the
     * current cell's ratio.
     */
    public void setZoomLevel(double ratio) {
        zoomLevel = ratio;
        cameraActivity.isometricPreview.setRatio((float) ratio);
    }

    /**
     * A missing uri or bitmap resets the button to the default select icon instead of showing a
     * thumbnail.
     */
    public void setPhotoThumbnail(Uri uri, Bitmap bitmap) {
        if (stateHolder != null) {
            if (uri == null || bitmap == null) {
                ctPhotoButton.setImageResource(R.drawable.ct_photo_select);
            } else {
                stateHolder.setThumbnail(uri, bitmap, false);
            }
        }
    }

    @Override
    public void initViews() {
        // When unlockStep and unlockKind are both 1, the collage stored by
        // CollageItemListener.onCollageLocked is applied before the base views are set up.
        if (unlockStep == 1 && unlockKind == 1) {
            applyCollage(currentCollage);
        }
        super.initViews();
    }

    /**
     * Also collapses the collage and more lists and returns their buttons to the unselected icons.
     */
    @Override
    protected void hidePanels() {
        super.hidePanels();
        collagePanel.setVisibility(View.GONE);
        morePanel.setVisibility(View.GONE);
        moreButton.setImageResource(R.drawable.camera_more_selector);
        collageButton.setImageResource(R.drawable.collage_selector);
    }

    /**
     * CollageManager calls this after the registration in setupViews. It rebuilds the picker, and
     * it can change the activity's current collage if that collage is no longer in the list.
     */
    @Override
    public void refreshCollages() {
        initCollageList();
    }

    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
        // Stores the selected filter so that the next setupViews restores it; CameraConfig saves a
        // negative position as 0.
        cameraConfig.setLastFilterIndex(filterAdapter.getSelectedPosition());
    }

    @Override
    public void enableButtons() {
        // Re-enables the controls that disableButtons turned off; the switch button again needs at
        // least two cameras.
        super.enableButtons();
        moreButton.setEnabled(true);
        ctPhotoButton.setEnabled(true);
        // Flash is enabled when settings.flashAvailable is set or cameraId is 1.
        flashButton.setEnabled(settings.flashAvailable || cameraActivity.cameraId == 1);
        switchButton.setEnabled(Camera.getNumberOfCameras() >= 2);
    }

    @Override
    public void disableButtons() {
        super.disableButtons();
        flashButton.setEnabled(false);
        switchButton.setEnabled(false);
        ctPhotoButton.setEnabled(false);
        moreButton.setEnabled(false);
    }

    @Override
    public void showShufflePanel() {
        // Closes the more list and restores its button icon, then shows panel 0 through the base
        // class.
        morePanel.setVisibility(View.GONE);
        moreButton.setImageResource(R.drawable.camera_more_selector);
        showPanel(0);
    }

    @Override
    public boolean isPanelVisible() {
        // True if either of this panel's lists is visible, or if the base class reports a visible
        // panel.
        return morePanel.getVisibility() == View.VISIBLE
                || collagePanel.getVisibility() == View.VISIBLE
                || super.isPanelVisible();
    }

    @Override
    protected void lockFilters() {
        super.lockFilters();
    }

    @Override
    protected void unlockFilters() {
        // Restores the delay overlay that updateMoreIcons and the delay button skip while filters
        // are locked.
        super.unlockFilters();
        captureOverlay.setImageResource(captureDelayIcons[getDelayIndex()]);
    }

}
