package com.kukio.pretty.ad;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's GdtView. The ad service is not available here: there is no ad to show.
 */
public class GdtView {

	public static final int PositionID_Interstitial_01 = 1;
	public static final int PositionID_Interstitial_03 = 3;
	public static final int PositionID_Interstitial_04 = 4;
	public static final int PositionID_Interstitial_05 = 5;
	public static final int PositionID_Interstitial_07 = 7;
	public static final int PositionID_Interstitial_08 = 8;

	private static final GdtView instance = new GdtView();

	public static GdtView getInstance() {
		return instance;
	}

	public void openInterstitial(Activity activity, int positionId) {
	}
}
