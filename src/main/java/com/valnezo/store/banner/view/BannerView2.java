/*
 * Banner carousel that shows a list of BannerItems, each a shop banner, an ad image or an emoji
 * package, in a BannerPager with a row of page dots. currentIndex is the shown item. refresh binds
 * the previous, current and next items to the pager's three views and restarts a 4 s auto-scroll
 * message on a main-looper handler. The pager reports rotations through PageListener, which move
 * currentIndex with wrap-around. Its tap, drag-start and touch-up hooks open the current item,
 * cancel auto-scroll and reschedule it.
 */
package com.valnezo.store.banner.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.common.api.response.promotion.ActionData;
import com.valnezo.core.service.model.shop.ShopBanner;
import com.valnezo.store.StoreManager;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.keyboard.paging.PageDotsView;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.List;

public class BannerView2 extends ViewGroup implements BannerPager.PageListener {
    final BannerPager pager;
    private final PageDotsView indicator;
    private final int bottomPadding;
    private final int pagerHeight;
    private final Handler autoScrollHandler = new AutoScrollHandler(this, Looper.getMainLooper());
    /**
     * -1 means no item is shown; BannerOutcomeListener compares it with its page position.
     */
    int currentIndex = -1;
    private ArrayList<BannerItem> items;
    private int indexOffset = 0;
    private int fixedCount = -1;
    /**
     * Stat string from the last bind of the current shop banner, passed along when that banner is
     * clicked.
     */
    String shopBannerStat;

    /**
     * offset and count only shape the click stat index in onItemClick. A null or empty list leaves
     * currentIndex and the three pages unchanged.
     */
    public void setData(ArrayList<BannerItem> mItems, int offset, int count){
        items = mItems;
        indexOffset = offset;
        fixedCount = count;
        if (items != null){
            indicator.setPageCount(items.size());
            if (items.size() > 0){
                currentIndex = 0;
                refresh();
            }
        }
    }

    /**
     * Each constructor sets one source and nulls the others; readers check banner, then link with
     * adSource, then emojiPackage, in that order.
     */
    public static class BannerItem {

        private final ShopBanner banner;
        final ImageSource link;
        final DecodedFrame adSource;

        private final EmojiPackage emojiPackage;

        public BannerItem(ImageSource mLink, DecodedFrame mSource){
            banner = null;
            link = mLink;
            adSource = mSource;
            emojiPackage = null;
        }

        public BannerItem(EmojiPackage package_){
            banner = null;
            link = null;
            adSource = null;
            emojiPackage = package_;
        }

        public BannerItem(ShopBanner shopBanner){
            banner = shopBanner;
            link = null;
            adSource = null;
            emojiPackage = null;
        }
    }

    public BannerView2(final Activity ctx) {
        super(ctx);
        pager = new BannerPager(ctx);
        pager.setPageChangeListener(BannerView2.this);
        pager.setOnTap(() -> BannerView2.this.onItemClick(ctx));
        pager.setOnDragStart(() -> BannerView2.this.cancelAutoScroll());
        pager.setOnTouchUp(() -> BannerView2.this.scheduleAutoScroll());
        addView(pager);
        indicator = new PageDotsView(ctx);
        addView(indicator);
        bottomPadding = DensityUtils.dp2px(ctx, 2);
        pagerHeight = DensityUtils.dp2px(ctx, 10);
    }

    private void onItemClick(Activity ctx){
        // Guards taps that arrive before any data or after the list has shrunk below currentIndex.
        if (currentIndex < 0 || items == null || currentIndex >= items.size()){
            return;
        }
        BannerItem bannerItem = items.get(currentIndex);
        if (bannerItem.banner != null){
            ShopBanner bannerData = bannerItem.banner;
            ItemLink link = bannerData.link;
            if (link == null){
                return;
            }
            ActionData target = link.action;
            if (target != null){
                ActionLauncher.openAction(
                    ctx,
                    target,
                    link.id,
                    "shop_banner_adclick",
                    null,
                    shopBannerStat
                );
            }

        } else if (bannerItem.link != null && bannerItem.adSource != null){
            ValnezoCore.showAdWithActivity(ctx,AdSpace.AdSpaceKey.STORE_BANNER,  bannerItem.link, bannerItem.adSource);

        } else if (bannerItem.emojiPackage != null){
            // Sets the down state to "1" when the local database already holds a package with this
            // guid, else "0", before the detail screen opens with it.
            List<EmojiPackage> packages = EmojiDatabase.getInstance().findPackagesByGuid(bannerItem.emojiPackage.getGuid());
            if(packages != null && packages.size() > 0){
                bannerItem.emojiPackage.setDownstate("1");
            }else {
                bannerItem.emojiPackage.setDownstate("0");
            }
            Intent intent = new Intent(ctx, DTStorePackageDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EmojiPackages", bannerItem.emojiPackage);
            intent.putExtras(bundle);

            ctx.startActivity(intent);
            BQMMEventParam bqmmParam = new BQMMEventParam();
            bqmmParam.setPackageId(bannerItem.emojiPackage.getGuid());
            // Indexes at or past fixedCount are reported minus indexOffset: with offset 2 and
            // count 3, index 4 reports 2 and index 1 reports 1. With the default count of -1,
            // every index is shifted.
            bqmmParam.setIndex(currentIndex >= fixedCount ? currentIndex - indexOffset : currentIndex);
            StoreManager.postEvent(EventType.clickShopBanner.toString(),bqmmParam);
        }
    }

    private BannerItem getItem(int index){
        if (index >= 0 && items != null && index < items.size()){
            return items.get(index);
        }
        return null;
    }

    private void bindItem(AsyncImageView imageView, final int index){

        BannerItem bannerItem = getItem(index);
        // A missing item loads nothing, so the view keeps whatever it showed before.
        if (bannerItem == null){

        } else if (bannerItem.banner != null && bannerItem.banner.image != null && bannerItem.banner.link != null) {

            ItemLink link = bannerItem.banner.link;
            String statUrl = null;
            // Only the centred page reports an open, so neighbour pages bound for swiping are not
            // counted.
            if (currentIndex == index) {
                statUrl = ActionLauncher.reportOpen(link.id, "shop_banner", null, null);
                shopBannerStat = statUrl;
            }
            imageView.load(bannerItem.banner.image.url, -1, -1, new BannerLinkListener(this, statUrl, link));
        } else if (bannerItem.link != null && bannerItem.adSource != null) {
            imageView.load(
                bannerItem.adSource.imageUrl,
                -1, -1, new BannerOutcomeListener(this, index, bannerItem)
            );
        } else if (bannerItem.emojiPackage != null) {
            imageView.load(
                bannerItem.emojiPackage.getBanner(),
                -1, -1, null
            );
        }
    }

    private int nextIndex(int index){
        if (index < 0 || items == null){
            return -1;
        }
        // Wraps around: with three items next(2) is 0 and prev(0) is 2, and a single item fills
        // all three views. A negative index yields -1, which getItem maps to null.
        return index < items.size() -1 ? index + 1 : 0;
    }

    private int prevIndex(int index){
        if (index < 0 || items == null){
            return -1;
        }
        return index > 0 ? index - 1 : items.size() - 1;
    }

    @Override
    public void onSwipeLeft() {
        currentIndex = prevIndex(currentIndex);
        refresh();
    }

    @Override
    public void onSwipeRight() {
        currentIndex = nextIndex(currentIndex);
        refresh();
    }

    private void scheduleAutoScroll(){
        // Only schedules when no message is pending, so repeated touch-ups do not stack messages.
        if ( !autoScrollHandler.hasMessages(0)){
            autoScrollHandler.sendEmptyMessageDelayed(0, 4000);
        }
    }

    private void cancelAutoScroll(){
        autoScrollHandler.removeMessages(0);
    }

    private void refresh() {
        indicator.setSelectedIndex(currentIndex);
        bindItem(pager.getLeftView(),   prevIndex(currentIndex));
        bindItem(pager.getCenterView(), currentIndex);
        bindItem(pager.getRightView(),  nextIndex(currentIndex));
        // Removing first restarts the 4 s wait at every page change instead of keeping an older
        // deadline.
        autoScrollHandler.removeMessages(0);
        scheduleAutoScroll();
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still get the event, but returning true claims every gesture, so this view
        // keeps receiving the rest of it even when no child consumed the down event.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        pager.layout(0, 0, w, h);
        int indicatorWidth = indicator.getMeasuredWidth();
        int left = Math.round((w - indicatorWidth) / 2f);
        // The dots are centred in a strip from pagerHeight (10 dp) up to bottomPadding (2 dp)
        // above the bottom, so the strip is 8 dp tall; with w 1080 and dots 200 wide, left is 440.
        indicator.layout(left, h - pagerHeight, left + indicatorWidth, h - bottomPadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows a 750:400 ratio of the given width and ignores the height spec: 1080 wide
        // gives 576.
        int h = Math.round(w * 400 / 750f);
        setMeasuredDimension(w, h);
        indicator.measure(
            MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(pagerHeight - bottomPadding, MeasureSpec.EXACTLY)
        );
    }
}
