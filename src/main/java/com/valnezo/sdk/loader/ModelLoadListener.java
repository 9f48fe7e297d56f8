/*
 * Relays the result of a model-only load for one action model to StickerSession, posting each
 * callback to ExecutorUtils.callbackHandler first.
 */
package com.valnezo.sdk.loader;

import com.valnezo.service.ResultListener;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.model.action.ActionModel;

class ModelLoadListener implements ResultListener {
    final ActionModel actionModel;
    final StickerSession loader;

    ModelLoadListener(StickerSession stickerSession, ActionModel actionModel) {
        this.loader = stickerSession;
        this.actionModel = actionModel;
    }

    /**
     * Errors clear the pending entry for the model; the error code and message are not used.
     */
    private void handleError(ActionModel actionModel) {
        StickerSession.clearPendingOf(this.loader, actionModel);
    }

    /**
     * No image is involved here, so the frame and source are passed as null alongside the frame
     * data.
     */
    private void handleSuccess(ActionModel actionModel, FrameData[] result) {
        this.loader.applyResult(actionModel, null, null, result);
    }

    @Override
    public void onError(int i, String str) {
        ExecutorUtils.callbackHandler.post(() -> {
            ModelLoadListener.this.handleError(this.actionModel);
        });
    }

    @Override
    public void onSuccess(FrameData[] result) {
        ExecutorUtils.callbackHandler.post(() -> {
            ModelLoadListener.this.handleSuccess(this.actionModel, result);
        });
    }
}
