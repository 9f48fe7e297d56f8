/*
 * Shadows YuvImage.compressToJpeg so NV21 frames can be encoded on the JVM. Each pixel in the
 * requested rectangle is converted from YUV to RGB into a BufferedImage placed at the rectangle's
 * origin, and ImageIO writes that image as JPEG to the stream.
 */
package com.bradavel.live;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric has no JPEG encoder for YuvImage (its native one is missing): this one turns an
 * NV21 frame into RGB and writes it with Java's ImageIO (use with @Config(shadows = JpegYuvImage.class)).
 */
@Implements(YuvImage.class)
public class JpegYuvImage {

    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // Other YUV formats are reported as not compressed rather than converted.
        if (real.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] data = real.getYuvData();
        int width = real.getWidth();
        BufferedImage image = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = rectangle.top; y < rectangle.bottom; y++) {
            for (int x = rectangle.left; x < rectangle.right; x++) {
                int luma = data[y * width + x] & 0xff;
                // NV21 keeps chroma after the width×height luma plane as V,U pairs shared by each
                // 2×2 block: for 640×480 and pixel (3, 5) the pair starts at 307200 + 2·640 + 2 =
                // 308482, V first.
                int uv = width * real.getHeight() + (y / 2) * width + (x & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                // Full-range BT.601 coefficients, as JFIF uses; clamp truncates each result into
                // 0..255 before packing as 0xRRGGBB.
                int r = clamp(luma + 1.402 * v);
                int g = clamp(luma - 0.344 * u - 0.714 * v);
                int b = clamp(luma + 1.772 * u);
                image.setRGB(x - rectangle.left, y - rectangle.top, (r << 16) | (g << 8) | b);
            }
        }
        try {
            // ImageIO.write returns false when no writer handles "jpg", and that becomes this
            // method's result, as does any write failure.
            return ImageIO.write(image, "jpg", stream);
        } catch (IOException e) {
            return false;
        }
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, value));
    }
}
