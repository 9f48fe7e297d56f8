/*
 * Receives either the FrameData array of a GIF request or an error code and message.
 */
package com.valnezo.service;

import com.valnezo.core.service.model.frame.FrameData;

/**
 * Told the results of one GIF request.
 */
public interface ResultListener {
    void onSuccess(FrameData[] result);

    void onError(int code, String message);
}
