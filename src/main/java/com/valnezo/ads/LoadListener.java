/*
 * Callback for one ad load: either a decoded frame with its image source, or a code and message.
 */
package com.valnezo.ads;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.service.model.ad.ImageSource;

public interface LoadListener {
    void onFrameDecoded(DecodedFrame frame, ImageSource source);

    void onFailure(int code, String message);
}
