/*
 * Pairs two parallel lists: delays.get(i) is how long frames.get(i) shows, so both must be the
 * same length, and the frame count comes from frames alone.
 */
package com.ixdetec.bqmmsdk.web;

import java.util.List;

/**
 * A GIF already decoded into frame files: their paths and how long each shows, in milliseconds.
 */
public class CachedGif {
    private final List<String> frames;
    private final List<Integer> delays;

    public CachedGif(List<String> frames, List<Integer> delays) {
        this.frames = frames;
        this.delays = delays;
    }

    public List<String> getFrames() {
        return frames;
    }

    public List<Integer> getDelays() {
        return delays;
    }

    public int getFrameCount() {
        return frames.size();
    }
}
