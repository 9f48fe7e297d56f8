/*
 * Saves a Bitmap to disk as a PNG file.
 */
package com.ixdetec.baseframe.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the bitmap as PNG to dir/name, making the folders it needs; false when it can't.
     */
    public static boolean saveBitmap(String dir, Bitmap bitmap, String name) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect; the result is whatever
            // compress returns, false when encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
