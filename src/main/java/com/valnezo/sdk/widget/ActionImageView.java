/*
 * Image view that ties a sticker load to promotion reporting. load() resets the tracking state and
 * gives the loader a listener. The first draw after that reports an "open" event and passes its id
 * to the listener, which then reports "open_suc" or "open_fail" once, on the executor. A load that
 * finished before that draw is replayed from onDraw, because the listener sends nothing while it
 * has no id.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.load.Loadable;

public class ActionImageView extends AsyncImageView {

    private String resolvedId;
    private int pendingCount = 0;
    private String pageUrl;
    private String actionType;
    private String trackingSource;
    private ActionOutcomeListener outcomeListener;

    public ActionImageView(Context context) {
        super(context);
    }

    public String getResolvedId() {
        return resolvedId;
    }

    /**
     * packId, stickerId and trackingSource become the page url, source type and extra info of
     * every event for this load. Clearing resolvedId lets the next draw report a fresh "open".
     */
    public void load(String serialId, int width, int height, int ghostAlpha, boolean playAnimation, String packId, String stickerId, String trackingSource) {
        outcomeListener = new ActionOutcomeListener(packId, stickerId, trackingSource);
        super.load(serialId, width, height, ghostAlpha, playAnimation, outcomeListener);
        this.pageUrl = packId;
        this.actionType = stickerId;
        this.trackingSource = trackingSource;
        this.resolvedId = null;
        pendingCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs once per load, since resolvedId is non-null after reportOpen. If the image is still
        // loading, the listener stays attached and reports when the loader calls it.
        if (resolvedId == null && pageUrl != null && actionType != null) {
            resolvedId = ActionLauncher.reportOpen(pageUrl, actionType, trackingSource, null);
            if(outcomeListener != null) {
                outcomeListener.resultId = resolvedId;
                if(getState() == Loadable.LoadState.READY) {
                    outcomeListener.onSuccess();
                    outcomeListener = null;
                } else if(getState() == Loadable.LoadState.FAILED) {
                    outcomeListener.notifyFailure();
                    outcomeListener = null;
                }
            }
        }
    }

    private static class ActionOutcomeListener implements DTOutcomeListener {
        /**
         * Set by onDraw and cleared after one report, so success and failure together send at most
         * one event per id.
         */
        private String resultId;
        private int errorCode;
        private String errorMessage;
        private final String sessionId;
        private final String sourceType;
        private final String extraInfo;

        private ActionOutcomeListener(String sessionId, String sourceType, String extraInfo) {
            this.sessionId = sessionId;
            this.sourceType = sourceType;
            this.extraInfo = extraInfo;
        }

        /**
         * Replays onFailure with the code and message stored by an earlier call that came before
         * resultId existed.
         */
        private void notifyFailure() {
            onFailure(errorCode, errorMessage);
        }

        private void reportOpenFailed() {
            if (this.resultId != null) {
                ValnezoCore.reportPromotion(sessionId, "open_fail", sourceType, extraInfo, resultId);
                resultId = null;
            }
        }

        private void reportOpenSucceeded() {
            if (this.resultId != null) {
                ValnezoCore.reportPromotion(sessionId, "open_suc", sourceType, extraInfo, resultId);
                resultId = null;
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            ExecutorUtils.execute(this::reportOpenFailed);
        }

        @Override
        public void onSuccess() {
            ExecutorUtils.execute(this::reportOpenSucceeded);
        }
    }
}
