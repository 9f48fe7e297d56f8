/*
 * Lazily creates one shared wrapper around the default MMKV instance using the holder idiom, so
 * the instance is created on the first getInstance call.
 */
package com.bradavel.live.club.love.storage;

import com.tencent.mmkv.MMKV;

public class MmkvStore {
    private static MMKV mmkv;

    private MmkvStore() {
        mmkv = MMKV.defaultMMKV();
    }

    private static class Holder {
        private static final MmkvStore INSTANCE = new MmkvStore();
    }

    public static MmkvStore getInstance() {
        return Holder.INSTANCE;
    }

    public MMKV getMmkv() {
        return this.mmkv;
    }
}
