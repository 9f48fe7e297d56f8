/*
 * Static entry point that must be initialized through init or initWithConfig. Both mark the loader
 * ready and pass the context and optional pipeline config to ImageInitializer. load and
 * loadResource then create requests, and they fail fast when neither has run.
 */
package com.bradavel.live.club.love.image;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public final class ImageLoader {

    private static boolean initialized;
    private static ImageInitializer initializer = new ImageInitializer();

    /**
     * Throws UnsupportedOperationException until one of the init methods has run.
     */
    private static void checkInitialized() {
        if (!initialized) {
            throw new UnsupportedOperationException("before use fresco, u should call DFrsco.init().");
        }
    }

    public static void init(Context context) {
        initialized = true;
        initWithConfig(context, null);
    }

    public static void initWithConfig(Context context, ImagePipelineConfig configuration) {
        initialized = true;
        initializer.init(context, configuration);
    }

    public static UriImageRequest load(String uri) {
        checkInitialized();
        return new UriImageRequest(uri);
    }

    public static BaseImageRequest loadResource(Context context, int resId) {
        checkInitialized();
        return new BaseImageRequest(context, resId);
    }

}
