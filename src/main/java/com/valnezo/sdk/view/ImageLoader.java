/*
 * Parses the path as a SessionToken and asks the view to load the token's session id and payload,
 * with the image id and size limits; the listener goes along with the load.
 */
package com.valnezo.sdk.view;

import com.valnezo.sdk.codec.SessionToken;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.DTImageView;

/**
 * Shows the image of a sent GIF: the message holds a token with the image's url and the search
 * session it came from.
 */
public class ImageLoader {
    public static void show(String imageId, String path, DTImageView view, int maxWidth, int maxHeight, DTOutcomeListener listener) {
        SessionToken token = SessionToken.parse(path);
        // A path that isn't a token reports 400 and leaves the view unchanged; with no listener
        // the failure is silent.
        if (token == null) {
            if (listener != null) {
                listener.onFailure(400, "Not an image token.");
            }
            return;
        }
        view.load(token.getSessionId(), token.getPayload(), imageId, maxWidth, maxHeight, listener);
    }
}
