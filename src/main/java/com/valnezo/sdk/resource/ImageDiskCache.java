/*
 * Caches downloaded images on disk in one directory per key and reports a GifFrameInfo to a
 * callback. load hands the work to an executor. loadCachedOrDownload treats the key as cached only
 * if both the resource and info files exist and every listed frame exists. Otherwise it wipes the
 * directory and starts a download, whose stream writeStream copies to disk with an optional MD5
 * check. init sets the static cacheDir that every path is resolved under.
 */
package com.valnezo.sdk.resource;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.service.http.HttpRequests;
import com.valnezo.core.storage.StorageUtils;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.util.CodecUtils;
import com.valnezo.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public class ImageDiskCache {
    /**
     * Set only by init and shared by every load.
     */
    private static File cacheDir;

    public static abstract class DownloadCallback extends BaseCallback.Listener<GifFrameInfo> {
        protected DownloadCallback(CallbackThread callChannel) {
            super(callChannel);
        }
    }

    /**
     * Feeds the streamed bytes into an MD5 digest and compares the result to an expected hex
     * value. With no expected value, or if MD5 cannot be obtained, verify accepts any content.
     */
    private static class ChecksumVerifier {
        byte[] expectedDigest;
        MessageDigest digest;

        private ChecksumVerifier(String expectedDigest) {
            if (expectedDigest != null) {
                this.expectedDigest = CodecUtils.hexToBytes(expectedDigest);
                try {
                    digest = MessageDigest.getInstance("md5");
                    digest.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void update(byte[] buf, int size) {
            if (digest != null) {
                digest.update(buf, 0, size);
            }
        }

        /**
         * MessageDigest.digest also resets the digest, so verify gives a meaningful result once
         * per stream.
         */
        private boolean verify() {
            if (expectedDigest != null && digest != null) {
                byte[] realDigest = digest.digest();
                return Arrays.equals(expectedDigest, realDigest);
            }
            return true;
        }
    }

    /**
     * Builds a relative path from the key's hashCode in hex followed by its URL-safe, unpadded
     * Base64. The result is split into directory levels of two characters, then two more, then
     * chunks of at most 255 characters each.
     */
    static String keyToPath(String key) {
        String rawPath = String.format("%x", key.hashCode())
                + Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        String[] segments;
        if (rawPath.length() <= 2) {
            segments = new String[] {rawPath};
        } else if (rawPath.length() <= 4) {
            segments = new String[] {rawPath.substring(0, 2), rawPath.substring(2)};
        } else {
            // Example: a raw path of 300 characters leaves 296 after the first four, and
            // ceil(296/255) gives 2 chunks. That makes four segments of 2, 2, 255 and 41
            // characters.
            int segmentCountWithoutFirst = (int) Math.ceil((rawPath.length() - 4) / 255.);
            int segmentCount = segmentCountWithoutFirst + 2;
            segments = new String[segmentCount];
            segments[0] = rawPath.substring(0, 2);
            segments[1] = rawPath.substring(2, 4);
            for (int i = 2; i < segmentCount; i++) {
                int start = 4 + 255 * (i - 2);
                int end = start + 255;
                if (end > rawPath.length()) {
                    end = rawPath.length();
                }
                segments[i] = rawPath.substring(start, end);
            }
        }
        return TextUtils.join("/", segments);
    }

    /**
     * Deletes any previous file, recreates the parent directory and copies the stream in 8 KB
     * chunks while feeding the checksum. It throws IOException when the MD5 does not match.
     */
    private static Void writeStream(File outFile, String checksum, InputStream in)
            throws IOException {
        FileUtils.delete(outFile);
        File outDir = outFile.getParentFile();
        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        ChecksumVerifier checksumVerifier = new ChecksumVerifier(checksum);
        BufferedInputStream bufferedIn = new BufferedInputStream(in);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outFile));
        byte[] buf = new byte[8192];
        int size;
        // read returns -1 at end of stream. The loop also stops on a zero-byte read.
        while ((size = bufferedIn.read(buf)) > 0) {
            out.write(buf, 0, size);
            checksumVerifier.update(buf, size);
        }
        in.close();
        out.close();
        // The check runs only after both streams are closed, so a mismatching file stays on disk
        // at outFile when the exception is thrown.
        if (!checksumVerifier.verify()) {
            throw new IOException("Downloaded file did not pass validation.");
        }
        return null;
    }

    public static void init(Context context) {
        cacheDir = StorageUtils.getCacheDir(context, "images");
    }

    /**
     *  Load any cached resource, or download it if not found in cache.
     * @param imageCacheKey A key that identifies the resource.
     * @param callback A callback that will return the result.
     * @param checksum An MD5 checksum used to verify the content of the resource.
     */
    private static void loadCachedOrDownload(
            String imageCacheKey, DownloadCallback callback, String checksum) {
        // Each key gets its own directory, holding the resource in ".f" and the metadata in
        // ".info".
        String diskCachePath = keyToPath(imageCacheKey);
        File dir = new File(cacheDir, diskCachePath);
        dir.mkdirs();
        File outResource = new File(dir, ".f");
        File outInfo = new File(dir, ".info");
        // A cache hit needs both files and every frame path listed in the info. An info file that
        // lists no frames counts as a miss.
        if (outResource.exists() && outInfo.exists()) {
            try {
                GifFrameInfo frameInfo = new GifFrameInfo(outInfo);
                File[] frames = frameInfo.getFrames();
                boolean allExists = frames.length > 0;
                for (File frame : frames) {
                    allExists = allExists && frame.exists();
                }
                if (allExists) {
                    callback.callSuccess(frameInfo);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes the whole key directory, including stale frames. writeStream recreates the
        // parent directory before writing ".f".
        FileUtils.delete(dir); // Clear existing cache.
        DownloadRequest request = new DownloadRequest(
                CallbackThread.Heavy, outResource, dir, callback, outInfo);
        // The cache key itself is passed to HttpRequests.download. The response stream is written
        // to ".f" and checked against the given checksum.
        HttpRequests.download(imageCacheKey, null, request, in -> writeStream(outResource, checksum, in));
    }

    /**
     *  Loads the resource on a background thread, from the cache or the server.
     * @param imageCacheKey The key passed to the server to identify the resource.
     * @param callback A callback that handles the result.
     * @param checksum An MD5 checksum used to verify the content of the resource.
     */
    public static void load(String imageCacheKey, String checksum, DownloadCallback callback) {
        // Returns immediately. The cache check, the file work and starting the download all run on
        // the executor.
        ExecutorUtils.execute(
                () -> loadCachedOrDownload(imageCacheKey, callback, checksum));
    }

}
