/*
 * Plays a special gift as a Fresco animated image; playGift posts it with the panel, the gift id
 * and the two avatar URLs. Without a cached URI it posts nextRunnable after 10 ms so the queue
 * moves on. Otherwise it builds a controller whose GiftImageListener schedules the next gift, puts
 * it on nobleView or webpView, and starts the gift's sound. Its fields are package-visible for
 * GiftImageListener and CastlePhotoLoader.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.bradavel.live.club.love.gift.cache.GiftCacheStore;
import com.bradavel.live.club.love.room.constants.SoundPlayer;
import com.bradavel.live.club.love.cache.AppContext;

class GiftPlayTask implements Runnable {
    final BigGiftPanel panel;
    final int giftId;
    final String fromUrl;
    final String toUrl;

    GiftPlayTask(BigGiftPanel panel, int giftId, String fromUrl, String toUrl) {
        this.panel = panel;
        this.giftId = giftId;
        this.fromUrl = fromUrl;
        this.toUrl = toUrl;
    }

    @Override
    public void run() {
        Uri uri = GiftCacheStore.getGiftUri(giftId, AppContext.getContext());
        if (uri == null) {
            panel.postDelayed(panel.nextRunnable, 10);
        } else {
            AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setControllerListener(new GiftImageListener(this));
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) builder).setUri(uri)
                    .build();
            // Gifts 48 and 50 play silently on nobleView; only gifts on webpView get a sound.
            if (giftId == 48 || giftId == 50) {
                panel.nobleView.setController(controller);
            } else {
                panel.webpView.setController(controller);
                if (giftId == 46) {
                    SoundPlayer.getInstance().playRingerType(SoundPlayer.RingerTypeEnum.CASTLE_MUSIC);
                    // Gift 46 also loads the castle avatars; the fades are scheduled later by
                    // GiftImageListener once the animation starts.
                    panel.post(new CastlePhotoLoader(this));
                } else if (giftId == 84) {
                    SoundPlayer.getInstance().playRingerType(SoundPlayer.RingerTypeEnum.SHOUHU_MUSIC);
                } else {
                    String path = GiftCacheStore.getMp3Path(giftId, AppContext.getContext());
                    if (!TextUtils.isEmpty(path)) {
                        SoundPlayer.getInstance().playFile(path);
                    }
                }
            }
        }
    }
}
