/*
 * Builds and drives the capture screen's controls on top of the base layout: beauty level buttons,
 * the filter list, shuffle, brightness and hint overlays, and a share-to-unlock flow for filters
 * and collages. Listener and task classes in this package read and write its package-visible
 * fields, so those fields act as shared state. Panels are switched through showPanel, which hides
 * the others first, and transient text is hidden by handler tasks posted one second after each
 * show. Unlocking runs in steps: the share dialog sets unlockKind, a share button calls
 * grantUnlockReward to set unlockStep to 1, and initViews later applies the reward and resets both
 * fields.
 */
package com.melnetor.selfie.capture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetor.filter.FilterItem;
import com.melnetor.filter.FilterView;
import com.melnetor.filter.ui.FilterListItemView;
import com.melnetor.filter.ui.FilterListView;
import com.melnetor.selfie.state.CameraState;
import com.melnetor.selfie.camera.display.FilterStrengthBar;
import com.melnetor.util.AppLaunchHelper;
import com.selfiecam.iawd.cosbook.R;

public class CaptureModeView extends CaptureViewBase {
    protected LinearLayout beautyLevelLayout;
    public FilterView filterView;

    public View morePanel;
    /**
     * These are the ids of the five level buttons. beautyLevelButtons and the four icon arrays
     * below are indexed the same way, by level 0 to 4.
     */
    protected int[] beautyLevelIds = new int[]{R.id.beauty_level_one, R.id.beauty_level_two,
            R.id.beauty_level_three, R.id.beauty_level_four, R.id.beauty_level_five};

    protected ImageView[] beautyLevelButtons = new ImageView[beautyLevelIds.length];
    protected CollageAdapter collageAdapter;

    /**
     * Bound to the looper of the thread that constructs this view; it runs the delayed hide tasks.
     */
    protected Handler handler = new Handler();
    protected FilterListItemView selectedItem = null;

    /**
     * This is an index 0 to 4 into the icon arrays. initCaptureViews replaces the default 2 with
     * the level stored in beautyConfig when that level matches a button.
     */
    protected int beautyLevel = 2;
    protected FilterStrengthBar leftStrengthBar = null;
    protected FilterStrengthBar rightStrengthBar = null;
    protected int[] beautyNormalIcons = new int[]{R.drawable.beautify_level_1_normal,
            R.drawable.beautify_level_2_normal, R.drawable.beautify_level_3_normal,
            R.drawable.beautify_level_4_normal, R.drawable.beautify_level_5_normal};

    protected int[] beautyPressedIcons = new int[]{R.drawable.beautify_level_1_pressed,
            R.drawable.beautify_level_2_pressed, R.drawable.beautify_level_3_pressed,
            R.drawable.beautify_level_4_pressed, R.drawable.beautify_level_5_pressed};
    protected int[] beautyIcons = new int[]{R.drawable.beautify_level_icon_1,
            R.drawable.beautify_level_icon_2, R.drawable.beautify_level_icon_3,
            R.drawable.beautify_level_icon_4, R.drawable.beautify_level_icon_5};
    protected int[] beautyOpenIcons = new int[]{R.drawable.beautify_level_icon_open_1,
            R.drawable.beautify_level_icon_open_2, R.drawable.beautify_level_icon_open_3,
            R.drawable.beautify_level_icon_open_4, R.drawable.beautify_level_icon_open_5};

    /**
     * This is a field initializer, which Java runs after the superclass constructor and before
     * this constructor's body, so the listener exists when initCaptureViews attaches it.
     */
    protected View.OnClickListener buttonClickListener = new CaptureButtonClickListener(this);
    protected Animation pushInAnim = null;
    protected Animation pushOutAnim = null;
    protected ImageView shuffleButton;
    protected ImageView filterButton;
    public ImageView blurButton;
    public ImageView vignetteButton;
    protected ImageView beautyButton;
    protected ImageView lightImage;
    protected ImageView overlayImage;
    protected TextView progressText;
    protected LinearLayout progressLayout;
    protected Runnable hideProgressTask;
    protected Runnable hideStrengthTask;
    protected View filterPanel;
    protected FilterListView filterListView;
    public FilterAdapter filterAdapter;
    public RecyclerView collagePanel;

    protected CameraState stateHolder;

    /**
     * True between a call to disableButtons and the next call to enableButtons.
     */
    public boolean busy;

    /**
     * Package-visible so the unlock listeners can dismiss it; showShareUnlockDialog replaces it on
     * each call.
     */
    Dialog shareDialog;
    private Dialog facebookDialog;

    // the filter name hint is skipped on the first selection
    private boolean firstFilterPending = true;

    /**
     * Set to 1 once grantUnlockReward has recorded a reward that initViews has not yet applied;
     * otherwise 0.
     */
    protected int unlockStep = 0;
    /**
     * 1 means a collage unlock, 2 a filter unlock and 0 none; set by showShareUnlockDialog.
     */
    protected int unlockKind = 0;
    /**
     * The filter index that initViews selects after a filter unlock.
     */
    private int unlockFilterIndex = 0;

    public boolean filterLocked = false;

    public CaptureModeView(Activity context, FilterView view) {
        // The base constructor inflates rootView and the bottom containers that initCaptureViews
        // needs. Because the base initViews is private, it runs its own method, not the public
        // initViews of this class.
        super(context);
        filterView = view;
        activity = context;
        initCaptureViews();
    }

    /**
     * Replaces any earlier connecting dialog with a new one, whose dismiss listener clears a
     * pending unlockStep of 1.
     */
    void showFacebookConnecting(){
        if(facebookDialog != null){
            if(facebookDialog.isShowing()){
                facebookDialog.dismiss();
            }
            facebookDialog = null;
        }

        facebookDialog = new Dialog(activity, R.style.Theme_dialog);
        facebookDialog.setContentView(R.layout.dialog_facebook_connecting);

        facebookDialog.setOnDismissListener(new UnlockDialogDismissListener(this));
        facebookDialog.show();
    }
    /**
     * Records an unlock in the isCollageUnlocked preferences according to unlockKind (1 for
     * collage, 2 for filter sharing) and sets unlockStep to 1 for initViews. With any other kind
     * nothing is stored and the step goes back to 0. commit writes synchronously.
     */
    void grantUnlockReward(){
        unlockStep = 1;
        SharedPreferences pref = activity.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE);
        switch( unlockKind ){
            case 1:
                pref.edit().putBoolean("isCollageFaceBookUnlocked", true).commit();
                break;
            case 2:
                pref.edit().putBoolean("filterShareToUnlock", true).commit();
                break;
            default:
                unlockStep = 0;
                break;
        }
    }

    /**
     * Selects the filter at originSelection or, if it is locked, the first unlocked filter reached
     * by moving step positions at a time. It applies that filter at strength 0.7, updates the
     * adapter and list selection, and returns the chosen index. The adapter must contain an
     * unlocked filter, or the search never ends.
     */
    public int selectFilter(int originSelection, int step) {
        FilterItem item = filterAdapter.getFilter(originSelection);
        int selection = originSelection;
        // find first unlocked
        while (item.getUnlockType() != 0) {
            // Adding size keeps the index non-negative for a backward step: with 10 filters,
            // selection 0 and step -1 give (0 - 1 + 10) % 10 = 9.
            selection = (selection + step + filterAdapter.size())
                    % filterAdapter.size();
            item = filterAdapter.getFilter(selection);
        }

        // switch unlock state
        if (item.getUnlockType() == 1) {
            lockFilters();
        } else {
            unlockFilters();
        }

        // settings.filterIndex holds the selected index and is also the return value.
        settings.filterIndex = selection;
        filterView.setFilter(filterAdapter.getFilter(selection), 0);
        filterView.setStrength(0.7f);
        filterAdapter.setSelectedPosition(selection);

        // The name hint is skipped only on the first call and shown on every later one.
        if (!firstFilterPending) {
            showHint(filterAdapter.getFilter(selection).getName(), 30);
        } else {
            firstFilterPending = false;
        }
        refreshFilterSelection();
        return settings.filterIndex;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void showBrightness(float progress, boolean clicked) {
        // Maps progress to a value centred on zero: progress 0.8 gives 80 - 50 = 30, and 0.5 gives
        // 0.
        int val = (int) (progress * 100) - 50;
        showProgressText(progress, clicked, activity.getString(R.string.camera_brightness)
                + ": " + val);
    }

    /**
     * Shows the text together with the light icon and both strength bars set to progress. Only a
     * click fades them in.
     */
    protected void showProgressText(float progress, boolean clicked, String text) {
        progressText.setTextSize(30);
        progressText.setText(text);
        progressText.setVisibility(View.VISIBLE);
        lightImage.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        leftStrengthBar.setVisibility(View.VISIBLE);
        rightStrengthBar.setVisibility(View.VISIBLE);
        leftStrengthBar.setStrength(progress);
        rightStrengthBar.setStrength(progress);

        if (clicked) {
            Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(500);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.setFillEnabled(true);
            progressText.setAnimation(set);
            progressLayout.setAnimation(set);
            rightStrengthBar.setAnimation(set);
            set.startNow();
        }
        // Removing the callbacks before posting restarts the one-second timer, so repeated calls
        // keep the overlay up until one second after the last call.
        handler.removeCallbacks(hideProgressTask);
        handler.postDelayed(hideProgressTask, 1000);

        handler.removeCallbacks(hideStrengthTask);
        handler.postDelayed(hideStrengthTask, 1000);
    }

    /**
     * 0 is shuffle, 1 is beauty levels, 2 is the filter panel and 3 is the collage list; other
     * values do nothing. A panel that is already visible is left alone, so its push-in animation
     * does not replay.
     */
    public void showPanel(int panelIndex) {
        switch (panelIndex) {
            case 0:
                if (shuffleButton.getVisibility() != View.VISIBLE) {
                    hidePanels();
                    shuffleButton.setVisibility(View.VISIBLE);
                    shuffleButton.startAnimation(pushInAnim);
                }
                break;
            case 1:
                if (beautyLevelLayout.getVisibility() != View.VISIBLE) {
                    hidePanels();
                    beautyLevelLayout.setVisibility(View.VISIBLE);
                    beautyLevelLayout.startAnimation(pushInAnim);
                }
                break;
            case 2:
                if (filterPanel.getVisibility() != View.VISIBLE) {
                    hidePanels();
                    filterPanel.setVisibility(View.VISIBLE);
                    filterPanel.startAnimation(pushInAnim);
                }
                break;
            case 3:
                if (collagePanel.getVisibility() != View.VISIBLE) {
                    hidePanels();
                    collagePanel.setVisibility(View.VISIBLE);
                    collagePanel.startAnimation(pushInAnim);
                }
                break;
        }
    }

    /**
     * Opens a fresh share-to-unlock dialog and discards any open one. type is a string resource
     * id: it is shown as the hint text, and when it is the filter hint it switches the image and
     * sets unlockKind to 2, while every other id sets unlockKind to 1. index is kept for initViews
     * to select.
     */
    public void showShareUnlockDialog(Activity activity, int type, int index) {
        unlockFilterIndex = index;

        if(shareDialog != null){
            if(shareDialog.isShowing()){
                shareDialog.dismiss();
            }
            shareDialog = null;
        }

        // A new dialog starts with no pending reward, so a step left over from an earlier dialog
        // is dropped.
        unlockStep = 0;

        shareDialog = new Dialog(activity, R.style.Theme_dialog);
        shareDialog.setContentView(R.layout.dialog_share_app_unlock_collage);

        shareDialog.findViewById(R.id.dialog_unlock_close).setOnClickListener(new UnlockDialogCloseListener(this));

        TextView textView = (TextView) shareDialog.findViewById(R.id.dialog_text_share_to_unlock_hint);
        if(textView != null){
            textView.setText(type);
        }

        if( type == R.string.share_to_unlock_filter_hint ){
            ImageView image = (ImageView)shareDialog.findViewById(R.id.share_unlock_main_image);
            image.setImageResource(R.drawable.share_unlock_filter_main);
            unlockKind = 2;
        }else {
            unlockKind = 1;
        }

        shareDialog.findViewById(R.id.dialog_btn_facebook_ll).setOnClickListener(new FacebookUnlockListener(this, activity, type));
        shareDialog.findViewById(R.id.dialog_btn_wechat_ll).setOnClickListener(new WechatUnlockListener(this, activity, type));
        shareDialog.findViewById(R.id.dialog_btn_twitter_ll).setOnClickListener(new UnlockClickListener(this, activity, type));
        shareDialog.show();
    }

    public void setOverlayBitmap(Bitmap bmp) {
        overlayImage.setImageBitmap(bmp);
    }

    /**
     * Unlike showProgressText, this hides the light icon, leaves the strength bars unchanged,
     * always fades in, and schedules only the text hide.
     */
    public void showHint(String text, int textSize) {
        progressText.setTextSize(textSize);
        progressText.setText(text);
        progressText.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        lightImage.setVisibility(View.GONE);
        Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        set.setFillEnabled(true);
        progressLayout.setAnimation(set);
        set.startNow();

        handler.removeCallbacks(hideProgressTask);
        handler.postDelayed(hideProgressTask, 1000);
    }

    /**
     * Returns index + 1 and wraps to 0 only when index equals length: with length 4, index 3 gives
     * 4 and index 4 gives 0.
     */
    public int nextIndex(int index, int length) {
        if (index == length)
            return 0;
        return index + 1;
    }

    /**
     * Re-enables the buttons and sets the filter badge from the version check. It then reloads the
     * new-filter names, applies any pending unlock and closes both unlock dialogs.
     */
    public void initViews() {
        enableButtons();
        int isFilterBtnNew = settings.isVersionChanged("filter_new") ? View.VISIBLE
                : View.GONE;
        rootView.findViewById(R.id.tag_new_btn_filter).setVisibility(
                isFilterBtnNew);
        filterAdapter.setNewFilterNames( getNewFilterNames() );

        Log.d("baseViewMode", "RESUME++");
        // Here a reward recorded by grantUnlockReward is applied: the share state is set for its
        // kind and, for a filter, the stored index is selected. Both fields are reset in every
        // branch, so each reward is applied at most once.
        switch( unlockStep ){
            case 1:
                switch( unlockKind ){
                    case 1:
                        AppLaunchHelper.setShareState( activity, 1);
                        break;
                    case 2:
                        AppLaunchHelper.setShareState( activity, 2 );
                        selectFilter(unlockFilterIndex, 1);
                        break;
                    default:
                        break;
                }

                unlockStep = 0;
                unlockKind = 0;
                break;
            default:
                unlockStep = 0;
                unlockKind = 0;
                break;
        }


        // The dialogs are closed after the step above has been consumed and reset, so the Facebook
        // dialog's dismiss listener finds unlockStep already at 0.
        if(shareDialog != null){
            if(shareDialog.isShowing()){
                shareDialog.dismiss();
            }
            shareDialog = null;
        }

        if(facebookDialog != null){
            if(facebookDialog.isShowing()){
                facebookDialog.dismiss();
            }
            facebookDialog = null;
        }
    }

    /**
     * Hides the beauty, filter and shuffle panels and restores the filter button and beauty button
     * to their closed icons for the current level. showPanel calls this before it reveals a panel.
     */
    protected void hidePanels() {
        beautyLevelLayout.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
        shuffleButton.setVisibility(View.GONE);
        filterButton.setImageResource( R.drawable.camera_filter_btn_selector );
        beautyButton.setImageResource(beautyIcons[beautyLevel]);
    }

    /**
     * Performs the same dialog teardown as the end of initViews but leaves the unlock state
     * untouched.
     */
    public void dismissDialogs(){
        if( shareDialog != null ){
            if( shareDialog.isShowing() ){
                shareDialog.dismiss();
            }
            shareDialog = null;
        }

        if(facebookDialog != null){
            if(facebookDialog.isShowing()){
                facebookDialog.dismiss();
            }
            facebookDialog = null;
        }
    }

    /**
     * busy tracks whether these four controls accept taps; disableButtons sets the reverse.
     */
    public void enableButtons() {
        busy = false;
        beautyButton.setEnabled(true);
        shuffleButton.setEnabled(true);
        filterButton.setEnabled(true);
        takePicView.setEnabled(true);
    }

    public void disableButtons() {
        busy = true;
        shuffleButton.setEnabled(false);
        filterButton.setEnabled(false);
        beautyButton.setEnabled(false);
        takePicView.setEnabled(false);
    }

    public void showShufflePanel() {
        showPanel(0);
    }

    /**
     * Only the beauty and filter panels count here; the shuffle button and the collage list do
     * not.
     */
    public boolean isPanelVisible() {
        return (beautyLevelLayout.getVisibility() == View.VISIBLE)
                || (filterPanel.getVisibility() == View.VISIBLE);
    }

    /**
     * Sets the flag and shows the lock image on the capture overlay. unlockFilters clears only the
     * flag and leaves the overlay image as it is.
     */
    protected void lockFilters() {
        filterLocked = true;
        captureOverlay.setImageResource(R.drawable.camera_lock);
    }

    protected void unlockFilters() {
        filterLocked = false;
    }

    /**
     * Inflates the left, right and list button layouts into the base containers and looks up every
     * control. It then attaches the shared click listener and one beauty listener per level,
     * builds the filter list and loads the panel animations.
     */
    protected void initCaptureViews() {
        View root = rootView;
        View.inflate(activity, R.layout.view_mode_capture_left_btn, bottomLeftBtnLayout);

        View.inflate(activity, R.layout.view_mode_capture_right_btn, bottomRightBtnLayout);

        View.inflate(activity, R.layout.view_mode_capture_bottom_list, bottomListLayout);

        shuffleButton = (ImageView) bottomListLayout.findViewById(R.id.ctshuffle);
        shuffleButton.setOnClickListener(buttonClickListener);

        filterButton = (ImageView) root.findViewById(R.id.ctfilter);
        filterButton.setOnClickListener(buttonClickListener);
        blurButton = (ImageView) root.findViewById(R.id.ctblur);
        vignetteButton = (ImageView) root.findViewById(R.id.ctvignette);

        progressLayout = (LinearLayout) root.findViewById(R.id.progress_layout);
        lightImage = (ImageView) root.findViewById(R.id.light_image);
        progressText = (TextView) root.findViewById(R.id.filter_progress_text);
        hideProgressTask = new HideProgressTask(this);

        beautyLevelLayout = (LinearLayout) root.findViewById(R.id.beauty_level_ll);
        beautyButton = (ImageView) root.findViewById(R.id.ctpercent);
        beautyButton.setOnClickListener(buttonClickListener);
        for (int i = 0; i < beautyLevelIds.length; i++) {
            beautyLevelButtons[i] = (ImageView) root
                    .findViewById(beautyLevelIds[i]);
            beautyLevelButtons[i]
                    .setOnClickListener(new BeautyLevelClickListener(this, i));

            // Marks the stored level. A stored value outside 0 to 4 matches no button, so the
            // default level 2 stays and no button gets the pressed icon.
            if (i == beautyConfig.getBeautyLevel()) {
                beautyLevel = i;
                beautyLevelButtons[i].setImageResource(beautyPressedIcons[i]);
                beautyButton.setImageResource(beautyIcons[i]);
            }
        }
        initFilterList();

        leftStrengthBar = (FilterStrengthBar) root
                .findViewById(R.id.left_filter_strength_bar);
        rightStrengthBar = (FilterStrengthBar) root
                .findViewById(R.id.right_filter_strength_bar);
        hideStrengthTask = new HideStrengthBarTask(this);

        pushInAnim = AnimationUtils.loadAnimation(settings.context,
                R.anim.push_in);
        pushOutAnim = AnimationUtils.loadAnimation(settings.context,
                R.anim.push_out);

        // Brought to the front so the bottom controls and both strength bars draw above their
        // sibling views.
        root.findViewById(R.id.bottom_camera_rl).bringToFront();
        leftStrengthBar.bringToFront();
        rightStrengthBar.bringToFront();
    }

    /**
     * Reads the new-filter name list from the isFilterUnlocked preferences and returns an empty
     * string when none is stored.
     */
    protected String getNewFilterNames(){
        SharedPreferences pref = activity.getSharedPreferences("isFilterUnlocked", Context.MODE_PRIVATE);
        return pref.getString("newFilterNameList", "");
    }
    public void initFilterList() {
        filterPanel = rootView.findViewById(R.id.camera_filter_panel);
        filterListView = (FilterListView) bottomListLayout
                .findViewById(R.id.filter_recyclerView_view);
        // The adapter reports taps through FilterSelectionListener, which either applies the
        // filter or opens the unlock dialog.
        filterAdapter = new FilterAdapter(activity, getNewFilterNames(), new FilterSelectionListener(this) );
        filterListView.setAdapter(filterAdapter);
    }

    //select the current selected filter
    protected void refreshFilterSelection() {
        filterListView.selectPosition(settings.filterIndex);
    }

    /**
     * Marks the filter button as pressed after showPanel, because hidePanels resets its icon.
     */
    public void showFilterPanel() {
        showPanel(2);
        filterButton.setImageResource(R.drawable.camera_filter_pressed);
        refreshFilterSelection();
    }

}
