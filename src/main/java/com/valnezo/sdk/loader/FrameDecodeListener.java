/*
 * Receives the frame data result for one action model and passes it to StickerSession. It shares
 * one-element arrays with the FrameLoadListener for the same request, so each listener records its
 * own result and done flag there and can pass along the other's current state to applyResultIf.
 * Both callbacks post their work to ExecutorUtils.callbackHandler instead of running it on the
 * caller's thread.
 */
package com.valnezo.sdk.loader;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.service.ResultListener;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.model.action.ActionModel;

class FrameDecodeListener implements ResultListener {
    final StickerSession loader;

    final FrameData[][] frameData;
    final boolean[] framesDone;
    final boolean[] flags;
    final DecodedFrame[] frames;
    final ImageSource[] sources;
    final ActionModel actionModel;

    /**
     * The parameter order differs from FrameLoadListener's constructor, and the imageDone array is
     * kept in the field named flags.
     */
    FrameDecodeListener(StickerSession stickerSession, boolean[] framesDone, FrameData[][] frameData, boolean[] imageDone, DecodedFrame[] frames, ImageSource[] sources, ActionModel actionModel) {
        this.loader = stickerSession;
        this.framesDone = framesDone;
        this.frameData = frameData;
        this.flags = imageDone;
        this.frames = frames;
        this.sources = sources;
        this.actionModel = actionModel;
    }

    /**
     * On error, framesDone stays false and the pending entry for the model is cleared; the error
     * code and message are ignored.
     */
    private void handleError(ActionModel actionModel) {
        StickerSession.clearPendingOf(this.loader, actionModel);
    }

    /**
     * Sets the frames flag and result cell before the call, so a later image callback finds them;
     * the image side is passed as currently recorded, which may still be unset.
     */
    private void handleSuccess(boolean[] framesDone, FrameData[][] frameData, FrameData[] result, boolean[] imageDone, DecodedFrame[] frames, ImageSource[] sources, ActionModel actionModel) {
        framesDone[0] = true;
        frameData[0] = result;
        this.loader.applyResultIf(imageDone[0], frames[0], sources[0], actionModel, true, result);
    }

    @Override
    public void onError(int i, String str) {
        ExecutorUtils.callbackHandler.post(() -> {
            FrameDecodeListener.this.handleError(this.actionModel);
        });
    }

    @Override
    public void onSuccess(FrameData[] result) {
        ExecutorUtils.callbackHandler.post(() -> {
            FrameDecodeListener.this.handleSuccess(this.framesDone, this.frameData, result, this.flags, this.frames, this.sources, this.actionModel);
        });
    }
}
