/*
 * Holds a paged list of sticker items built from gif results, plus an ad frame inserted into the
 * list. loadTrending and search reset the list, record a pending ActionModel and start an ad load
 * and a gif page request. Their callbacks share one-element arrays on the main thread, so the
 * second to finish calls applyResult with both results. loadMore requests the next page with a gif
 * request only. A response is applied only while its model key matches the pending one, so a newer
 * request makes older responses be ignored.
 */
package com.valnezo.sdk.loader;

import android.text.TextUtils;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.service.common.Measurable;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.util.ListUtils;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.model.action.ActionModel;

import java.util.ArrayList;

public class StickerSession{
    public final ArrayList<StickerItem> items = new ArrayList<>();
    private Listener listener;
    /**
     * The request whose response may still be applied; each new load replaces it, and it becomes
     * null once applied or cleared.
     */
    private ActionModel pendingResult = null;
    private int page = 0;
    private boolean endReached = false;
    private String query = null;
    private boolean hasMore = true;
    private int pageSize;
    private boolean trending;

    public StickerSession(int pageSize, boolean trending) {
        this.pageSize = pageSize;
        this.trending = trending;
    }

    static void clearPendingOf(StickerSession session, ActionModel actionModel) {
        session.clearPending(actionModel);
    }

    private synchronized void clearPending(ActionModel actionModel) {
        // Clears only when the failed request is still the pending one, so an error from a
        // superseded request changes nothing.
        if (pendingResult != null && TextUtils.equals(actionModel.key, pendingResult.key)) {
            pendingResult = null;
            if (listener != null) {
                listener.onCleared();
            }
        }
    }

    final synchronized void applyResult(ActionModel actionModel, DecodedFrame decodedFrame, ImageSource imageSource, FrameData[] frameDatas) {
        if (pendingResult != null && TextUtils.equals(actionModel.key, pendingResult.key)) {
            // Null entries are skipped, but frameDatas itself must be non-null.
            for (FrameData frameData : frameDatas) {
                if (frameData != null) {
                    items.add(new StickerItem(trending, actionModel, frameData));
                }
            }
            // The ad frame is inserted only if no item's frameData has type 2. Items accumulate
            // across pages, so once such an item is present, later ad frames are dropped.
            if (!items.isEmpty() && decodedFrame != null) {
                boolean exist = false;
                for (StickerItem item : items) {
                    if (item != null && item.frameData != null && item.frameData.type == 2) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    // Targets position imageSource.index - 1 through ListUtils.insertClamped: an
                    // index of 3 aims at position 2.
                    ListUtils.insertClamped(imageSource.index - 1, items, new StickerItem(trending, actionModel, decodedFrame, imageSource));
                }
            }

            pendingResult = null;
            endReached = actionModel.endReached;
            query = actionModel.query;
            page = actionModel.page;
            // A full page means more may follow: with pageSize 20, a page of 20 frames keeps
            // hasMore true and a page of 12 sets it false.
            hasMore = frameDatas.length == pageSize;

            if (listener != null) {
                listener.onLoaded(this, frameDatas);
            }
        }
    }

    final void applyResultIf(boolean flag, DecodedFrame decodedFrame, ImageSource imageSource, ActionModel actionModel, boolean flag1, FrameData[] frameDatas) {
        // Both sides must be done: each callback passes true for itself and the other side's flag.
        if (flag && flag1) {
            applyResult(actionModel, decodedFrame, imageSource, frameDatas);
        }
    }

    public void loadTrending() {
        items.clear();
        page = 0;
        hasMore = true;

        // 请求广告
        final boolean[] gifsFinished = new boolean[]{false};
        final DecodedFrame[] decodedFrame = new DecodedFrame[]{null};
        final ImageSource[] imageSource = new ImageSource[]{null};
        final boolean[] adsFinished = new boolean[]{false};
        final FrameData[][] frameDatas = new FrameData[][]{null};
        final ActionModel actionModel = new ActionModel(true, null, 1);
        // The pending model is set before either request starts, so a callback that answers early
        // still matches its key.
        pendingResult = actionModel;
        // The ad space depends on the trending flag given at construction; the ad and gif
        // callbacks share the same one-element arrays.
        ValnezoCore.dispatchCallback(trending ? AdSpace.AdSpaceKey.QUARTER_TRENDING : AdSpace.AdSpaceKey.OVERLAY_TRENDING_LIST,
                new TrendingCallback(this, gifsFinished, decodedFrame, imageSource, actionModel, adsFinished, frameDatas));

        // 开始加载gif图
        ValnezoCore.sendGifRequest(actionModel, trending, pageSize, true, new SearchCallback(this, adsFinished, frameDatas, gifsFinished, decodedFrame, imageSource, actionModel));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void search(String query, boolean forcePromotion) {
        items.clear();
        page = 0;
        hasMore = true;

        // 请求广告
        final boolean[] gifsFinished = new boolean[]{false};
        final DecodedFrame[] decodedFrame = new DecodedFrame[]{null};
        final ImageSource[] imageSource = new ImageSource[]{null};
        final boolean[] adsFinished = new boolean[]{false};
        final FrameData[][] frameDatas = new FrameData[][]{null};
        final ActionModel actionModel = new ActionModel(false, query, 1);
        pendingResult = actionModel;
        // Same two-request flow as loadTrending, carrying the query and forcePromotion and using
        // the search ad spaces.
        ValnezoCore.dispatchCallback(trending ? AdSpace.AdSpaceKey.QUARTER_SEARCH : AdSpace.AdSpaceKey.OVERLAY_SEARCH_LIST,
                new FrameLoadListener(this, gifsFinished, decodedFrame, imageSource, actionModel, adsFinished, frameDatas));

        // 开始加载gif图
        ValnezoCore.sendGifRequest(actionModel, trending, pageSize, forcePromotion, new FrameDecodeListener(this, adsFinished, frameDatas, gifsFinished, decodedFrame, imageSource, actionModel));
    }

    /**
     * 加载下一页
     */
    public void loadMore() {
        if (hasMore) {
            // Requests page + 1 with the stored endReached and query, so after page 1 it asks for
            // page 2.
            final ActionModel actionModel = new ActionModel(endReached, query, page + 1);
            pendingResult = actionModel;
            ValnezoCore.sendGifRequest(actionModel, trending, pageSize, true, new ModelLoadListener(this, actionModel));
        }
    }

    public void reset() {
        // Resets paging state but leaves items and hasMore untouched.
        page = 0;
        endReached = false;
        query = null;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int getPage() {
        return page;
    }

    public boolean isEndReached() {
        return endReached;
    }

    public String getQuery() {
        return query;
    }

    public int getPageSize() {
        return pageSize;
    }

    public interface Listener {
        void onCleared();
        void onLoaded(StickerSession loader, FrameData[] frameDatas);
    }

    public static class StickerItem implements Measurable {
        public final FrameData frameData;
        private final boolean isTrending;

        public final DecodedFrame frame;
        public final ImageSource source;

        public final ActionModel model;

        private StickerItem(boolean isTrending, ActionModel actionModel, FrameData frameData) {
            this.isTrending = isTrending;
            this.model = actionModel;
            this.frameData = frameData;
            frame = null;
            source = null;
        }

        private StickerItem(boolean isTrending, ActionModel actionModel, DecodedFrame frame, ImageSource source) {
            this.isTrending = isTrending;
            this.model = actionModel;
            this.frameData = null;
            this.frame = frame;
            this.source = source;
        }

        @Override
        public void measure(int[] measured) {
            if (frameData != null) {
                frameData.measure(measured);
            } else {
                // Ad items have no frameData and report a fixed size: 400×400 when trending,
                // 750×280 otherwise.
                measured[0] = isTrending ? 400 : 750;
                measured[1] = !isTrending ? 280 : 400;
            }
        }
    }
}
