/*
 * Wraps one SharedPreferences file whose entries are addressed through PrefKey constants, and
 * getKey gives the stored name. Reads take a default for missing entries. Each put opens its own
 * editor and applies it in the background. To save several values in one edit, callers use
 * getEditor and apply it themselves.
 */
package com.valnezo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore extends PreferenceHolder<SharedPreferences> {

    /**
     * Each constant maps to the short key string used in the file. Renaming a constant keeps
     * stored data readable, but changing its string leaves the earlier value under the old name.
     */
    public enum StoredKey implements PrefKey {
        DEVICE_IDENTITY("a_idt"),
        USER_ID("a_uen"),
        USER_NAME("a_ism"),
        USER_GENDER("a_Uer"),
        USER_ADDRESS("a_Drd"),
        USER_EMAIL("a_meA"),
        USER_PHONE("a_EAP"),
        OPEN_ID("a_oon"),
        DT_LOG_READ_HEAD("r_head"),
        DT_LOG_READ_POINTER("r_ptr"),
        /**
         * Differs from DT_LOG_READ_HEAD's string only by '-' in place of '_', and the pointer pair
         * differs the same way. These strings must stay distinct, or the read and write positions
         * would share one entry.
         */
        DT_LOG_WRITE_HEAD("r-head"),
        DT_LOG_WRITE_POINTER("r-ptr"),
        EVENT_UPLOAD_TIME("e_tim"),
        EVENT_UPLOAD_INTERVAL("e_val"),
        WHITELIST_SYNC_TIME("t_swi"),
        CONFIG_TEXT("c_cCt");

        private String value;

        private StoredKey(String value) {
            this.value = value;
        }

        @Override
        public String getKey() {
            return this.value;
        }
    }

    public interface PrefKey {
        String getKey();
    }

    public PreferenceStore(Context context) {
        this("valnezo.api.plus.STATUS", context);
    }

    public PreferenceStore(String prefStoreName, Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        super(context.getSharedPreferences(prefStoreName, 0));
    }

    public static PreferenceStore create(Context context) {
        return new PreferenceStore(context);
    }
    
    public int getInt2(PrefKey key, int defaultValue) {
        // If the entry was stored with a different type, SharedPreferences throws
        // ClassCastException instead of returning the default.
        return getStore().getInt(key.getKey(), defaultValue);
    }

    public long getLong2(PrefKey key, long defaultValue) {
        return getStore().getLong(key.getKey(), defaultValue);
    }

    public String getString2(PrefKey key, String defaultValue) {
        return getStore().getString(key.getKey(), defaultValue);
    }

    public SharedPreferences.Editor getEditor() {
        // Returns a fresh editor, and nothing is saved until the caller commits or applies it.
        return getStore().edit();
    }

    public void putInt2(PrefKey key, int value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        getStore().edit().putInt(key.getKey(), value).apply();
    }

    public void putLong2(PrefKey key, long value) {
        getStore().edit().putLong(key.getKey(), value).apply();
    }

    public void putString2(PrefKey key, String value) {
        getStore().edit().putString(key.getKey(), value).apply();
    }
}
