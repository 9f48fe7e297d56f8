// Stand-in for MMKV (Tencent's key-value store, native on a phone): the same calls, the values kept
// in a map of this process.
package com.tencent.mmkv;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class MMKV {

    private static String rootDir;
    private static final MMKV defaultInstance = new MMKV();

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static String initialize(Context context) {
        // Only the path is built here: no directory is made and no native library is loaded,
        // unlike MMKV.
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return defaultInstance;
    }

    public boolean encode(String key, boolean value) {
        values.put(key, value);
        return true;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
