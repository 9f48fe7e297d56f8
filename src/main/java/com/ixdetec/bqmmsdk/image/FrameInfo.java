/*
 * Plain holder with getters and setters for each field, except url, which can be set but not read
 * back here. The frame count is stored apart from the path list and is not derived from it.
 */
package com.ixdetec.bqmmsdk.image;

import java.util.List;

/**
 * The frames GifDecoder wrote for one GIF: where each frame's PNG is and how long it shows.
 */
public class FrameInfo {
    private String url;
    private String key;
    private List<String> framePaths;
    private List<Integer> frameDelays;
    private int frameCount;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getFramePaths() {
        return framePaths;
    }

    public void setFramePaths(List<String> framePaths) {
        this.framePaths = framePaths;
    }

    public List<Integer> getFrameDelays() {
        return frameDelays;
    }

    public void setFrameDelays(List<Integer> frameDelays) {
        this.frameDelays = frameDelays;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }
}
