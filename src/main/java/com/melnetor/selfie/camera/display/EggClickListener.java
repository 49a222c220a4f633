/*
 * Egg click: shares through AppLaunchHelper.shareEgg, passing the view, then hides the view; share
 * results come back through the view's EggShareListener methods.
 */
package com.melnetor.selfie.camera.display;

import android.content.Context;
import android.view.View;

import com.melnetor.util.AppLaunchHelper;

class EggClickListener implements View.OnClickListener {
	
	final EasterEggView eggView;
	final Context context;

	EggClickListener(EasterEggView eggView, Context context) {
		this.eggView = eggView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
        AppLaunchHelper.shareEgg(context, eggView);
        eggView.hide();
    }
}
