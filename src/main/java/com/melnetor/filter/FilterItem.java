/*
 * Rebuilds a filter from the JSON object that FilterManager stored under its path, so
 * FilterManager.init must run first or the constructor has no data. Its colour matrix feeds
 * FilterRenderer.process, which also draws the thumbnail the first time it is requested. Its lock
 * type gives way to a stored share-reward flag.
 */
package com.melnetor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * One filter of assets/filter/filters.json, rebuilt from its path. Equal items have equal paths.
 */
public class FilterItem {

    private final Context context;
    private final String path;
    private final String name;
    private final String displayName;
    private final int type;
    private final int unlockType;
    /** The colour transform, in android.graphics.ColorMatrix order. */
    final float[] matrix = new float[20];
    private Bitmap thumbnail;

    public FilterItem(Context context, String path) {
        JSONObject o = FilterManager.getData(path);
        this.context = context.getApplicationContext();
        this.path = path;
        name = o.optString("name");
        displayName = o.optString("display");
        type = o.optInt("type");
        unlockType = o.optInt("unlock");
        // optDouble yields NaN for a missing entry, so a matrix shorter than 20 leaves NaN in the
        // remaining slots.
        JSONArray m = o.optJSONArray("matrix");
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = (float) m.optDouble(i);
        }
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    /**
     * 0 unlocked, 1 share-to-unlock. The share reward (AppLaunchHelper.setShareState kind 2)
     * unlocks every share-to-unlock filter.
     */
    public int getUnlockType() {
        // The flag is read on every call, so a stored reward takes effect without rebuilding the
        // items.
        if (unlockType == 1 && context.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE)
                .getBoolean("filterShareToUnlock", false)) {
            return 0;
        }
        return unlockType;
    }

    /**
     * The filter applied to the placeholder picture in assets, made on first use.
     */
    public Bitmap getThumbnail() {
        if (thumbnail == null) {
            try {
                InputStream in = context.getAssets().open("filter/thumb.png");
                // Strength 1 with no beauty, blur or vignette and brightness 0.5 shows the filter
                // matrix alone.
                thumbnail = FilterRenderer.process(BitmapFactory.decodeStream(in), this, 1, 0, 0, 0, 0.5f);
                in.close();
            } catch (IOException e) {
                throw new IllegalStateException("filter/thumb.png", e);
            }
        }
        return thumbnail;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the path alone, matching hashCode, so items rebuilt from the same path count
        // as one in sets and maps.
        return o instanceof FilterItem && path.equals(((FilterItem) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
