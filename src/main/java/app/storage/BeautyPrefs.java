/*
 * Reads and writes beauty, makeup and filter settings in the "beauty_file" preferences through
 * PreferenceStore. Beauty levels are floats stored under a key per model type, and paths are
 * stored as strings.
 */
package app.storage;

import android.text.TextUtils;

import com.bradavel.live.club.love.cache.AppContext;

public class BeautyPrefs {


    /**
     * 美颜设置
     */
    private final static String beautifyKey = "st_beautify_pre_";
    /**
     * 美妆设置
     */
    private final static String makeupKey = "st_makeup_path";
    /**
     * 滤镜设置
     */
    private final static String filterKey = "st_filter_path";

    private static PreferenceStore cachedPrefs;

    /**
     * When cachedPrefs is unset, each call creates a new store. Every such store opens the same
     * "beauty_file", so they all see the same values.
     */
    private static PreferenceStore getPrefs(){
        if(cachedPrefs == null){
            return PreferenceStore.create(AppContext.getContext(),"beauty_file");
        }
        return cachedPrefs;

    }
    /**
     * The key is the prefix plus the type, so modelType 3 uses "st_beautify_pre_3". The Float
     * default makes the store read with getFloat.
     */
    public static float getBeautifyLevel(int modelType, float defaultValue){
        PreferenceStore prefs = getPrefs();
        return (float)prefs.get(beautifyKey + modelType,defaultValue);
    }

    public static void setBeautifyLevel(int modelType, float value){
        getPrefs().put(beautifyKey + modelType,value);
    }

    /**
     * A null or empty filter path is stored as "".
     */
    public static void setFilterPath(String path){
        getPrefs().put(filterKey,TextUtils.isEmpty(path) ? "" : path);
    }

    /**
     * A null path is not an instance of any handled type, so put stores it as "".
     */
    public static void setMakeupPath(String path){
        getPrefs().put(makeupKey,path);
    }

    public static void setFloatValue(String key,float value){
        getPrefs().put(key, value);
    }

}
