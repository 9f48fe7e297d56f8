/*
 * Shows one user's profile page: a swipeable photo header with page dots, follow and fan counts,
 * online and verified badges, and a bottom pager of fragments inside a HeaderViewPager that
 * scrolls the header away. handIntent reads the target uid, an optional cover URL and a tracking
 * source. onCreate wires the views with initViews and switches between own-profile and
 * other-profile controls with initData. Every onResume calls loadUserInfo; its success stores the
 * room in userRoom and runs bindUserInfo, which refills the photos and badges and, on the first
 * pass only, builds the bottom pages through setupPages and setupIndicator. The photos list is
 * shared by the photo adapter and the binding code, while userRoom is read later by click handlers
 * and page callbacks; follow state goes back to the caller through setResult.
 */
package com.bradavel.live.club.love.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.http.VerifyResponse;
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.base.ui.view.PagePoint;
import com.bradavel.live.club.love.base.ui.view.viewpager.headerviewpager.HeaderViewPager;
import com.bradavel.live.club.love.base.ui.view.viewpager.headerviewpager.ScrollableFragment;
import com.bradavel.live.club.love.common.helper.picture.PictureLauncher;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.msg.activity.MsgChatSettingActivity;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.my.fragment.UserDynamicFragment;
import com.bradavel.live.club.love.my.fragment.UserInfoDataFragment;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthActivity;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceAuthResultActivity;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import app.net.response.BaseResponse;
import app.rpc.records.AppConstants2;

import com.mt.http.net.JsonResponseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleBoldNormalTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.e_2;

/**
 * Serves as the click listener for the title icons and bottom buttons, and as the page listener
 * for the photo pager, which initViews registers with it.
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener, OnPageChangeListener {

    /**
     * Set as the tag of each photo view, so that a recycled view's image can be found again in
     * createPageView.
     */
    private class PhotoViewHolder {
        SimpleDraweeView image;
    }

    /**
     * Builds one full-bleed image page per entry in photos and keeps removed views for reuse
     * instead of inflating a new view for each page.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        /**
         * Held weakly, so a queued view can still be garbage collected; a reference whose view is
         * gone returns null from get(), and createPageView then builds a fresh view.
         */
        private List<WeakReference<SimpleDraweeView>> recycledViews = new ArrayList<>();

        @Override
        public int getCount() {
            // The page count follows the shared photos list, so any change to that list must be
            // followed by notifyDataSetChanged, as bindUserInfo and onActivityResult do.
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged, so a replaced photo list is redrawn instead of showing stale
            // images at the same positions.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A view is detached from the container before it is queued, so it can be added again
            // later without already having a parent.
            if (object != null && object instanceof ImageView) {
                SimpleDraweeView view = (SimpleDraweeView) object;
                container.removeView(view);
                recycledViews.add(new WeakReference<>(view));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = null;
            // Takes the oldest queued view; if its referent was collected, get() yields null and a
            // new view is built. The entry is removed either way, so each queued view is used at
            // most once.
            if (recycledViews.size() > 0 && recycledViews.get(0) != null) {
                pageView = createPageView(recycledViews.get(0).get(), position);
                recycledViews.remove(0);
            } else {
                pageView = createPageView(null, position);
            }

            container.addView(pageView);
            return pageView;
        }

        private View createPageView(SimpleDraweeView imageView, int position) {
            PhotoViewHolder holder;
            if (imageView == null) {
                // Any exception thrown while drawing is logged instead of propagating, so one bad
                // image cannot crash the whole page.
                imageView = new SimpleDraweeView(UserInfoActivity.this) {
                    @Override
                    protected void onDraw(Canvas canvas) {
                        try {
                            super.onDraw(canvas);
                        } catch (Exception e) {
                            LoveClubLogger.getInstance().logException(e);
                        }
                    }
                };

                GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
                // A zero fade shows images at once; center-crop is set both on the drawee
                // hierarchy and on the view itself.
                hierarchy.setFadeDuration(0);
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                imageView.setScaleType(ScaleType.CENTER_CROP);

                holder = new PhotoViewHolder();
                holder.image = imageView;
                imageView.setTag(holder);
            } else {
                holder = (PhotoViewHolder) imageView.getTag();
            }

            // The bound check skips loading when the position is outside the current list. Inside
            // it the modulo leaves the index unchanged, for example position 2 with 3 photos gives
            // 2 % 3 = 2.
            if (photos != null && position < photos.size()) {
                loadImage(position, holder.image, photos.get(position % photos.size()).getImg_url());
            }

            return imageView;
        }

        private void loadImage(int position, SimpleDraweeView imageView, String pictureurl) {
            // On the first page, while coverUrl is still set, both the cover URL and the photo's
            // URL go to loadLowAndFullImage. Every other page, and the first page after
            // onActivityResult clears coverUrl, loads only its own URL.
            if (position == 0 && !TextUtils.isEmpty(coverUrl)) {
                LoveClubUtils.loadLowAndFullImage(imageView, coverUrl, pictureurl);
            } else {
                LoveClubUtils.loadAvatarByUrl(imageView, pictureurl);
            }
        }

    }

    /**
     * Holds only the cover entry added in initViews until the first bind, which replaces the whole
     * list; onActivityResult empties it after the profile is edited.
     */
    private List<ToUserRoomInfoResponse.Photos> photos = new ArrayList<>();
    /**
     * Index 0 is the data tab and index 1 the moments tab, the same order in which setupPages adds
     * the fragments.
     */
    private String[] titles = {LoveClubUtils.getString3(R.string.user_data), LoveClubUtils.getString3(R.string.user_moment)};

    /**
     * Bottom fragments in pager order; the pager position is used directly as an index here, both
     * by the fragment adapter and by the header scroll tracking.
     */
    public List<ScrollableFragment> scrollableContainers;
    /**
     * Taken from the "touid" extra, 0 when that extra is absent; the follow button only sends a
     * request when this is positive.
     */
    private int toUid;
    private String coverUrl;


    private UserInfoDataFragment userDataFragment;
    private UserDynamicFragment userMomentFragment;

    private TextView followText;
    private View verifyLayout;
    private TextView followerText;
    private LinearLayout onlineLayout;
    private View followButton;


    private ToUserRoomInfoResponse.ToUserRoom userRoom;
    private View titleMenu;
    private TextView titleText;
    private ImageView backIcon, moreIcon, editIcon;

    private ViewPager viewPager;
    private PhotoPagerAdapter photoAdapter;
    private PagePoint photoPoint;

    /**
     * Recorded by bindUserInfo, so that onPageSelected knows whether to show the play icon again
     * when the user swipes back to the first photo.
     */
    private boolean hasHomepageVideo = false;
    private ImageView playImage;
    private TextView nicknameText, ageText;

    private View bottomMenu, videoButton, imButton;
    private HeaderViewPager headerViewPager;
    /**
     * The moments count from the last bind, appended to the moments tab title when it is not zero.
     */
    private int feedNum = 0;

    /**
     * This is static and takes a weak context, so the request callback holds no strong reference
     * to the activity. The callback does nothing once the context has been collected. A fast double
     * tap is ignored.
     */
    private static void startRealPersonVerify(WeakReference<Context> contextWeakReference, int tuid) {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        // The target uid is sent as the "tuid" entry alongside the auth headers.
        headers.put("tuid", tuid + "");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.REAL_PERSON_VERIFY), new RequestParams(headers), new JsonResponseHandler(VerifyResponse.class) {

            @Override
            public void onFailure(Throwable e) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // A result of 1 means the server handled the request; any other result only shows
                // the server's message as a toast.
                if (response.getResult() == 1) {
                    VerifyResponse verifyResponse = (VerifyResponse) response;
                    if (verifyResponse.getData() != null) {
                        Context context = contextWeakReference.get();
                        if (context == null) {
                            return;
                        }
                        // A realpersonverify value of 1 or 2 opens the result screen for this uid;
                        // any other value opens the capture screen and passes along the
                        // realpersoncomplete flag.
                        if (verifyResponse.getData().getRealpersonverify() == 1 ||
                                verifyResponse.getData().getRealpersonverify() == 2) {
                            Intent intent = new Intent(context, AppfaceAuthResultActivity.class);
                            intent.putExtra("tuid", tuid + "");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, AppfaceAuthActivity.class);
                            intent.putExtra("realpersoncomplete", verifyResponse.getData().getRealpersoncomplete());
                            context.startActivity(intent);
                        }
                    }
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }
        });
    }

    /**
     * Builds the bottom fragments and the tab strip, and wires the header scroll tracking. isfeed
     * is passed through unchanged to the moments fragment.
     */
    private void setupPages(int isfeed) {
        // The pages need the room data, and the failure path of loadUserInfo can call this before
        // any room has arrived.
        if (userRoom == null) {
            return;
        }
        // A new list is built on each call; the adapter reads it through getCount and getItem, so
        // it sees the new contents on notifyDataSetChanged.
        this.scrollableContainers = new ArrayList<ScrollableFragment>();
        userDataFragment = UserInfoDataFragment.newInstance("" + toUid, userRoom);
        scrollableContainers.add(userDataFragment);

        //自己不加载动态
        //性别为1时不加载动态
        if (userRoom.getSex() != 1 && !UserLoginInfo.getInstance().isSelf(toUid)) {
            // When this page is skipped the list holds only the data fragment, so position 0 is
            // the only page.
            userMomentFragment = UserDynamicFragment.newInstance("" + toUid, isfeed);
            scrollableContainers.add(userMomentFragment);
        }

        ViewPager customerViewPager = findViewById(R.id.activity_userinfo_bottom_viewpager);
        if (customerViewPager.getAdapter() != null) {
            customerViewPager.getAdapter().notifyDataSetChanged();
        } else {
            customerViewPager.setAdapter(new UserInfoPagerAdapter(getSupportFragmentManager()));
        }

        // The header starts out scrolling against the first fragment. The listener below moves it
        // to whichever fragment is selected, so collapsing always follows the visible list.
        headerViewPager.setCurrentScrollableContainer(scrollableContainers.get(0));

        customerViewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                headerViewPager.setCurrentScrollableContainer(scrollableContainers.get(arg0));
            }
        });
        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Float division, so nothing is thrown when maxY is 0. For example, currentY 150
                // and maxY 300 give 0.5, which keeps the transparent bar with white icons; at 300
                // the value is 1, which switches to the solid bar with dark icons, shows the title
                // and sets the bar's alpha.
                float alpha = currentY * 1.0f / maxY;
                if (!(alpha >= 1)) {
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_nav_back_white));
                    titleText.setVisibility(View.GONE);
                    moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_nav_more_white));
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_nav_edit_white));

                    titleMenu.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    backIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left));
                    titleText.setVisibility(View.VISIBLE);
                    moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.chat_more));
                    editIcon.setImageDrawable(getResources().getDrawable(R.drawable.my_chat_more));

                    titleMenu.setBackgroundColor(getResources().getColor(R.color.main_title_bg));
                    titleMenu.setAlpha(alpha);
                }
            }
        });

        customerViewPager.setCurrentItem(0);
        // The tab strip is hidden exactly when the moments page was left out above, so a single
        // page never shows tabs.
        if (UserLoginInfo.getInstance().isSelf(toUid) || userRoom.getSex() == 1) {
            MagicIndicator indicator = findViewById(R.id.activity_userinfo_bottom_title);
            indicator.setVisibility(View.GONE);
        } else {
            setupIndicator(customerViewPager, 0);
        }
    }

    /**
     * Builds the title tabs and the line indicator for the given pager; currentIndex is the tab
     * selected at start.
     */
    private void setupIndicator(ViewPager pager, final int currentIndex) {
        MagicIndicator indicator = findViewById(R.id.activity_userinfo_bottom_title);
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Mirrors the rule in setupPages: one tab when only the data page exists,
                // otherwise one per title.
                if (userRoom.getSex() == 1 || UserLoginInfo.getInstance().isSelf(toUid)) {
                    return titles != null ? 1 : 0;
                } else {
                    return titles != null ? titles.length : 0;
                }
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleBoldNormalTransitionPagerTitleView commonPagerTitleView = new ScaleBoldNormalTransitionPagerTitleView(context);
                // Unselected titles shrink to the ratio of 18dp to 22dp. At a density of 3 that is
                // 54 / 66 ≈ 0.82 of the 22 text size used when selected.
                commonPagerTitleView.setMinScale((float) ScreenUtil.dip2px(18) / ScreenUtil.dip2px(22));
                // Only the moments tab gets the count, with plain string concatenation: a feedNum
                // of 12 appends "12", and 0 appends nothing.
                commonPagerTitleView.setText(index == 1 ? titles[index] + (feedNum == 0 ? "" : feedNum) : titles[index]);
                commonPagerTitleView.setTextSize(22);
                commonPagerTitleView.setNormalColor(getResources().getColor(R.color.indicator_normal_color));
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.black_light_333333));
                commonPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the fragment pager; the indicator then follows
                        // the pager.
                        pager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 9dp line width instead of the title's width; a
                // radius equal to the 3.5dp height rounds the ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtil.dip2px(3.5f));
                indicator.setLineWidth(ScreenUtil.dip2px(9));
                indicator.setRoundRadius(ScreenUtil.dip2px(3.5f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.black_light_333333));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        e_2.a(indicator, pager);
        indicator.c(currentIndex);
    }

    /**
     * Serves the fragments in scrollableContainers by position. The cast relies on every container
     * added in setupPages being a Fragment.
     */
    private class UserInfoPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public UserInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return scrollableContainers.size();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) scrollableContainers.get(position);
        }

        /**
         * Overrides the default with nothing, so a page leaving the pager's range keeps its
         * fragment attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Sends result code 1001 with a "follow" flag. It is called each time the follow state is
     * known, so the caller gets the latest state when this screen finishes.
     */
    private void setFollowResult(boolean follow) {
        Intent intent = new Intent();
        intent.putExtra("follow", follow);
        setResult(1001, intent);
    }

    /**
     * Applies userRoom to the header and counters. It runs after each successful load, so every
     * view it touches must already be set by initViews.
     */
    private void bindUserInfo() {
        if (this.userRoom != null) {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between verified and unverified users.
            if (this.userRoom.getRealpersonverify() == 1) {
                verifyLayout.setVisibility(View.VISIBLE);
            } else {
                verifyLayout.setVisibility(View.INVISIBLE);
            }
            followerText.setText(String.valueOf(userRoom.getFansCount()));
            followText.setText(String.valueOf(userRoom.getFollowCount()));
            // The photo list is rebuilt from the server's photos, or from a single entry made from
            // appface when there are none. After a bind the pager therefore has at least one page,
            // and the cover entry from initViews is dropped.
            photos.clear();
            List<ToUserRoomInfoResponse.Photos> photoTemp = userRoom.getPhoto();
            if (photoTemp != null && photoTemp.size() > 0) {
                photos.addAll(photoTemp);
            } else {
                String appface = userRoom.getAppface();
                ToUserRoomInfoResponse.Photos temp = new ToUserRoomInfoResponse.Photos();
                temp.setImg_url(appface);
                photos.add(temp);
            }
            // The dots are reset to the first position along with the new count.
            photoPoint.setCount(photos.size());
            photoPoint.setPointSelected(0);
            photoAdapter.notifyDataSetChanged();
            titleText.setText(userRoom.getNickname());
            nicknameText.setText(userRoom.getNickname());
            LoveClubUtils.setGenderBadgeLight(ageText, userRoom.getSex(), userRoom.getAge());
            if (userRoom.getOnlineflg() == 1) {
                onlineLayout.setVisibility(View.VISIBLE);
            } else {
                onlineLayout.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(userRoom.getHomepage_video())) {
                hasHomepageVideo = true;
                playImage.setVisibility(View.VISIBLE);
                // The listener reads userRoom when the icon is tapped, so it plays the video from
                // the latest bind.
                playImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PictureLauncher.startVideoPlay(UserInfoActivity.this, userRoom.getHomepage_video());
                    }
                });
            } else {
                hasHomepageVideo = false;
                playImage.setVisibility(View.GONE);
            }
            //按钮显示
            if (!UserLoginInfo.getInstance().isSelf(toUid)) {
                // A value of 0 means not followed: the button is shown and the result is false.
                // Any other value hides the button and reports true.
                if (userRoom.getIsFollow() == 0) {
                    followButton.setVisibility(View.VISIBLE);
                    setFollowResult(false);
                } else {
                    followButton.setVisibility(View.INVISIBLE);
                    setFollowResult(true);
                }
            }
            // This must be stored before setupPages runs below, because setupIndicator reads
            // feedNum when it builds the moments tab title.
            feedNum = userRoom.getFeedNum();
            // The pages are built only once. Later refreshes from onResume just push the new room
            // into the data fragment so the moments list is not reloaded. This holds whether or
            // not the moments page is shown.
            if (userDataFragment == null) {//当动态加载之后，直接setRoom，而不重新加载数据
                setupPages(userRoom.getIsfeed());
            } else {
                if (userDataFragment != null) {
                    userDataFragment.setRoom(userRoom);
                }
            }
        }
    }

    /**
     * Own profile: the bottom menu and the more icon are hidden, and the edit icon is shown. Other
     * users: the reverse. Must run after initViews has set these fields.
     */
    private void initData() {
        if (UserLoginInfo.getInstance().isSelf(toUid)) {
            bottomMenu.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.INVISIBLE);
        } else {
            bottomMenu.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the target user's room data by uid. It is called on every onResume, so the page
     * refreshes each time it comes back to the front.
     */
    public void loadUserInfo() {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put(ParamKeys.USER_INFO_UID, toUid + "");

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.TO_USER_ROOM_INFO), new RequestParams(headers), new JsonResponseHandler(ToUserRoomInfoResponse.class) {

            @Override
            public void onFailure(Throwable arg0) {
                // On failure the pages are only attempted when they have never been built; the
                // network error toast is shown in every case.
                if (userDataFragment == null) {
                    setupPages(0);
                }
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(BaseResponse arg0) {
                // Only a result of 1 with non-null data replaces userRoom and rebinds; other
                // results leave the screen unchanged without a message.
                if (arg0.getResult() == 1) {
                    ToUserRoomInfoResponse response = (ToUserRoomInfoResponse) arg0;
                    if (response.getData() != null) {
                        userRoom = response.getData();
                        bindUserInfo();
                    }
                }
            }
        });
    }

    /**
     * Looks up every view and sets its listeners. onCreate calls this before initData, and the
     * later bind code depends on these fields.
     */
    public void initViews() {
        titleMenu = findViewById(R.id.activity_userinfo_title_menu);
        titleText = findViewById(R.id.activity_userinfo_title_text);
        backIcon = findViewById(R.id.activity_userinfo_back_icon);
        moreIcon = findViewById(R.id.activity_userinfo_more_icon);
        editIcon = findViewById(R.id.activity_userinfo_edit_icon);
        backIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);

        viewPager = findViewById(R.id.activity_userinfo_viewpager);
        // Seeds the pager with the cover passed in the intent, so a photo can show before the
        // server data arrives.
        if (!TextUtils.isEmpty(coverUrl)) {
            ToUserRoomInfoResponse.Photos temp = new ToUserRoomInfoResponse.Photos();
            temp.setImg_url(coverUrl);
            photos.add(temp);
        }
        photoAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(photoAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps two photos on each side of the current one attached, which limits rebuilding while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        photoPoint = findViewById(R.id.activity_userinfo_picture_point);
        playImage = findViewById(R.id.activity_userinfo_auth_play_img);
        verifyLayout = findViewById(R.id.verify_layout);
        // Passes a weak reference, so the pending request started by the static helper does not
        // keep this activity alive.
        verifyLayout.setOnClickListener(view -> {
            startRealPersonVerify(new WeakReference<>(UserInfoActivity.this), toUid);
        });
        nicknameText = findViewById(R.id.activity_userinfo_nickname);
        ageText = findViewById(R.id.activity_userinfo_age);
        followerText = findViewById(R.id.tv_follower);
        followText = findViewById(R.id.tv_follow);
        bottomMenu = findViewById(R.id.activity_userinfo_bottom_menu);
        videoButton = findViewById(R.id.activity_userinfo_video_btn);
        followButton = findViewById(R.id.activity_userinfo_follow_btn);
        imButton = findViewById(R.id.activity_userinfo_im_btn);

        videoButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        imButton.setOnClickListener(this);

        onlineLayout = findViewById(R.id.online_layout);

        headerViewPager = findViewById(R.id.activity_userinfo_parent);
    }

    /**
     * Sends the follow request. On success it marks the room as followed, hides the button and
     * sets the follow result; any message the server returns is shown as a toast.
     */
    public void followUser() {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put(ParamKeys.FOLLOW_UID, toUid + "");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.FOLLOW), new RequestParams(headers), new JsonResponseHandler(ToUserRoomInfoResponse.class) {

            @Override
            public void onFailure(Throwable e) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1) {
                    if (userRoom != null) {
                        userRoom.setIsFollow(1);
                        // Only the displayed fan count moves up by one (for example 10 becomes
                        // 11); userRoom keeps the server value until the next load on resume
                        // rebinds it.
                        followerText.setText(String.valueOf(userRoom.getFansCount() + 1));
                    }
                    followButton.setVisibility(View.INVISIBLE);
                    setFollowResult(true);
                }
                LoveClubUtils.showToastText(response.getMsg());
            }
        });
    }

    /**
     * The entry source from the intent, -1 when absent; it is appended to the chat and video event
     * labels.
     */
    int trackSource = -1;

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        // A missing "touid" extra leaves 0 here, which later blocks the follow request.
        toUid = intent.getIntExtra("touid", 0);
        coverUrl = intent.getStringExtra(ParamKeys.COVER_URL);
        trackSource = intent.getIntExtra(ParamKeys.TRACK_SOURCE, -1);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // Sets dark status bar text for this screen's light title area.
        mImmersionBar.statusBarDarkFont(true, 0.2F);
        mImmersionBar.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Android delivers this before onResume, so the reload in
        // onResume follows right after.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 2 is the edit screen started from the edit icon. Clearing the photos
            // and the cover empties the pager until the reload refills it from the server.
            if (requestCode == 2) {
                photos.clear();
                coverUrl = null;
                photoAdapter.notifyDataSetChanged();
            } else if (requestCode == 103) {
                // For 103, type 0 updates and type 1 deletes the moment at pos; any other type, or
                // a missing moment, is ignored.
                int type = data.getIntExtra("type", 0);
                int pos = data.getIntExtra("position", 0);
                Dynamic dynamic = (Dynamic) data.getSerializableExtra(AppConstants2.EXTRA_DYNAMIC);
                if (dynamic != null) {
                    if (type == 0) {
                        // The moments fragment is absent on one's own profile and when the room's
                        // sex is 1, so these updates are dropped then.
                        if (userMomentFragment != null) {
                            userMomentFragment.onDynamicUpdated(pos, dynamic);
                        }
                    } else if (type == 1) {
                        if (userMomentFragment != null) {
                            userMomentFragment.onDynamicDeleted(pos, dynamic);
                        }
                    }
                }
            } else if (requestCode == 101) {
                // Request code 101 passes a newly added moment to the moments fragment, when that
                // fragment exists.
                Dynamic dynamic = (Dynamic) data.getSerializableExtra(AppConstants2.EXTRA_DYNAMIC);
                if (userMomentFragment != null) {
                    userMomentFragment.onDynamicAdded(dynamic);
                }
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.activity_userinfo_back_icon:
                finish();
                break;
            case R.id.activity_userinfo_edit_icon: {
                Intent intent = new Intent(UserInfoActivity.this, EditUserActivity.class);
                intent.putExtra("from", "userinfo");
                startActivityForResult(intent, 2);
            }
            break;
            case R.id.activity_userinfo_follow_btn:
                // Requires a positive uid, so a screen opened without "touid" never sends a follow
                // request.
                if (toUid > 0) {
                    followUser();
                }
                break;
            case R.id.activity_userinfo_im_btn:
                if (userRoom != null) {
                    // The event label joins the viewer's sex and the source; for example sex 2 and
                    // source 3 give "2_track_3".
                    StatisticsUtil.trackEvent(AppConstants2.EVENT_USER_INFO_CHAT, UserLoginInfo.getInstance().getSex() + "_track_" + trackSource);
                    ChatSessionHelper.startChatting(UserInfoActivity.this, toUid + "", null, userRoom.getNickname());
                }
                break;
            case R.id.activity_userinfo_more_icon: {
                Intent intent = new Intent(UserInfoActivity.this, MsgChatSettingActivity.class);
                intent.putExtra("account", toUid + "");
                if (null != userRoom) {
                    intent.putExtra("nickname", userRoom.getNickname());
                }
                startActivity(intent);
            }
            break;
            case R.id.activity_userinfo_video_btn:
                if (userRoom != null) {
                    // An anyous_realtime_status of 0 shows the no-chat tip first. Otherwise a
                    // non-zero realtime_status starts the call check and logs the event, and 0
                    // shows the rejection tip.
                    if (userRoom.getAnyous_realtime_status() == 0) {
                        LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.no_chat_tips));
                    } else if (userRoom.getRealtime_status() != 0) {
                        StatisticsUtil.trackEvent(AppConstants2.EVENT_USER_INFO_VIDEO, UserLoginInfo.getInstance().getSex() + "_track_" + trackSource);
                        AgoraAVChatManager.getInstance().checkCallAvailable(this, toUid + "", AgoraAVChatType.VIDEO, null);
                    } else {
                        LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.reject_video_audio_tips));
                    }
                    break;
                }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // The layout must be set before initViews looks up views, and initViews must run before
        // initData uses them.
        super.onCreate(arg0);
        setContentView(R.layout.activity_userinfo_layout);
        initViews();
        initData();
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the dots in step with the photo pager.
        photoPoint.setPointSelected(position);
        // The play icon and the verified badge only belong on the first photo: they are hidden on
        // later photos and shown again on the first according to the last bind.
        if (position > 0) {
            playImage.setVisibility(View.GONE);
            verifyLayout.setVisibility(View.GONE);
        } else {
            if (hasHomepageVideo) {
                playImage.setVisibility(View.VISIBLE);
            }
            if (userRoom.getRealpersonverify() == 1) {
                verifyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so edits, follows and returns from other screens are reflected.
        // The first call follows onCreate, which has already built the views it binds.
        loadUserInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
