/*
 * Builds the DTImage sent for a GIF. The image string is the GIF url encoded into a SessionToken
 * with the session id, or the raw url when encoding yields null. The id, size and animation flag
 * are taken from the GIF.
 */
package com.valnezo.sdk.event;

import com.valnezo.core.gif.Gif;
import com.valnezo.sdk.codec.SessionToken;
import com.valnezo.sdk.model.DTImage;

/**
 * Makes the image the app sends for a GIF: its url wrapped in a token with the search session.
 */
public class GifEvent {
    public static DTImage create(String sessionId, Gif gif) {
        String token = new SessionToken(gif.getUrl(), sessionId, false).encode();
        return new DTImage(token != null ? token : gif.getUrl(), gif.getId(), gif.getWidth(), gif.getHeight(), gif.isAnimated());
    }
}
