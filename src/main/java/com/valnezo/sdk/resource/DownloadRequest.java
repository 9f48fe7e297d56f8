/*
 * Processes an image after its download to the resource file. GifBreaker reads the header and
 * splits a GIF into a frames folder under dir; any other image becomes a single frame. The
 * resulting GifFrameInfo is saved to the info file and returned through the callback. Any error
 * deletes the whole dir and reports 500 with the exception message.
 */
package com.valnezo.sdk.resource;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.sdk.codec.gif.GifBreaker;
import com.valnezo.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Once an image is downloaded, breaks a GIF into its frames (another image is one frame), saves
 * the frame info beside it and hands it to the caller's callback.
 */
class DownloadRequest extends BaseCallback.Listener {
    final File resource;
    final File dir;
    final ImageDiskCache.DownloadCallback callback;
    final File info;

    DownloadRequest(Threading.CallbackThread thread, File resource, File dir, ImageDiskCache.DownloadCallback callback, File info) {
        super(thread);
        this.resource = resource;
        this.dir = dir;
        this.callback = callback;
        this.info = info;
    }

    @Override
    protected void onSuccess(Object data) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(resource));
            GifBreaker breaker = new GifBreaker(in, new File(dir, "frames"));
            // readHeader returning false selects the single-frame path; an exception from it goes
            // to the catch instead.
            GifFrameInfo frameInfo = breaker.readHeader() ? breaker.splitFrames() : GifFrameInfo.single(resource);
            // The info is saved before success is reported, so a failing save still reaches the
            // catch; an exception thrown by callSuccess also lands there.
            frameInfo.save(info);
            callback.callSuccess(frameInfo);
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting dir also removes any frames already written into its frames folder.
            FileUtils.delete(dir);
            callback.callFailure(500, "Image could not be read: " + e.getMessage());
        } finally {
            // The stream is closed on every path; an error while closing is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        callback.callFailure(code, message);
    }
}
