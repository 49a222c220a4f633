/*
 * Sets up shared services when the process starts: it first stores the application Context in
 * AppConfig, which its preference and version methods need, then initializes filters, event
 * statistics, the Facebook SDK and channel info.
 */
package com.melnetor.selfie;

import android.app.Application;

import com.melnetor.filter.FilterManager;
import com.melnetor.stats.EventStats;
import com.melnetor.util.ChannelUtil;
import com.facebook.FacebookSdk;

public class MainApplication extends Application
{
	public static final String TAG = "MainApplication";

	@Override
	public void onCreate()
	{
		super.onCreate();
		AppConfig.getInstance().context = getApplicationContext();
		FilterManager.init(getApplicationContext());
		EventStats.init(this);
		EventStats.setEnabled(true);
		FacebookSdk.sdkInitialize(getApplicationContext());
		ChannelUtil.init(getApplicationContext());
	}
}
