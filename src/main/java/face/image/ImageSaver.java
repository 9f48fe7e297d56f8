/*
 * Turns a raw NV21 camera frame of fixed 640x480 size into a JPEG file. saveImageAsync does this
 * on a DelayRunner task and reports the outcome through a LivenessDetector.Callback, while
 * saveJpeg does it on the caller's thread and only prints errors. Both go through writeJpeg.
 */
package face.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.bradavel.live.R;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.util.LoveClubUtils;
import face.liveness.LivenessDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    public static void saveImageAsync(final String path, final byte[] data, final LivenessDetector.Callback callback) {
        DelayRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    Log.e("filePath",file.getPath());
                    // A null frame makes writeJpeg return early, so the file stays empty and
                    // success is still reported with the path.
                    if (!file.exists()) file.createNewFile();
                    writeJpeg(data, file);
                    if (callback != null) {
                        callback.onResult(true, LoveClubUtils.getString(R.string.passed), path);
                    }
                } catch (IOException e) {
                    // Only an IOException reaches this path; other exceptions escape the task
                    // without any callback.
                    if (callback != null) {
                        callback.onResult(false, LoveClubUtils.getString(R.string.save_error), path);
                    }
                }
            }
        });
    }

    public static void saveJpeg(byte[] data, File file) {
        try {
            writeJpeg(data, file);
        } catch (IOException x) {
            x.printStackTrace();
        }
    }

    private static void writeJpeg(byte[] data, File file) throws IOException {
        if (data == null) return;
        // The frame must hold a full 640x480 NV21 image, 640*480*3/2 = 460800 bytes, since the
        // size is fixed here rather than taken from the data.
        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, 640, 480, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, 640, 480), 100, out);
        byte[] bytes = out.toByteArray();
        // The in-memory JPEG is decoded to a Bitmap and compressed again at quality 100 into the
        // file.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        fileOutputStream.flush();
        fileOutputStream.close();
        out.close();
    }


}
