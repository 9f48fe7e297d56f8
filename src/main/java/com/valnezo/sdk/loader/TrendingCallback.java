/*
 * Receives the ad load for a StickerSession load and relays it to the main thread. A decoded frame
 * is stored in the shared arrays, while a failure stores nothing. In both cases the callback marks
 * itself done and asks the session to apply the result, which happens only if the gif page has
 * already arrived.
 */
package com.valnezo.sdk.loader;

import com.valnezo.ads.LoadListener;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.model.action.ActionModel;

class TrendingCallback implements LoadListener {
    final StickerSession loader;
    final boolean[] doneFlags;
    final DecodedFrame[] frames;
    final ImageSource[] pixels;
    final ActionModel model;
    final boolean[] flags;
    final FrameData[][] frameData;

    TrendingCallback(StickerSession loader, boolean[] doneFlags, DecodedFrame[] frames, ImageSource[] pixels, ActionModel model, boolean[] flags, FrameData[][] frameData) {
        this.loader = loader;
        this.doneFlags = doneFlags;
        this.frames = frames;
        this.pixels = pixels;
        this.model = model;
        this.flags = flags;
        this.frameData = frameData;
    }

    private void completeWithoutFrame(boolean[] doneFlags, ActionModel model, boolean[] flags, FrameData[][] frameData) {
        doneFlags[0] = true;
        // On failure the page is applied without an ad frame. frameData[0] is used only when the
        // gif callback's flag is set, and that callback fills it before setting the flag.
        loader.applyResultIf(true, null, null, model, flags[0], frameData[0]);
    }

    private void completeWithFrame(boolean[] doneFlags, DecodedFrame[] frames, DecodedFrame decodedFrame, ImageSource[] pixels, ImageSource imageSource, ActionModel model, boolean[] flags, FrameData[][] frameData) {
        doneFlags[0] = true;
        // Stored so that a gif callback finishing later passes this frame and source on to the
        // session.
        frames[0] = decodedFrame;
        pixels[0] = imageSource;
        loader.applyResultIf(true, decodedFrame, pixels[0], model, flags[0], frameData[0]);
    }

    @Override
    public void onFrameDecoded(DecodedFrame decodedFrame, ImageSource imageSource) {
        ExecutorUtils.mainHandler.post(() -> completeWithFrame(doneFlags, frames, decodedFrame, pixels, imageSource, model, flags, frameData));
    }

    @Override
    public void onFailure(int stage, String reason) {
        ExecutorUtils.mainHandler.post(() -> completeWithoutFrame(doneFlags, model, flags, frameData));
    }
}
