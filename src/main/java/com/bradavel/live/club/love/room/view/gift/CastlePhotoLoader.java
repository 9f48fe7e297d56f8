/*
 * Loads the sender and receiver avatars held by a GiftPlayTask into the panel's castlePhoto1 and
 * castlePhoto2 through Glide, circle-cropped and disk-cached as resources. GiftPlayTask posts it
 * for gift 46 on the animated-image path, and the fade runnables that GiftImageListener schedules
 * then reveal both photos.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bradavel.live.club.love.cache.AppContext;

class CastlePhotoLoader implements Runnable {
    final GiftPlayTask task;

    CastlePhotoLoader(GiftPlayTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        RequestBuilder<Drawable> one = Glide.with(AppContext.getContext())
                .load(task.fromUrl);
        one.apply(new RequestOptions()
                .placeholder(0)
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        one.into(task.panel.castlePhoto1);

        RequestBuilder<Drawable> two = Glide.with(AppContext.getContext())
                .load(task.toUrl);
        two.apply(new RequestOptions()
                .placeholder(0)
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        two.into(task.panel.castlePhoto2);
    }
}
