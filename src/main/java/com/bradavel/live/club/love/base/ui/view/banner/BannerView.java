/*
 * The ViewPager and its dot indicator are children made in the constructor; setDataList installs a
 * new adapter that asks the factory for each page and removes pages the pager drops. Autoplay is a
 * self-reposting Runnable: start sets playing and schedules it, each run turns one page and
 * schedules the next, and detaching removes it while playing stays set, so reattaching resumes it.
 * A factory must be set before pages are created, since instantiateItem calls it directly.
 */
package com.bradavel.live.club.love.base.ui.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;


import java.util.ArrayList;
import java.util.List;

/**
 * Pages through one view per item, made by the factory, with a dot per page below; once started
 * it turns to the next page every three seconds while it is on screen.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BannerView extends FrameLayout {

    public interface BannerViewFactory<T> {
        View create(T item, int position, ViewGroup parent);
    }

    // Delay in milliseconds before each page turn.
    private static final long INTERVAL = 3000;

    private final ViewPager viewPager;
    private final ViewPagerIndicator indicator;
    private BannerViewFactory factory;
    private List dataList = new ArrayList();
    // Set by start and never cleared here; only detaching pauses the turns.
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With one page or none, nothing turns and the runnable is not posted again, so it
            // stays stopped until start or a reattach posts it.
            if (playing && dataList.size() > 1) {
                // Wraps from the last page to the first: with 4 items, page 3 goes to (3 + 1) % 4
                // = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % dataList.size(), true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int dot = (int) (6 * getResources().getDisplayMetrics().density);
        indicator = new ViewPagerIndicator(context);
        indicator.setColors(0x80FFFFFF, Color.WHITE).setDotSize(dot, dot).setSpacing(dot);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dot;
        addView(indicator, indicatorParams);
    }

    public void setBannerFactory(BannerViewFactory factory) {
        this.factory = factory;
    }

    public void setViewFactory(BannerViewFactory factory) {
        setBannerFactory(factory);
    }

    public void setDataList(List list) {
        // null becomes an empty list, which gives an empty pager and a hidden indicator.
        dataList = list == null ? new ArrayList() : list;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = factory.create(dataList.get(position), position, container);
                // The pager expects instantiateItem to add the view itself; the returned view is
                // the key matched in isViewFromObject.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        indicator.setupWithViewPager(viewPager);
        // A single page shows no dots.
        indicator.setVisibility(dataList.size() > 1 ? VISIBLE : GONE);
    }

    public void setViewPagerLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = width;
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    public void start() {
        playing = true;
        // Removing first keeps repeated start calls from queuing several runnables, which would
        // turn pages faster.
        removeCallbacks(nextPage);
        postDelayed(nextPage, INTERVAL);
    }

    public void startPlay() {
        start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            // Posts again after reattaching, because onDetachedFromWindow removed the pending
            // turn.
            removeCallbacks(nextPage);
            postDelayed(nextPage, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
