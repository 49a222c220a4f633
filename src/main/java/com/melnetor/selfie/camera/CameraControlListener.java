/*
 * Routes clicks on the camera screen's bottom controls to the CameraBottomPanel given at
 * construction, switching on the clicked view's id. Each branch reads and changes state the panel
 * shares with the camera activity: camera config, settings, buttons and sub-panels. Every branch
 * except the shutter sets an event name when it runs to its end. After the switch, a non-null name
 * is reported once through EventStats with the settings' context, so the shutter and early breaks
 * report nothing.
 */
package com.melnetor.selfie.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.melnetor.gallery.GalleryActivity;
import com.melnetor.stats.EventStats;
import com.selfiecam.iawd.cosbook.R;

class CameraControlListener implements View.OnClickListener {
	
	/**
	 * Set once in the constructor; every branch reads its fields and calls its methods.
	 */
	final CameraBottomPanel host;
	
	CameraControlListener(CameraBottomPanel host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		// Stays null unless a branch names an event, so ignored clicks and the shutter send no
		// stats.
		String evt = null;
        switch (view.getId())  {
           case R.id.takePic: {
        	  // A shutter tap is dropped, before any panel change, while the filter is locked or a
        	  // capture is already running.
        	  if(host.filterLocked)
        	  	break;
              if (host.cameraActivity.isCapturing) {
            	  break;
              }
             
              host.showShufflePanel();
              host.cameraActivity.capturePhoto();
              break;
           }
             
           case R.id.ctphoto: {
        	   host.showShufflePanel();
               // The panel is reset with showShufflePanel before the gallery activity is started
               // from the camera activity.
               Intent intent = new Intent(host.cameraActivity, GalleryActivity.class);              
               host.cameraActivity.startActivity(intent);
               evt = "camera_click_gallery";
               break;
           }
            
           case R.id.ctblur: {
               // isBlur still gives the state before this click, because the config is flipped
               // only after both branches. On gives strength 1 and the pressed icon; off gives 0
               // and the selector icon.
               if(!host.cameraConfig.isBlur()) {
            	   host.showHint(host.cameraActivity.getResources().getString(R.string.blur_hint_open), 25);
                   host.cameraActivity.filterView.setBlur(1f);
                   host.blurButton.setImageResource(R.drawable.blur_pressed);
               }else {		                                 
                   host.cameraActivity.filterView.setBlur(0f);
                   host.blurButton.setImageResource(R.drawable.blur_selector);
                   host.showHint(host.cameraActivity.getResources().getString(R.string.blur_hint_close), 25);
               }
                    
                // 反向
               host.cameraConfig.setBlur(!host.cameraConfig.isBlur());
               evt = "camera_click_blur";
               break;
           }
           
           case R.id.ctvignette: {
        	   // Works like blur: the hint, strength and icon follow the old isVignette value, and
        	   // the flip after the branch sends the next click down the other path.
        	   if(!host.cameraConfig.isVignette()) {
        		   host.showHint(host.cameraActivity.getResources().getString(R.string.vignette_hint_open), 25);
	           	   host.cameraActivity.filterView.setVignette(1f);
                   host.vignetteButton.setImageResource(R.drawable.vignette_pressed);
        	   }else {
        		   host.showHint(host.cameraActivity.getResources().getString(R.string.vignette_hint_close), 25);
	           	   host.cameraActivity.filterView.setVignette(0f);
                   host.vignetteButton.setImageResource(R.drawable.shade_corner_selector);
        	   }
        	                   
            // 反向
        	host.cameraConfig.setVignette(!host.cameraConfig.isVignette());
            evt = "camera_click_vignette";
            break;
        }
        
        case R.id.camera_btn_flash: {
        	host.showShufflePanel();
            // nextIndex gets the current index and fillLightIcons.length-1 as its bound. The one
            // result then indexes both icon arrays and touchScreenStates.
            host.cameraActivity.flashModeIndex = host.nextIndex(host.cameraActivity.flashModeIndex, host.fillLightIcons.length-1);
            // The back-facing camera shows flashIcons; any other camera id shows fillLightIcons.
            host.flashButton.setImageResource(host.cameraActivity.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK?host.flashIcons[host.cameraActivity.flashModeIndex]:host.fillLightIcons[host.cameraActivity.flashModeIndex]);
            host.cameraActivity.setFlashMode(host.touchScreenStates[host.cameraActivity.flashModeIndex]);
	           
            evt = "camera_click_flash";
            break;
        }
        
        case R.id.camera_btn_switch: {
        	host.showShufflePanel();
        	// While the camera is still opening, the click only shows the shuffle panel, and no
        	// event is sent.
        	if(host.cameraActivity.isCameraOpening()) 
        		break;
        	
        	// The button is set for the camera about to become active. From id 0 (compared like
        	// CAMERA_FACING_BACK above) it moves to fill-light icons, and shows index 0 and is
        	// disabled when settings.flashAvailable is false. From any other id it shows
        	// flashIcons and is enabled.
        	if(host.cameraActivity.cameraId == 0) {
        		host.flashButton.setImageResource(host.fillLightIcons[host.settings.flashAvailable?host.cameraActivity.flashModeIndex:0]);
        		host.flashButton.setEnabled(host.settings.flashAvailable);
        	}else {
        		host.flashButton.setImageResource(host.flashIcons[host.cameraActivity.flashModeIndex]);
        		host.flashButton.setEnabled(true);
        	}
        	
	       evt = "camera_click_switchcamera";
	       host.cameraActivity.switchCamera();
            break;
        }
           
        case R.id.camera_btn_collage: {
        	// A visible collage panel is closed with showPanel(0). Otherwise showPanel(3) opens it
        	// and the collage button shows its pressed image.
        	if(host.collagePanel.getVisibility() == View.VISIBLE) {
        		 host.showPanel(0);
        	}else {
        		host.showPanel(3);
        		host.collageButton.setImageResource(R.drawable.btn_collage_pressed);
        		
        		// 打开拼图面板时去除New标记
            	View tag = host.rootView.findViewById(R.id.tag_new_btn_collage);
            	// saveVersion runs only while the tag is still visible, so later opens skip it.
            	if(tag.getVisibility() == View.VISIBLE) {
            		tag.setVisibility(View.GONE);
            		host.settings.saveVersion("collage_new");
            	}
        	}
	 	        
	       evt = "camera_click_collage";
            break;
        }
           
        case R.id.camera_more_image: {       	
					// The more panel toggles itself directly. Opening first calls showPanel(0);
					// closing leaves the other panels alone.
					if(host.morePanel.getVisibility() == View.VISIBLE) {
					    host.morePanel.setVisibility(View.GONE);
					    host.moreButton.setImageResource(R.drawable.camera_more_selector);
					}else {
						host.showPanel(0);
					    host.morePanel.setVisibility(View.VISIBLE);
					    host.moreButton.setImageResource(R.drawable.camera_more_pressed);
					}
					evt = "camera_click_more";
	    	    break;        
        	}          
        }
        
        // At most one stats call per click, made after the branch's own work.
        if(evt != null) {
            EventStats.onEvent(host.settings.context, evt);
        }
        
	}

}
