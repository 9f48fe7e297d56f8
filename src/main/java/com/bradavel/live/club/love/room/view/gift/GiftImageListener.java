/*
 * Reacts to the Fresco load started by a GiftPlayTask and keeps svgaQueue moving. A failed load
 * posts nextRunnable at once. A loaded animation is started, and nextRunnable is posted after
 * GiftCacheStore.getGiftPrice(giftId) milliseconds. When the final image has no animatable,
 * nothing is posted.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.graphics.drawable.Animatable;

import com.facebook.imagepipeline.image.ImageInfo;
import com.bradavel.live.club.love.gift.cache.GiftCacheStore;

import app.log.Logger;

class GiftImageListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {
    final GiftPlayTask task;

    GiftImageListener(GiftPlayTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        // If the load fails, post nextRunnable right away so the queue moves on to the next gift.
        Logger.debug(throwable.toString());
        task.panel.post(task.panel.nextRunnable);
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        if (anim != null) {
            anim.start();
            // The delay decides how long the drawee stays busy. For example, a value of 8000 keeps
            // it on screen 8 s before clearAndPlayNext stops and detaches it.
            task.panel.postDelayed(task.panel.nextRunnable, GiftCacheStore.getGiftPrice(task.giftId));
            if (task.giftId == 46) {
                task.panel.removeCallbacks(task.panel.fadeInRunnable);
                task.panel.removeCallbacks(task.panel.fadeOutRunnable);

                task.panel.postDelayed(task.panel.fadeInRunnable, 7000);
                task.panel.postDelayed(task.panel.fadeOutRunnable, 11500);
            }
        }
    }
}
