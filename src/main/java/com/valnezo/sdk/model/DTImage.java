/*
 * Immutable value describing a GIF to send: the image string, plus the id, pixel width and height,
 * and whether it animates. When built by GifEvent, the image string holds an encoded token or the
 * plain url.
 */
package com.valnezo.sdk.model;

/**
 * A GIF the user picked to send: the image's token, its id and its size.
 */
public class DTImage {
    private final String image;
    private final String id;
    private final int width;
    private final int height;
    private final boolean animated;

    public DTImage(String image, String id, int width, int height, boolean animated) {
        this.image = image;
        this.id = id;
        this.width = width;
        this.height = height;
        this.animated = animated;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAnimated() {
        return animated;
    }
}
