/*
 * Shows a paged list of record entries in a pull-to-refresh list, fetched from one of two
 * endpoints chosen by the "type" argument. newInstance stores the type. onViewCreated binds the
 * views, picks the URL from that type and runs lazyLoad. The refresh and load-more listeners set
 * the shared page counter and call loadData. loadData's callbacks end the refresh layout's state,
 * roll the page back when a load-more fails and pass the rows to showData. DetailAdapter draws
 * each row one way for the "cash" type and another way for every other type.
 */
package com.bradavel.live.club.love.my.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.RecordDetailsResponse;
import com.bradavel.keep.bean.http.RecordDetailsResponse.RecordDetails;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.BaseFragment;
import com.bradavel.live.club.love.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.bradavel.live.club.love.base.ui.view.smartrefresh.RefreshAnimations;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.mt.http.net.JsonResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import app.net.response.BaseResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 钱包明细
 */
public class AllDetailChildFragment extends BaseFragment implements OnClickListener {
    /**
     * Assigned in onViewCreated before initView runs, because the layout manager and the row text
     * colors read the activity through it.
     */
    private WeakReference<Activity>        activityRef;
    /**
     * One-based page number sent with each request; page 1 means the adapter's rows are replaced,
     * any higher page means rows are appended.
     */
    private int                            page                = 1;
    private RecyclerView                   recyclerView        = null;
    private SmartRefreshLayout             refreshLayout;
    /**
     * Set to true by both the success and the failure callback, so lazyLoad acts only until the
     * first response of any kind.
     */
    private boolean                        hasLoaded;
    private DetailAdapter                  adapter;
    /**
     * Backing list handed to DetailAdapter when it is built in initView.
     */
    private List<RecordDetails> data                = new ArrayList<>();
    /**
     * Read from the arguments; "cash" selects the cash endpoint and the cash row layout, and the
     * value is also sent as the "type" request parameter.
     */
    private String                         type;

    /**
     * Endpoint path passed to ApiUrls.buildUrl; stays null when the fragment has no arguments.
     */
    private String                         url;

    private void showData(List<RecordDetails> data) {
        // A null page is treated as an empty one, so the same branches below run without a null
        // check.
        if (data == null) {
            data = new ArrayList<>();
        }
        // For any type other than "cash", a non-empty page calls J on the refresh layout; an empty
        // page, or any page of the "cash" type, calls x instead.
        if (!"cash".equals(type) && data.size() > 0) {
            refreshLayout.J();
        } else {
            refreshLayout.x();
        }
        // A refresh (page 1) replaces everything shown, and later pages append; for example a
        // page-3 response of 20 rows adds those 20 after the rows already listed.
        if (page == 1) {
            adapter.replaceData(data);
        } else {
            adapter.addData(data);
        }
    }

    private void loadData() {
        // Parameters are the auth headers plus the current page and type, so page must already be
        // set by the refresh or load-more listener before this runs.
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("page", "" + page);
        params.put("type", type);
        RequestParams requestParams = new RequestParams(params);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(url), requestParams, new JsonResponseHandler(RecordDetailsResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                hasLoaded = true;
                LoveClubUtils.showToastText(AppContext.getContext().getString(R.string.fail_to_net));

                // The page-1 (refresh) path ends through y and the load-more path through u; only
                // the load-more path changes page.
                if (page == 1) {
                    refreshLayout.y();
                } else {
                    refreshLayout.u();
                    page--;
                }
            }
            @Override
            public void onSuccess(BaseResponse response) {
                hasLoaded = true;
                // The layout state is ended before the result code is checked, so it also ends
                // when the server reports a result other than 1.
                if (page == 1) {
                    refreshLayout.y();
                } else {
                    refreshLayout.u();
                }
                RecordDetailsResponse recordDetailsResponse = (RecordDetailsResponse) response;
                // A result of 1 means the rows are shown; any other result shows the server's
                // message and leaves the list unchanged.
                if (response.getResult() == 1) {
                    showData(recordDetailsResponse.getData());
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        // viewCreated and userVisible are inherited flags; onViewCreated sets viewCreated just
        // before it calls this method, and the scroll happens only while no response has arrived
        // yet.
        if (viewCreated && userVisible) {
            if (!hasLoaded) {
                RefreshAnimations.smoothScrollTo200(refreshLayout);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recyclerview_base, container, false);
    }

    private void initView(View view) {
        // Listeners are attached before the adapter exists; they only take effect when the user
        // refreshes or scrolls, by which time initView has finished.
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes showData replace the list instead of appending to it.
                page = 1;
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number rises before the request; a failed load rolls it back, so the
                // next load asks for the same page again.
                page++;
                loadData();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new SmoothLinearLayoutManager(activityRef.get()));
        // The adapter is created once per view, over the fragment's data list.
        adapter = new DetailAdapter(data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activityRef = new WeakReference<>(getActivity());
        // initView must run after activityRef is assigned, since it builds the layout manager from
        // that reference.
        initView(view);
        viewCreated = true;
        Bundle arguments = getArguments();
        // Without arguments, type and url stay null and lazyLoad is skipped.
        if (arguments == null) {
            return;
        } else {
            type = arguments.getString("type");
            // Any type other than "cash", including null, selects RECORD_DETAILS.
            if ("cash".equals(type)) {
                url = ApiUrls.CASH_DETAILS;
            } else {
                url = ApiUrls.RECORD_DETAILS;
            }
        }
        lazyLoad();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The type is stored under "type", the key onViewCreated reads back.
     */
    public static AllDetailChildFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        AllDetailChildFragment fragment = new AllDetailChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the four row text views, found once per row view; convert shows or hides them by type.
     */
    public static class AllDetailHolder extends BaseViewHolder {
        TextView msgView;
        TextView recordTimeView;
        TextView valueView;
        TextView cashView;

        public AllDetailHolder(View itemView) {
            super(itemView);
            msgView = itemView.findViewById(R.id.all_detail_item_msg);
            recordTimeView = itemView.findViewById(R.id.all_detail_item_record_time);
            cashView = itemView.findViewById(R.id.all_detail_item_cash);
            valueView = itemView.findViewById(R.id.all_detail_item_value);
        }
    }

    /**
     * Inner, non-static class, so convert can read the fragment's type and activityRef.
     */
    private class DetailAdapter extends BaseQuickAdapter<RecordDetails, AllDetailHolder> {
        DetailAdapter(List<RecordDetails> data) {
            super(R.layout.all_detail_item_layout, data);
        }

        @Override
        protected void convert(AllDetailHolder helper, RecordDetails item) {
            StringBuilder valueBuilder = new StringBuilder();
            if ("cash".equals(type)) {
                helper.msgView.setVisibility(View.GONE);
                helper.recordTimeView.setVisibility(View.GONE);
                helper.cashView.setVisibility(View.VISIBLE);
                helper.cashView.setText(item.getYmd());

                // When gold is non-zero, a bean amount is prefixed only if it is also non-zero,
                // joined with "+" only when gold is positive: bean 5 and gold 10 give "5", bean
                // label, "+10", gold label; bean 5 and gold -3 give "5", bean label, "-3", gold
                // label. When gold is zero only the bean amount is shown.
                if(item.getGold() != 0) {
                    if (item.getBean() != 0) {
                        if (item.getGold() < 0) {
                            valueBuilder.append(item.getBean()).append(LoveClubUtils.getString3(R.string.app_bean));
                        } else {
                            valueBuilder.append(item.getBean()).append(LoveClubUtils.getString3(R.string.app_bean)).append("+");
                        }
                    }
                    valueBuilder.append(item.getGold()).append(LoveClubUtils.getString3(R.string.app_gold));
                } else {
                    valueBuilder.append(item.getBean()).append(LoveClubUtils.getString3(R.string.app_bean));
                }
            } else {
                helper.msgView.setVisibility(View.VISIBLE);
                helper.recordTimeView.setVisibility(View.VISIBLE);
                helper.cashView.setVisibility(View.GONE);
                helper.msgView.setText(item.getMsg());
                helper.recordTimeView.setText(item.getTimeline());

                // A positive coin value gets a "+" prefix and the color_f7c46c color, a negative
                // one keeps its own minus sign and gets black_light_333333; zero adds no number,
                // so only the unit label appears.
                int value = item.getCoin();
                TextView tv_value = helper.getView(R.id.all_detail_item_value);
                if (value != 0) {
                    if (value > 0) {
                        valueBuilder.append("+");
                        tv_value.setTextColor(activityRef.get().getResources().getColor(R.color.color_f7c46c));
                    } else {
                        tv_value.setTextColor(activityRef.get().getResources().getColor(R.color.black_light_333333));
                    }
                    valueBuilder.append(item.getCoin());
                }
                // coin_type 1, 2 and 3 append the coin, bean and gold labels; any other value
                // appends none. For example coin 30 with coin_type 2 shows "+30" followed by the
                // bean label.
                if (item.getCoin_type() == 1) {
                    valueBuilder.append(LoveClubUtils.getString3(R.string.app_coin));
                } else if (item.getCoin_type() == 2) {
                    valueBuilder.append(LoveClubUtils.getString3(R.string.app_bean));
                } else if (item.getCoin_type() == 3) {
                    valueBuilder.append(LoveClubUtils.getString3(R.string.app_gold));
                }
            }
            helper.valueView.setText(valueBuilder.toString());
        }
    }
}
