/*
 * Shows one user's posts on a scrollable header-pager page, either as a paged list or as an
 * empty-state panel, depending on mode. onViewCreated reads the target uid and the starting mode
 * from the arguments, then initViews binds the views and calls setupList. setupList either builds
 * the list, adapter and listeners and sends the first request, or shows the empty panel with text
 * that depends on whether the uid belongs to the logged-in user. Gift animation URLs reported by
 * the adapter wait in a queue that playNextSvga takes from one at a time; release empties it.
 */
package com.bradavel.live.club.love.my.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.http.dynamic.DynamicListResponse;
import com.bradavel.keep.bean.http.dynamic.DynamicListResponse.DynamicListData;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.viewpager.headerviewpager.ScrollableFragment;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.dynamic.adapter.DynamicListAdapter;
import com.bradavel.live.club.love.dynamic.adapter.DynamicListAdapter.DynamicSourceType;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.bradavel.live.club.love.AppConstants;
import app.net.response.BaseResponse;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UserDynamicFragment extends ScrollableFragment {
    private RecyclerView                 recyclerView;
    private WeakReference<Activity>      activityRef;
    private DynamicListAdapter           adapter;
    /**
     * One-based page number shared by the load-more listener, requestDynamics and onDataLoaded;
     * page 1 replaces the adapter's rows and later pages append.
     */
    private int                          page    = 1;
    /**
     * Never null once onViewCreated has run, because an empty string is used as a fallback; sent
     * as the "tuid" request parameter.
     */
    private String                       toUid;
    /**
     * Passed as the initial data to every adapter that setupList creates.
     */
    private List<MultiItemEntity>        dynamicList = new ArrayList<>();
    private ScrollView                   emptyScroll;
    private TextView                     emptyText;
    /**
     * Greater than zero selects the list, zero selects the empty panel; it starts from the
     * arguments, onDynamicAdded sets it to 1 and checkEmpty sets it to 0.
     */
    private int                          mode;

    private SVGAImageView                svgaImage;
    /**
     * First-in, first-out queue of animation URLs waiting to play.
     */
    private Queue<String>                svgaQueue   = new LinkedList<>();

    private void onDataLoaded(DynamicListData data) {
        // A missing response, an islast value of 1, or a null or empty list all call x; only a
        // non-empty page that is not marked last calls J.
        if (data == null || data.getIslast() == 1 || data.getList() == null || data.getList().size() == 0) {
            refreshLayout.x();
        } else {
            refreshLayout.J();
        }

        // An empty or missing list leaves the adapter untouched, even on page 1.
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            // The rows are copied into a new list, so the adapter never holds the response's own
            // list.
            List<Dynamic> newData = new ArrayList<>(data.getList());
            if (page == 1) {
                adapter.replaceData(newData);
            } else {
                adapter.addData(newData);
            }
        }
    }

    private void requestDynamics() {
        // Parameters are the auth headers plus the current page and the target uid.
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("page", "" + page);
        params.put("tuid", toUid);
        RequestParams requestParams = new RequestParams(params);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.USER_DYNAMIC_LIST), requestParams,
                new JsonResponseHandler(DynamicListResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        // The page number is rolled back on failure, so the next load-more
                        // retries the failed page.
                        if (page > 1) {
                            page--;
                        }
                        // u is called on failure whatever the page number.
                        refreshLayout.u();
                        LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        DynamicListResponse dynamicListResponse = (DynamicListResponse) response;
                        // The layout state is ended before the result code is checked, so a result
                        // other than 1 also ends it and only shows the server's message.
                        refreshLayout.u();
                        if (response.getResult() == 1) {
                            onDataLoaded(dynamicListResponse.getData());
                        } else {
                            LoveClubUtils.showToastText(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Reassigned in setupList from the same view id.
     */
    private SmartRefreshLayout refreshLayout;

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        emptyScroll = view.findViewById(R.id.activity_userinfo_scrollview);

        // Bound before setupList runs, because setupList attaches a callback to this view.
        svgaImage = view.findViewById(R.id.feed_gift_svga_image);
        setupList(view);
    }

    /**
     * The mode goes under AppConstants.KEY_DYNAMIC_NUM; onViewCreated reads it back with 0 as the
     * default, which selects the empty panel.
     */
    public static UserDynamicFragment newInstance(String uid, int mode) {
        Bundle args = new Bundle();
        args.putString("toUid", uid);
        args.putInt(AppConstants.KEY_DYNAMIC_NUM, mode);
        UserDynamicFragment fragment = new UserDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void release() {
        super.release();
        // Calls h(true) on the image only when b() returns true, then empties the queue so no URL
        // left in it is played later.
        if (svgaImage != null && svgaImage.b()) {
            svgaImage.h(true);
        }
        svgaQueue.clear();
    }

    public void onDynamicAdded(Dynamic dynamic) {
        // A null dynamic is ignored; otherwise the list is rebuilt from page 1, and setupList
        // creates a new adapter and sends a fresh request.
        if (dynamic != null) { // 刷新动态列表
            mode = 1;
            page = 1;
            setupList(rootView);
        }
    }

    public void checkEmpty() { // 检查列表是否为空
        // Reads adapter, so it expects setupList to have built the list at least once; an empty
        // list switches to mode 0 and rebuilds the view as the empty panel.
        if (adapter.getData().size() == 0) { // 列表已空，切换到空态
            mode = 0;
            setupList(rootView);
        }
    }

    public void onDynamicDeleted(int position, Dynamic dynamic) {
        if (dynamic != null && adapter != null) {
            Dynamic cacheItem = (Dynamic) adapter.getItem(position);
            // The row is removed only if the cached item's id ends with the given id, which equal
            // ids always satisfy; checkEmpty runs afterwards in every case.
            if (cacheItem != null && cacheItem.getDynamic_id().endsWith(dynamic.getDynamic_id())) {
                adapter.remove(position);
            }
        }
        checkEmpty();
    }

    public void onDynamicUpdated(int position, Dynamic dynamic) {
        if (dynamic != null && adapter != null) { // 更新缓存变量
            // Only the like flag, like count, gift count and comment count are copied onto the
            // cached item, and only that row is redrawn; a null item at the position is ignored.
            Dynamic data = (Dynamic) adapter.getItem(position);
            if (data != null) {
                data.setZanflg(dynamic.getZanflg());
                data.setZannum(dynamic.getZannum());
                data.setGiftnum(dynamic.getGiftnum());
                data.setCommentnum(dynamic.getCommentnum());
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Kept so that onDynamicAdded and checkEmpty can rerun setupList on the same view.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_dynamic_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            toUid = args.getString("toUid", "");
        }
        // The empty-string fallback lets setupList get past its null check and sends an empty
        // "tuid".
        if (toUid == null) {
            toUid = "";
        }
        mode = getArguments().getInt(AppConstants.KEY_DYNAMIC_NUM, 0);
        // rootView must be set before any later setupList call from onDynamicAdded or checkEmpty.
        rootView = view;
        initViews(view);
    }

    @Override
    public View getScrollableView() {
        // Returns whichever of the two views setupList made visible for the current mode.
        return mode > 0 ? refreshLayout : emptyScroll;
    }

    private void setupList(View view) {
        // No view setup happens while toUid is null.
        if (toUid == null) {
            return;
        }
        if (mode > 0) { // 显示列表
            emptyScroll.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            recyclerView = view.findViewById(R.id.list_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Only the last adapter item gets a bottom offset, 100dp converted by
                    // ScreenUtil.dip2px; with 10 items, position 9 gets that offset and positions
                    // 0 to 8 get 0.
                    boolean isLast = parent.getChildLayoutPosition(view) == adapter.getData().size() - 1;
                    outRect.bottom = ScreenUtil.dip2px(isLast ? 100.0F : 0.0F);
                }
            });

            svgaImage.setClearsAfterStop(true);
            // Callback a calls playNextSvga, so the next queued URL starts from there.
            svgaImage.setCallback(new SVGACallback() {
                @Override
                public void a() {
                    playNextSvga();
                }
                @Override
                public void onStep(int frame, double percentage) {
                }
                @Override
                public void c() {
                }
            });
            // Each call creates a new adapter over dynamicList, replacing any earlier one.
            adapter = new DynamicListAdapter(activityRef.get(), dynamicList, DynamicSourceType.UserFeed, true);
            adapter.setGiftType(104);
            recyclerView.setAdapter(adapter);

            adapter.setSvgaListener(new DynamicListAdapter.OnSvgaUrlListener() {
                @Override
                public void onSvgaUrl(String url) {
                    // The URL is always queued; if b() on the image returns true, the method
                    // returns and the URL waits, otherwise playback of the queue head starts.
                    svgaQueue.offer(url);
                    if (svgaImage != null && svgaImage.b()) {
                        return;
                    }
                    playNextSvga();
                }
            });
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.dynamic_list_item_gift_parent) {
                    } else if (view.getId() == R.id.dynamic_list_item_msg_parent) { // 跳动态详情页
                        Dynamic item = (Dynamic) adapter.getItem(position);
                        // Opens the detail screen with request code 2, passing the item and its
                        // position.
                        Navigator.openDynamicDetailForResult(2, item, position);
                    }
                }
            });

            refreshLayout = view.findViewById(R.id.smart_refresh_layout);
            refreshLayout.f(false);
            // The page rises before each load-more request; onFailure lowers it again.
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    page++;
                    requestDynamics();
                }
            });
            // The first request uses the current page, which is 1 after onDynamicAdded.
            requestDynamics();
            recyclerView.setNestedScrollingEnabled(false);
        } else { // 空
            refreshLayout.setVisibility(View.GONE);
            emptyScroll.setVisibility(View.VISIBLE);
            emptyText = view.findViewById(R.id.activity_user_dynamic_empty_text);
            // The empty text differs depending on whether toUid belongs to the logged-in user.
            if (UserLoginInfo.getInstance().isSelf(toUid)) {
                emptyText.setText(LoveClubUtils.getString3(R.string.first_moment));
            } else {
                emptyText.setText(LoveClubUtils.getString3(R.string.it_not_moment));
            }
        }
    }

    public boolean isSvgaQueueEmpty() {
        // A null queue counts as empty.
        return svgaQueue == null || svgaQueue.size() == 0;
    }

    private void playNextSvga() {
        if (isSvgaQueueEmpty()) {
            return;
        }
        // Exactly one URL is taken per call; a null or empty URL is dropped and nothing plays for
        // it.
        String url = svgaQueue.poll();
        if (!TextUtils.isEmpty(url)) {
            SVGAParser parser;
            try {
                parser = new SVGAParser(AppContext.getContext());
                // On completion the parsed animation becomes the image's drawable, e is called on
                // the image, and a statistics event is sent with the user's sex as its value; a
                // parse error does nothing.
                parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                    }
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImage.setImageDrawable(drawable);
                        svgaImage.e();
                        StatisticsUtil.onEvent(AppConstants.EVENT_FEED_GIFT_SVGA, UserLoginInfo.getInstance().getSex() + "");
                    }
                });
            } catch (MalformedURLException e) {
                // A malformed URL is only logged; that entry has already left the queue.
                LoveClubLogger.getInstance().logException(e);
            }
        }
    }
}
