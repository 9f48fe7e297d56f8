/*
 * Keeps a first-in first-out queue of GiftMessage objects and hands each one to the first free
 * GiftFrameLayout. A frame calls showNext back when it hides, so the queue drains as tracks free
 * up.
 */
package com.bradavel.live.club.love.gift.widget;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Shows incoming gift banners on up to three tracks; banners that find no free track wait in
 * order of arrival.
 */
public class GiftDisplayManager {

    private final Deque<GiftMessage> queue = new ArrayDeque<>();
    /**
     * Empty until setFrames is called; until then, messages only queue.
     */
    private GiftFrameLayout[] frames = new GiftFrameLayout[0];

    public GiftDisplayManager(Context context) {
    }

    public void setFrames(GiftFrameLayout... frames) {
        this.frames = frames;
    }

    public void addMessage(GiftMessage message) {
        queue.add(message);
        showNext();
    }

    private void showNext() {
        for (GiftFrameLayout frame : frames) {
            if (queue.isEmpty()) {
                return;
            }
            if (frame != null && !frame.isShowing()) {
                frame.show(queue.poll(), this::showNext);
            }
        }
    }

    /**
     * Drops waiting banners and takes down those on screen.
     */
    public void release() {
        // The queue is cleared first because each hide runs showNext, which would otherwise put
        // waiting banners straight back up.
        queue.clear();
        for (GiftFrameLayout frame : frames) {
            if (frame != null && frame.isShowing()) {
                frame.hide();
            }
        }
    }
}
