/*
 * A base class for fragments used as HeaderViewPager pages. Subclasses supply getScrollableView,
 * and onReady is overridden to do nothing.
 */
package com.bradavel.live.club.love.base.ui.view.viewpager.headerviewpager;

import com.bradavel.live.club.love.base.ui.view.BaseFragment;

public abstract class ScrollableFragment extends BaseFragment implements  ScrollableViewHelper.ScrollableContainer {

    @Override
    public void onReady() {

    }
}
