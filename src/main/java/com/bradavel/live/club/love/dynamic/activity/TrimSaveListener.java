/*
 * Receives trim callbacks and routes them to the activity: success and failure each hand off to a
 * runnable on the UI thread, progress is posted as a percent, and cancel closes the dialog
 * directly. transPath is kept only so the success step knows where the transcoded file goes.
 */
package com.bradavel.live.club.love.dynamic.activity;

import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

class TrimSaveListener implements PLVideoSaveListener {
    final VideoTrimActivity activity;
    final String transPath;
    TrimSaveListener(VideoTrimActivity act, String transPath) {
        activity = act;
        this.transPath = transPath;
    }
    @Override
    public void onSaveVideoSuccess(final String path) {
        LoveClubLogger.getInstance().infoWithTag("VideoTrimActivity","trim：save success: " + path);
        activity.runOnUiThread(new SaveSuccessRunnable(this, path));

    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {

        activity.runOnUiThread(new SaveFailedRunnable(this, errorCode));
    }

    @Override
    public void onSaveVideoCanceled() {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        activity.runOnUiThread(new ProgressRunnable(this, percentage));

    }
}
