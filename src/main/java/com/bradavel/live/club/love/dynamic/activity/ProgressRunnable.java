/*
 * Moves one trim progress fraction onto the UI thread and shows it in the dialog as a whole
 * percent, so 0.374 shows 37.
 */
package com.bradavel.live.club.love.dynamic.activity;

class ProgressRunnable implements Runnable {
    final TrimSaveListener listener;
    final float progress;
    ProgressRunnable(TrimSaveListener l, float p) {
        listener = l;
        progress = p;
    }
    @Override
    public void run() {
        listener.activity.progressDialog.updateProgress((int) (100 * progress));
    }
}
