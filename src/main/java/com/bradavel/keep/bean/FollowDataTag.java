/*
 * Serializable bean pairing a tag name with an int position.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;

public class FollowDataTag implements Serializable {
    /**
     * Fixed id keeps older serialized forms readable after compatible changes; changing it breaks
     * them.
     */
    private static final long serialVersionUID = 5448877890720968357L;
    private String tagName;
    private int tagPos;

    public String getTagName() {
        return tagName;
    }

    public int getTagPos() {
        return tagPos;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagPos(int tagPos) {
        this.tagPos = tagPos;
    }
}
