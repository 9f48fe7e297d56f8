/*
 * Keyboard tab state: three DataTabs addressed by section index -3 (recommend), -2 (emoji) and -1
 * (collection), plus emoji packs at indices 0 and up. loadAll starts all three section loads and
 * whenReady runs the caller's callback once all are loaded, after rebuilding pages. The navigation
 * methods step and clamp (section, page) pairs across that index range, and pageAt turns a pair
 * into a TabPage. progresses holds one value per recommended item.
 */
package com.valnezo.store.tab;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.store.model.emoji.EmojiItem;
import com.valnezo.store.model.emoji.EmojiPackageData;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.sdk.view.DensityUtils;
import com.ixdetec.bqmmsdk.emojidata.EmojiCodePoints;
import com.ixdetec.bqmmsdk.loader.EmojiSpanHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class TabController {
    public final DataTab<EmojiPackageData> recommendTab;
    public final DataTab<String> emojiTab;
    public final CollectionTab collectTab;

    public final LinkedList<EmojiPackageModel> packs = new LinkedList<>();
    /**
     * Indexed by recommended item index, not page index; refreshRecommend fills one -1 entry per
     * item.
     */
    public final ArrayList<Float> progresses = new ArrayList<>();

    private final int iconSize;
    private boolean editing = false;

    public TabController(Context context) {
        // Page sizes: one recommended item per page, 20 emoji strings per page, 8 collection items
        // per page; packs also use 8 per page in sizeOf and pageAt.
        recommendTab = new DataTab<>(context, "innerRecommendTab",
            AdSpace.AdSpaceKey.KEYBOARD_TAB_RECOMMEND, 1);
        emojiTab = new DataTab<>(context, "innerEmojiTab",
            AdSpace.AdSpaceKey.KEYBOARD_TAB_EMOJI, 20);
        emojiTab.items.addAll(EmojiCodePoints.getEmojiStrings());
        collectTab = new CollectionTab(context, "innerCollectTab",
            AdSpace.AdSpaceKey.KEYBOARD_TAB_COLLECTION, 8);
        // The collection starts with one item, so its normal paging would give one page; with
        // showAll on by default it is replaced by a placeholder slot.
        collectTab.items.add(new CollectionItem(true, null));
        iconSize = DensityUtils.dpToPx(context, 24.0F);
    }


    /**
     * 完成数据拉取后通知
     */
    private void whenReady(Runnable callback) {
        // Every fetchSections callback lands here, and the callback runs only from a call that
        // finds all three tabs loaded; recommend pages are rebuilt in refreshRecommend instead.
        if (recommendTab.isLoaded() &&
            emojiTab.isLoaded() &&
            collectTab.isLoaded()) {
            emojiTab.rebuildPages();
            collectTab.rebuildPages();
            callback.run();
        }
    }

    public int findRecommendIndex(String guid) {
        int i = 0;
        // Scans pages rather than items so the result is a page index, skipping section slots;
        // returns -1 when no item matches.
        for (; i < recommendTab.pages.size(); i++) {
            DataTab.DataSlot slot = recommendTab.pages.get(i);
            if (slot != null && slot.itemIndex != null &&
                TextUtils.equals(recommendTab.items.get(slot.itemIndex).guid, guid)) {
                return i;
            }
        }
        return -1;
    }

    public void removeProgress(int index) {
        if (index >= 0 && index < progresses.size()) {
            progresses.remove(index);
        }
    }

    public void setProgress(int index, float progress) {
        DataTab.DataSlot slot = recommendTab.slotAt(index);
        // index is a page index; section slots and out-of-range pages are ignored, and progresses
        // must already hold an entry for the item, as refreshRecommend provides.
        if (slot == null || slot.itemIndex == null) {
            return;
        }
        progresses.set(slot.itemIndex, progress);
    }

    public void loadAll(Runnable callback) {
        // One shared callback for all three tabs, so whenReady is checked after each one finishes.
        DataTab.DataCallback callback2 = () -> whenReady(callback);
        recommendTab.fetchSections(callback2);
        emojiTab.fetchSections(callback2);
        collectTab.fetchSections(callback2);
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    public int[] previousPosition(int sectionIdx, int itemIdx) {
        // {-4, 0} means there is no previous position.
        int[] result = new int[] { -4, 0 };
        if (itemIdx > 0) {
            result[0] = sectionIdx;
            result[1] = itemIdx - 1;
        } else if (sectionIdx > (editing ? -3 : -2)) {
            result[0] = sectionIdx - 1;
            if (result[0] == -3) {
                result[1] = recommendTab.pages.size() - 1;
            } else if (result[0] == -2) {
                result[1] = emojiTab.pages.size() - 1;
            } else if (result[0] == -1) {
                result[1] = collectTab.pages.size() - 1;
            } else {
                EmojiPackageModel item =
                    packs.get(sectionIdx - 1);
                if (item == null || item.emoticions == null) {
                    result[1] = 0;
                } else {
                    // Moving back into a pack lands on its last page: 20 emoticons make
                    // ceilDiv(20, 8) = 3 pages, so page 2.
                    result[1] = DataTab.ceilDiv(item.emoticions.length, 8) - 1;
                }
            }
        }
        return result;
    }

    public int sizeOf(int idx) {
        // Page count of a section: the tab's page list for -3 to -1, ceilDiv(emoticons, 8) for a
        // pack, and 0 for unknown indices or missing packs; 17 emoticons give 3.
        return idx == -3 ? recommendTab.pages.size() : idx == -2 ? emojiTab.pages.size() : idx ==
            -1 ? collectTab.pages.size()
            : idx < 0 || idx >= packs.size() ? 0 :
                packs.get(idx)== null || packs.get(idx).emoticions == null
            ? 0 :DataTab.ceilDiv(packs.get(idx).emoticions.length, 8);
    }

    // rebuilds the recommend pages and resets one progress entry per recommended item
    public void refreshRecommend() {
        recommendTab.rebuildPages();
        progresses.clear();
        for (EmojiPackageData item : recommendTab.items) {
            progresses.add(-1.0F);
        }
    }

    public int[] nextPosition(int sectionIdx, int itemIdx) {
        int[] result = new int[] { -4, 0 };
        int size = sectionIdx == -3 ? recommendTab.pages.size() : sectionIdx == -2 ?
            emojiTab.pages.size() : sectionIdx == -1 ? collectTab.pages.size()
            : sectionIdx < 0 || sectionIdx >= packs.size() ? 0 :
                packs.get(sectionIdx) == null || packs.get(sectionIdx).emoticions == null
                ? 0 :DataTab.ceilDiv(packs.get(sectionIdx).emoticions.length, 8);
        if (itemIdx < size - 1) {
            result[0] = sectionIdx;
            result[1] = itemIdx + 1;
        } else if (sectionIdx + 1 < packs.size()) {
            result[0] = sectionIdx + 1;
        }
        return result;
    }

    public int clampPosition(int sectionIdx, int itemIdx) {
        int size = sectionIdx == -3 ? recommendTab.pages.size() : sectionIdx == -2 ?
            emojiTab.pages.size() : sectionIdx == -1 ? collectTab.pages.size()
            : sectionIdx <0 || sectionIdx >= packs.size() ? 0 :
                packs.get(sectionIdx) == null || packs.get(sectionIdx).emoticions == null
                ? 0 :DataTab.ceilDiv(packs.get(sectionIdx).emoticions.length, 8);
        // Out-of-range pages snap to the last page, which is -1 for an empty section.
        if (itemIdx < 0 || itemIdx >= size) {
            return size - 1;
        }
        return itemIdx;
    }

    public float progressAt(int sectionIdx, int index) {
        if (sectionIdx == -3) {
            DataTab.DataSlot slot = recommendTab.slotAt(index);
            // -2 marks positions with no progress: non-recommend sections, section slots or pages
            // out of range.
            if (slot == null || slot.itemIndex == null) {
                return -2.f;
            }
            return progresses.get(slot.itemIndex);
        }
        return -2.f;
    }

    public TabPage pageAt(int tabIdx, int index) {
        if (tabIdx == -3) {
            DataTab.DataSlot slot = recommendTab.slotAt(index);
            if (slot == null) {
                return null;
            }
            if (slot.itemIndex != null) {
                // Recommend item pages carry the package and its item index, which also indexes
                // progresses.
                return new TabPage(recommendTab.items.get(slot.itemIndex),
                    slot.itemIndex);
            }
            if (slot.section != null) {
                return new TabPage(slot.section,  TabPage.TabKind.RECOMMEND,
                    slot.sectionIndex, recommendTab.tabType);
            }
        } else if (tabIdx == -2) {
            DataTab.DataSlot slot = emojiTab.slotAt(index);
            if (slot == null) {
                return null;
            }
            if (slot.itemIndex != null) {
                int from = slot.itemIndex;
                int count = 20;
                int size = emojiTab.items.size();
                // The last emoji page may be short: 45 strings at start 40 give count 5.
                if (size < from + count) {
                    count = size - slot.itemIndex;
                }
                SpannableString[] sp = new SpannableString[count];
                for (int i = 0; i < count; ++i) {
                    SpannableString span = new SpannableString(
                        emojiTab.items.get(slot.itemIndex + i));
                    // Each string gets image spans sized to iconSize, the 24dp size in pixels.
                    EmojiSpanHelper.applySpans(span, iconSize);
                    sp[i] = span;
                }
                return new TabPage(sp);
            }
            if (slot.section != null) {
                return new TabPage(slot.section, TabPage.TabKind.UNICODE_EMOJI,
                    slot.sectionIndex, emojiTab.tabType);
            }
        } else if (tabIdx == -1) {
            DataTab.DataSlot slot = collectTab.slotAt(index);
            if (slot == null) {
                return null;
            }
            if (slot.itemIndex != null) {
                if (slot.itemIndex >= 0) {
                    // toArray into a fresh array of 8 keeps the length at 8, leaving trailing
                    // entries null when fewer than 8 items remain.
                    return new TabPage(collectTab.items.subList(slot.itemIndex,
                        Math.min(collectTab.items.size(), slot.itemIndex + 8)).toArray(new CollectionItem[8]));
                } else if (slot.itemIndex == -1) {
                    return new TabPage(CollectionPage.PageState.INITIALIZING);
                } else if (slot.itemIndex == -2) {
                    return new TabPage(CollectionPage.PageState.FAILED);
                }
            }
            if (slot.section != null) {
                return new TabPage(slot.section, TabPage.TabKind.COLLECTION,
                    slot.sectionIndex, collectTab.tabType);
            }
        } else if (tabIdx >= 0 && tabIdx < packs.size()) {
            EmojiPackageModel item = packs.get(tabIdx);
            if (item == null) {
                return null;
            }
            if (item.emoticions == null) {
                return null;
            }
            EmojiItem[] images = item.emoticions;
            int left = index * 8;
            int right = left + 8;
            if (left >= images.length) {
                return null;
            }
            // copyOfRange pads past the end with null, so pack pages are always 8 long: 20 images
            // at page 2 give 4 images and 4 nulls.
            return new TabPage(Arrays.copyOfRange(images, left, right));
        }
        return null;
    }
}
