/*
 * Carries a snapshot of the panel's list and paging state from the background thread to the UI
 * handler. There, run hands every captured value to the controller's static runListUpdate, which
 * applies them only while the keyboard is still reachable. Values are fixed when the update is
 * posted, so later background changes don't alter what it draws. Each of the three pages
 * (previous, selected and next) is given by a tab index, a position in that tab, its resolved
 * TabPage and a download progress.
 */
package com.valnezo.store.widget;

import com.valnezo.store.tab.TabPage;

import java.util.ArrayList;

public final class DeferredListUpdate implements Runnable {
    public final StorePanelController owner;
    /**
     * A shallow copy of dataModel.packs made in scheduleRefresh, so the UI reads a list that
     * background changes to packs don't touch.
     */
    public final ArrayList packages;
    /**
     * The size dataModel.sizeOf gives for the selected tab. tabPosition is the selected position,
     * and both go to selectTab in that order.
     */
    public final int tabScroll;
    public final int tabPosition;
    public final boolean smoothScroll;
    public final int firstGroup;
    public final int firstGroupOffset;
    public final TabPage firstGroupLocation;
    public final int selectedTab;
    public final TabPage selectedLocation;
    public final int lastGroup;
    public final int lastGroupOffset;
    public final TabPage lastGroupLocation;
    public final float firstGroupProgress;
    public final float selectedProgress;
    public final float lastGroupProgress;

    public DeferredListUpdate(StorePanelController owner, ArrayList packages, int tabScroll, int tabPosition, boolean smoothScroll, int firstGroup, int firstGroupOffset, TabPage firstGroupLocation, int selectedTab, TabPage selectedLocation, int lastGroup, int lastGroupOffset, TabPage lastGroupLocation, float firstGroupProgress, float selectedProgress, float lastGroupProgress) {
        this.owner = owner;
        this.packages = packages;
        this.tabScroll = tabScroll;
        this.tabPosition = tabPosition;
        this.smoothScroll = smoothScroll;
        this.firstGroup = firstGroup;
        this.firstGroupOffset = firstGroupOffset;
        this.firstGroupLocation = firstGroupLocation;
        this.selectedTab = selectedTab;
        this.selectedLocation = selectedLocation;
        this.lastGroup = lastGroup;
        this.lastGroupOffset = lastGroupOffset;
        this.lastGroupLocation = lastGroupLocation;
        this.firstGroupProgress = firstGroupProgress;
        this.selectedProgress = selectedProgress;
        this.lastGroupProgress = lastGroupProgress;
    }

    @Override
    public final void run() {
        StorePanelController.runListUpdate(this.owner, this.packages, this.tabScroll, this.tabPosition, this.smoothScroll, this.firstGroup, this.firstGroupOffset, this.firstGroupLocation, this.selectedTab, this.selectedLocation, this.lastGroup, this.lastGroupOffset, this.lastGroupLocation, this.firstGroupProgress, this.selectedProgress, this.lastGroupProgress);
    }
}
