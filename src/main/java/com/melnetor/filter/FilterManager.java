/*
 * Reads the filter JSON asset once in init and keeps every filter object in a static map by path.
 * It builds one FilterGroup per outer array, so getFilterGroups returns groups in file order.
 * FilterItem reads its fields back through getData, which is why each object is stored before its
 * item is built. init must run before any FilterItem is made; until it has run, getFilterGroups
 * returns null.
 */
package com.melnetor.filter;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

/**
 * The filters shipped in assets/filter/filters.json: an array of groups, each an array of filters
 * (path, name, display, type, unlock, a 20-float colour matrix; "new" marks a filter whose name
 * goes into the new-filter list). "Origin" comes first.
 */
public class FilterManager {

    private static final HashMap<String, JSONObject> data = new HashMap<String, JSONObject>();
    private static FilterGroup[] groups;

    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open("filter/filters.json");
            // The "\\A" delimiter makes Scanner return the whole stream as a single token.
            JSONArray arr = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            groups = new FilterGroup[arr.length()];
            StringBuilder newNames = new StringBuilder();
            for (int g = 0; g < groups.length; g++) {
                JSONArray list = arr.getJSONArray(g);
                FilterItem[] items = new FilterItem[list.length()];
                for (int i = 0; i < items.length; i++) {
                    String path = list.getJSONObject(i).getString("path");
                    // This must come before the FilterItem constructor, which looks its path up
                    // here. A repeated path overwrites the earlier object.
                    data.put(path, list.getJSONObject(i));
                    items[i] = new FilterItem(context, path);
                    if (list.getJSONObject(i).optBoolean("new")) {
                        // Names are joined with a trailing separator, so "a" and "b" become
                        // "a;b;".
                        newNames.append(items[i].getName()).append(';');
                    }
                }
                groups[g] = new FilterGroup(items);
            }
            // Stored once, so that a name cleared by a tap does not come back at the next start.
            SharedPreferences pref = context.getSharedPreferences("isFilterUnlocked", Context.MODE_PRIVATE);
            if (!pref.contains("newFilterNameList")) {
                // commit writes synchronously, so the list is stored before init returns.
                pref.edit().putString("newFilterNameList", newNames.toString()).commit();
            }
        } catch (Exception e) {
            // Any read, parse or missing-field error becomes an unchecked exception that names the
            // asset.
            throw new IllegalStateException("filter/filters.json", e);
        }
    }

    public static FilterGroup[] getFilterGroups() {
        return groups;
    }

    static JSONObject getData(String path) {
        return data.get(path);
    }
}
