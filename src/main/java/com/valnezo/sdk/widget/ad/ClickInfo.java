/*
 * Listens to an image load and, on each success, sends a "show" promotion report with its id,
 * type, scene and tracking id; failures send nothing.
 */
package com.valnezo.sdk.widget.ad;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.visible.DTOutcomeListener;

/**
 * Reports a promoted result as shown once its image has loaded.
 */
public class ClickInfo implements DTOutcomeListener {
    final String id;
    final String trackingId;
    final String type;
    final String scene;

    public ClickInfo(String id, String trackingId, String type, String scene) {
        this.id = id;
        this.trackingId = trackingId;
        this.type = type;
        this.scene = scene;
    }

    @Override
    public void onSuccess() {
        // There is no guard against repeats: every success call sends one more report.
        ValnezoCore.reportPromotion(id, "show", type, scene, trackingId);
    }

    @Override
    public void onFailure(int code, String message) {
    }
}
