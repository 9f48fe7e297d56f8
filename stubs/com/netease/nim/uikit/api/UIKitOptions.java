// Stand-in for the IM UI kit's UIKitOptions.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Folder for the kit's files (pictures taken, scaled and thumbnails). */
    public String appCacheDir;
}
