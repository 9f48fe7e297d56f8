/*
 * Loads, rotates, compresses and writes images. decodeSampledBitmap reads the bounds first, picks
 * a sample size from the shorter side against 1080, decodes in RGB_565 and rotates by the EXIF
 * angle from readRotation. saveBitmap compresses to JPEG near 100 KB through compressToJpeg and
 * writes the bytes with writeBytes when external storage is mounted.
 */
package com.bradavel.live.club.love.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil2 {

    public ImageUtil2(Context context) {


    }

    /**
     * Only the 90, 180 and 270 EXIF rotations map to an angle; any other orientation, including
     * mirrored ones, or an unreadable file gives 0.
     */
    public static int readRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // A new bitmap is returned with filtering on; the source bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public byte[] compressToJpeg(Bitmap bm) {
        byte[] data = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at quality 90 and loops while the output exceeds 100 whole KB and quality is not
        // negative. The decrement follows each compress, so if 90 and 80 are too large but 70
        // fits, compressions run at 90, 90, 80, 70.
        int options=90;
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        data = baos.toByteArray();

        return data;
    }

    public Bitmap decodeSampledBitmap(String loadPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // decoded, so bm is null at this point.
        Bitmap bm = BitmapFactory.decodeFile(loadPath, options);

        int width = options.outWidth;
        int height = options.outHeight;
        int maxCrop = 1080;
        // slice is the shorter side capped at 1080; a zero dimension returns null before any
        // division.
        int slice = Math.min(maxCrop, Math.min(width, height));
        if (slice == 0) {
            return null;
        }
        int ww = width / slice;
        int hh = height / slice;
        options.inJustDecodeBounds = false;
        // The smaller ratio becomes the sample size. Example: 4000x3000 gives slice 1080, ww 3, hh
        // 2, so inSampleSize 2 and roughly 2000x1500 decoded.
        options.inSampleSize = (ww < hh) ? ww : hh;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        try {
            bm = BitmapFactory.decodeFile(loadPath, options);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            return null;
        }
        // If rotation runs out of memory, the unrotated bitmap is returned.
        try {
            int rotate = readRotation(loadPath);
            if (rotate != 0) {
                bm = rotateBitmap(rotate, bm);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        }

        return bm;
    }

    /**
     * 缓存bitmap到file
     */
    public void saveBitmap(String fullImagePath, Bitmap bm) {
        // Does nothing unless external storage is mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return;
        byte[] data = compressToJpeg(bm);
        writeBytes(fullImagePath, data);
    }

    /**
     * Any failure, such as a missing directory, is printed and ignored, so callers get no signal
     * that the write failed.
     */
    public void writeBytes(String path, byte[] bytes) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
