/*
 * Stores camera screen settings in the private SharedPreferences file camera_config_pref through
 * one shared instance: last filter index, blur, vignette, touch capture, delay seconds and beauty
 * level. Each accessor loads the preferences on first use. Each setter writes with commit, which
 * saves synchronously before returning.
 */
package com.melnetor.selfie.camera;

import android.content.Context;
import android.content.SharedPreferences;

public class CameraConfig {

    /**
     * Created by the first getInstance call; the context passed then is kept, and later arguments
     * are ignored.
     */
    private static CameraConfig instance;
    private SharedPreferences prefs;
    private Context context;

    private CameraConfig(Context context) {
        prefs = null;
        this.context = context;
    }

    public static CameraConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CameraConfig(context);
        }
        return instance;
    }

    private void putIntPref(String key, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("camera_config_pref",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void putBooleanPref(String key, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("camera_config_pref",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when no index has been saved.
     */
    public int getLastFilterIndex() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("camera_config_pref",
                    Context.MODE_PRIVATE);
        }
        return prefs.getInt("lastFilterIndex", 0);
    }

    public void setLastFilterIndex(int index) {
        // A negative index is stored as 0, so -1 becomes 0.
        putIntPref("lastFilterIndex", index < 0 ? 0 : index);
    }

    public void setBlur(boolean isBlur) {
        putBooleanPref("isBlur", isBlur);
    }

    /**
     * Takes seconds; CameraBottomPanel stores 0, 3, 5 or 10.
     */
    public void setDelayCaptureTimer(int second) {
        putIntPref("delayCaptureTimer", second);
    }

    public void setVignette(boolean isVignette) {
        putBooleanPref("isVignette", isVignette);
    }

    public boolean isBlur() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("camera_config_pref",
                    Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("isBlur", false);
    }

    public void setBeautyLevel(int level) {
        putIntPref("beautyLevel", level);
    }

    public void setTouchCapture(boolean isTouchCapture) {
        putBooleanPref("isTouchCapture", isTouchCapture);
    }

    public boolean isVignette() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("camera_config_pref",
                    Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("isVignette", false);
    }

    public boolean isTouchCapture() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("camera_config_pref",
                    Context.MODE_PRIVATE);
        }
        return prefs.getBoolean("isTouchCapture", false);
    }

    /**
     * Returns 0 when nothing is stored, which getDelayIndex maps to index 0.
     */
    public int getDelayCaptureTimer() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("camera_config_pref",
                    Context.MODE_PRIVATE);
        }
        return prefs.getInt("delayCaptureTimer", 0);
    }

    /**
     * Defaults to 2 when no level has been stored, unlike the other integer settings, which
     * default to 0.
     */
    public int getBeautyLevel() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("camera_config_pref",
                    Context.MODE_PRIVATE);
        }
        return prefs.getInt("beautyLevel", 2);
    }
}
