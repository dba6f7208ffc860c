/*
 * Wraps a private SharedPreferences file named after the package. It offers string and boolean
 * accessors and two JSON-encoded FileRoot lists stored under "fav" and "recent". Each list
 * operation reads the whole list through Gson, changes it in memory and writes it back as one
 * string. Entries are matched by getPath(), not by object identity. Writes go through apply, which
 * persists asynchronously.
 */
package com.myapplication.alldocumentreader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Manage the user's session and read/write preferences
 */
public class SessionManager {
    private static final String TAG = "sessonm";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    public static String USER_ID = "", userToken = "";

    public SessionManager(Context _context) {
        this.pref = _context.getSharedPreferences(_context.getPackageName(), Context.MODE_PRIVATE);
        // One editor serves this instance for its whole life, and each save applies it
        // immediately.
        this.editor = pref.edit();
    }

    public void saveStringValue(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringValue(String key) {
        // A missing key yields an empty string, never null.
        return pref.getString(key, "");
    }

    public void saveBooleanValue(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBooleanValue(String key) {
        return pref.getBoolean(key, false);
    }


    /**
     * Removes every entry whose path equals the given one; if nothing was removed, appends the
     * file instead. Example: favourites [A, B], toggle B gives [A]; toggle C gives [A, C].
     */
    public void toggleFav(FileRoot fileRoot) {
        List<FileRoot> arrListFav = getFav();
        boolean isRemoved = false;
        Log.d(TAG, "toggleWishlist: array size " + arrListFav.size());
        for (int i = 0; i < arrListFav.size(); i++) {
            if (arrListFav.get(i).getPath().equals(fileRoot.getPath())) {
                arrListFav.remove(arrListFav.get(i));
                Log.d(TAG, "toggleWishlist: remove");
                isRemoved = true;
            }
        }
        Log.d(TAG, "toggleWishlist: " + isRemoved);

        if (!isRemoved) {
            arrListFav.add(fileRoot);
        }
        editor.putString("fav", new Gson().toJson(arrListFav));
        editor.apply();
    }

    public List<FileRoot> getFav() {
        String json = pref.getString("fav", "");
        // An absent or empty stored value gives a fresh mutable list, so callers such as toggleFav
        // can add to it.
        if (json.isEmpty()) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<List<FileRoot>>() {
            }.getType();

            return new Gson().fromJson(json, type);
        }
    }

    public List<FileRoot> getRecent() {
        String json = pref.getString("recent", "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<List<FileRoot>>() {
            }.getType();

            return new Gson().fromJson(json, type);
        }
    }

    /**
     * Moves an already listed file, or inserts a new one, at the front. Example: [A, B, C] plus B
     * gives [B, A, C].
     */
    public void addToRecentFile(FileRoot fileRoot) {
        List<FileRoot> arrListRecent = getRecent();
        for (int i = 0; i < arrListRecent.size(); i++) {
            if (arrListRecent.get(i).getPath().equals(fileRoot.getPath())) {
                arrListRecent.remove(arrListRecent.get(i));
                break;
            }
        }

        // Both branches leave the file at index 0.
        if (arrListRecent.isEmpty()) {
            arrListRecent.add(fileRoot);
        } else {
            arrListRecent.add(0, fileRoot);
        }

        // Adding a new file to a full 50-entry list reaches 51, so the oldest, last entry is
        // dropped.
        if (arrListRecent.size() > 50) {
            arrListRecent.remove(arrListRecent.get(arrListRecent.size() - 1));
        }

        saveStringValue("recent", new Gson().toJson(arrListRecent));
    }
}
