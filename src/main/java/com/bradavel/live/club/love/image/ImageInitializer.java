/*
 * Initializes Fresco with a caller's pipeline configuration, or builds a default one when none is
 * given.
 */
package com.bradavel.live.club.love.image;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Starts Fresco. When no configuration is given it uses one that needs no native code: Java
 * memory chunks and transcoder, native code disabled (Fresco's natives don't load on this host).
 */
class ImageInitializer {

    void init(Context context, ImagePipelineConfig configuration) {
        // A supplied configuration is used unchanged; only a null one gets the Java-only defaults
        // built here.
        if (configuration == null) {
            configuration = ImagePipelineConfig.newBuilder(context)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
        }
        // Passing null leaves the drawee configuration at Fresco's default, and false tells Fresco
        // not to use its native code for any configuration.
        Fresco.initialize(context, configuration, null, false);
    }
}
