/*
 * Capture-mode panel used by the pre-editor. It wires the top share and back buttons, the done
 * button and the blur and vignette toggles to one PreviewClickListener, and picks the starting
 * filter and beauty level from the values passed in. Filter selection skips filters whose unlock
 * type is not 0 and applies the chosen one through the activity. It shows the filter name for
 * every selection except the first. The icon refresh methods keep the blur and vignette buttons in
 * step with the filter view.
 */
package com.melnetor.selfie.editor;

import android.view.View;
import android.widget.ImageView;

import com.melnetor.filter.FilterItem;
import com.melnetor.filter.FilterView;
import com.melnetor.selfie.capture.CaptureModeView;
import com.selfiecam.iawd.cosbook.R;

public class PreviewPanel extends CaptureModeView {
    /**
     * Set when save is tapped; while it is true the click listener ignores all clicks.
     */
    boolean clickLocked;
    /**
     * True until the first selectFilter call, so the starting filter shows no hint.
     */
    private boolean initialSelection;
    private ImageView shareImage, backImage;
    private View.OnClickListener clickListener;
    private boolean hideShare = false;

    public PreviewPanel(PreEditorActivity activity, FilterView filterView, String defaultFilterName, float beauty, boolean hideShare) {
        super(activity, filterView);
        clickLocked = false;
        clickListener = new PreviewClickListener(this);
        initialSelection = true;
        // Selects the filter whose path matches the given name. With no match, settings.filterIndex
        // keeps its value.
        for (int i = 0; i < filterAdapter.size(); ++i) {
            if (filterAdapter.getFilter(i).getPath().equals(defaultFilterName)) {
                settings.filterIndex = i;
                break;
            }
        }
        // Beauty maps to a level in steps of 0.25, truncating: 0.6 gives 2 and 1.0 gives 4. The
        // level indexes the icon arrays in setupViews.
        beautyLevel = (int) (beauty / 0.25F);
        this.hideShare = hideShare;
        // Must run after settings.filterIndex and beautyLevel are set, because it picks the filter
        // and icons from them.
        setupViews();
    }

    private void setupViews() {
        // Top button layout
        View.inflate(activity, R.layout.view_mode_normal_top, topBtnLayout);

        shareImage = (ImageView) topBtnLayout.findViewById(R.id.share_image);
        shareImage.setOnClickListener(clickListener);
        // Hidden when the activity was started with the camera flag.
        if (hideShare) {
            shareImage.setVisibility(View.GONE);
        }

        backImage = (ImageView) topBtnLayout.findViewById(R.id.back_image);
        backImage.setOnClickListener(clickListener);

        takePicView.setImageResource(R.drawable.pre_editor_done_selector);
        takePicView.setOnClickListener(clickListener);

        blurButton = (ImageView) this.rootView.findViewById(R.id.ctblur);
        blurButton.setOnClickListener(clickListener);

        vignetteButton = (ImageView) this.rootView.findViewById(R.id.ctvignette);
        vignetteButton.setOnClickListener(clickListener);

        beautyButton.setImageResource(beautyIcons[beautyLevel]);

        // Every level button gets its normal icon first, then only the current level gets its
        // pressed icon.
        for (int i = 0; i < beautyNormalIcons.length; ++i) {
            beautyLevelButtons[i].setImageResource(beautyNormalIcons[i]);
        }
        beautyLevelButtons[beautyLevel].setImageResource(beautyPressedIcons[beautyLevel]);
        // Direction 1 means a starting filter with nonzero unlock type is skipped forward.
        selectFilter(settings.filterIndex, 1);
    }

    /**
     * Saves first, and ShareCallback then opens the share screen with the saved image.
     */
    final void shareImage() {
        ((PreEditorActivity) activity).savePhoto(new ShareCallback(this));
    }

    @Override
    public int selectFilter(int filterIdx, int direction) {
        FilterItem filter;
        // Step along the given direction until a filter with lock state 0 is found.
        for (filter = filterAdapter.getFilter(filterIdx); filter.getUnlockType() != 0; 
                filter = filterAdapter.getFilter(filterIdx)) {
            // Wraps with the same plus-size modulo; e.g. index 9 of 10 with direction 1 becomes 0.
            filterIdx = (filterIdx + direction + filterAdapter.size()) % filterAdapter.size();
        }
        
        if (filter.getUnlockType() == 1) {
            lockFilters();
        } else {
            unlockFilters();
        }
        
        settings.filterIndex = filterIdx;
        ((PreEditorActivity) activity).applyFilter(filterAdapter.getFilter(filterIdx));
        // Set strength to 0.7
        filterView.setStrength(0.7f);
        filterAdapter.setSelectedPosition(filterIdx);
        // Notify the user.
        if (!initialSelection) {
            showHint(filterAdapter.getFilter(filterIdx).getDisplayName(), 30);
        }
        // Cleared after the first call, so every later selection shows the name hint.
        initialSelection = false;
        this.refreshFilterSelection();

        return settings.filterIndex;
    }

    @Override
    protected void lockFilters() {
        super.lockFilters();
        shareImage.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void unlockFilters() {
        super.unlockFilters();
        // Resource id 0 clears the capture overlay image.
        captureOverlay.setImageResource(0);
    }
    
    public void refreshBlurIcon() {
        // The 0.5 threshold matches the click toggle, so a value of exactly 0.5 shows the
        // unpressed icon.
        if ((filterView.getBlur() > 0.5f)) {
            blurButton.setImageResource(R.drawable.blur_pressed);
        } else {
        	blurButton.setImageResource(R.drawable.blur_selector);
        }
    }

    public void refreshVignetteIcon() {
        if ((filterView.getVignette() > 0.5f)) {
            vignetteButton.setImageResource(R.drawable.vignette_pressed);
        } else {
        	vignetteButton.setImageResource(R.drawable.shade_corner_selector);
        }
    }
}
