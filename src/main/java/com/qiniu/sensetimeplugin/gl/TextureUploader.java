/*
 * Allocates empty textures with linear filtering and clamped edges. The caller then attaches them
 * as render targets.
 */
package com.qiniu.sensetimeplugin.gl;

import android.opengl.GLES20;

/**
 * Makes empty RGBA textures for the effect stages to draw into.
 */
public class TextureUploader {

    public static void createTexture(int width, int height, int[] textures, int target) {
        // Fills every slot of the array, so passing a one-element array gets exactly one texture.
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(target, texture);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Clamping keeps sampling at the edges from wrapping to the opposite side.
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Null data reserves storage without uploading anything. The contents stay undefined
            // until something draws into the texture.
            GLES20.glTexImage2D(target, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
        // Unbinding leaves the target free for whatever binds next.
        GLES20.glBindTexture(target, 0);
    }
}
