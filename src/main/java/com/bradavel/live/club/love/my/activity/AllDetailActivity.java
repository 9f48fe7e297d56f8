/*
 * Pairs two tab labels with a two-page ViewPager, where each page is an AllDetailChildFragment
 * built for the type at the same index of TYPES. Tapping a tab moves the pager, and every page
 * change, by swipe or by tap, marks the matching tab selected. Tabs, TYPES and pages must
 * therefore stay in the same order.
 */
package com.bradavel.live.club.love.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bradavel.live.R;
import com.bradavel.live.club.love.my.fragment.AllDetailChildFragment;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;

/**
 * 钱包明细: the coin records and the cash records, one page each; a page loads when first shown.
 */
public class AllDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index 0 is coin and 1 is cash, matching the order of tabs and the setCurrentItem calls in
     * onClick.
     */
    private static final String[] TYPES = {"coin", "cash"};

    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_detail);
        ((TextView) findViewById(R.id.top_title)).setText(LoveClubUtils.getString3(R.string.details));
        findViewById(R.id.top_back).setOnClickListener(this);
        tabs = new TextView[]{findViewById(R.id.all_detail_tab_coin), findViewById(R.id.all_detail_tab_cash)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewPager = findViewById(R.id.all_detail_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager holds no fragment for this position yet;
                // otherwise the existing fragment is reused.
                return AllDetailChildFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the first page, so tab 0 is marked by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Exactly one tab ends up selected; a position outside 0 to 1 clears both.
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.all_detail_tab_coin:
                viewPager.setCurrentItem(0);
                break;
            case R.id.all_detail_tab_cash:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
