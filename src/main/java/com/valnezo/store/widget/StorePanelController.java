/*
 * Drives the store keyboard panel. It keeps the selected tab and the position inside it, works out
 * the pages before and after that selection, and pushes snapshots of this state to the keyboard
 * view. Many callbacks from loaders, downloads and the view are reposted to the background handler
 * before they touch this state. View calls go to the UI handler through DeferredListUpdate or
 * small lambdas, reaching the view only through a weak reference. Setup waits for three signals
 * (keyboard ready, tab data loaded and favorites fetched) before checkReady picks the first tab;
 * later package events add, remove or reorder tabs, and download updates feed per-page progress.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.text.TextUtils;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.thread.Threading.CallbackThread;
import com.valnezo.core.service.data.response.PromotionConfig;
import com.valnezo.sdk.PromotionApi;
import com.valnezo.store.StoreManager;
import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.model.emoji.EmojiCategory;
import com.valnezo.store.model.emoji.EmojiPackageData;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.packages.CollectionManager;
import com.valnezo.store.packages.EmojiPackageManager;
import com.valnezo.store.api.EmojiCountApi;
import com.valnezo.store.keyboard.paging.PagingKeyboardView;
import com.valnezo.store.tab.TabController;
import com.valnezo.store.tab.TabPage;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.bqmmsdk.emojidownload.DownloadManager;
import com.ixdetec.bqmmsdk.download.task.DownloadObserver;
import com.ixdetec.bqmmsdk.emojidownload.DownloadTask;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Presenter wiring the {@link DTStoreKeyboard} view to the tab data model and the
 * download progress updates. Keeps the selected tab/group state in sync with the paging view.
 */
public class StorePanelController implements EmojiPackageManager.PackageListener {

    /**
     * Recommend category from the last loadRecommend result; collectNewPackages reads its packages
     * to refill the recommend tab.
     */
    private EmojiCategory currentPackage;

    /**
     * Timestamp from the server. It is written back to SdkPreferences when a tab click is reported
     * while localeChanged is set.
     */
    String serverLocale;

    /**
     * Guids of the packages shown as their own tabs, in tab order; a newly shown package goes to
     * the front.
     */
    final ArrayList<String> favoriteIds = new ArrayList<>();
    /**
     * Held weakly so the controller doesn't keep the keyboard alive. When it is gone, UI posts do
     * nothing and the progress setters unregister the download observer.
     */
    final WeakReference<DTStoreKeyboard> keyboardRef;
    final TabController dataModel;

    /**
     * panelReady, favoritesLoaded and dataReady are the three setup signals checkReady waits for.
     * loadCompleted turns on the add and remove handlers once setup has run.
     */
    private boolean panelReady = false;
    boolean favoritesLoaded = false;
    private boolean dataReady = false;
    private boolean loadCompleted = false;

    // Negative tab indices: -1 collection, -2 unicode emoji, -3 recommend.
    int selectedTab = -1;
    /**
     * Position inside selectedTab. firstGroup/firstGroupOffset and lastGroup/lastGroupOffset hold
     * the tab and position of the previous and next pages, set by updateGroupIndices.
     */
    int selectedPosition = -1;
    int firstGroup = -1;
    int firstGroupOffset = -1;
    int lastGroup = -1;
    int lastGroupOffset = -1;

    /**
     * Remembered positions of the three special tabs, restored by selectTab and written by
     * setSelection.
     */
    private int recommendPosition = 0;
    private int unicodePosition = 0;
    private int collectionPosition = 0;

    /**
     * Remembered position for each pack tab, parallel to dataModel.packs. Inserts and removals in
     * packs are mirrored here at the same index.
     */
    final ArrayList<Integer> packagePositions = new ArrayList<>();

    boolean localeChanged = false;

    /**
     * Registered with DownloadManager in the constructor; removed when a progress update finds the
     * keyboard gone.
     */
    private DownloadObserver packageListener = new BqmmUpdateListener(this);

    /**
     * Starts the collection listener, the tab data load, the recommend package load and the shop
     * info request, then registers the download observer. Results come back through callbacks, so
     * setup completes later in checkReady.
     */
    StorePanelController(DTStoreKeyboard keyboard, Context context) {
        keyboardRef = new WeakReference<>(keyboard);
        dataModel = new TabController(context);
        StoreManager.useCollectionCache(collectionManager -> bindAdapterCallbacks(collectionManager));
        dataModel.loadAll(() -> onDataReady());
        StoreManager.useResourceStore(manager -> loadPackages(manager));
        // Answered on the UI callback thread; ShopInfoCallback then reposts its work to the
        // background handler.
        new EmojiCountApi().request(new ShopInfoCallback(this, CallbackThread.UI));
        DownloadManager.getInstance().addObserver(packageListener);
    }

    /**
     * Used only when the next page is a recommend page whose download changed.
     * setFirstGroupProgress and setSelectedProgress do the same for the previous and selected
     * pages.
     */
    private void setLastGroupProgress(float progress) {
        DTStoreKeyboard keyboard = keyboardRef.get();
        if (keyboard != null) {
            keyboard.pagingView.setNextProgress(progress);
        } else {
            DownloadManager.getInstance().removeObserver(packageListener);
        }
    }

    /**
     * Stores the position as the tab's remembered one, then recomputes neighbours and posts both
     * the tab strip and a smooth paging refresh. Example: setSelection(-2, 0) sets unicodePosition
     * to 0 and selects the unicode tab's first page. A pack index outside packagePositions saves
     * no position.
     */
    private void setSelection(int index, int position) {
        selectedTab = index;
        selectedPosition = position;
        if (index >= 0 && index < packagePositions.size()) {
            packagePositions.set(index, position);
        } else if (index == -1) {
            collectionPosition = position;
        } else if (index == -2) {
            unicodePosition = position;
        } else if (index == -3) {
            recommendPosition = position;
        }
        updateGroupIndices();
        updatePackageListUI();
        scheduleRefresh(true);
    }

    private void bindAdapterCallbacks(CollectionManager manager) {
        // setCollectionItems and onDataChanged are registered as the collection manager's two
        // callbacks.
        manager.addStrongListener(this::setCollectionItems, () -> onDataChanged());
    }

    private void loadFavorites(EmojiPackageManager manager) {
        // Used after a reorder: packages are fetched again for the new id list, and
        // DataLoadCallback refills packs from them.
        manager.fetchMissingPackages(favoriteIds, new DataLoadCallback(this));
    }

    /**
     * Called when package data is received.
     */
    private void onPackagesLoaded(EmojiPackageManager manager, EmojiCategory category, ArrayList list) {
        // favoriteIds must be filled before collectNewPackages, which leaves out recommended
        // packages already among the favorites.
        favoriteIds.addAll(list);
        currentPackage = category;
        collectNewPackages();
        manager.fetchMissingPackages(favoriteIds, new InitialLoadCallback(this));
    }

    private void postDownloadUpdate(DownloadTask task) {
        ExecutorUtils.backgroundHandler.post(() -> applyDownloadUpdate(task));
    }

    /**
     * Updates the package list UI.
     * @param packs List of packages
     * @param selectedTab Tab index to select
     */
    private void updatePackageList(ArrayList<EmojiPackageModel> packs, int selectedTab) {
        DTStoreKeyboard keyboard = keyboardRef.get();
        if (keyboard != null) {
            keyboard.tabs.setData(dataModel.isEditing(), packs);
            keyboard.tabs.selectTab(selectedTab);
        }
    }

    /**
     * Applies any UI-affecting data updates, such as the first, selected, and last tab.
     */
    private void applyListUpdate(ArrayList packages, int tabScroll, int tabPosition, boolean smoothScroll, int firstGroup, int firstGroupOffset, TabPage firstGroupLocation, int selectedTab, TabPage selectedLocation, int lastGroup, int lastGroupOffset, TabPage lastGroupLocation, float firstGroupProgress, float selectedProgress, float lastGroupProgress) {
        // Runs on the UI handler. The tab strip gets the copied packs first and then
        // selectTab(tabScroll), is refreshed, and then gets selectTab(tabPosition). After that the
        // paging view receives all three pages and their progresses.
        DTStoreKeyboard keyboard = keyboardRef.get();
        if (keyboard != null) {
            keyboard.tabs.setData(dataModel.isEditing(), packages);
            keyboard.tabs.selectTab(tabScroll);
            keyboard.refreshTabs();
            keyboard.tabs.selectTab(tabPosition);
            PagingKeyboardView pagingView = keyboard.pagingView;
            pagingView.setPage(smoothScroll, firstGroup, firstGroupOffset, firstGroupLocation, selectedTab, tabPosition, selectedLocation, lastGroup, lastGroupOffset, lastGroupLocation);
            pagingView.setProgress(firstGroupProgress, selectedProgress, lastGroupProgress);
        }
    }

    /**
     * Snapshots the selection, its neighbours, their pages and progresses, and a copy of packs on
     * the calling thread, then posts one DeferredListUpdate so the UI applies a matching set.
     * smoothScroll is passed on to pagingView.setPage.
     */
    void scheduleRefresh(boolean smoothScroll) {
        int firstGroup = this.firstGroup;
        int firstGroupOffset = this.firstGroupOffset;
        int selectedTab = this.selectedTab;
        int selectedGroup = this.selectedPosition;
        int tabScroll = dataModel.sizeOf(selectedTab);
        int lastGroup = this.lastGroup;
        int lastGroupOffset = this.lastGroupOffset;
        float firstGroupProgress = dataModel.progressAt(firstGroup, firstGroupOffset);
        float selectedProgress = dataModel.progressAt(selectedTab, selectedGroup);
        float lastGroupProgress = dataModel.progressAt(lastGroup, lastGroupOffset);
        TabPage firstGroupLocation = dataModel.pageAt(this.firstGroup, this.firstGroupOffset);
        TabPage selectedLocation = dataModel.pageAt(this.selectedTab, this.selectedPosition);
        TabPage lastGroupLocation = dataModel.pageAt(this.lastGroup, this.lastGroupOffset);
        ArrayList packages = new ArrayList(dataModel.packs);
        ExecutorUtils.uiHandler.post(new DeferredListUpdate(this, packages, tabScroll, selectedGroup, smoothScroll, firstGroup, firstGroupOffset, firstGroupLocation, selectedTab, selectedLocation, lastGroup, lastGroupOffset, lastGroupLocation, firstGroupProgress, selectedProgress, lastGroupProgress));
    }

    private void setSelectedProgress(float progress) {
        DTStoreKeyboard keyboard = keyboardRef.get();
        if (keyboard != null) {
            keyboard.pagingView.setCurrentProgress(progress);
        } else {
            DownloadManager.getInstance().removeObserver(packageListener);
        }
    }

    void postScrollTo(int group, int offset) {
        // Called from PanelScrollListener when the paging view moves; the tab and position become
        // the new selection on the background thread.
        ExecutorUtils.runOnBackground(() -> applySelection(group, offset));
    }

    private void loadPackages(EmojiPackageManager manager) {
        // The unicode tab's first page is selected right after the recommend request. checkReady
        // selects again once all setup signals are in.
        manager.loadRecommend((category, list) -> onPackagesLoaded(manager, category, list), this);
        dataModel.emojiTab.rebuildPages();
        setSelection(-2, 0);
    }

    /**
     * Removes the clicked section from the matching tab. When the recommend tab loses its last
     * page, editing ends, and a selection on that tab falls back to unicode position 0. For the
     * unicode or collection tab, if it isn't selected, only the neighbours and a non-smooth
     * refresh are updated. Otherwise the position is clamped and a smooth refresh follows; other
     * kinds do nothing.
     */
    public void onTabItemClicked(TabPage.TabKind kind, int index) {
        if (kind == TabPage.TabKind.RECOMMEND) {
            dataModel.recommendTab.removeSection(index);
            if (dataModel.recommendTab.pages.isEmpty()) {
                if (selectedTab == -3) {
                    selectedTab = -2;
                    selectedPosition = 0;
                }
                dataModel.setEditing(false);
                updatePackageListUI();
            }
            // The recommend path always clamps, recomputes neighbours and reaches the smooth
            // refresh below, whichever tab is selected.
            selectedPosition = dataModel.clampPosition(selectedTab, selectedPosition);
            updateGroupIndices();
        } else if (kind == TabPage.TabKind.UNICODE_EMOJI) {
            dataModel.emojiTab.removeSection(index);
            if (selectedTab != -2) {
                updateGroupIndices();
                scheduleRefresh(false);
                return;
            }
            selectedPosition = dataModel.clampPosition(selectedTab, selectedPosition);
        } else if (kind == TabPage.TabKind.COLLECTION) {
            dataModel.collectTab.removeSection(index);
            if (selectedTab != -1) {
                updateGroupIndices();
                scheduleRefresh(false);
                return;
            }
            selectedPosition = dataModel.clampPosition(selectedTab, selectedPosition);
        } else {
            return;
        }
        scheduleRefresh(true);
    }

    /**
     * Matches the task's package guid to a recommend item; packages not in the recommend tab are
     * ignored. The progress is stored in dataModel and pushed to any visible page on the recommend
     * tab (-3) at that index. Example: groupIndex 2 with selectedTab -3 and selectedPosition 2
     * updates the current page's bar.
     */
    private void applyDownloadUpdate(DownloadTask task) {
        EmojiPackage emojiPackage = task.getEmojiPackage();
        if (emojiPackage != null) {
            String installPath = emojiPackage.getGuid();
            int groupIndex = dataModel.findRecommendIndex(installPath);
            if (groupIndex >= 0) {
                float progress;
                if (task.state == DownloadTask.DownloadState.DOWNLOADING) {
                    progress = task.getProgress() / task.getTotal();
                } else if (task.state == DownloadTask.DownloadState.DONE) {
                    progress = 1.0f;
                } else {
                    // States other than downloading or done are marked with -1, the same value
                    // checkReady gives each item at setup.
                    progress = -1.0f;
                }
                dataModel.setProgress(groupIndex, progress);
                if (-3 == firstGroup && groupIndex == firstGroupOffset) {
                    ExecutorUtils.uiHandler.post(() -> setFirstGroupProgress(progress));
                }
                if (-3 == selectedTab && groupIndex == selectedPosition) {
                    ExecutorUtils.uiHandler.post(() -> setSelectedProgress(progress));
                }
                if (-3 == lastGroup && groupIndex == lastGroupOffset) {
                    ExecutorUtils.uiHandler.post(() -> setLastGroupProgress(progress));
                }
            }
        }
    }

    /**
     * Called after each setup signal and does nothing until all three are set, so the order in
     * which the signals arrive doesn't matter. Editing mode, which lets selectTab reach -3, is
     * turned on when the recommend tab has items or sections. One -1 progress is added per
     * recommend item, so progresses lines up with items by index.
     */
    final void checkReady() {
        if (panelReady && dataReady && favoritesLoaded) {
            if (!dataModel.recommendTab.items.isEmpty() || !dataModel.recommendTab.sections.isEmpty()) {
                dataModel.setEditing(true);
            }
            dataModel.recommendTab.rebuildPages();
            for(EmojiPackageData pkg : dataModel.recommendTab.items) {
                dataModel.progresses.add(-1.0f);
            }
            PromotionConfig config = PromotionApi.getConfig();
            // The recommend tab is selected first only if a promotion config of type "recommend"
            // exists and editing is on; otherwise the unicode tab is.
            boolean recommendReady = config != null && dataModel.isEditing() && TextUtils.equals(config.type, "recommend");
            int packageGroup = recommendReady ? -3 : -2;
            setSelection(packageGroup, 0);
            loadCompleted = true;
        }
    }

    private void setFirstGroupProgress(float progress) {
        DTStoreKeyboard keyboard = keyboardRef.get();
        if (keyboard != null) {
            keyboard.pagingView.setPreviousProgress(progress);
        } else {
            DownloadManager.getInstance().removeObserver(packageListener);
        }
    }

    private void applySelection(int group, int offset) {
        setSelection(group, offset);
    }

    /**
     * Refills the recommend items from currentPackage, skipping any guid already in favoriteIds. A
     * missing or inactive category, or one with no package list, leaves the tab empty.
     */
    private void collectNewPackages() {
        dataModel.recommendTab.items.clear();
        if (currentPackage != null && currentPackage.active && currentPackage.emoticionPackages != null) {
            for (EmojiPackageData packageData : currentPackage.emoticionPackages) {
                if (!favoriteIds.contains(packageData.guid)) {
                    dataModel.recommendTab.items.add(packageData);
                }
            }
        }
    }

    /**
     * -1 is the collection tab, whose pages just changed. A refresh happens only if it is
     * selected, in which case its position is first clamped, or if it is one of the two
     * neighbours.
     */
    private void refreshSelection() {
        if (selectedTab == -1) {
            selectedPosition = dataModel.clampPosition(selectedTab, selectedPosition);
        } else if (firstGroup != -1 && lastGroup != -1) {
            return;
        }
        updateGroupIndices();
        scheduleRefresh(false);
    }

    private void onDataChanged() {
        dataModel.collectTab.showAll = false;
        dataModel.collectTab.showRecommended = true;
        dataModel.collectTab.rebuildPages();
        refreshSelection();
    }

    /**
     * packs and selectedTab are copied now, so the UI post sees them as they were at call time.
     */
    final void updatePackageListUI() {
        ArrayList packages = new ArrayList(dataModel.packs);
        int selectedTab = this.selectedTab;
        ExecutorUtils.uiHandler.post(() -> updatePackageList(packages, selectedTab));
    }

    /**
     * Each result is a pair of tab index and position for the page before or after the selection.
     * This must run after any change to the selection or to a tab's pages and before
     * scheduleRefresh reads these fields.
     */
    final void updateGroupIndices() {
        int[] prevIndices = dataModel.previousPosition(selectedTab, selectedPosition);
        firstGroup = prevIndices[0];
        firstGroupOffset = prevIndices[1];
        int[] nextIndices = dataModel.nextPosition(selectedTab, selectedPosition);
        lastGroup = nextIndices[0];
        lastGroupOffset = nextIndices[1];
    }

    /**
     * isNew is "1" only for the first click after a changed timestamp. Storing the server
     * timestamp and clearing the flag makes later clicks report "0". A second event always reports
     * index 0.
     */
    private void reportTabClick() {
        BQMMEventParam params = new BQMMEventParam();
        String isNewFlag;
        if (localeChanged) {
            isNewFlag = "1";
            SdkPreferences.getInstance().setNewEmojiCountTimestamp(serverLocale);
            localeChanged = false;
        } else {
            isNewFlag = "0";
        }
        params.setIsNew(isNewFlag);
        StoreManager.postEvent(EventType.clickShopTab.toString(), params);
        BQMMEventParam indexParams = new BQMMEventParam();
        indexParams.setIndex(0);
        StoreManager.postEvent(EventType.clickTabAt.toString(), indexParams);
    }

    /**
     * The page listener is registered before checkReady, so swipes after setup reach postScrollTo.
     */
    private void onKeyboardReady() {
        panelReady = true;
        DTStoreKeyboard keyboard = keyboardRef.get();
        if (keyboard != null) {
            keyboard.pagingView.setPageListener(new PanelScrollListener(this));
        }
        checkReady();
    }

    private void onDataReady() {
        dataReady = true;
        checkReady();
    }

    /**
     * Static entry used by DeferredListUpdate; it forwards everything to applyListUpdate.
     */
    public static void runListUpdate(StorePanelController controller, ArrayList packages, int tabScroll, int tabPosition, boolean smoothScroll, int firstGroup, int firstGroupOffset, TabPage firstGroupLocation, int selectedTab, TabPage selectedLocation, int lastGroup, int lastGroupOffset, TabPage lastGroupLocation, float firstGroupProgress, float selectedProgress, float lastGroupProgress) {
        controller.applyListUpdate(packages, tabScroll, tabPosition, smoothScroll, firstGroup, firstGroupOffset, firstGroupLocation, selectedTab, selectedLocation, lastGroup, lastGroupOffset, lastGroupLocation, firstGroupProgress, selectedProgress, lastGroupProgress);
    }

    /**
     * Static entry used by BqmmUpdateListener; it reposts the task to the background handler.
     */
    public static void dispatchDownloadEvent(StorePanelController controller, DownloadTask task) {
        controller.postDownloadUpdate(task);
    }

    /**
     * Marks the keyboard as ready on the background handler.
     */
    void postKeyboardReady() {
        ExecutorUtils.backgroundHandler.post(() -> onKeyboardReady());
    }

    /**
     * Selects the tab at the given index, restoring its last position.
     * @param index the tab to select
     */
    void selectTab(int index) {
        // The lower bound is -3 only in editing mode, so the recommend tab can be chosen only
        // while it is shown. Picking the current tab again does nothing. The remembered position
        // is clamped because the tab's pages may have shrunk.
        if (index != selectedTab && index >= (dataModel.isEditing() ? -3 : -2) && index < dataModel.packs.size()) {
            int group = 0;
            if (index >= 0 && index < packagePositions.size()) {
                group = dataModel.clampPosition(index, packagePositions.get(index));
            } else if (index == -1) {
                group = dataModel.clampPosition(index, collectionPosition);
            } else if (index == -2) {
                group = dataModel.clampPosition(index, unicodePosition);
            } else if (index == -3) {
                group = dataModel.clampPosition(index, recommendPosition);
            }
            setSelection(index, group);
        }
    }

    /**
     * Called by the {@link com.valnezo.store.packages.EmojiPackageManager} when a package is
     * added to the shown packages.
     * @param pkg The emoji package
     */
    @Override
    public void onShowingPackageAdded(EmojiPackageModel pkg) {
        // Before setup completes only the id is recorded. Afterwards the pack goes in at tab 0, so
        // a selected pack tab shifts up by one.
        favoriteIds.add(0, pkg.guid);
        if (loadCompleted) {
            int packageIndex = -1;
            int index = 0;
            // The newly shown package leaves the recommend items together with its progress entry,
            // keeping progresses aligned with items.
            Iterator<EmojiPackageData> iterator = dataModel.recommendTab.items.iterator();
            while (iterator.hasNext()) {
                EmojiPackageData packageData = iterator.next();
                if (TextUtils.equals(packageData.guid, pkg.guid)) {
                    iterator.remove();
                    dataModel.removeProgress(index);
                    packageIndex = index;
                    break;
                }
                index++;
            }
            // index is the removed item's index, or the item count if none matched; a page
            // pointing at that item index also sets packageIndex.
            for (int i = 0; i < dataModel.recommendTab.pages.size(); i++) {
                Integer group = dataModel.recommendTab.pages.get(i).itemIndex;
                if (group != null && group.intValue() == index) {
                    packageIndex = index;
                }
            }
            dataModel.recommendTab.rebuildPages();
            boolean hasItems = true;
            // With no recommend items or sections left, editing ends and the recommend tab's
            // remembered position resets to 0.
            if (dataModel.recommendTab.items.isEmpty() && dataModel.recommendTab.sections.isEmpty()) {
                hasItems = false;
                dataModel.setEditing(false);
                recommendPosition = 0;
            }
            dataModel.packs.add(0, pkg);
            packagePositions.add(0, 0);
            if (selectedTab >= 0) {
                selectedTab++;
            }
            // Keeps the recommend selection on the same page: later pages shift down by one. If
            // the selected page was the removed one and is now past the end, the last page is
            // taken; with 3 pages left, position 3 becomes 2.
            if (hasItems && selectedTab == -3) {
                if (selectedPosition <= packageIndex) {
                    if (selectedPosition == packageIndex && selectedPosition >= dataModel.recommendTab.pages.size()) {
                        selectedPosition = dataModel.recommendTab.pages.size();
                        selectedPosition--;
                    }
                } else {
                    selectedPosition--;
                }
            }
            updateGroupIndices();
            updatePackageListUI();
            // A refresh is posted if the selected or a neighbour page showed the removed item, or
            // if a neighbour is tab 0, where the new pack now sits. Scrolling is smooth only when
            // the selected page itself changed.
            boolean selectedUpdated = packageIndex >= 0 && selectedTab == -3 && packageIndex == selectedPosition;
            boolean groupUpdated = packageIndex >= 0 && ((firstGroup == -3 && packageIndex == firstGroupOffset) || (lastGroup == -3 && packageIndex == lastGroupOffset));
            if (!selectedUpdated && !groupUpdated && firstGroup != 0 && lastGroup != 0) return;
            scheduleRefresh(selectedUpdated);
        }
    }

    /**
     * Posts the tab click to the background handler.
     * @param kind package tab kind
     * @param index tab index
     */
    public void postTabClick(TabPage.TabKind kind, int index) {
        ExecutorUtils.backgroundHandler.post(() -> onTabItemClicked(kind, index));
    }

    /**
     * Called by {@link com.valnezo.store.packages.EmojiPackageManager} when the order of the
     * shown packages changes.
     * @param newOrder new order
     */
    @Override
    public void onShowingOrderChanged(ArrayList<String> newOrder) {
        // packs is emptied here and refilled in the new order by DataLoadCallback.
        favoriteIds.clear();
        favoriteIds.addAll(newOrder);
        dataModel.packs.clear();
        StoreManager.useResourceStore(manager -> loadFavorites(manager));
    }

    /**
     * Posts tab click event to background thread.
     */
    void postReportTab() {
        ExecutorUtils.backgroundHandler.post(() -> reportTabClick());
    }

    /**
     * Shows the whole collection tab and refreshes the layout if the given tab is on screen.
     * @param index tab index
     */
    public void onItemRefreshed(int index) {
        dataModel.collectTab.showAll = true;
        dataModel.collectTab.showRecommended = false;
        dataModel.collectTab.rebuildPages();
        // Only the selected tab or a neighbour tab with the given index gets a non-smooth refresh.
        if (selectedTab == index || firstGroup == index || lastGroup == index) {
            updateGroupIndices();
            scheduleRefresh(false);
        }
    }

    /**
     * Called by {@link com.valnezo.store.packages.EmojiPackageManager} when a package is deleted.
     * @param pkg The emoji package
     */
    @Override
    public void onPackageRemoved(EmojiPackageModel pkg) {
        // The removed guid may be recommended again, so the recommend items are collected again
        // before the pack tab is found by guid and dropped with its saved position. A selection on
        // a later pack tab shifts down by one. A selection on the removed tab moves to the
        // previous index at position 0; removing selected tab 2 gives tab 1, position 0.
        favoriteIds.remove(pkg.guid);
        if (loadCompleted) {
            collectNewPackages();
            dataModel.recommendTab.rebuildPages();
            int packageIndex = -1;
            for(int i = 0; i < dataModel.packs.size(); i++) {
                EmojiPackageModel item = dataModel.packs.get(i);
                if (item != null && TextUtils.equals(item.guid, pkg.guid)) {
                    packageIndex = i;
                    break;
                }
            }
            // Compared against the indices as they were before the removal shifts them.
            boolean isTargetRemoved = packageIndex == firstGroup || packageIndex == selectedTab || packageIndex == lastGroup;
            if (packageIndex >= 0) {
                dataModel.packs.remove(packageIndex);
                packagePositions.remove(packageIndex);
                if (packageIndex <= selectedTab) {
                    if (packageIndex == selectedTab) {
                        selectedPosition = 0;
                    }
                    selectedTab--;
                }
            }
            boolean hasRecommendItems = true;
            if (dataModel.recommendTab.items.isEmpty() && dataModel.recommendTab.sections.isEmpty()) {
                hasRecommendItems = false;
            }
            // Editing turns back on when it was off and the recommend tab has content again, and
            // that tab restarts at position 0.
            boolean canEdit = !dataModel.isEditing() && hasRecommendItems;
            if (canEdit){
                dataModel.setEditing(true);
                recommendPosition = 0;
            }
            dataModel.refreshRecommend();
            updateGroupIndices();
            updatePackageListUI();
            // && binds tighter than ||. A refresh follows when editing is on (or was just turned
            // on) and the previous page is on the recommend tab, or when a shown tab was removed;
            // only the latter is smooth.
            if ((dataModel.isEditing() || canEdit) && firstGroup == -3 || isTargetRemoved) {
                scheduleRefresh(isTargetRemoved);
            }
        }
    }

    /**
     * Replaces the collection tab's items after its first entry and refreshes the selection.
     * @param items Collection items, may be null
     */
    public void setCollectionItems(ArrayList<CollectionItem> items) {
        dataModel.collectTab.showAll = false;
        dataModel.collectTab.showRecommended = false;
        // Removing index 1 repeatedly leaves only the first entry; a null list keeps just that
        // entry.
        while (dataModel.collectTab.items.size() > 1) {
            dataModel.collectTab.items.remove(1);
        }
        if (items != null) {
            Iterator<CollectionItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                CollectionItem collectionItem = iterator.next();
                // Each item from the collection manager is wrapped in the tab's own CollectionItem
                // type with false as its first argument.
                dataModel.collectTab.items.add(new com.valnezo.store.tab.CollectionItem(false, collectionItem));
            }
        }
        dataModel.collectTab.rebuildPages();
        refreshSelection();
    }
}
