/*
 * Fetches one image over HTTP into a cache folder, then runs its follow-up runnables on the same
 * thread before reporting to the handler. run skips the network when the file already exists, so a
 * repeat task for the same name only runs its follow-ups. The static download can be used on its
 * own and reports success as a boolean.
 */
package com.ixdetec.bqmmsdk.image.task;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one image into cacheDir/fileName, unless it is there already, then runs its follow-up
 * runnables; the handler gets 8 when the file is in place, 9 when it is not.
 */
public class ImageDownloadTask implements Runnable {
    private final Handler handler;
    private final String url;
    private final File cacheDir;
    private final String fileName;
    /**
     * Stays empty unless setRunnables is called; setRunnables replaces the list rather than adding
     * to it.
     */
    private List<Runnable> runnables = new ArrayList<Runnable>();

    public ImageDownloadTask(Handler handler, String url, File cacheDir, String fileName) {
        this.handler = handler;
        this.url = url;
        this.cacheDir = cacheDir;
        this.fileName = fileName;
    }

    public void setRunnables(List<Runnable> runnables) {
        this.runnables = runnables;
    }

    @Override
    public void run() {
        File file = new File(cacheDir, fileName);
        // An existing regular file counts as success, and download is not called.
        boolean ok = file.isFile() || download(url, file);
        if (ok) {
            // Follow-ups run only on success, in list order, and before the message is sent, so
            // the handler sees 8 only after they have finished.
            for (Runnable runnable : runnables) {
                runnable.run();
            }
        }
        handler.sendEmptyMessage(ok ? 8 : 9);
    }

    /**
     * Writes to a temporary file first, so a broken download never leaves a partial image under
     * the real name.
     */
    public static boolean download(String url, File file) {
        // A null or empty URL fails at once, before any folder, file or connection is created.
        if (url == null || url.length() == 0) {
            return false;
        }
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            // Creates the target's folders first, because the temporary file is written beside the
            // target.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns false here; the finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            // The full body is now in <name>.tmp. Only the rename makes it visible under the real
            // name, and a failed rename returns false.
            return temp.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the partial temporary file is deleted; the target file is never
            // written to.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
