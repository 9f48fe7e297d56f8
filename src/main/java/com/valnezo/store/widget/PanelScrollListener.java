package com.valnezo.store.widget;

import com.valnezo.store.keyboard.paging.PagingKeyboardView;

class PanelScrollListener implements PagingKeyboardView.PageListener {
    final StorePanelController presenter;

    PanelScrollListener(StorePanelController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageForward() {
        // Paging forward moves to the firstGroup neighbour and paging backward to lastGroup.
        presenter.postScrollTo(presenter.firstGroup, presenter.firstGroupOffset);
    }

    @Override
    public void onPageSettled(int position, int progress) {
        presenter.postScrollTo(position, progress);
    }

    @Override
    public void onPageBackward() {
        presenter.postScrollTo(presenter.lastGroup, presenter.lastGroupOffset);
    }
}
