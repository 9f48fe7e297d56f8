/*
 * Splits a gift list into pages of eight, each page a four-column GridView backed by a
 * GiftGridViewAdapter over a subList of this adapter's own copy. The page count is the ceiling of
 * size/8, and the offscreen limit is set to that count. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged after updateData makes the ViewPager build every page again.
 * setPrimaryItem records the visible page so callers can refresh its grid.
 */
package com.netease.nim.uikit.business.session.module.gift;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradavel.keep.bean.GiftModel;
import com.bradavel.live.R;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ViewPager viewPager;
    /**
     * This is a private copy of the caller's list. The subLists handed to grid adapters are views
     * into it.
     */
    private final List<GiftModel> actions = new ArrayList<>();
    private int gridViewCount;
    private final AdapterView.OnItemClickListener giftOnItemListener;
    private View mCurrentView;

    public GiftPagerAdapter(ViewPager viewPager, List<GiftModel> datas, AdapterView.OnItemClickListener giftOnItemListener) {
        this.context = viewPager.getContext();
        actions.addAll(datas);
        this.viewPager = viewPager;
        // This is integer ceiling division by the page size. For example, 17 items gives (17+7)/8
        // = 3 pages, and 0 items gives 0 pages.
        gridViewCount = (actions.size() + 8 - 1) / 8;
        // Setting the offscreen limit to the page count keeps every page attached at once.
        viewPager.setOffscreenPageLimit(gridViewCount);
        this.giftOnItemListener = giftOnItemListener;
    }

    @Override
    public int getCount() {
        return gridViewCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone, so notifyDataSetChanged rebuilds each
        // one through instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Page n covers items 8n up to 8n+8, and end is clamped to the list size. With 17 items,
        // page 2 is subList(16, 17), which holds one item.
        int start = position * 4 * 2, end = (position + 1) * 4 * 2;
        if (end > actions.size()) {
            end = actions.size();
        }
        List<GiftModel> subData = actions.subList(start, end);
        GridView gridView = new GridView(context);
        GiftGridViewAdapter viewAdapter = new GiftGridViewAdapter(context, subData);
        gridView.setAdapter(viewAdapter);
        gridView.setNumColumns(4);
        gridView.setSelector(R.color.transparent);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setGravity(Gravity.CENTER);
        // The tag stores the page index. The shared click listener receives positions relative to
        // this page's slice.
        gridView.setTag(position);
        gridView.setOnItemClickListener(giftOnItemListener);
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The object is the GridView returned by instantiateItem, so the cast holds.
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

    /**
     * The data is replaced in place, the page count is recomputed, and all pages are rebuilt
     * through POSITION_NONE.
     */
    public void updateData(List<GiftModel> giftBeans) {
        actions.clear();
        actions.addAll(giftBeans);
        gridViewCount = (actions.size() + 8 - 1) / 8;
        viewPager.setOffscreenPageLimit(gridViewCount);
        notifyDataSetChanged();
    }
}
