/*
 * Builds the path where a downloaded emoji file is stored on disk.
 */
package com.ixdetec.baseframe.util;

import android.content.Context;

import com.ixdetec.bqmmsdk.loader.NetworkUtil2;

import java.io.File;

public class PathUtils {

    /**
     * Local file of a downloaded emoji: type 1 its thumbnail THUMB_&lt;guid&gt;.png, otherwise its
     * image IMAGE_&lt;guid&gt;.gif, both under mmemoji_cache/&lt;package guid&gt;.
     */
    public static String getEmojiPath(Context context, String packageGuid, String emojiGuid, int type) {
        File dir = NetworkUtil2.getCacheDir(context, "mmemoji_cache" + File.separator + packageGuid);
        // Any type other than 1 gives the image, so type 2 gives IMAGE_<guid>.gif.
        String name = type == 1 ? "THUMB_" + emojiGuid + ".png" : "IMAGE_" + emojiGuid + ".gif";
        // Only a path is built; the file itself may not exist yet.
        return new File(dir, name).getAbsolutePath();
    }
}
