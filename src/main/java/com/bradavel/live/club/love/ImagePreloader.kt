/*
 * Warms Glide's cache for each URL through the application context, keeping the decoded resources
 * on disk so later loads of the same URL can reuse them.
 */
@file:JvmName("ImagePreloader")

package com.bradavel.live.club.love

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

fun preloadImages(images: List<String>) {
    images.forEach { imageUrl ->

        Glide.with(LoveClubApplication.getInstance())
            .load(imageUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .preload()

    }
}
