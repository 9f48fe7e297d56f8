/*
 * Runs on the UI thread once the trim has been saved: it closes the progress dialog, builds a
 * transcoder that reads the trimmed file and writes to the listener's transPath, then starts the
 * activity's transcode step.
 */
package com.bradavel.live.club.love.dynamic.activity;

import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;

class SaveSuccessRunnable implements Runnable {
    final TrimSaveListener listener;
    final String path;
    SaveSuccessRunnable(TrimSaveListener activity, String path) {
        listener = activity;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            listener.activity.progressDialog.dismiss();
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }

        listener.activity.transcoder = new PLShortVideoTranscoder(listener.activity, path, listener.transPath);
        listener.activity.transcode();

    }
}
