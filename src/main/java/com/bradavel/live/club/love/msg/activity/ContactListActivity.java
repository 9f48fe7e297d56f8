/*
 * Two-tab contacts page that shows follow and fans lists in a ViewPager backed by two fragments.
 * Tab clicks and page swipes both go through selectTab, which recolours the tab text and moves the
 * pager. Page scrolling slides a 16dp underline between the centres of the two screen halves. The
 * "fans" intent extra chooses the first tab: "1" opens fans and anything else opens follow.
 */
package com.bradavel.live.club.love.msg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.fragment.FansFragment;
import com.bradavel.live.club.love.msg.fragment.FollowFragment;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ScreenSize;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表页面（关注/粉丝）
 */

public class ContactListActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private View lineView;

    /**
     * The 16dp underline width in pixels. It is written into the layout params once and used to
     * centre the line while scrolling.
     */
    private int lineWidth;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Only slots 0 and 1 receive views, so selectTab must only be given 0 or 1.
     */
    private TextView[] tabViews = new TextView[3];
    /**
     * Starts at -1 so the first selectTab always runs and has no previous tab to grey out.
     */
    private int currentTab = -1;

    private void initViews() {
        ((TextView)findViewById(R.id.top_title)).setText(LoveClubUtils.getString3(R.string.contacts));

        findViewById(R.id.top_back).setOnClickListener(this);
        viewPager = findViewById(R.id.follow_and_fans_match_list_vp);
        // A limit of 2 covers both pages, so neither fragment's page is dropped when off screen.
        viewPager.setOffscreenPageLimit(2);
        lineView = findViewById(R.id.follow_and_fans_line_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
        lineWidth = layoutParams.width = ScreenUtil.dip2px(16);

        tabViews[0] = findViewById(R.id.tab_follow);
        tabViews[1] = findViewById(R.id.tab_fans);

        tabViews[0].setOnClickListener(this);
        tabViews[1].setOnClickListener(this);
    }

    private void selectTab(int index) {
        // This early return also stops the loop through the page listener. currentTab is updated
        // before setCurrentItem, so the onPageSelected call back into selectTab finds the same
        // index and returns.
        if (index == currentTab) {
            return;
        }

        if (currentTab >= 0) {
            // The old tab turns grey and the new one dark, which keeps exactly one tab
            // highlighted.
            tabViews[currentTab].setTextColor(getResources().getColor(R.color.color_grey_999999));
        }

        tabViews[index].setTextColor(getResources().getColor(R.color.color_black_333333));
        currentTab = index;
        viewPager.setCurrentItem(index, true);
    }

    private void init() {
        FollowFragment followFragment = new FollowFragment();
        FansFragment fansFragment = new FansFragment();
        fragments.add(followFragment);
        fragments.add(fansFragment);
        viewPager.setAdapter(new ContactListActivity.ContactPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                // With W = ScreenSize.width: leftMargin = W/4 − lineWidth/2 + W/2 × (position +
                // offset), where lineWidth/2 is integer division. Example W = 1080, lineWidth =
                // 48: page 0 gives 246, centring the line at 270 (W/4); page 1 gives 786, centring
                // it at 810 (3W/4).
                layoutParams.leftMargin = (int) (ScreenSize.width / 4.0f - lineWidth / 2 +  ScreenSize.width / 2.0f * (positionOffset + position));
                lineView.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through the same path as tab clicks, so tab colours follow the pager.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tab_follow:
                selectTab(0);
                break;
            case R.id.tab_fans:
                selectTab(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        // A string extra; "0" and "1" are the only values with a meaning.
        String fansType = getIntent().getStringExtra("fans");

        initViews();
        init();

        // An empty or null extra, or a value other than "0" and "1", falls through to the follow
        // tab.
        if(!TextUtils.isEmpty(fansType)) {
            if("0".equals(fansType)) {
                selectTab(0);
                return;
            } else if("1".equals(fansType)) {
                selectTab(1);
                return;
            }


        }

        selectTab(0);
    }


    /**
     * Serves the two fragments already built in init, in list order.
     */
    class ContactPagerAdapter extends FragmentPagerAdapter {

        ContactPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * An empty body replaces the base class's detach, so the adapter never detaches a page's
         * fragment when it is destroyed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
