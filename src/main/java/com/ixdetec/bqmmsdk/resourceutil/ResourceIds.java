/*
 * Fixed English fallback texts, kept as static constants in a nested class so callers read them as
 * ResourceIds.Strings.name.
 */
package com.ixdetec.bqmmsdk.resourceutil;

/**
 * Texts of the SDK's screens, used where the host app has no string of its own.
 */
public class ResourceIds {

    public static class Strings {
        public static final String download = "Download";
        public static final String downloading = "Downloading";
        public static final String downloaded = "Downloaded";
        /**
         * downloadText and downloadFinished have the same values as download and downloaded, under
         * their own names, so callers can use either pair.
         */
        public static final String downloadText = "Download";
        public static final String downloadFinished = "Downloaded";
        public static final String downloadDisabled = "Downloading is not possible now, free some storage first";
        public static final String networkUnavailable = "No network, please check your connection";
        public static final String packageDetailTitle = "Sticker details";
        public static final String headerText = "My stickers";
        public static final String emptyText = "No sticker packages yet";
        public static final String deleteButtonText = "Remove";
        public static final String deletePackageText = "Removing...";
        /**
         * The two hints for the package sorting screen.
         */
        public static final String emptyHint = "No sticker packages to sort";
        public static final String sortingHint = "Hold and drag to change the order";
    }
}
