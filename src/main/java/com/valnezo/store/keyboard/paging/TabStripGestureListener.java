/*
 * Turns touch gestures on a TabStripView into strip scrolling and tab selection by writing
 * straight into the strip's package-visible fields. Drags shift offset and flings start the
 * strip's Scroller; both then call refreshLayout, which applies the motion. Taps map the x
 * position to a package index, select it, notify the keyboard and post stats events.
 */
package com.valnezo.store.keyboard.paging;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valnezo.store.StoreManager;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

class TabStripGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TabStripView tabStrip;

    TabStripGestureListener(TabStripView view) {
        this.tabStrip = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stops any running fling so a new touch halts the strip; returning true lets the detector
        // report later scroll, fling and tap events.
        this.tabStrip.scroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this.tabStrip) {
            // The fling starts from x 0, and refreshLayout applies each step as the change from
            // lastScrollX, so lastScrollX must be reset first.
            this.tabStrip.lastScrollX = 0;
            this.tabStrip.scroller.fling(0, 0, Math.round(velocityX), 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            this.tabStrip.refreshLayout();
        }
        return true;

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (this.tabStrip) {
            // distanceX is the old position minus the new one, so dragging right gives a negative
            // distance, raises offset and moves the tabs right.
            this.tabStrip.offset -= distanceX;
            this.tabStrip.refreshLayout();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Slot under the tap, counted from firstPosition; e.g. tap x 150, offset 0 and itemSize
        // 100 give index 1.
        final int index = (int) ((e.getX() - this.tabStrip.offset) / this.tabStrip.getItemSize());

        // Inverse of position = packageIndex + 1 + headerCount. With 2 headers, firstPosition 0
        // and index 1, this gives -2, the default tab.
        final int packageIndex = this.tabStrip.firstPosition + index - 1 - this.tabStrip.getHeaderCount();

        // -3, -2 and -1 are the recommend, default and collection tabs, and -3 counts only when
        // recommend is enabled; any other out-of-range value is an empty slot and the tap is
        // ignored.
        if ((this.tabStrip.recommendEnabled && packageIndex == -3) || packageIndex == -2 || packageIndex == -1 || (packageIndex >= 0 && this.tabStrip.packages != null && this.tabStrip.packages.size() > packageIndex)) {
            this.tabStrip.selectTab(packageIndex);

            this.tabStrip.keyboard.onTabStripClick(packageIndex);

            BQMMEventParam eventParam = new BQMMEventParam();
            // packageIndex + 2 + headerCount equals the tapped strip position plus one.
            eventParam.setIndex(packageIndex+2+tabStrip.getHeaderCount());
            StoreManager.postEvent(EventType.clickTabAt.toString(),eventParam);

            EventType eventType;
            if(packageIndex == -3){
                eventType = EventType.clickRecommendTab;
            }else if(packageIndex == -2){
                eventType = EventType.clickDefaultTab;
            }else if(packageIndex == -1){
                eventType = EventType.clickCollectionTab;
            }else{
                EmojiPackageModel packageModel = this.tabStrip.packages.get(packageIndex);
                BQMMEventParam eventParam2 = new BQMMEventParam();
                eventParam2.setPackageId(packageModel.guid);
                eventParam2.setIndex(1+packageIndex);
                StoreManager.postEvent(EventType.clickDownloadedPackage.toString(),eventParam2);
                // Package taps return here, so only header tabs reach postText below.
                return true;
            }
            StoreManager.postText(eventType.toString());
        }
        return true;
    }
}
