/*
 * Reads a texture into an RGBA buffer through its own frame buffer, then converts it pixel by
 * pixel on the CPU. Each call allocates a new NV21 array, while the RGBA buffer and frame buffer
 * are reused across calls. The size is fixed at construction, so the texture must match it.
 */
package com.qiniu.sensetimeplugin.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Reads a texture back as an NV21 frame (Y plane, then interleaved V and U at half size), the
 * format the preview callback hands on.
 */
public class PixelBuffer {

    private final int width;
    private final int height;
    private final int[] frameBuffer = new int[1];
    private final ByteBuffer rgba;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        // Four bytes per pixel, matching GL_RGBA with GL_UNSIGNED_BYTE.
        rgba = ByteBuffer.allocateDirect(width * height * 4);
    }

    public ByteBuffer readPixels(int texture) {
        if (frameBuffer[0] == 0) {
            // Created on first use and then reused. release frees it.
            GLES20.glGenFramebuffers(1, frameBuffer, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        // The texture is attached on every call, so any texture of the constructed size can be
        // read.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        rgba.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        // Rows arrive bottom row first, as GL reads them, and keep that order in the output.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Width and height are taken to be even, as NV21 requires. For a 4x4 image the array is 24
        // bytes: 16 Y bytes, then 8 chroma bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // The chroma plane starts right after the full-resolution Y plane.
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = (y * width + x) * 4;
                int r = rgba.get(i) & 0xff;
                int g = rgba.get(i + 1) & 0xff;
                int b = rgba.get(i + 2) & 0xff;
                // Fixed-point luma. A white pixel (255,255,255) gives ((220*255+128)>>8)+16 =
                // 219+16 = 235.
                nv21[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Only even rows and columns write chroma, so each 2x2 block gets one V/U pair
                // taken from its top-left pixel.
                if ((y & 1) == 0 && (x & 1) == 0) {
                    // Each chroma row holds width bytes (width/2 pairs), and x is even, so it
                    // serves as the byte offset. In a 4x4 image, pixel (2,2) gives 16+1*4+2 = 22.
                    int index = uv + (y / 2) * width + x;
                    // V is written first and U second, the NV21 order. Any grey pixel gives 0>>8 +
                    // 128 = 128 for both.
                    nv21[index] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[index + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return ByteBuffer.wrap(nv21);
    }

    /**
     * Keeps each result within 0..255 before the byte cast.
     */
    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }

    public void release() {
        if (frameBuffer[0] != 0) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer[0] = 0;
        }
    }
}
