package com.valnezo.store.widget;

import com.valnezo.store.keyboard.paging.PagingKeyboardView;

class PanelScrollListener implements PagingKeyboardView.PageListener {
    final StorePanelController presenter;

    PanelScrollListener(StorePanelController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMovedToPrevious() {
        // Moving to the previous page scrolls to the firstGroup neighbour and moving to the next to lastGroup.
        presenter.postScrollTo(presenter.firstGroup, presenter.firstGroupOffset);
    }

    @Override
    public void onPageSettled(int group, int offset) {
        presenter.postScrollTo(group, offset);
    }

    @Override
    public void onMovedToNext() {
        presenter.postScrollTo(presenter.lastGroup, presenter.lastGroupOffset);
    }
}
