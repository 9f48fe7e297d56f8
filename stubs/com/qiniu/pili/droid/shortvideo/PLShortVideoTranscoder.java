// Stand-in for com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder of the Qiniu short video SDK:
// re-encodes a video at a size and bitrate. No codec here: the source is copied to the destination
// unchanged, then reported to the listener on the calling thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {

    public static final int ERROR_IO = -3;

    private final String srcPath;
    private final String dstPath;

    public PLShortVideoTranscoder(Context context, String srcPath, String dstPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public void setMaxFrameRate(int fps) {
    }

    public boolean transcode(int width, int height, int bitrate, PLVideoSaveListener listener) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        copy(srcPath, dstPath, listener);
        return true;
    }

    static void copy(String srcPath, String dstPath, PLVideoSaveListener listener) {
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        listener.onProgressUpdate(1.0f);
        listener.onSaveVideoSuccess(dstPath);
    }
}
