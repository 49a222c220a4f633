/*
 * Custom view that holds five StarSprite groups, draws them in onDraw and starts them in a
 * staggered order through StarViewHandler. setOrigin must come before initStars, which reads
 * originX and originY once. initStars must come before any draw, since stars is null until then.
 */
package com.melnetor.selfie.star;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class StarView extends View {
	int originX = 0;
	int originY = 0;
	int starSpread = 20;
	
	StarSprite[] stars = null; 

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public StarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StarView(Context context) {
		super(context);
	}

	public void initStars() {
		stars = new StarSprite[5];
		// Thirteen stars in all; groups 1 and 4 use the white bitmap and the others use the yellow
		// one.
		int[] count = {2, 3, 2, 3, 3};
		for (int i=0; i<stars.length; i++) {
			boolean white = i==1||i==4;
			stars[i] = new StarSprite(this, count[i], originX, originY, white);
		}
	}
	
	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}
	
	public void startAnimation() {
		stars[0].start();
		// the remaining sprites start one after another, half a second apart
		handler.sendEmptyMessageDelayed(4, 1000);
		handler.sendEmptyMessageDelayed(5, 1500);
		handler.sendEmptyMessageDelayed(6, 2000);
		handler.sendEmptyMessageDelayed(7, 2500);
		this.invalidate();
	}

	public void stopAnimation() {
		// Clearing the delayed starts keeps a later group from starting after the view has
		// stopped.
		handler.removeMessages(4);
		handler.removeMessages(5);
		handler.removeMessages(6);
		handler.removeMessages(7);
		for (int i=0; i<stars.length; i++) {
			stars[i].stop();
		}
	}

	public void resetStars() {
		stopAnimation();
		for (int i=0; i<stars.length; i++) {
			// Only the bitmaps are released; a later start decodes them again.
			stars[i].recycleBitmap();
		}
	}
 
	private Handler handler = new StarViewHandler(this);
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i=0; i<stars.length; i++) {
			stars[i].draw(canvas);
		}
	}
}
