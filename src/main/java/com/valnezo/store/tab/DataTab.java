/*
 * Tab data model holding items, promotional sections and the flat page list that rebuildPages
 * derives from both. Sections come from local promotion config in the constructor or, when none
 * exists, from the remote load that fetchSections dispatches through DataLoadCallback.
 */
package com.valnezo.store.tab;

import android.content.Context;

import com.valnezo.core.model.tab.TabEntry;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.PromotionApi;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.data.response.PromotionConfig;
import com.valnezo.core.service.config.tab.TabConfig;

import java.util.ArrayList;

public class DataTab<I> {
    public final ArrayList<I> items = new ArrayList<>();
    public final ArrayList<DataSlot> pages = new ArrayList<>();
    public final ArrayList<SectionInfo> sections = new ArrayList<>();
    public final AdSpace.AdSpaceKey tabType;
    /**
     * Set once sections are settled, by config, a decoded frame or a failure; while false,
     * fetchSections requests a remote load.
     */
    boolean loaded = false;
    private final int pageSize;

    DataTab(Context context, String key, AdSpace.AdSpaceKey tabType,
            int pageSize) {
        this.tabType = tabType;
        this.pageSize = pageSize;
        PromotionConfig config = PromotionApi.getConfig();
        if (config != null) {
            TabConfig tabConfig = config.getTabConfig(key);
            if (tabConfig != null) {
                for (TabEntry section : tabConfig.getItems(context)) {
                    sections.add(new SectionInfo(section));
                }
                loaded = true;
            }
        }
    }

    boolean isLoaded() {
        return loaded;
    }

    /**
     * Integer division rounded up for non-negative x and positive y: 21 and 8 give (21 + 3) / 8 =
     * 3, while 16 and 8 give (16 + 0) / 8 = 2.
     */
    static int ceilDiv(int x, int y) {
        return (x + (y - x % y) % y) / y;
    }

    public DataSlot slotAt(int i) {
        if (i < 0 || i >= pages.size()) return null;
        return pages.get(i);
    }

    public void removeSection(int index) {
        if (index < 0 || index >= sections.size()) {
            return;
        }
        sections.remove(index);
        rebuildPages();
    }

    public void rebuildPages() {
        pages.clear();
        // One slot per pageSize items, holding the start index: 45 items at pageSize 20 give slots
        // 0, 20 and 40.
        for (int i = 0; i < items.size(); i += pageSize) {
            pages.add(new DataSlot(i));
        }
        for (int i = 0; i < sections.size(); ++i) {
            SectionInfo section = sections.get(i);
            // Positions are 1-based; a position of 0 or below, or a remote section missing its
            // image or frame, gets no page.
            int position = -1;
            if (section.nativeSection != null) {
                position = section.nativeSection.position - 1;
            } else if (section.resource != null && section.response != null) {
                position = section.resource.position - 1;
            }
            if (position < 0) continue;
            // Sections are inserted in order into the growing list, so an earlier one shifts later
            // ones; positions past the end append instead.
            if (position < pages.size()) {
                pages.add(position, new DataSlot(section, i));
            } else {
                pages.add(new DataSlot(section, i));
            }
        }
    }

    void fetchSections(DataCallback callback) {
        if (!isLoaded()) {
            ValnezoCore.dispatchCallback(tabType, new DataLoadCallback(this, callback));
        } else {
            // Posted even when already loaded, so the callback always runs later on the main
            // thread.
            ExecutorUtils.mainHandler.post(() -> {
                callback.dataGot();
            });
        }
    }

    public interface DataCallback {
        void dataGot();
    }

    public static class DataSlot {
        /**
         * Section index for section slots, else -1; itemIndex holds a page's first item, a
         * CollectionTab marker, or null for section slots.
         */
        final int sectionIndex;
        public final Integer itemIndex;
        public final SectionInfo section;

        DataSlot(Integer index) {
            sectionIndex = -1;
            itemIndex = index;
            section = null;
        }

        private DataSlot(SectionInfo section, int sectionIndex) {
            itemIndex = null;
            this.section = section;
            this.sectionIndex = sectionIndex;
        }
    }
}
