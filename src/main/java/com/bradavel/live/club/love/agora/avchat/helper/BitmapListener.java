/*
 * Callback that receives a capture of the call screen, which may be null.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import android.graphics.Bitmap;

/**
 * Receives a screenshot of the call screen, or null when none could be taken.
 */
public interface BitmapListener {
    void onBitmap(Bitmap bitmap);
}
