/*
 * Mutable bean for one GIF or sticker. Every field starts at its Java default (null, 0 or false)
 * and is filled one by one through setters by whatever builds it. Only id, session id, url, width,
 * height and animated can be read back here; the other fields are set only.
 */
package com.valnezo.core.gif;

import com.valnezo.common.api.response.promotion.ActionData;

/**
 * A GIF or sticker the user sends from a search, an association popup or the collection: what
 * it shows and what its sending is reported with (the search session, query and result fields).
 */
public class Gif {
    /**
     * Null until setId is called.
     */
    private String id;
    private String sessionId;
    private String query;
    private String text;
    private String url;
    private String thumbUrl;
    private String coverUrl;
    private String title;
    private String subtitle;
    private String extra;
    private String source;
    private String trackable;
    /**
     * Stored exactly as given. This class only sets it.
     */
    private ActionData action;
    private String image;
    private String track;
    private String expose;
    private String kind;
    private String badge;
    private String rank;
    private String weight;
    private String sourceType;
    private boolean exclusive;
    private int count;
    /**
     * Main size, read back through getWidth and getHeight. Both stay 0 until set, so code that
     * divides one by the other must allow for 0.
     */
    private int width;
    private int height;
    /**
     * Thumbnail size, kept apart from the main size. This class only sets it.
     */
    private int thumbWidth;
    private int thumbHeight;
    private boolean flag;
    /**
     * False until setAnimated(true) is called. isAnimated reads it back.
     */
    private boolean animated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Writes the same field as setMainUrl.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /** The GIF's own url (its main one, beside the thumbnail). */
    public void setMainUrl(String url) {
        // Assigns the field that setUrl also writes, so whichever of the two calls comes last
        // decides what getUrl returns.
        this.url = url;
    }

    /**
     * The thumbnail url has its own field, so setting it never changes getUrl.
     */
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTrackable(String trackable) {
        this.trackable = trackable;
    }

    public void setAction(ActionData action) {
        this.action = action;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public void setExpose(String expose) {
        this.expose = expose;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }
}
