/*
 * Fluent builder returned by BaseImageRequest.configure(); it collects options into a new
 * ImageOptions for that one request.
 */
package com.bradavel.live.club.love.image;

public class ImageOptionsBuilder {
    private ImageOptions options;
    private BaseImageRequest target;

    public ImageOptionsBuilder(BaseImageRequest target) {
        this.target = target;
        this.options = new ImageOptions();
    }

    public ImageOptionsBuilder setFadeDuration(int fadeDuration) {
        this.options.fadeDuration = fadeDuration;
        return this;
    }

    /**
     * Loads the picture resized to size x size.
     */
    public ImageOptionsBuilder setSize(int size) {
        // Written into the request at once, so the size takes effect even if build() is never
        // called.
        this.target.width = size;
        this.target.height = size;
        return this;
    }

    public BaseImageRequest build() {
        this.target.setConfig(this.options);
        return this.target;
    }
}
