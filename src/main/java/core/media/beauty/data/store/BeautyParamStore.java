/*
 * Saves beauty choices in one private preferences file, each under a key built from a fixed
 * prefix. The face values can be read back here; the makeup, filter and strength values are only
 * written.
 */
package core.media.beauty.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradavel.live.club.love.cache.AppContext;

/**
 * The beauty settings the user chose, kept across launches: each face control's value by its
 * type, the makeup and filter in use, and the strength set for each makeup or filter path.
 */
public class BeautyParamStore {

    /**
     * Opened through AppContext on every call, so it only works once that context is set.
     */
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("beauty_params", Context.MODE_PRIVATE);
    }

    public static void saveBeautyValue(int beautyType, float value) {
        // beautyType 3 is stored as "beauty_3". apply writes to disk in the background, so the
        // call returns before the file is written.
        prefs().edit().putFloat("beauty_" + beautyType, value).apply();
    }

    public static float getBeautyValue(int beautyType, float defaultValue) {
        // Gives defaultValue when that type was never saved.
        return prefs().getFloat("beauty_" + beautyType, defaultValue);
    }

    public static void saveMakeupsPath(String path) {
        prefs().edit().putString("makeups_path", path).apply();
    }

    public static void saveFilterPath(String path) {
        prefs().edit().putString("filter_path", path).apply();
    }

    public static void saveStrength(String path, float strength) {
        // The path becomes part of the key, so each makeup or filter keeps its own strength; a
        // null path gives "strength_null".
        prefs().edit().putFloat("strength_" + path, strength).apply();
    }
}
