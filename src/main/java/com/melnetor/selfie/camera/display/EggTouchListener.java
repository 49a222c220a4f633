/*
 * Consumes every touch that reaches the easter egg view and does nothing else with it.
 */
package com.melnetor.selfie.camera.display;

import android.view.MotionEvent;
import android.view.View;

class EggTouchListener implements View.OnTouchListener {
	
	final EasterEggView eggView;
	
	EggTouchListener(EasterEggView eggView) {
		this.eggView = eggView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
