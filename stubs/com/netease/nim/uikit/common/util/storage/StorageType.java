// Stand-in for the IM UI kit's StorageType: the folder each kind of file goes to.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_TEMP("temp"),
    TYPE_IMAGE("image"),
    TYPE_THUMB_IMAGE("thumb");

    private final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
