/*
 * Runs on the UI thread after a failed trim: it closes the progress dialog and shows a toast built
 * from the clip-failure string with the error code formatted in.
 */
package com.bradavel.live.club.love.dynamic.activity;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;

class SaveFailedRunnable implements Runnable {
    final TrimSaveListener listener;
    final int code;

    SaveFailedRunnable(TrimSaveListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        listener.activity.progressDialog.dismiss();
        LoveClubUtils.showToastText(String.format(LoveClubUtils.getResString(R.string.video_clip_fail), code));
    }
}
