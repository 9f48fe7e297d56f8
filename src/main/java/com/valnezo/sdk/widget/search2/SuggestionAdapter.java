/*
 * Packs a growing list of sticker results into rows of up to four cells for a list view, then
 * binds each row to a reusable four-cell view. An ordinary item takes one of four slots. A
 * placeholder item (no frame data, or type 2 with display mode 0) needs all four, so it always
 * gets a row to itself. Such a row is drawn as one wide cell with the item's own aspect ratio and
 * a close icon. bindItem chooses the image URL and tracking strings from the sticker type and the
 * trending or keyword mode, and clicks are forwarded to the Listener. Closing a row flags its
 * group, so later binds keep that row collapsed to zero height.
 */
package com.valnezo.sdk.widget.search2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.loader.StickerSession.StickerItem;
import com.valnezo.sdk.model.action.ActionModel;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.view.ViewVisibilityHelper;
import com.valnezo.sdk.widget.ActionImageView;
import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.sdk.widget.search.AssetDrawable;
import com.valnezo.core.service.model.ad.AdSpace.AdSpaceKey;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.service.api.model.sticker.ItemMeta;
import com.valnezo.core.entity.promotion.ItemLink;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于处理搜索结果的适配器.
 *
 * 每一行最多4项, 自动计算合并单元格的.
 */
public class SuggestionAdapter extends BaseAdapter {

    /**
     * Slots per row. A placeholder item uses all N of them.
     */
    private static final int N = 4;

    private final AssetDrawable closeDrawable;

    /**
     * Shown by each slot while loading and on error. It is null if an asset failed to load in the
     * constructor.
     */
    private AssetDrawable loadingDrawable;
    /**
     * An 8dp padding passed to every slot's image load.
     */
    private final int padding;

    private static class Item {
        private final StickerItem data;

        private Item(StickerItem data) {
            this.data = data;
        }
    }

    private static class ItemGroup extends ArrayList<Item> {

        /**
         * Set from the close icon. Once set, getView keeps this row GONE.
         */
        private boolean closed = false;

        private void markClosed(){
            closed = true;
        }

    }

    /**
     * trending and keyword are set by setMode. They choose the tracking strings and the ad space
     * key in bindItem.
     */
    private boolean trending;

    private String keyword;




    /**
     * This is the caller's list itself. fillGroups only reads entries from position onward, so new
     * results are expected to be appended to the end.
     */
    private final ArrayList<StickerItem> items;
    private final ArrayList<ItemGroup> groups = new ArrayList<>();

    /**
     * Index of the first entry in items not yet placed in a group.
     */
    private int position = 0;

    public SuggestionAdapter(Context context, ArrayList<StickerItem> items){
        this.items = items;

        // If the close asset throws, loadingDrawable is never attempted, so both stay null.
        AssetDrawable close = null;
        try {
            close = new AssetDrawable(context.getResources(), "dt_promotion_close.png");
            loadingDrawable = new AssetDrawable(context.getResources(), "dt_loading.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeDrawable = close;

        padding = DensityUtils.dpToPx(context, 8);
    }


    /**
     * Drops every row and restarts grouping from the first item. The next setMode regroups the
     * whole list.
     */
    public void reset() {
        position = 0;
        groups.clear();
        notifyDataSetChanged();
    }

    /**
     * Groups any newly appended items before storing the mode. fillGroups does not read trending
     * or keyword.
     */
    public void setMode(boolean trending, String keyword) {
        fillGroups();
        this.trending = trending;
        this.keyword = keyword;
    }

    /**
     * Starts at N, then subtracts N for each placeholder and 1 for each other item. Three ordinary
     * items leave 1 free slot; one placeholder leaves 0.
     */
    private int countFreeSlots(List<Item> items){
        if(items == null){
            return 0;
        }
        int n = N;
        for(Item item : items){
            if(isPlaceholder(item.data)){
                n = n - N;
            }else{
                n--;
            }
        }
        return n;
    }


    /**
     * Example with items normal, normal, placeholder, normal on an empty adapter. Group A takes
     * the first two. The placeholder needs 4 but A has 2 free, so new group B takes it, is left
     * with 0 and drops out of the deque. The last item goes to A, giving rows [n, n, n] and [p].
     */
    private void fillGroups(){
        ArrayDeque<ItemGroup> groupDeque = new ArrayDeque<>();

        // Existing groups that still have room are reopened, so appended items fill partial rows
        // first.
        if(groups.size() > 0){
            for(ItemGroup group : groups){
                if(countFreeSlots(group) > 0){
                    groupDeque.addLast(group);
                }
            }
        }

        // Guarantees at least one open group before placement begins.
        if(groupDeque.size() < 1){
            ItemGroup n4 = new ItemGroup();
            groupDeque.addLast(n4);
            groups.add(n4);
        }

        // 把新的条目放进还有足够空位的分组, 没有就新建一个分组.
        while (position < items.size()){
            StickerItem data = items.get(position);
            int boost = (isPlaceholder(data) ? N : 1);

            ItemGroup target = null;
            // There is no break, so the last group in the deque with enough room is chosen. A
            // placeholder needs 4 free slots, so it fits only an empty group.
            for(ItemGroup group : groupDeque){
                if(countFreeSlots(group) >= boost){
                    target = group;
                }
            }

            if(target == null){
                target = new ItemGroup();
                groupDeque.addLast(target);
                groups.add(target);
            }

            target.add(new Item(data));
            // Full groups leave the deque so later items skip them.
            if(countFreeSlots(target) < 1){
                groupDeque.remove(target);
            }

            position++;
        }
    }


    /**
     * Entries without frame data count as placeholders, as does a type 2 sticker whose meta has
     * display mode 0. A type 2 sticker without meta is treated as ordinary.
     */
    private boolean isPlaceholder(StickerItem i) {
        FrameData sticker = i.frameData;
        if (sticker == null) {
            return true;
        }

        if(sticker.type == 2){
            ItemMeta meta = sticker.meta;
            if(meta != null){
                boolean placeholder = (meta.displayMode == 0);
                return placeholder;
            }
        }
        return false;
    }


    /**
     * One list row: a horizontal strip of four AspectRatioLayout cells, each holding an
     * ActionImageView, with a close icon overlaid at the top right.
     */
    private class ResultItemView extends FrameLayout {

        private final LinearLayout row;

        private final View closeIcon;

        private final AspectRatioLayout firstContainer;
        private final ActionImageView firstSlot;

        private final AspectRatioLayout secondContainer;
        private final ActionImageView secondSlot;

        private final AspectRatioLayout thirdContainer;
        private final ActionImageView thirdSlot;

        private final AspectRatioLayout fourthContainer;
        private final ActionImageView fourthSlot;


        private ResultItemView(Context context, AssetDrawable closeButton) {
            super(context);

            row = new LinearLayout(context);
            addView(row);

            closeIcon = new View(context);
            addView(closeIcon);

            // The close icon is 28dp square, anchored top-right with a 14dp top margin and a 16dp
            // right margin.
            int size = DensityUtils.dpToPx(context, 28);
            LayoutParams params = (LayoutParams) closeIcon.getLayoutParams();
            params.height = size;
            params.width = size;

            params.gravity = Gravity.END | Gravity.TOP;

            params.topMargin = size / 2;
            params.rightMargin = DensityUtils.dpToPx(context, 16);
            closeIcon.setBackgroundDrawable(closeButton);

            firstSlot = new ActionImageView(context);
            secondSlot = new ActionImageView(context);
            thirdSlot = new ActionImageView(context);
            fourthSlot = new ActionImageView(context);

            firstContainer = wrapSlot(context, firstSlot);
            secondContainer = wrapSlot(context, secondSlot);
            thirdContainer = wrapSlot(context, thirdSlot);
            fourthContainer = wrapSlot(context, fourthSlot);
        }

        /**
         * The slot fills its container, because AspectRatioLayout.addView forces MATCH_PARENT. The
         * container gets row params with weight 1, so the four cells share the row's spare width.
         */
        private AspectRatioLayout wrapSlot(Context context, AsyncImageView slot) {
            slot.setPlaceholder(loadingDrawable);
            slot.setErrorDrawable(loadingDrawable);

            AspectRatioLayout container = new AspectRatioLayout(context);
            container.addView(slot);
            row.addView(container);

            LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) container.getLayoutParams();
            cp.weight = 1;
            return container;
        }


        /**
         * Four-cell mode uses square cells and no close icon. Slots are made visible again because
         * a recycled view may have hidden them.
         */
        private void showAllSlots() {
            closeIcon.setVisibility(GONE);
            firstContainer.setAspectRatio(1, 1);

            firstSlot.setVisibility(VISIBLE);
            secondContainer.setVisibility(VISIBLE);
            secondSlot.setVisibility(VISIBLE);
            thirdContainer.setVisibility(VISIBLE);
            thirdSlot.setVisibility(VISIBLE);
            fourthContainer.setVisibility(VISIBLE);
            fourthSlot.setVisibility(VISIBLE);
        }


        /**
         * Single-cell mode sets the other containers to GONE so the first one takes the whole row.
         * Its height follows the item's own width:height.
         */
        private void showSingleSlot(int width, int height) {
            closeIcon.setVisibility(VISIBLE);
            firstContainer.setAspectRatio(width, height);

            secondContainer.setVisibility(GONE);
            thirdContainer.setVisibility(GONE);
            fourthContainer.setVisibility(GONE);
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            int w = MeasureSpec.getSize(widthMeasureSpec);

            // The gap is about 1% of the width, rounded. For example, 1080 px gives 10.8 + 0.5 =
            // 11.3, so 11 px. That value is the left and top padding and each container's right
            // margin.
            int rightMargin = (int) ((w / 100.0) + 0.5);

            int padding = rightMargin;
            setPadding(padding, padding, 0, 0);

            ((LinearLayout.LayoutParams) firstContainer.getLayoutParams()).rightMargin = rightMargin;
            ((LinearLayout.LayoutParams) secondContainer.getLayoutParams()).rightMargin = rightMargin;
            ((LinearLayout.LayoutParams) thirdContainer.getLayoutParams()).rightMargin = rightMargin;
            ((LinearLayout.LayoutParams) fourthContainer.getLayoutParams()).rightMargin = rightMargin;

            // 隐藏之后, 高度仍然可能存在.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The row's height is the first cell's height plus the top padding. A GONE row reports
            // 0, so a closed group leaves no gap.
            if(getVisibility()  != GONE){
                int height = firstContainer.getMeasuredHeight();
                setMeasuredDimension(getMeasuredWidth(), height + padding);
            }else{
                setMeasuredDimension(getMeasuredWidth(), 0);
            }

        }
    }


    /**
     * Callbacks for clicks on overlay cells and on sticker cells.
     */
    public interface Listener {

        void onOverlayClick(AdSpaceKey adSpace, ImageSource imageSource, DecodedFrame overlay);

        void onTrendingClick(AsyncImageView actionImageView, String previewUrl, ActionModel actionModel, FrameData sticker);

    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        // There is one list row per group, not one per item.
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * A null item marks an unused cell in a partly filled row. Only the slot is hidden, so its
     * container still holds its column.
     */
    public void bindItem(ActionImageView slot, Item item) {

        if(item == null){
            slot.setVisibility(View.INVISIBLE);
            return;
        }
        StickerItem data = item.data;

        FrameData sticker = data.frameData;
        if (sticker != null) {
            String url = null;
            // The tracking target is "trending" in trending mode and the search keyword otherwise.
            String trackingTarget = trending ? "trending" : keyword;
            String trackingMethod = null;
            String trackingId = null;
            String uaction = null;
            // Types 0, 1 and 3 use previewUrl if it is non-empty, otherwise imageUrl if non-empty,
            // otherwise fallbackUrl. For example, a type 3 sticker in search mode gets "search_3"
            // and "search_3_send". Type 0 gets neither, so clicking it reports nothing.
            if(sticker.type == 0
                    || sticker.type == 1
                    || sticker.type == 3){
                // 处理原图的展示.

                url = !TextUtils.isEmpty(sticker.previewUrl) ? sticker.previewUrl : (!TextUtils.isEmpty(sticker.imageUrl) ? sticker.imageUrl : sticker.fallbackUrl);
                trackingId = sticker.trackingId;
                if(sticker.type == 1){
                    trackingMethod = (trending ? "trending_1" : "search_1");
                    uaction = trackingMethod + "_send";
                }else if(sticker.type == 3){
                    trackingMethod = (trending ? "trending_3" : "search_3");
                    uaction = trackingMethod + "_send";
                }
            }else{
                // 处理PROMOTION的展示.
                ItemMeta itemMeta = sticker.meta;
                // Other types use the meta's image URL. Tracking id and method come only from a
                // link, and uaction stays null.
                if(itemMeta != null){
                    url = itemMeta.imageUrl;
                    ItemLink link = sticker.link;
                    if(link != null){
                        trackingId = link.trackingId;
                        trackingMethod = (trending ? "trending" : "search");
                    }
                }
            }

            if (url != null) {
                slot.load(url, -1, -1, padding, true, trackingId, trackingMethod, trackingTarget);
                // These are copied into final locals because the lambda needs effectively final
                // values, and uaction and trackingId were reassigned above.
                String finalUaction = uaction;
                String finalTrackingId = trackingId;
                slot.setOnClickListener(v -> onItemClicked(finalUaction, finalTrackingId, trackingTarget, slot, item, v));

            } else {
                // 防止重用
                slot.load(null, -1, -1, null);
                slot.setOnClickListener(null);
            }
        } else {
            // Without frame data the entry is treated as an overlay. Its ad space key depends on
            // the trending flag.
            DecodedFrame overlay = data.frame;
            ImageSource imageSource = data.source;
            if (overlay != null && imageSource != null) {

                AdSpaceKey adSpace = trending ? AdSpaceKey.OVERLAY_TRENDING_LIST : AdSpaceKey.OVERLAY_SEARCH_LIST;
                ViewVisibilityHelper.bindVisibility(slot, adSpace, imageSource, overlay, -1, -1);
                slot.setOnClickListener(v -> onOverlayItemClick(adSpace, data, overlay, v));
            } else {
                // 防止重用
                slot.load(null, -1, -1, null);
                slot.setOnClickListener(null);
            }
        }
    }

    /**
     * 点击自定义广告.
     */
    private void onOverlayItemClick(AdSpaceKey adSpaceKey, StickerItem sticker, DecodedFrame overlay, View v) {
        if (listener != null) {
            listener.onOverlayClick(adSpaceKey, sticker.source, overlay);
        }
    }

    /**
     * Does nothing without a listener. When uaction was set, it reports that event first, then
     * passes the slot's resolved id as the callback's second argument.
     */
    private void onItemClicked(String uaction, String trackingId, String trackingTarget, ActionImageView slot, Item item, View v){
        if(listener != null){
            if(uaction != null){
                ValnezoCore.reportPromotion(trackingId, "uaction", uaction, trackingTarget, slot.getResolvedId());
            }

            listener.onTrendingClick(slot, slot.getResolvedId(), item.data.model, item.data.frameData);
        }
    }

    /**
     * Marks the group closed so later binds keep it hidden, hides the row now, and relayouts it to
     * zero height. A close event is reported only for a one-item row holding a type 2 sticker with
     * a link.
     */
    private void onCloseClicked(ItemGroup group, ResultItemView item, int size, View v){
        group.markClosed();
        item.setVisibility(View.GONE);
        item.requestLayout();

        if(size == 1){
            Item item0 = group.get(0);
            if(item0.data.frameData != null){
                FrameData sticker = item0.data.frameData;
                if(sticker.type == 2){
                    ItemLink link = sticker.link;
                    if(link != null){
                        ValnezoCore.reportPromotion(link.trackingId, "close", trending ? "trending_click_close" : "search_click_close", trending ? "trending" : keyword, item.firstSlot.getResolvedId());
                    }
                }
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ResultItemView itemView;
        if (view instanceof ResultItemView) {
            itemView = (ResultItemView) view;
        } else {
            itemView = new ResultItemView(parent.getContext(), closeDrawable);
        }

        // Closed rows are returned GONE before any binding.
        ItemGroup itemGroup = groups.get(position);
        if(itemGroup.closed){
            itemView.setVisibility(View.GONE);
            return itemView;
        }else{
            itemView.setVisibility(View.VISIBLE);
        }


        int size = itemGroup.size();
        // A lone placeholder is drawn as one wide cell, sized from the width and height read back
        // from whWh after measure. All other rows use four cells, and empty cells are bound as
        // null.
        if (size == 1 && isPlaceholder(itemGroup.get(0).data)) {
            Item item0 = itemGroup.get(0);
            int[] whWh = new int[2];

            item0.data.measure(whWh);
            itemView.showSingleSlot(whWh[0], whWh[1]);
            bindItem(itemView.firstSlot, itemGroup.get(0));
        } else {
            itemView.showAllSlots();
            bindItem(itemView.firstSlot, size > 0 ? itemGroup.get(0) : null);
            bindItem(itemView.secondSlot, size > 1 ? itemGroup.get(1) : null);
            bindItem(itemView.thirdSlot, size > 2 ? itemGroup.get(2) : null);
            bindItem(itemView.fourthSlot, size > 3 ? itemGroup.get(3) : null);
        }

        // The listener is reattached on every bind so a recycled view closes the group it now
        // shows. size is captured to decide whether a close is reported.
        itemView.closeIcon.setOnClickListener(v -> onCloseClicked(itemGroup, itemView, size, v));
        return itemView;
    }
}
