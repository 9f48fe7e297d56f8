/*
 * Receives the decoded image for one action model and passes it to StickerSession, as the
 * image-side partner of FrameDecodeListener. The two listeners share one-element arrays for the
 * image, its source, the frame data and each side's done flag, so whichever finishes second can
 * pass both results to applyResultIf. Callbacks are posted to ExecutorUtils.callbackHandler before
 * they touch those arrays.
 */
package com.valnezo.sdk.loader;

import com.valnezo.ads.LoadListener;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.model.action.ActionModel;

class FrameLoadListener implements LoadListener {
    final StickerSession loader;

    final FrameData[][] frameData;
    final boolean[] imageDone;
    final DecodedFrame[] frames;
    final ImageSource[] sources;
    final ActionModel actionModel;
    final boolean[] framesDone;

    FrameLoadListener(StickerSession stickerSession, boolean[] imageDone, DecodedFrame[] frames, ImageSource[] sources, ActionModel actionModel, boolean[] framesDone, FrameData[][] frameData) {
        this.loader = stickerSession;
        this.imageDone = imageDone;
        this.frames = frames;
        this.sources = sources;
        this.actionModel = actionModel;
        this.framesDone = framesDone;
        this.frameData = frameData;
    }

    /**
     * A failed image load still marks the image side done, and applyResultIf receives a null frame
     * and source together with whatever frame data is recorded so far.
     */
    private void handleFailure(boolean[] imageDone, ActionModel actionModel, boolean[] framesDone, FrameData[][] frameData) {
        imageDone[0] = true;
        this.loader.applyResultIf(true, null, null, actionModel, framesDone[0], frameData[0]);
    }

    /**
     * Stores the frame and source in the shared cells, so a later FrameDecodeListener callback
     * passes them on, then calls applyResultIf with the frame-data side as currently recorded.
     */
    private void handleDecoded(boolean[] imageDone, DecodedFrame[] frames, DecodedFrame frame, ImageSource[] sources, ImageSource source, ActionModel actionModel, boolean[] framesDone, FrameData[][] frameData) {
        imageDone[0] = true;
        frames[0] = frame;
        sources[0] = source;
        this.loader.applyResultIf(true, frame, sources[0], actionModel, framesDone[0], frameData[0]);
    }

    @Override
    public void onFrameDecoded(DecodedFrame frame, ImageSource source) {
        ExecutorUtils.callbackHandler.post(() -> {
            FrameLoadListener.this.handleDecoded(this.imageDone, this.frames, frame, this.sources, source, this.actionModel, this.framesDone, this.frameData);
        });
    }

    @Override
    public void onFailure(int i, String str) {
        ExecutorUtils.callbackHandler.post(() -> {
            FrameLoadListener.this.handleFailure(this.imageDone, this.actionModel, this.framesDone, this.frameData);
        });
    }
}
