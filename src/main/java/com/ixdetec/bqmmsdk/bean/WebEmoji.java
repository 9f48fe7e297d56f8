/*
 * Adds only an animation flag to Emoji; everything else, including the URLs and paths, is
 * inherited.
 */
package com.ixdetec.bqmmsdk.bean;

/**
 * A sticker shown from a web URL rather than from a downloaded package; animated ones are GIFs.
 */
public class WebEmoji extends Emoji {
    private boolean is_animated;

    public boolean getIs_animated() {
        return is_animated;
    }

    public void setIs_animated(boolean is_animated) {
        this.is_animated = is_animated;
    }
}
