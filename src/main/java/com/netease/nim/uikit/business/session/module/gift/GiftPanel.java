/*
 * Drives a bottom gift panel with three tabs: common gifts, special gifts and the backpack. init
 * must run first, because it binds every view, sets the context and listener, and then opens the
 * common tab. Common and special share giftViewPager and get a new GiftPagerAdapter on each
 * switch. The backpack is fetched from the server each time its tab opens and is shown in its own
 * pager once the response arrives. Page dots are redrawn by setIndicator, and item clicks go to
 * OnItemClickListener with page-relative positions.
 */
package com.netease.nim.uikit.business.session.module.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.net.response.BaseResponse;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.GiftModel;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.BackpackGetResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftPanel implements View.OnClickListener {

    /**
     * This stays null until the first successful backpack response, and updateBackpack(int, int)
     * does nothing while it is null.
     */
    private GiftPagerAdapter backpackAdapter;

    /**
     * Each constant names a tab that switchToGift can open.
     */
    public enum GitfType {
        COMMON,
        SPECIAL,
        PACKAGE
    }

    private Context context;
    private ViewPager giftViewPager, backpackViewPager;
    private ViewGroup giftIndicator, backpackIndicator;
    private View giftMenu, backpackMenu, backpackPointIcon, giftSpecialMenu, giftMenuLine, backpackMenuLine, giftSpecialMenuLine;
    private TextView giftMenuText, backpackMenuText, giftSpecialMenuText;

    private OnItemClickListener onItemClickListener;

    private List<GiftModel> mGiftDatas;
    private List<GiftModel> mGiftSpecialFriendsDatas;
    /**
     * The same list is cleared and refilled on every backpack response. It only ever holds
     * BackpackGet items, which updateBackpack(int, int) relies on for its cast.
     */
    private List<GiftModel> backpackList = new ArrayList<>();
    /**
     * This is the last page selected on the backpack pager, recorded by the page listener and
     * restored by setBackpackShow after a reload.
     */
    private int backpackSelectPage;

    /**
     * This records the last tab requested through switchToGift, including SPECIAL even when that
     * switch returns early.
     */
    GitfType mCurrentGiftype = GitfType.COMMON;


    public void init(Context context, View root, List<GiftModel> datas, List<GiftModel> specialDatas, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.mGiftDatas = datas;
        this.mGiftSpecialFriendsDatas = specialDatas;
        //礼物
        giftMenu = root.findViewById(R.id.im_gift_bottom_menu);
        giftMenu.setOnClickListener(this);
        giftMenuLine = root.findViewById(R.id.im_gift_bottom_menu_line);
        giftMenuText = root.findViewById(R.id.im_gift_bottom_menu_text);
        giftSpecialMenu = root.findViewById(R.id.im_special_gift_bottom_menu);
        giftSpecialMenu.setOnClickListener(this);
        giftSpecialMenuLine = root.findViewById(R.id.im_special_gift_bottom_menu_line);
        giftSpecialMenuText = root.findViewById(R.id.im_special_gift_bottom_menu_text);
        giftViewPager = root.findViewById(R.id.im_gift_bottom_viewPager);
        giftIndicator = root.findViewById(R.id.im_gift_bottom_indicator);
        //礼包
        backpackMenu = root.findViewById(R.id.im_backpack_bottom_menu);
        backpackMenu.setOnClickListener(this);
        backpackMenuLine = root.findViewById(R.id.im_backpack_bottom_menu_line);
        backpackMenuText = root.findViewById(R.id.im_backpack_bottom_menu_text);
        backpackPointIcon = root.findViewById(R.id.im_backpack_bottom_menu_point);
        backpackViewPager = root.findViewById(R.id.im_backpack_bottom_viewPager);
        backpackIndicator = root.findViewById(R.id.im_backpack_bottom_indicator);

        // The backpack red dot is shown only for sex 1, and only while the preference
        // "im_backpack_point" is true (it defaults to true). switchToBackpack sets it to false.
        int mSex = UserLoginInfo.getInstance().getSex();
        // 礼包tag图片
        if (mSex == 1) {
            boolean visibility = (boolean) UserLoginInfo.getInstance().getSpUtils().get("im_backpack_point", true);
            if (visibility)
                backpackPointIcon.setVisibility(View.VISIBLE);
        }
        // The special tab is visible only when the special list is non-null and non-empty.
        if (mGiftSpecialFriendsDatas != null && mGiftSpecialFriendsDatas.size() > 0) {
            giftSpecialMenu.setVisibility(View.VISIBLE);
        } else {
            giftSpecialMenu.setVisibility(View.GONE);
        }

        switchToGift(GitfType.COMMON);
    }

    /**
     * Posts to BACKPACK_LIST with the auth headers and no interceptor. A result of 1 rebuilds the
     * backpack pages, and any other result shows the server message as a toast.
     */
    private void getBackpackInfo() {
        HashMap<String, String> header = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.BACKPACK_LIST), new RequestParams(header), new JsonResponseHandler(BackpackGetResponse.class) {
            @Override
            public void onSuccess(final BaseResponse bean) {
                if (bean.getResult() == 1) {
                    BackpackGetResponse backpackResponse = (BackpackGetResponse) bean;
                    initBackpackPage(backpackResponse.getData(), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (onItemClickListener != null)
                                onItemClickListener.onBackPackItemClick(parent, view, position);
                        }
                    });
                } else {
                    LoveClubUtils.showToastText(bean.getMsg());
                }
            }
        });
    }

    /**
     * A new pager adapter is built on each load. A null or empty list yields zero pages and a
     * hidden indicator. setBackpackShow then returns the pager to the page saved in
     * backpackSelectPage.
     */
    private void initBackpackPage(List<BackpackGetResponse.BackpackGet> list, AdapterView.OnItemClickListener onItemClickListener) {
        backpackList.clear();
        if (list != null && list.size() > 0)
            backpackList.addAll(list);
        backpackAdapter = new GiftPagerAdapter(backpackViewPager, backpackList, onItemClickListener);
        backpackViewPager.setAdapter(backpackAdapter);
        initPageListener(backpackIndicator, backpackAdapter.getCount(), backpackViewPager);
        backpackAdapter.notifyDataSetChanged();
        setBackpackShow();
    }

    /**
     * A new adapter is made on each tab switch, so the pager starts again and the dots reset to
     * page 0.
     */
    private void initGiftPage(List<GiftModel> giftDatas) {
        GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(giftViewPager, giftDatas, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null)
                    onItemClickListener.onGiftItemClick(parent, view, position);
            }
        });
        giftViewPager.setAdapter(pagerAdapter);
        initPageListener(giftIndicator, giftViewPager.getAdapter().getCount(), giftViewPager);
    }

    /**
     * The listener captures count when it is installed, so the dots always match the adapter it
     * was built with. Only the backpack indicator records the selected page. The initial draw
     * marks page 0.
     */
    private void initPageListener(final ViewGroup indicator, final int count, ViewPager viewPager) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                if (indicator.getId() == R.id.im_backpack_bottom_indicator) {
                    backpackSelectPage = position;
                }
                setIndicator(indicator, count, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setIndicator(indicator, count, 0);
    }

    private void setBackpackShow() {
        // The saved page is restored when the dot count does not exceed the page count; otherwise
        // the pager goes to the first page. For example, 3 pages draw 3 dots, so saved page 2 is
        // restored.
        if (backpackIndicator.getChildCount() <= backpackAdapter.getCount()) {
            backpackViewPager.setCurrentItem(backpackSelectPage);
        } else {
            backpackViewPager.setCurrentItem(0);
        }
    }

    private void setIndicator(ViewGroup indicator, int count, int position) {
        // Dots are rebuilt from scratch, and zero or one page hides the indicator. Otherwise each
        // dot is 4dp, later dots get a 15px left margin, and only the selected dot is dark. For
        // example, count 3 with position 1 draws light, dark, light.
        indicator.removeAllViews();
        if (count <= 1) {
            indicator.setVisibility(View.GONE);
            return;
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(indicator.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dip2px(4), ScreenUtil.dip2px(4));
            if (i != 0) {
                params.leftMargin = 15;
            }
            imageView.setLayoutParams(params);
            imageView.setId(i);
            imageView.setBackgroundResource(i == position ? R.drawable.shape_oval_333333 : R.drawable.shape_oval_dddddd);
            indicator.addView(imageView);
        }
    }

    /**
     * The request goes out first. The backpack pager is filled only when the asynchronous response
     * arrives, while the tab styling below changes at once.
     */
    private void switchToBackpack() {
        // 获取背包信息
        getBackpackInfo();
        giftMenuLine.setVisibility(View.INVISIBLE);
        giftMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
        giftViewPager.setVisibility(View.GONE);
        giftIndicator.setVisibility(View.GONE);

        // 特殊礼物
        giftSpecialMenuLine.setVisibility(View.INVISIBLE);
        giftSpecialMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
        giftViewPager.setVisibility(View.GONE);
        giftIndicator.setVisibility(View.GONE);

        backpackMenuLine.setVisibility(View.VISIBLE);
        backpackMenuText.setTextColor(context.getResources().getColor(R.color.black_light_333333));
        backpackViewPager.setVisibility(View.VISIBLE);
        backpackIndicator.setVisibility(View.VISIBLE);

        // Opening the backpack once clears the red dot and saves that state, so it stays hidden in
        // later panels.
        if (backpackPointIcon.getVisibility() == View.VISIBLE) {
            UserLoginInfo.getInstance().getSpUtils().put("im_backpack_point", false);
            backpackPointIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Menu ids map to a tab type, and clicks from any other view are ignored.
        GitfType gitfType = null;
        switch (v.getId()) {
            case R.id.im_gift_bottom_menu:
                gitfType = GitfType.COMMON;
                break;
            case R.id.im_special_gift_bottom_menu:
                gitfType = GitfType.SPECIAL;
                break;
            case R.id.im_backpack_bottom_menu:
                gitfType = GitfType.PACKAGE;
                break;
            default:
                return;
        }
        switchToGift(gitfType);
    }

    /**
     * COMMON and SPECIAL both reuse giftViewPager and differ only in data and in which menu is
     * styled as selected. SPECIAL with no data hides its tab and returns without changing the
     * views of the current tab.
     */
    public void switchToGift(GitfType type) {
        mCurrentGiftype = type;
        switch (type) {
            case COMMON:
                //普通礼物
                initGiftPage(mGiftDatas);
                giftMenuLine.setVisibility(View.VISIBLE);
                giftMenuText.setTextColor(context.getResources().getColor(R.color.black_light_333333));
                giftViewPager.setVisibility(View.VISIBLE);
                giftIndicator.setVisibility(View.VISIBLE);
                // 特殊礼物
                giftSpecialMenuLine.setVisibility(View.INVISIBLE);
                giftSpecialMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
                backpackMenuLine.setVisibility(View.INVISIBLE);
                backpackMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
                backpackViewPager.setVisibility(View.GONE);
                backpackIndicator.setVisibility(View.GONE);
                break;
            case SPECIAL:
                if (mGiftSpecialFriendsDatas == null || mGiftSpecialFriendsDatas.size() <= 0) {
                    giftSpecialMenu.setVisibility(View.GONE);
                    return;
                }
                giftSpecialMenu.setVisibility(View.VISIBLE);
                initGiftPage(mGiftSpecialFriendsDatas);
                giftMenuLine.setVisibility(View.INVISIBLE);
                giftMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
                giftViewPager.setVisibility(View.VISIBLE);
                giftIndicator.setVisibility(View.VISIBLE);
                // 特殊礼物 选中态
                giftSpecialMenuLine.setVisibility(View.VISIBLE);
                giftSpecialMenuText.setTextColor(context.getResources().getColor(R.color.black_light_333333));
                backpackMenuLine.setVisibility(View.INVISIBLE);
                backpackMenuText.setTextColor(context.getResources().getColor(R.color.gray_99));
                backpackViewPager.setVisibility(View.GONE);
                backpackIndicator.setVisibility(View.GONE);
                break;
            case PACKAGE:
                // 礼包
                switchToBackpack();
                break;
        }
    }

    /**
     * The backpack is refetched only while its pager is showing. Otherwise the next switch to that
     * tab fetches it anyway.
     */
    public void updateBackpack() {
        if (backpackViewPager.getVisibility() == View.VISIBLE) {
            getBackpackInfo();
        }
    }

    /**
     * Finds the first backpack item with giftId and stores change as its new count. It then
     * notifies the grid adapter of the current primary page and restores the saved page. Only that
     * one page's grid is notified.
     */
    public void updateBackpack(int giftId, int change) {
        if (backpackAdapter == null)
            return;
        for (GiftModel backpackGet : backpackList) {
            BackpackGetResponse.BackpackGet backpackItem = (BackpackGetResponse.BackpackGet) backpackGet;
            if (backpackItem.getId() == giftId) {
                backpackItem.setNum(change);
                GridView view = (GridView) backpackAdapter.getPrimaryItem();
                BaseAdapter gridAdapter = (BaseAdapter) view.getAdapter();
                gridAdapter.notifyDataSetChanged();
                setBackpackShow();
                break;
            }
        }
    }

    /**
     * Positions passed to both callbacks are indexes within the clicked page's grid, not within
     * the whole list.
     */
    public interface OnItemClickListener {
        void onBackPackItemClick(AdapterView<?> parent, View view, int position);

        void onGiftItemClick(AdapterView<?> parent, View view, int position);
    }

}
