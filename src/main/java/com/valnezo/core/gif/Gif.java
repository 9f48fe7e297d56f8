package com.valnezo.core.gif;

/**
 * A GIF of a search or trending result, with the search session it came from.
 */
public class Gif {
    private final String id;
    private final String url;
    private final int width;
    private final int height;
    private final boolean animated;
    private String sessionId;

    public Gif(String id, String url, int width, int height, boolean animated) {
        this.id = id;
        this.url = url;
        this.width = width;
        this.height = height;
        this.animated = animated;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
