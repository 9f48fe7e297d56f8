/*
 * Shows one page of a keyboard emoji store panel, making one child visible based on which field of
 * the assigned TabPage is set: a recommend header, a unicode emoji grid, collection or sticker
 * slots, a promotion image, a spinner or an error view. setPage clears per-page state, picks that
 * child and lays the children out. setActive does one-time work when the page turns active: it
 * reports a promotion open, or it preloads sticker packages and posts their metadata back from
 * StickerMetaLoader. While a cell is selected, touch moves drive a popup preview above the touched
 * cell, on a 7x3 grid for unicode emoji and 4x2 for collections and stickers.
 */
package com.valnezo.store.keyboard.paging;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnezo.core.RequestCallback;
import com.valnezo.core.data.ad.ImageInfo;
import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.view.ItemLinkView;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.widget.search.AssetDrawable;
import com.valnezo.store.StoreManager;
import com.valnezo.store.model.entity.collection.EmojiContent;
import com.valnezo.store.model.emoji.EmojiItem;
import com.valnezo.store.tab.CollectionItem;
import com.valnezo.store.tab.CollectionPage;
import com.valnezo.store.tab.SectionInfo;
import com.valnezo.store.tab.TabPage;
import com.valnezo.store.banner.view.BannerItemView;
import com.valnezo.store.packages.EmojiPackageCache;
import com.valnezo.store.api.CallbackApi;
import com.valnezo.store.remote.model.Emoji2;
import com.valnezo.store.sticker.StickerBuilder;
import com.valnezo.store.widget.StorePanelController;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.bqmmsdk.networkview.NetworkErrorView;
import com.ixdetec.bqmmsdk.networkview.PromotionLayout;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiPageView extends ViewGroup
{
    /**
     * setPage stores pageIndex and categoryIndex; -1 means no page has been assigned yet.
     */
    int pageIndex = -1;
    int categoryIndex = -1;
    /**
     * Cell whose preview is showing, or -1 when none; showPreviewPopup sets it and ACTION_UP or
     * ACTION_CANCEL resets it, and moves reach updatePreview only while it is 0 or more.
     */
    private int selectedIndex = -1;
    /**
     * setActive does its work only when this flips from false to true, and reportOpen also
     * requires it.
     */
    private boolean active = false;
    /**
     * tracked, openSucceeded and openReported gate reportOpen; setPage clears all three so each
     * newly assigned page can report once.
     */
    boolean tracked;
    boolean openSucceeded;
    private boolean openReported;
    /**
     * Holds the value returned by ActionLauncher.reportOpen, which is also passed to
     * reportPromotion; setPage clears it.
     */
    String openUrl;
    TabPage page;
    /**
     * Side in pixels of the square preview popup (120dp); popupLocation also uses it to centre the
     * popup over a cell and to lift it by its full height.
     */
    private final int popupSize;
    final DownloadProgressItem recommendView;
    private final EmojiGridView emojiView;
    final BannerGroupView collectionView;
    final PromotionLayout promotionView;
    private final ProgressBar loadingView;
    final NetworkErrorView failedView;
    private final PopupWindow previewPopup;
    private final TextView previewText;
    private final ResultContainerView previewView;
    final StorePanelController host;
    /**
     * Maps each sticker emoCode to its cached package view; it is null after setPage until a
     * StickerMetaLoader for the same page posts its map.
     */
    HashMap<String, ItemLinkView> stickerMetas;
    private final GestureDetector gestureDetector;

    public EmojiPageView(Activity context, StorePanelController host)
    {
        super(context);
        setClickable(true);
        this.host = host;

        popupSize = DensityUtils.dpToPx(context, 120.0F);

        recommendView = new DownloadProgressItem(context);
        recommendView.setVisibility(View.GONE);

        emojiView = new EmojiGridView(context);
        emojiView.setVisibility(View.GONE);

        collectionView = new BannerGroupView(context);
        collectionView.setVisibility(View.GONE);

        promotionView = new PromotionLayout(context);
        promotionView.setVisibility(View.GONE);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);

        failedView = new NetworkErrorView(context);
        failedView.setVisibility(View.GONE);
        // The 14dp padding is applied only to promotionView.
        int paddingInPixel = DensityUtils.dpToPx(context, 14.0F);
        promotionView.setPadding(paddingInPixel, paddingInPixel, paddingInPixel,
                paddingInPixel);

        // Every branch of setPage leaves at most one of these children visible, so the order here
        // only decides drawing order.
        addView(recommendView);
        addView(emojiView);
        addView(collectionView);
        addView(promotionView);
        addView(loadingView);
        addView(failedView);

        FrameLayout previewParent = new FrameLayout(context);
        // If the background asset cannot be read, the stack trace is printed and the popup has no
        // background.
        try {
            previewParent.setBackgroundDrawable(new AssetDrawable(
                    context.getResources(), "bqmm_pop_1.9.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Inner padding of the popup frame is 5dp on three sides and 15dp at the bottom.
        paddingInPixel = DensityUtils.dpToPx(context, 5.0F);
        int paddingInPixelBottom = DensityUtils.dpToPx(context, 15.0F);
        previewParent.setPadding(paddingInPixel, paddingInPixel,
                paddingInPixel, paddingInPixelBottom);

        // previewText shows unicode emoji previews and previewView shows sticker and collection
        // previews; updatePreview makes exactly one of them visible. The layout params are read
        // after addView because addView is what gives the child FrameLayout.LayoutParams.
        previewText = new TextView(context);
        previewParent.addView(previewText);
        ((FrameLayout.LayoutParams) previewText.getLayoutParams()).width = FrameLayout.LayoutParams.WRAP_CONTENT;
        ((FrameLayout.LayoutParams) previewText.getLayoutParams()).height = FrameLayout.LayoutParams.WRAP_CONTENT;
        ((FrameLayout.LayoutParams) previewText.getLayoutParams()).gravity = Gravity.CENTER;

        previewView = new ResultContainerView(context);
        previewView.setEmojiSize(DensityUtils.dpToPx(context, 90.0F));
        previewParent.addView(previewView);
        ((FrameLayout.LayoutParams) previewView.getLayoutParams()).gravity = Gravity.CENTER;

        // Not focusable, so showing the popup does not take input focus; outside touches are
        // passed to it.
        previewPopup = new PopupWindow(previewParent, popupSize, popupSize);
        previewPopup.setFocusable(false);
        previewPopup.setOutsideTouchable(true);

        gestureDetector = new GestureDetector(context, new KeyboardTapListener(this, context));
    }

    // Index of the grid cell under (x, y), counted row by row.
    int cellIndexAt(float x, float y, int cols, int rows) {
        float w = (float) getWidth() / cols;
        float h = (float) getHeight() / rows;
        // Example: a 700x300 view with 7 columns and 3 rows has 100x100 cells; the point (250,
        // 150) gives column 2 and row 1, so index 2 + 7 * 1 = 9.
        return (int) (x / w) + cols * (int) (y / h);
    }

    public void setScale(float scale) {
        recommendView.setProgress(scale);
    }

    /**
     * The branch is chosen by the first field found set, in the order group, unicodeEmojis,
     * kindPack, images, then section with kind, so later fields are ignored. If a non-null page
     * matches no branch, child visibilities stay as the previous page left them.
     */
    public void setPage(int pageIndex, int categoryIndex, TabPage page) {
        this.pageIndex = pageIndex;
        this.categoryIndex = categoryIndex;
        this.page = page;
        stickerMetas = null;
        openUrl = null;
        tracked = false;
        openSucceeded = false;
        openReported = false;
        if(page != null) {
            if(page.group != null) {
                Log.i("ValnezoInf", "page is recommend:" + page.group.name);
                recommendView.setVisibility(View.VISIBLE);
                emojiView.setVisibility(View.GONE);
                collectionView.setVisibility(View.GONE);
                promotionView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failedView.setVisibility(View.GONE);
                recommendView.iconView.load(page.group.chatIcon, -1, -1, null);
                recommendView.label.setText(page.group.name);
            } else if(page.unicodeEmojis != null) {
                Log.i("ValnezoInf", "page is emoji:" + TextUtils.join(",", page.unicodeEmojis));
                recommendView.setVisibility(View.GONE);
                emojiView.setVisibility(View.VISIBLE);
                collectionView.setVisibility(View.GONE);
                promotionView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failedView.setVisibility(View.GONE);
                emojiView.setItems(page.unicodeEmojis);
            } else if(page.kindPack != null) {
                Log.i("ValnezoInf", "page is collection");
                recommendView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                promotionView.setVisibility(View.GONE);
                // kindPack.state holds either a CollectionPage.PageState marker (INITIALIZING or FAILED) or,
                // once loaded, the CollectionItem array that is cast below.
                if(page.kindPack.state == CollectionPage.PageState.INITIALIZING) {
                    collectionView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    failedView.setVisibility(View.GONE);
                } else if(page.kindPack.state == CollectionPage.PageState.FAILED) {
                    collectionView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    failedView.setVisibility(View.VISIBLE);
                } else {
                    collectionView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    failedView.setVisibility(View.GONE);
                    CollectionItem[] data = (CollectionItem[]) page.kindPack.state;
                    // Walks the fixed set of slots in collectionView, so extra items are never
                    // shown and slots past the data are given no item.
                    for(int i = 0; i < collectionView.items.length; ++i) {
                        BannerItemView itemView = collectionView.items[i];
                        // Example: with 8 slots and 5 items, slots 5 to 7 are given null.
                        CollectionItem item = i < data.length ? data[i] : null;
                        itemView.setData(item);
                        TextView label = collectionView.labels[i];
                        // A label gets text only for an "emoji" item whose content is
                        // EmojiContent; all other slots are cleared so a reused slot keeps no old
                        // text.
                        if(item != null && item.item != null && TextUtils.equals(item.item.type, "emoji")
                                && item.item.content instanceof EmojiContent) {
                            label.setText(((EmojiContent) item.item.content).text);
                        } else {
                            label.setText(null);
                        }
                    }
                }
            } else if(page.images != null) {
                Log.i("ValnezoInf", "page is sticker");
                recommendView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                collectionView.setVisibility(View.VISIBLE);
                promotionView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                failedView.setVisibility(View.GONE);
                // Sticker pages reuse the collection slots but show gifView instead of imageView;
                // slots past the images array, or with a null image, hide gifView and clear the
                // label.
                for(int i = 0; i < collectionView.items.length; ++i) {
                    BannerItemView itemView = collectionView.items[i];
                    TextView label = collectionView.labels[i];
                    itemView.imageView.setVisibility(View.GONE);
                    itemView.gifView.setVisibility(View.VISIBLE);
                    EmojiItem emojiItem = i < page.images.length ? page.images[i] : null;
                    if(emojiItem == null) {
                        itemView.gifView.setVisibility(View.GONE);
                        label.setText(null);
                        continue;
                    }
                    itemView.gifView.load(emojiItem.thumbnail, -1, -1, null);
                    label.setText(emojiItem.emoText);
                }
            } else if(page.section != null && page.kind != null) {
                Log.i("ValnezoInf", "page is promotion");
                recommendView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                collectionView.setVisibility(View.GONE);
                promotionView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                failedView.setVisibility(View.GONE);
                SectionInfo section = page.section;
                // A native section takes precedence, and its image loads only when both imageInfo
                // and link are present, with an AdLoadListener bound to the link and page.
                // Otherwise an image from resource and response loads at a fixed 750x300 with no
                // listener.
                if (section.nativeSection != null) {
                    ItemLink link = section.nativeSection.link;
                    ImageInfo imageInfo = section.nativeSection.imageInfo;
                    if (imageInfo != null && link != null) {
                        promotionView.loadImage(imageInfo.url, imageInfo.width,
                                imageInfo.height, new AdLoadListener(this, link, page));
                    }
                } else if (section.resource != null && section.response != null && section.response.url != null) {
                    promotionView.loadImage(section.response.url, 750, 300, null);
                }
            }
            // layoutChildren uses the current getWidth and getHeight, which are 0 before this view
            // is first laid out; onLayout runs it again with real sizes.
            layoutChildren();
        } else {
            // A null page hides every child and skips layout.
            recommendView.setVisibility(View.GONE);
            emojiView.setVisibility(View.GONE);
            collectionView.setVisibility(View.GONE);
            promotionView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            failedView.setVisibility(View.GONE);
        }
    }

    /**
     * Turning inactive only clears the flag. Promotion pages with section, kind and a sectionIndex
     * of 0 or more return early, so they never reach sticker preloading. A native link goes
     * through reportOpen, which still checks its own flags, and otherwise resource with response
     * is sent to ValnezoCore.dispatchAd.
     */
    public void setActive(boolean active) {
        if(this.active != active) {
            this.active = active;
            if(active) {
                if(page != null) {
                    if (page.section != null && page.kind != null && page.sectionIndex >= 0) {
                        if (page.section.nativeSection != null && page.section.nativeSection.link != null) {
                            reportOpen(page.section.nativeSection.link, page.kind.key);
                        } else if(page.section.resource != null && page.section.response != null) {
                            ValnezoCore.dispatchAd(page.tabType,
                                    page.section.resource,
                                    page.section.response);
                        }
                        return;
                    }
                    if(page.images != null) {
                        // codes has the same length as images, and null images leave null entries
                        // in it.
                        String[] codes = new String[page.images.length];
                        for(int i = 0; i < codes.length; ++i) {
                            EmojiItem stickerItem = page.images[i];
                            if(stickerItem != null) {
                                codes[i] = stickerItem.emoCode;
                            }
                        }
                        // The loader holds this view weakly and remembers the current page, so
                        // metadata for a page that has since been replaced is dropped.
                        EmojiPackageCache.preloadPackages(codes, new StickerMetaLoader(codes, getContext(), this));
                    }
                }
            }
        }
    }

    /**
     * super.dispatchTouchEvent is never called, so child views receive no touch events and all
     * touch handling runs here. Every event goes to the gesture detector first, and ACTION_MOVE is
     * always reported as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(selectedIndex >= 0) {
                updatePreview(ev.getX(), ev.getY());
            }
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if(selectedIndex >= 0) {
                previewPopup.dismiss();
                selectedIndex = -1;
            }
            return handled;
        }
        return handled;
    }

    /**
     * Each branch returns early when the cell is out of range, empty, or already shown, so the
     * popup is not redrawn and the long-press event is not posted again while the finger stays in
     * one cell.
     */
    void updatePreview(float x, float y) {
        if(page != null) {
            if (page.unicodeEmojis != null) {
                int index = cellIndexAt(x, y, 7, 3);
                if (index < 0 || index == selectedIndex || index >= page.unicodeEmojis.length) {
                    return;
                }
                SpannableString item = page.unicodeEmojis[index];
                previewText.setText(item);
                previewText.setVisibility(View.VISIBLE);
                previewView.setVisibility(View.GONE);
                showPreviewPopup(index, 7, 3);
                BQMMEventParam param = new BQMMEventParam();
                param.setUnicodeString(item.toString());
                StoreManager.postEvent(EventType.longPressUnicodeEmojiOnKeyboard.toString(), param);
            } else if (page.kindPack != null && !(page.kindPack.state instanceof CollectionPage.PageState)) {
                showCollectionPreview(x, y);
            }  else if (page.images != null) {
                int index = cellIndexAt(x, y, 4, 2);
                if (index < 0 || index == selectedIndex || index >= page.images.length ||
                        page.images[index] == null) {
                    return;
                }

                EmojiItem item = page.images[index];
                previewView.setVisibility(View.VISIBLE);
                previewView.showEmoji(item);
                previewText.setVisibility(View.GONE);
                showPreviewPopup(index, 4, 2);
                BQMMEventParam param = new BQMMEventParam();
                param.setPackageId(item.packageId);
                param.setEmojiId(item.guid);
                StoreManager.postEvent(EventType.longPressBigEmojiOnKeyboard.toString(), param);
            }
        }
    }

    /**
     * The first call shows the popup and later calls only move it; selectedIndex is set afterwards
     * so updatePreview can skip repeats.
     */
    private void showPreviewPopup(int index, int cols, int rows) {
        int[] xy = popupLocation(index, popupSize, cols, rows);
        if (!previewPopup.isShowing()) {
            previewPopup.showAtLocation(EmojiPageView.this, Gravity.NO_GRAVITY, xy[0], xy[1]);
        } else {
            previewPopup.update(xy[0], xy[1],
                    previewPopup.getWidth(), previewPopup.getHeight());
        }
        selectedIndex = index;
    }

    /**
     * Children are measured with AT_MOST specs of the full size. emojiView is measured and then
     * stretched to fill; collectionView and promotionView fill the view without a measure call
     * here; the others are centred at their measured size.
     */
    private void layoutChildren() {
        int width = getWidth();
        int height = getHeight();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        measureAndCenter(recommendView, widthSpec, heightSpec, width, height);
        measureAndLayout(emojiView, widthSpec, heightSpec, width, height);
        layoutView(collectionView, width, height);
        layoutView(promotionView, width, height);
        measureAndCenter(loadingView, widthSpec, heightSpec, width, height);
        measureAndCenter(failedView, widthSpec, heightSpec, width, height);
    }

    private static void measureAndLayout(View view, int widthSpec, int heightSpec, int width, int height) {
        if(view.getVisibility() == View.VISIBLE) {
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, width, height);
        }
    }

    private static void measureAndCenter(View view, int widthSpec, int heightSpec, int width, int height) {
        if(view.getVisibility() == View.VISIBLE) {
            view.measure(widthSpec, heightSpec);
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();
            // Example: width 400 and a measured width of 100 give left = 150.
            int left = Math.round((float) (width - viewWidth) / 2.0f);
            int top = Math.round((float) (height - viewHeight) / 2.0f);
            view.layout(left, top, left + viewWidth, top + viewHeight);
        }
    }

    private static void layoutView(View view, int width, int height) {
        if(view.getVisibility() == View.VISIBLE) {
            view.layout(0, 0, width, height);
        }
    }

    /**
     * The status sent is "open_suc" or "open_fail" according to openSucceeded when this runs;
     * openReported then blocks further reports until setPage clears it.
     */
    void reportOpen(ItemLink link, String key) {
        if(!openReported && active && tracked) {
            openUrl = ActionLauncher.reportOpen(link.actionId, key, null, null);
            ValnezoCore.reportPromotion(link.actionId,
                    openSucceeded ? "open_suc" : "open_fail", key, null, openUrl);
            openReported = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    /**
     * The send listener is notified only when one is registered, but the usage report with a
     * single Emoji2 is sent either way.
     */
    void sendSticker(String packageId, String guid, String emoText, String emoCode, String thumbnail) {
        DTStoreSendMessageListener sendListener = StoreManager.getSendMessageListener();
        if (sendListener != null) {
            sendListener.onSendSticker(new DTStoreSticker(new StickerBuilder(emoText, packageId).build(), thumbnail));
        }

        Emoji2 emoji2 = new Emoji2();
        emoji2.setGuid(guid);
        emoji2.setEmoText(emoText);
        emoji2.setThumbnail(thumbnail);
        emoji2.setEmoCode(emoCode);
        List<Emoji2> stickers = new ArrayList<>();
        stickers.add(emoji2);
        new CallbackApi().reportEmojiUsages("send", stickers);
    }

    /**
     * Example: a 400x200 view, 4 columns, 2 rows, size 120 and index 5 give 100x100 cells, row 1,
     * column 1 and a cell centre x of 150. The popup is then placed at screen x + 90 and screen y
     * + 100 - 120, so its bottom edge meets the top of the touched row.
     */
    private int[] popupLocation(int index, int size, int cols, int rows) {
        float w = (float) getWidth() / (float) cols;
        float h = (float) getHeight() / (float) rows;
        int row = index / cols;
        float x = ((float) (index % cols) + 0.5f) * w;
        int[] xy = new int[2];
        this.getLocationOnScreen(xy);
        xy[0] += Math.round(x - (float) size / 2.0f);
        xy[1] += Math.round((float) row * h) - size;
        return xy;
    }

    void showCollectionPreview(float x, float y) {
        // A preview is only started here when kindPack.state is not a CollectionPage.PageState marker, so
        // the cast below relies on a loaded pack holding a CollectionItem array.
        assert page.kindPack != null;
        // A null item or a manage-button slot gets no preview.
        int index = cellIndexAt(x, y, 4, 2);
        CollectionItem[] items = (CollectionItem[]) page.kindPack.state;
        if(index < 0 || index == selectedIndex || index >= items.length) {
            return;
        }
        CollectionItem item = items[index];
        if(item == null || item.isManageButton) {
            return;
        }
        previewView.setVisibility(View.VISIBLE);
        previewView.setModel(item);
        previewText.setVisibility(View.GONE);
        showPreviewPopup(index, 4, 2);
    }

    // Loads cached sticker package metadata off the main thread and hands it to the page.
    private static class StickerMetaLoader implements RequestCallback {
        /**
         * The view is held weakly so pending loading does not keep it alive, the application
         * context is kept instead of the activity, and expectedPage is the page at construction
         * time.
         */
        private final WeakReference<EmojiPageView> hostRef;
        private final String[] stickerCodes;
        private final Context appContext;
        private final TabPage expectedPage;

        private StickerMetaLoader(String[] ids, Context context, EmojiPageView host) {
            stickerCodes = ids;
            appContext = context.getApplicationContext();
            hostRef = new WeakReference<>(host);
            expectedPage = host.page;
        }

        @Override
        public void onSuccess() {
            // Once the packages are preloaded, loadMetas runs through
            // ExecutorUtils.runInBackground, not on the calling thread.
            ExecutorUtils.runInBackground(this::loadMetas);
        }

        private void loadMetas() {
            HashMap<String, ItemLinkView> metas = new HashMap<>();
            for (String code : stickerCodes) {
                ItemLinkView pkg = EmojiPackageCache.getCachedPackage(appContext, code);
                // Only cached packages whose link has an actionId are prepared, loaded, refreshed
                // and put in the map; other codes simply get no entry.
                if (pkg != null && pkg.link.actionId != null) {
                    pkg.link.prepare(appContext);
                    pkg.load();
                    pkg.refresh();
                    metas.put(code, pkg);
                }
            }
            EmojiPageView host = hostRef.get();
            if(host != null) {
                // The whole map replaces the page's metadata in one assignment on the main thread,
                // and nothing is stored if the page is gone or has changed.
                host.post(() -> {
                    if (host.page == expectedPage) {
                        host.stickerMetas = metas;
                    }
                });
            }
        }

        @Override
        public void onFailure(int code, String message) {
            // On failure nothing is posted, so stickerMetas stays null for this page.
            Log.w("ValnezoStore", "Sticker meta failure: " + code + " " + message);
        }
    }
}
