// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served in that version:
// the kinds of media a picker shows, and the type of a file by its name.
package com.luck.picture.lib.config;

import java.io.File;
import java.net.URLConnection;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static String fileToType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null && file.getName().toLowerCase().matches(".*\\.(mp4|3gp|mkv|webm|mov)$")) {
            type = "video/mp4";
        }
        return type == null ? "image/jpeg" : type;
    }
}
