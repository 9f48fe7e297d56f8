/*
 * Configures Glide's cache sizes and makes it load every GlideUrl through an OkHttp client that
 * has its own timeouts and retries on connection failure.
 */
package com.bradavel.live.club.love;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class LoveClubGlideModel implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The memory cache gets a tenth of the maximum heap; for example, a 256 MB heap gives
        // about 25.6 MB.
        int memoryCacheSize = ((int) Runtime.getRuntime().maxMemory()) / 10;
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(memoryCacheSize));
        // The disk cache is 83886080 bytes (80 MiB), stored in an image_cache folder in the
        // internal cache directory.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, "image_cache", 83886080));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.retryOnConnectionFailure(true);
        clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        // The 60000 ms read timeout is 60 s, four times the 15 s connect timeout.
        clientBuilder.readTimeout(60000, TimeUnit.MILLISECONDS);
        // replace removes Glide's default loader for GlideUrl, so all URL loads go through this
        // client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(clientBuilder.build()));
    }
}
