/*
 * Immutable description of one keyboard page built by TabController.pageAt. Each constructor fills
 * one kind of payload, packaged images, unicode emoji spans, a recommended package with its item
 * index, a collection page, or a promotional section with its kind and tab type, and leaves the
 * others null with index and sectionIndex at -1. Readers tell the page type by which field is
 * non-null.
 */
package com.valnezo.store.tab;

import android.text.SpannableString;

import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.store.model.emoji.EmojiItem;
import com.valnezo.store.model.emoji.EmojiPackageData;

public class TabPage {
    public final EmojiPackageData group;
    /**
     * Item index of group within the recommend tab, -1 on other pages.
     */
    public final int index;
    public final EmojiItem[] images;
    public final SpannableString[] unicodeEmojis;
    /**
     * Collection page built either from an item array or from a loading or failed state.
     */
    public final CollectionPage kindPack;
    public final SectionInfo section;
    public final int sectionIndex;
    /**
     * Set only for section pages, naming which tab the section belongs to; TabKind.key gives its
     * string key.
     */
    public final TabKind kind;
    public final AdSpace.AdSpaceKey tabType;

    public static enum TabKind {
        RECOMMEND("keyboard_recommend"),
        UNICODE_EMOJI("keyboard_unicode_emoji"),
        COLLECTION("keyboard_collection");

        public final String key;

        private TabKind(String key) {
            this.key = key;
        }
    }

    TabPage(EmojiItem[] images) {
        this.images = images;
        group = null;
        index = -1;
        unicodeEmojis = null;
        kindPack = null;
        section = null;
        kind = null;
        sectionIndex = -1;
        tabType = null;
    }

    TabPage(SpannableString[] emojis) {
        this.unicodeEmojis = emojis;
        group = null;
        index = -1;
        images = null;
        kindPack = null;
        section = null;
        kind = null;
        sectionIndex = -1;
        tabType = null;
    }

    TabPage(EmojiPackageData group, int index) {
        this.group = group;
        this.index = index;
        images = null;
        unicodeEmojis = null;
        kindPack = null;
        section = null;
        kind = null;
        sectionIndex = -1;
        tabType = null;
    }

    /**
     * Receives the length-8 array from pageAt, which may end in nulls.
     */
    TabPage(CollectionItem[] items) {
        this.group = null;
        this.index = -1;
        this.images = null;
        this.unicodeEmojis = null;
        this.kindPack = new CollectionPage(items);
        section = null;
        kind = null;
        sectionIndex = -1;
        tabType = null;
    }

    TabPage(CollectionPage.PageState state) {
        this.group = null;
        this.index = -1;
        this.images = null;
        this.unicodeEmojis = null;
        this.kindPack = new CollectionPage(state);
        section = null;
        this.kind = null;
        this.sectionIndex = -1;
        tabType = null;
    }

    TabPage(SectionInfo section, TabKind kind, int sectionIndex,
            AdSpace.AdSpaceKey tabType) {
        this.group = null;
        this.index = -1;
        this.images = null;
        this.unicodeEmojis = null;
        this.kindPack = null;
        this.section = section;
        this.kind = kind;
        this.sectionIndex = sectionIndex;
        this.tabType = tabType;
    }
}
