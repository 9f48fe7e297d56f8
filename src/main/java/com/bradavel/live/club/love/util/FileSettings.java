package com.bradavel.live.club.love.util;

import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;

/**
 * Typed access to one named preferences file (ClubConfigManager keeps one per user).
 */
public class FileSettings {

    private final PrefsStore store;

    private FileSettings(String name) {
        store = PrefsStore.open(AppContext.getContext(), name);
    }

    public static FileSettings create(String name) {
        return new FileSettings(name);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return (Boolean) store.get(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return (Integer) store.get(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return (Long) store.get(key, defValue);
    }

    public void putInt(String key, int value) {
        store.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        store.put(key, value);
    }

    public void putLong(String key, long value) {
        store.put(key, value);
    }

    public void put(String key, Object value) {
        store.put(key, value);
    }
}
