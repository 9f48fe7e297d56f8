/*
 * Empty download-listener hooks for subclasses to extend. Error, pending, progress, paused and
 * warn do nothing, while completed throws AbstractMethodError. A subclass must therefore override
 * completed, or the first finished download fails inside the callback.
 */
package app.beauty.cache;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class CallbackAdapter extends FileDownloadListener {
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {

    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }

    /**
     * Throws instead of returning, so a finished task reaches this only when a subclass has not
     * replaced it.
     */
    @Override
    protected void completed(BaseDownloadTask task) {
        throw new AbstractMethodError();
    }
}
