/*
 * Builds one CollageItem per row of the collage asset list, in file order, on first request, and
 * registers itself on the "isCollageUnlocked" preferences. A change to the reward key fans out to
 * every registered listener; changes to other keys are ignored.
 */
package com.melnetor.collage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The collages shipped in assets, one list per process. It watches the collage reward flag
 * ("isCollageUnlocked" / "isCollageFaceBookUnlocked") and tells its listeners when it is stored,
 * so locked collages are shown unlocked.
 */
public class CollageManager implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static CollageManager instance;
	private final ArrayList<CollageItem> collages = new ArrayList<CollageItem>();
	private final ArrayList<CollageRefreshListener> listeners = new ArrayList<CollageRefreshListener>();

	private CollageManager(Context context) {
		for (String[] row : CollageItem.readRows(context)) {
			collages.add(new CollageItem(context, row[0]));
		}
		// Shared preferences hold change listeners only weakly, and the static instance is what
		// keeps this one alive.
		context.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE)
				.registerOnSharedPreferenceChangeListener(this);
	}

	public static synchronized CollageManager getInstance(Context context) {
		if (instance == null) {
			// The application context is stored so that no activity is held for the life of the
			// process.
			instance = new CollageManager(context.getApplicationContext());
		}
		return instance;
	}

	public ArrayList<CollageItem> getCollages() {
		return collages;
	}

	public void registerListener(CollageRefreshListener listener) {
		// Listeners are never removed and duplicates are kept, so a listener added twice is
		// refreshed twice.
		listeners.add(listener);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("isCollageFaceBookUnlocked".equals(key)) {
			for (CollageRefreshListener listener : listeners) {
				listener.refreshCollages();
			}
		}
	}
}
