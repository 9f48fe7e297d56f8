/*
 * Plain mutable holder with a getter and setter for each field. Nothing is validated, so numbers
 * stay 0, strings null and animated false until they are set.
 */
package com.bradavel.keep.bqmm;

import java.io.Serializable;

/**
 * What a sticker or GIF message carries: its type (1 a sticker, else an image), the code or text,
 * the push text, and the image's id and size.
 */
public class BQMMContent implements Serializable {
    /**
     * 1 is a sticker, and any other value is an image, including the default 0.
     */
    private int type;
    private String content;
    /**
     * This text is kept apart from content, so the push notification can differ from the message
     * body.
     */
    private String pushContent;
    private String imageId;
    /**
     * width and height are plain ints with no unit given here, and both are 0 until set.
     */
    private int width;
    private int height;
    /**
     * This flag is separate from type, so an image of either kind can be still or animated.
     */
    private boolean animated;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getImageId() {
        return imageId;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
