/*
 * Holds one cache entry's URL and that URL's hash, plus the emoji and package guids that decide
 * where ImageLoader stores the file. The hash is computed once, in the four-argument constructor.
 * The no-argument constructor leaves url null and urlHash 0.
 */
package com.ixdetec.bqmmsdk.bean;

import java.util.Date;

/**
 * A downloaded image of the image cache, found by the hash of its URL; for an emoji's image it
 * names the emoji and its package, and stance says which of its images it is ("thumb" or "image").
 */
public class ImageRecord {
    private int id;
    private String url;
    private int urlHash;
    private String stance;
    private String emojiGuid;
    private String packageGuid;
    private Date accessTime;

    public ImageRecord() {
    }

    public ImageRecord(String url, String stance, String emojiGuid, String packageGuid) {
        this.url = url;
        // Throws NullPointerException for a null URL, which is why ImageLoader.download rejects
        // null first. The hash keys ImageLoader's waiting listeners and names the plain cache
        // file.
        this.urlHash = url.hashCode();
        this.stance = stance;
        this.emojiGuid = emojiGuid;
        this.packageGuid = packageGuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlHash() {
        return urlHash;
    }

    public String getStance() {
        return stance;
    }

    public String getEmojiGuid() {
        return emojiGuid;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public void setAccessTime(Date accessTime) {
        this.accessTime = accessTime;
    }
}
