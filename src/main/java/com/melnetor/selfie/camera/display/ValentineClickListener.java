/*
 * Valentine click: shares through AppLaunchHelper.shareValentine, passing the view, then hides the
 * view.
 */
package com.melnetor.selfie.camera.display;

import android.content.Context;
import android.view.View;

import com.melnetor.util.AppLaunchHelper;

class ValentineClickListener implements View.OnClickListener {
	
	final EasterEggView eggView;
	final Context context;

	ValentineClickListener(EasterEggView eggView, Context context) {
		this.eggView = eggView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
        AppLaunchHelper.shareValentine(context, eggView);
        eggView.hide();
    }
}
