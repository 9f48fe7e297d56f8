/*
 * Keeps values of one type in a single JSON file, as a map from each key to that value's toJson
 * output, and rebuilds values through the Factory. Every get and put rereads the whole file, and
 * put rewrites it whole. Both are synchronized on the store, so calls on one instance never
 * interleave.
 */
package com.valnezo.core.cache;

import com.valnezo.core.model.JsonWritable;
import com.valnezo.util.FileUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Values kept by key in one JSON file.
 */
public class CacheStore<T extends JsonWritable> {
    public interface Factory<T> {
        T create(JSONObject json);
    }

    private final File file;
    private final Factory<T> factory;

    public CacheStore(File file, Factory<T> factory) {
        this.file = file;
        this.factory = factory;
    }

    /**
     * A missing or unreadable file counts as an empty map. In that case get returns null and put
     * starts a fresh file.
     */
    private JSONObject read() {
        try {
            if (file.exists()) {
                return new JSONObject(FileUtils.readText(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public synchronized T get(String key) {
        // optJSONObject gives null both for a missing key and for a stored value that is not an
        // object.
        JSONObject json = read().optJSONObject(key);
        return json == null ? null : factory.create(json);
    }

    public synchronized void put(String key, T value) {
        JSONObject all = read();
        try {
            // Replaces any earlier value under the same key and keeps every other key in the file.
            all.put(key, value.toJson());
            // Creates the parent folder on the first write.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            out.write(all.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
