/*
 * Touch handler for one settings row, chosen by rowIndex. A press shows the pressed text colour,
 * and for rows from index 2 the pressed arrow; release or cancel restores the normal look, and
 * only a release runs the row's action. Rows 0 and 1 flip a boolean preference in AppConfig and
 * update the toggle icon; row 2 opens feedback, row 3 checks for updates, row 4 opens the app
 * market and row 5 starts model search. Each release sends a setting_event whose map only rows 0
 * and 1 fill.
 */
package com.melnetor.selfie;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetor.util.AppLaunchHelper;
import com.cydelor.share.platform.ToastHelper;
import com.selfiecam.iawd.cosbook.R;
import com.cydelor.activities.modelsearch.GlobalModelSearchActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;

class SettingTouchListener implements View.OnTouchListener {

    final int rowIndex;
    final ImageView imageView;
    final TextView textView;
    final SettingActivity activity;

    SettingTouchListener(SettingActivity activity, TextView textView, int i, ImageView imageView) {
        this.activity = activity;
        this.textView = textView;
        this.rowIndex = i;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            textView.setTextColor(activity.getResources().getColor(R.color.color_text_white_background_pressed));
            // Rows 0 and 1 are toggles whose state shows in separate on/off icons, so their row
            // icons are left unchanged.
            if (rowIndex > 1)
            {
            	imageView.setImageResource(R.drawable.go_pressed);
            }
        }
        else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
        {
            textView.setTextColor(activity.getResources().getColor(R.color.color_text_white_background_normal));
            if (rowIndex > 1)
            {
            	imageView.setImageResource(R.drawable.go_normal);
            }
            if (action == MotionEvent.ACTION_UP)
            {
            	HashMap<String, String> map = new HashMap<String, String>();
            	
                switch (rowIndex) {
                case 0:
                {
                	// Reads the stored value and writes its inverse; for example, stored false
                	// becomes true and the icon becomes setting_on.
                	boolean saveOrigin = !activity.appConfig.isSaveOriginImage();
                	activity.appConfig.setBoolean("save_origin_image", saveOrigin);
                	activity.saveImageNext.setImageResource(saveOrigin ? R.drawable.setting_on : R.drawable.setting_off);

                	map.put("save_origin_image", saveOrigin ? "on" : "off");
                    break;
                }
                case 1:
                {
                	// With nothing stored, the read uses the channel-dependent default, so the
                	// first tap stores the inverse of that default.
                	boolean setWaterMark = !activity.appConfig.isWatermarkEnabled();
                	activity.appConfig.setBoolean("set_watermark", setWaterMark);
                	activity.watermarkImageNext.setImageResource(setWaterMark ? R.drawable.setting_on : R.drawable.setting_off);
                	
                	map.put("set_water_marker", setWaterMark ? "on" : "off");
                	break;
                }
                case 2:
                {
                	if (SettingActivity.isNetworkConnected(activity)) {
                		// Clears dev_reply and hides the badge, so it stays off until
                		// FeedbackSyncListener sets it again.
                		activity.prefsEditor.putBoolean("dev_reply", false);
                		activity.prefsEditor.commit();
                		FeedbackAgent feedbackAgent = new FeedbackAgent(activity);
                		feedbackAgent.startFeedbackActivity();
                		activity.feedbackNewCheckImage.setVisibility(View.GONE);
                	} else {
                		ToastHelper.showToast(activity, Toast.LENGTH_SHORT, R.string.common_network_error);
                	}
                    break;
                }
                case 3:
                {
                	if (SettingActivity.isNetworkConnected(activity)) {
                		// The badge is hidden before toggleUpdateDialog reads its visibility, so
                		// that call then goes to onUpdateCheck.
                		if (activity.newCheckImage.getVisibility() == View.VISIBLE)
                		{
                			activity.newCheckImage.setVisibility(View.GONE);
                		}
                		activity.toggleUpdateDialog();
                	} else {
                		ToastHelper.showToast(activity, Toast.LENGTH_SHORT, R.string.common_network_error);
                	}
                    break;
                }
                case 4:
                {
                	// Opens the market only when AppLaunchHelper reports it can; a launch that
                	// finds no activity shows a toast.
                	if (AppLaunchHelper.canOpenMarket(activity))
						try {
							AppLaunchHelper.openMarket(activity, true);
					    } catch (ActivityNotFoundException ex) {
	    					ToastHelper.showToast(activity, R.string.text_not_installed_market_app);
	    				}
                	break;
                }
                case 5:
                {
                	Intent model_search = new Intent(activity, GlobalModelSearchActivity.class);
    				activity.startActivity(model_search);
    				break;
                }
                }

            	
                // Sent for every release, including rows that leave the map empty.
                MobclickAgent.onEvent(activity, "setting_event", map);
            }
        }
        // Returning true consumes each event, which lets this listener receive the later UP and
        // CANCEL events of the gesture.
        return true;
    }
}
