// Stand-in for com.opensource.svgaplayer.SVGAParser of SVGAPlayer: loads a movie file. The
// stand-in reads the file (a URL on a background thread, a stream at once) and, with no decoder,
// hands back an SVGAVideoEntity holding its bytes; an empty or unreadable file is an error. The
// result reaches the completion on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context is not kept, while SVGAPlayer's own parser holds it to read assets and set up
     * its cache.
     */
    public SVGAParser(Context context) {
    }

    public void parse(URL url, ParseCompletion callback) {
        new Thread(() -> {
            try (InputStream in = url.openStream()) {
                deliver(read(in), url.toString(), callback);
            } catch (IOException e) {
                main.post(callback::onError);
            }
        }, "SVGAParser").start();
    }

    /**
     * Parses a movie from a stream (cacheKey names it); the stream is closed when asked.
     */
    public void i(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        try {
            deliver(read(inputStream), cacheKey, callback);
        } catch (IOException e) {
            main.post(callback::onError);
        } finally {
            if (closeInputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void deliver(byte[] data, String cacheKey, ParseCompletion callback) {
        if (data.length == 0) {
            main.post(callback::onError);
        } else {
            SVGAVideoEntity entity = new SVGAVideoEntity(data);
            main.post(() -> callback.onComplete(entity));
        }
    }
}
