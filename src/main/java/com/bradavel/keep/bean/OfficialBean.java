/*
 * Pairs a Feed with a uid string, an int cat and a long timeline, using plain accessors.
 */
package com.bradavel.keep.bean;

public class OfficialBean {
    private String uid;
    /**
     * A long, so values beyond the int range fit without overflow.
     */
    private long timeline;
    private int cat;
    private Feed feed;
    public int getCat() {
        return cat;
    }

    public Feed getFeed() {
        return feed;
    }

    public long getTimeline() {
        return timeline;
    }

    public String getUid() {
        return uid;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
