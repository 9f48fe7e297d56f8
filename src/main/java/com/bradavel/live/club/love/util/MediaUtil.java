/*
 * Places images in a public DCIM subfolder and registers them with the media store. getPhotoDir
 * resolves and creates the folder, falling back to the external storage root. saveBitmapToFile
 * writes a PNG there and returns its path, and insertImageToGallery registers a path with a MIME
 * type from its extension.
 */
package com.bradavel.live.club.love.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bradavel.live.club.love.common.utils.LoveClubLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 多媒体操作类
 */
public class MediaUtil {

    public static void insertImageToGallery(Context context, String path) {
        if (TextUtils.isEmpty(path) || context == null) return;

        ContentValues values = new ContentValues(2);
        String ext = getFileExtension(path);
        // The MIME type is "image/" plus the raw extension, so "photo.png" gives "image/png" and a
        // path without an extension gives "image/jpeg".
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + ((TextUtils.isEmpty(ext)) ? "jpeg" : ext));
        values.put(MediaStore.Images.Media.DATA, path);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 本app图片目录
     *
     * @return 图片目录
     */
    public static File getPhotoDir() {
        File folder = null;
        // Below FROYO the public-directory call does not exist, so the storage root is used as the
        // base.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
            folder = Environment.getExternalStorageDirectory();
        } else {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }
        if (folder == null) {
            return Environment.getExternalStorageDirectory();
        }

        folder = new File(folder, "bradavel");

        if (folder.exists()) {
            return folder;
        }
        if (folder.isFile()) {
            folder.delete();
        }
        // If the folder cannot be created, the storage root is returned instead of null.
        if (folder.mkdirs()) {
            return folder;
        }

        return Environment.getExternalStorageDirectory();
    }

    public static String getFileExtension(String url) {
        if (url != null && url.length() > 0) {
            int i = url.lastIndexOf('.');
            // The last dot anywhere in the string counts, so "dir.v2/file" gives "v2/file"; a
            // trailing dot or no dot gives "".
            if (i > -1 && i < url.length() - 1) {
                return url.substring(i + 1);
            }
        }
        return "";
    }


    /**
     * 保存bitmap到文件
     */
    public static String saveBitmapToFile(String photoName, Bitmap bm) throws IOException {

        File file = new File(getPhotoDir().getAbsolutePath(), photoName);
        LoveClubLogger.getInstance().error("filePath:" + file.getAbsolutePath());
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }

        FileOutputStream fOut;

        fOut = new FileOutputStream(file);
        // PNG ignores the quality value; opening the stream truncates any earlier file of the same
        // name.
        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        fOut.flush();
        fOut.close();
        return file.getAbsolutePath();
    }

}
