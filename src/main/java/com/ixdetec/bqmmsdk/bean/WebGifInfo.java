/*
 * Plain holder of one cached web GIF: its guid, its package's guid, its frame count and its last
 * visit time. Every field has a getter and a setter except lastVisitTime, which can only be set.
 */
package com.ixdetec.bqmmsdk.bean;

/**
 * A web GIF whose frames are cached on disk, with the time it was last shown so the least recently
 * used ones can be cleaned up.
 */
public class WebGifInfo {
    private int id;
    private String gifGuid;
    private String packageGuid;
    /**
     * How many frames of this GIF were stored in the cache.
     */
    private int gifFrameCount;
    private long lastVisitTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGifGuid() {
        return gifGuid;
    }

    public void setGifGuid(String gifGuid) {
        this.gifGuid = gifGuid;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public void setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
    }

    public int getGifFrameCount() {
        return gifFrameCount;
    }

    public void setGifFrameCount(int gifFrameCount) {
        this.gifFrameCount = gifFrameCount;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }
}
