/*
 * Turns taps on an EmojiPageView into actions. The action depends on which field of the view's
 * current TabPage is set: a package group, unicode emojis, a collection pack, sticker images, or a
 * promotion section. The checks run in that order, and the first match handles the tap. Taps
 * insert text or a backspace through EditViewHolder, send stickers or gifs through the owner and
 * ValnezoCore, open ad actions, or start a package download. Most of these also post a stats event
 * through StoreManager. A long press only updates the owner's preview, and fling and scroll are
 * not consumed here.
 */
package com.valnezo.store.keyboard.paging;

import android.app.Activity;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valnezo.core.gif.Gif;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.codec.IdGenerator;
import com.valnezo.sdk.view.ItemLinkView;
import com.valnezo.store.StoreManager;
import com.valnezo.store.keyboard.host.CollectionManagePage;
import com.valnezo.store.keyboard.host.EditViewHolder;
import com.valnezo.store.tab.CollectionPage;
import com.valnezo.store.tab.CollectionItem;
import com.valnezo.store.tab.TabPage;
import com.valnezo.store.model.entity.collection.EmojiContent;
import com.valnezo.store.model.entity.collection.GifContent;
import com.valnezo.store.model.emoji.EmojiItem;
import com.valnezo.store.packages.CollectionManager;
import com.valnezo.store.widget.DTStoreEditView;
import com.ixdetec.baseframe.utils.NetworkUtils;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.bqmmsdk.image.PackageDownloader;
import com.ixdetec.bqmmsdk.loader.NetworkUtil2;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

class KeyboardTapListener implements GestureDetector.OnGestureListener {
    final EmojiPageView owner;
    final Activity activity;

    KeyboardTapListener(EmojiPageView emojiPageView, Activity activity) {
        this.owner = emojiPageView;
        this.activity = activity;
    }

    private static void addEmojiToEditView(SpannableString emoji, DTStoreEditView editView) {
        editView.addEmoji(emoji);
    }

    /**
     * The collection reload is posted one second later on the main handler. The host is told right
     * away that this page index was refreshed.
     */
    private void showDelayedAndRefresh(CollectionManager manager) {
        ExecutorUtils.mainHandler.postDelayed(manager::load, 1000);
        this.owner.host.onItemRefreshed(this.owner.pageIndex);
    }

    /**
     * A synthetic DEL key-down with zero timestamps, flagged as coming from a soft keyboard, so
     * the edit view deletes as if the key were pressed.
     */
    private static void sendBackspace(DTStoreEditView editView) {
        editView.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true consumes the down event, so the tap that follows can reach onSingleTapUp.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Raw touch coordinates go to the owner, which chooses what to preview.
        owner.updatePreview(e.getX(), e.getY());
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A null page, or a page with none of the handled fields set, falls through to the final
        // return false.
        final TabPage page = owner.page;
        if (page != null) {
            if (page.group == null) {
                if (page.unicodeEmojis != null) {
                    int index = owner.cellIndexAt(e.getX(), e.getY(), 7, 3);
                    // Only indexes inside the emoji array insert text. With 12 emojis, a tap on
                    // index 15 does nothing, while index 20 still works as backspace.
                    if (index < page.unicodeEmojis.length) {
                        SpannableString emoji = page.unicodeEmojis[index];
                        // If no holder is found for the activity, nothing is inserted, but the
                        // click event is still posted.
                        EditViewHolder holder = EditViewHolder.of(activity);
                        if (holder != null) {
                            holder.withEditView(editView -> addEmojiToEditView(emoji, editView));
                        }

                        BQMMEventParam param = new BQMMEventParam();
                        param.setUnicodeString(emoji.toString());
                        StoreManager.postEvent(EventType.clickUnicodeEmojiOnKeyboard.toString(), param);
                    } else if (index == 20) {
                        // the cell after the last emoji is the delete key
                        EditViewHolder holder = EditViewHolder.of(activity);
                        if (holder != null) {
                            holder.withEditView(editView -> sendBackspace(editView));
                        }
                    }

                    return true;
                }
                if (page.kindPack != null) {
                    int x = Math.round(e.getX());
                    int y = Math.round(e.getY());
                    // Coordinates are rounded once so the same integers serve both the cell lookup
                    // and the Rect hit tests below.
                    final int index = owner.cellIndexAt(x, y, 4, 2);
                    // state is either a PageState marker or the loaded CollectionItem array.
                    Object items = page.kindPack.state;
                    if (items == CollectionPage.PageState.FAILED) {
                        Rect rect = new Rect();
                        owner.failedView.getHitRect(rect);
                        // The point is moved into failedView's space. A retry starts only when the
                        // tap lands on its icon.
                        int localX = x - rect.left;
                        int localY = y - rect.top;
                        owner.failedView.iconView.getHitRect(rect);
                        if (rect.contains(localX, localY)) {
                            StoreManager.useCollectionCache(manager -> showDelayedAndRefresh(manager));
                        }
                    } else if (items != CollectionPage.PageState.INITIALIZING) {
                        CollectionItem[] collectionItems = (CollectionItem[]) items;
                        if (index < collectionItems.length) {
                            CollectionItem item = collectionItems[index];
                            if (item != null) {
                                // The tapped cell is selected before its action runs, for both the
                                // manage button and content items.
                                owner.collectionView.selectTab(index);
                                if (item.isManageButton) {
                                    StoreManager.postText(EventType.clickSettingButtonOnCollectionKeyboard.toString());
                                    ValnezoCore.registerPage(new CollectionManagePage(this.activity));
                                } else {
                                    // Only the "emoji" and "gif" entry types act. Any failure
                                    // while casting or sending is printed, and the tap is still
                                    // consumed.
                                    com.valnezo.store.model.api.collection.CollectionItem entry = item.item;
                                    if (entry != null) {
                                        if (TextUtils.equals(entry.type, "emoji")) {
                                            try {
                                                EmojiContent content = (EmojiContent) entry.content;
                                                owner.sendSticker(content.packageId, content.guid, content.emoText, content.emoCode, content.url);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else if (TextUtils.equals(entry.type, "gif")) {
                                            try {
                                                GifContent gif = (GifContent) entry.content;
                                                Gif gifData = new Gif();
                                                // One fresh session id goes into both the sent Gif
                                                // and the click event.
                                                String sessionId = IdGenerator.generateId(false, null);
                                                gifData.setSessionId(sessionId);
                                                gifData.setId(gif.id);
                                                gifData.setText(gif.text);
                                                gifData.setMainUrl(gif.mainUrl);
                                                gifData.setWidth(gif.width);
                                                gifData.setHeight(gif.height);
                                                gifData.setThumbUrl(gif.thumbUrl);
                                                gifData.setThumbWidth(gif.thumbWidth);
                                                gifData.setThumbHeight(gif.thumbHeight);
                                                gifData.setSource(gif.source);
                                                // Only the exact string "1" marks the gif as
                                                // animated. null or any other value gives false.
                                                gifData.setAnimated(TextUtils.equals(gif.animated, "1"));
                                                ValnezoCore.onGifSent(false, null, -1, -1, gifData);
                                                BQMMEventParam param = new BQMMEventParam();
                                                param.setGifId(gif.id);
                                                param.setSessionId(sessionId);
                                                StoreManager.postEvent(EventType.clickGifOnCollectionKeyboard.toString(), param);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
                EmojiItem[] images = page.images;
                if (images != null) {
                    int index = owner.cellIndexAt(e.getX(), e.getY(), 4, 2);
                    // Taps past the array, or on an empty cell, are consumed without doing
                    // anything.
                    if (index >= images.length) {
                        return true;
                    }
                    EmojiItem item = images[index];
                    if (item == null) {
                        return true;
                    }
                    owner.collectionView.selectTab(index);
                    if (owner.stickerMetas != null) {
                        // A sticker whose emoCode has metadata with an action opens that ad action
                        // instead of being sent. No click event is posted for it.
                        ItemLinkView meta = owner.stickerMetas.get(item.emoCode);
                        if (meta != null && meta.link.action != null) {
                            ActionLauncher.openAction(((Activity) owner.getContext()), meta.link.action, meta.link.id, "emoji_adclick", null, meta.getReportInfo());
                            return true;
                        }
                    }
                    // The event's session id is the current time in milliseconds. It is not passed
                    // to sendSticker.
                    String sessionId = String.valueOf(System.currentTimeMillis());
                    owner.sendSticker(item.packageId, item.guid, item.emoText, item.emoCode, item.thumbnail);
                    BQMMEventParam param = new BQMMEventParam();
                    param.setPackageId(item.packageId);
                    param.setEmojiId(item.guid);
                    param.setSessionId(sessionId);
                    StoreManager.postEvent(EventType.clickBigEmojiOnKeyboard.toString(), param);
                    return true;
                }
                if (page.section != null && page.kind != null) {
                    int x = Math.round(e.getX());
                    int y = Math.round(e.getY());
                    Rect rect = new Rect();
                    owner.promotionView.label.getHitRect(rect);
                    // A tap inside the promotion label closes it. The "close" report and the host
                    // tab click happen only when sectionIndex is 0 or more.
                    if (rect.contains(x, y)) {
                        if (page.sectionIndex >= 0) {
                            if (page.section.nativeSection != null && page.section.nativeSection.link != null) {
                                ValnezoCore.reportPromotion(page.section.nativeSection.link.id, "close", page.kind.name(), null, this.owner.openUrl);
                            }

                            this.owner.host.onTabItemClicked(page.kind, page.sectionIndex);
                        }
                    } else {
                        // Outside the label, the linked action opens only when openUrl is set.
                        // Otherwise the ad is shown from the section's resource and response, if
                        // both exist. Either way the tap is consumed.
                        if (owner.openUrl != null && page.section.nativeSection != null && page.section.nativeSection.link != null
                                && page.section.nativeSection.link.action != null) {
                            ActionLauncher.openAction(((Activity) owner.getContext()), page.section.nativeSection.link.action,
                                    page.section.nativeSection.link.id, page.kind.name() + "_adclick", null, owner.openUrl);
                            return true;
                        }
                        if (page.section.resource != null && page.section.response != null) {
                            ValnezoCore.showAdWithActivity(((Activity) owner.getContext()), page.tabType, page.section.resource, page.section.response);
                        }
                    }
                    return true;
                }
            } else {
                // Group pages react only while the progress bar is enabled. The bar is put into
                // its downloading state at 0 only when the download starts; the toast cases leave
                // it as it was.
                if (owner.recommendView.progressBar.isEnabled()) {
                    int x = Math.round(e.getX());
                    int y = Math.round(e.getY());
                    // The rounded coordinates are in this view's space, which is the parent space
                    // that hitTestProgressBar expects.
                    if (owner.recommendView.hitTestProgressBar(x, y)) {
                        // The download-disabled setting is checked before network availability, so
                        // its toast takes precedence.
                        if (NetworkUtil2.isDownloadDisabled()) {
                            NetworkUtil2.showToast(owner.getContext(), ResourceIds.Strings.downloadDisabled);
                        } else if (NetworkUtils.isNetworkAvailable(owner.getContext())) {
                            owner.recommendView.progressBar.setDownloading(0.0f);
                            PackageDownloader.getInstance().download(page.group);
                            BQMMEventParam param = new BQMMEventParam();
                            param.setPackageId(page.group.guid);
                            // The event records the recommended package and the page's index.
                            param.setIndex(page.index);
                            StoreManager.postEvent(EventType.downloadRecommendPackage.toString(), param);
                        } else {
                            NetworkUtil2.showToast(owner.getContext(), ResourceIds.Strings.networkUnavailable);
                        }
                    }
                    return true;
                }
            }
        }
        // Also reached for a group page whose progress button is disabled; that tap is not
        // consumed.
        return false;
    }
}
