/*
 * Receives the gif page for a StickerSession load and relays it to the main thread. On success it
 * stores the frames, marks its completion flag and asks the session to apply the result, which
 * happens only once the ad side has also finished. On error it clears the session's pending
 * request instead.
 */
package com.valnezo.sdk.loader;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.service.ResultListener;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.model.action.ActionModel;

class SearchCallback implements ResultListener {
    final StickerSession loader;
    final boolean[] doneFlags;
    final FrameData[][] frameData;
    final boolean[] flags;
    final DecodedFrame[] frames;
    final ImageSource[] pixels;
    final ActionModel model;

    SearchCallback(StickerSession loader, boolean[] doneFlags, FrameData[][] frameData, boolean[] flags, DecodedFrame[] frames, ImageSource[] pixels, ActionModel model) {
        this.loader = loader;
        this.doneFlags = doneFlags;
        this.frameData = frameData;
        this.flags = flags;
        this.frames = frames;
        this.pixels = pixels;
        this.model = model;
    }

    private void notifyCleared(ActionModel model) {
        StickerSession.clearPendingOf(loader, model);
    }

    private void deliverFrame(boolean[] doneFlags, FrameData[][] frameData, FrameData[] frameDatas, boolean[] flags, DecodedFrame[] frames, ImageSource[] pixels, ActionModel model) {
        // Flag and frames are written before the check, so an ad callback finishing later finds
        // both.
        doneFlags[0] = true;
        frameData[0] = frameDatas;
        // flags[0] is the ad callback's completion flag; the trailing true stands for this side
        // being done.
        loader.applyResultIf(flags[0], frames[0], pixels[0], model, true, frameDatas);
    }

    @Override
    public void onError(int stage, String reason) {
        ExecutorUtils.mainHandler.post(() -> notifyCleared(model));
    }

    @Override
    public void onSuccess(FrameData[] frameDatas) {
        ExecutorUtils.mainHandler.post(() -> deliverFrame(doneFlags, frameData, frameDatas, flags, frames, pixels, model));
    }
}
