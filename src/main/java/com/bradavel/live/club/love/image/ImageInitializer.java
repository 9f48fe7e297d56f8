package com.bradavel.live.club.love.image;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Starts Fresco, with Fresco's own configuration when none is given.
 */
class ImageInitializer {

    void init(Context context, ImagePipelineConfig configuration) {
        Fresco.initialize(context, configuration);
    }
}
