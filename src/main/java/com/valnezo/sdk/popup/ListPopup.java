/*
 * Shows a sticker grid in a popup window that is either collapsed or expanded. show() records the
 * query, hides the content and locks scrolling, while expand() unlocks scrolling. Both place the
 * grid by the same rule and store an extra offset that callers read through getExtraOffset. Taps
 * on items that carry frame data go to the ItemClickListener. Items that only carry a frame show
 * an ad, whose space depends on whether the popup was last expanded.
 */
package com.valnezo.sdk.popup;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.e.popup.GifGridView;
import com.valnezo.sdk.loader.StickerSession.StickerItem;
import com.valnezo.sdk.view.DensityUtils;

import java.util.List;

public class ListPopup extends PopupWindow {

    private final GifGridView listView;
    private String query;
    private boolean expanded = false;
    private int extraOffset = 0;
    private int screenHeight;

    public ListPopup(Context context, ItemClickListener itemClickListener, List<StickerItem> items) {
        super(context);
        setBackgroundDrawable(null);
        listView = new GifGridView(context);
        setContentView(listView);
        listView.setItems(items);

        // screenHeight takes the first entry from getScreenSize. The popup's height is the smaller
        // entry divided by 4.5, so entries 1080 and 2340 give 240 px. listView must already be set
        // here, because the setHeight override uses it.
        int[] p = new int[2];
        DensityUtils.getScreenSize(context, p);
        this.screenHeight = p[0];
        setHeight((int) (Math.min(this.screenHeight, p[1]) / 4.5f));

        // The query comes from the grid's callback, not from the query field. An item with neither
        // frameData nor frame is ignored. The ad path needs the context to be an Activity.
        listView.onItemClick((query, item) -> {
            if (item.frameData != null) {
                itemClickListener.onItemClick(item.model.key, query, item.frameData, item.model.position);
            } else if(item.frame != null) {
                AdSpace.AdSpaceKey adSpace;
                if(expanded) {
                    adSpace = AdSpace.AdSpaceKey.QUARTER_TRENDING;
                } else {
                    adSpace = AdSpace.AdSpaceKey.QUARTER_SEARCH;
                }
                ValnezoCore.showAdWithActivity((Activity) context, adSpace, item.source, item.frame);
            }
        });
    }

    public void expand() {
        expanded = true;
        listView.setScrollEnabled(true);
        int scrollRange = listView.getScrollRange();
        // Example: a screenHeight of 1080 and a scroll range of 700 select position 700 with the
        // flag false and leave extraOffset at 380. A range of 1200 selects 1080 with the flag true
        // and extraOffset 0.
        if(scrollRange < this.screenHeight) {
            listView.setSelectedPosition(scrollRange, false);
            this.extraOffset = this.screenHeight - scrollRange;
        } else {
            listView.setSelectedPosition(screenHeight, true);
            this.extraOffset = 0;
        }
        listView.reset();
    }

    public void show(String query) {
        expanded = false;
        listView.setScrollEnabled(false);
        this.query = query;
        listView.hideContent();
        int range = listView.getScrollRange();
        if(range < this.screenHeight) {
            listView.setSelectedPosition(range, false);
            this.extraOffset = this.screenHeight - range;
        } else {
            listView.setSelectedPosition(screenHeight, true);
            this.extraOffset = 0;
        }
        listView.reset();
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        super.setOnDismissListener(new ListItemCallback(this, dismissListener));
    }

    public void reset() {
        listView.refresh();
    }

    public int getExtraOffset() {
        return extraOffset;
    }

    public int getListOffset() {
        return listView.getSelectedPosition();
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Every height change, including the one in the constructor, is also passed to the grid as its
     * item spacing.
     */
    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        listView.setItemSpacing(height);
    }

    public interface ItemClickListener {
        void onItemClick(String sessionId, String query, FrameData frameItem, int position);
    }

    public interface DismissListener {
        void onDismiss();
    }
}
