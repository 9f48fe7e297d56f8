/*
 * Holds one of two kinds of value in state.
 */
package com.valnezo.store.tab;

/**
 * A page of the collection tab: its cells once the collection is loaded (state holds the
 * CollectionItem array), or whether it is still loading or failed.
 */
public class CollectionPage {
    public enum PageState {
        INITIALIZING,
        FAILED
    }

    /**
     * Either a CollectionItem array or a PageState, so readers must test it with instanceof before
     * casting.
     */
    public final Object state;

    public CollectionPage(CollectionItem[] items) {
        this.state = items;
    }

    public CollectionPage(PageState state) {
        this.state = state;
    }
}
