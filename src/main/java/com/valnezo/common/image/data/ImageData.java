/*
 * Holds the overlay data for one image. Item fields start empty and are filled from outside.
 */
package com.valnezo.common.image.data;

import com.valnezo.common.api.response.promotion.ActionData;

/**
 * What is shown over an image: an item with titles, a tag and an action (type 1), or a tracked
 * link (type 3).
 */
public class ImageData {
    public int type;
    public String url;
    public Item item;

    public static class Item {
        public String url;
        public String imageUrl;
        /**
         * Always exactly two slots, each null until set.
         */
        public final String[] titles = new String[2];
        /**
         * Boxed so a slot that was never set stays null.
         */
        public final Integer[] sizes = new Integer[2];
        public TagData tag;
        public ActionData action;
    }
}
