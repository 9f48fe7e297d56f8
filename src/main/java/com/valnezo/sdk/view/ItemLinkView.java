/*
 * Wraps one ItemLink for a scene: load fetches link.data through ImageDiskCache and ignores the
 * result, and refresh reports an open through ActionLauncher, keeping the returned report info for
 * later reads.
 */
package com.valnezo.sdk.view;

import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.core.thread.Threading;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.resource.GifFrameInfo;
import com.valnezo.sdk.resource.ImageDiskCache;

/**
 * A promotion shown on a sticker, in one scene: its picture is fetched ahead (load) and its
 * opening reported (refresh); clicks are reported with that opening's id.
 */
public class ItemLinkView {
    public final ItemLink link;
    private final String scene;
    private String reportInfo;

    public ItemLinkView(ItemLink link, String scene) {
        this.link = link;
        this.scene = scene;
    }

    public void load() {
        if (link.data != null) {
            // Both callbacks are empty, so the fetch only leaves the image in the cache; nothing
            // is fetched when data is null.
            ImageDiskCache.load(link.data, null, new ImageDiskCache.DownloadCallback(Threading.CallbackThread.Current) {
                @Override
                protected void onSuccess(GifFrameInfo data) {
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
        }
    }

    public void refresh() {
        // The last report info goes into each call and the returned value replaces it; the first
        // call passes null.
        reportInfo = ActionLauncher.reportOpen(link.actionId, scene, null, reportInfo);
    }

    public String getReportInfo() {
        // Null until refresh has run.
        return reportInfo;
    }
}
