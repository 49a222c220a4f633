/*
 * Keeps process-wide app state in one lazily created instance: screen size, the selected image
 * Uris, a mode value, a filter index and the application Context. Every preference read and write
 * goes to the private "config_pref" SharedPreferences file, which is opened on first use, so
 * context must be set before any of those methods run. Version code and name come from the
 * PackageManager and are reloaded on each getter call. saveVersionIfChanged, isVersionChanged and
 * saveVersion compare or store the current version code under a key the caller chooses.
 */
package com.melnetor.selfie;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.melnetor.util.ChannelUtil;

import java.util.ArrayList;
import java.util.Locale;

public class AppConfig
{
	public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

	private	static AppConfig instance = null;
	public int screenWidth;
	public int screenHeight;
	private ArrayList<Uri> selectedUris = new ArrayList<Uri>();
	public boolean flashAvailable=false;
	public int displayWidth=0;
	public int displayHeight=0;
	public Context context = null;
	private SharedPreferences prefs = null;
	private String versionName = null;
	private int versionCode = -1;
	
	public int filterIndex=1;

	public final String language  = Locale.getDefault().getLanguage();
	
	private	int mode = 1;
	

	private AppConfig()
	{
	}
	
	/**
	 * Creates the single instance on the first call and returns that same instance on later calls.
	 */
	public static AppConfig getInstance()
	{
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

	/**
	 * Fills versionCode and versionName for this package; if the lookup fails, the previous values
	 * stay, so versionCode can remain -1 and versionName null.
	 */
	private void loadVersionInfo() {
		PackageManager manager = context.getPackageManager();
        PackageInfo info;
		try {
			info = manager.getPackageInfo(
			    context.getPackageName(), 0);
			versionCode = info.versionCode;
	        versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	public void addUri(Uri uri)
	{
		selectedUris.add(uri);
	}

	public void setBoolean(String key, boolean value) {
		if (prefs == null)
			prefs = context.getSharedPreferences("config_pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	/**
	 * Returns true and stores the current version code when it differs from the value under key; a
	 * key never saved reads as 0, so the first call returns true unless versionCode is 0.
	 */
	public boolean saveVersionIfChanged(String key) {
		boolean result = false;
		if (prefs == null)
			prefs = context.getSharedPreferences("config_pref",Context.MODE_PRIVATE);
		int savedVersionCode = prefs.getInt(key, 0);
		if(getVersionCode() != savedVersionCode) {
			result = true;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, getVersionCode());
			editor.apply();
		}
		return result;
	}
	
	public boolean isWatermarkEnabled() {
		boolean result = false;
		if (prefs == null)
			prefs = context.getSharedPreferences("config_pref",Context.MODE_PRIVATE);
		// With nothing stored, the watermark defaults to on, except where
		// ChannelUtil.isRestrictedChannel returns true, where it defaults to off.
		result = prefs.getBoolean("set_watermark", !ChannelUtil.isRestrictedChannel(context));
		return result;
	}

	/**
	 * Does the same comparison as saveVersionIfChanged but never writes, so repeated calls keep
	 * returning true until saveVersion runs.
	 */
	public boolean isVersionChanged(String key) {
		boolean result = false;
		if (prefs == null)
			prefs = context.getSharedPreferences("config_pref",Context.MODE_PRIVATE);
		int savedVersionCode = prefs.getInt(key, 0);
		if(getVersionCode() != savedVersionCode) {
			result = true;
		}
		return result;
	}

	public void saveVersion(String key) {
		if (prefs == null)
			prefs = context.getSharedPreferences("config_pref",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, getVersionCode());
		editor.apply();
	}

	public boolean isSaveOriginImage() {
		if (prefs == null)
			prefs = context.getSharedPreferences("config_pref",Context.MODE_PRIVATE);
		return prefs.getBoolean("save_origin_image", false);
	}

	public int getVersionCode() {
		loadVersionInfo();
		return versionCode;
	}

	public String getVersionName() {
		loadVersionInfo();
		return versionName;
	}

	public void clearUris()
	{
		selectedUris.clear();
	}

	/**
	 * Returns the field itself, so changes the caller makes alter the shared selection.
	 */
	public ArrayList<Uri> getUris()
	{
		return selectedUris;
	}


}
