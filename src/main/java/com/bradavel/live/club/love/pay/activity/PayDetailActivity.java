/*
 * Shows a paged list of recharge records fetched from the server. onCreate builds the views and
 * requests page 1. When the list stops scrolling with its last row visible, the page counter
 * advances and the next page is requested. Each reply either replaces (page 1) or extends the
 * shared dataList behind the adapter, switches between the list and the empty-state view, or marks
 * the end of the data. Failures step the counter back so the same page is asked for again.
 */
package com.bradavel.live.club.love.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.pay.RechargeDetailResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.pay.ui.RechargeDetailAdapter;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值明细Activity
 */

public class PayDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout topBack;
    private TextView titleText;
    private ListView listView;
    private LinearLayout noContentLayout;
    private LinearLayout titleLayout;
    private View titleLine;

    private RechargeDetailAdapter adapter;
    private ArrayList<RechargeDetailResponse.RechargeDetail> dataList = new ArrayList<>();

    /**
     * A 1-based page number sent with every request. The scroll listener raises it before a load,
     * and a failed load lowers it by one, never below 1.
     */
    private int page = 1;
    /**
     * Set once a later page comes back empty. Nothing resets it, so scroll-triggered loads stop
     * for the rest of this activity's life.
     */
    private boolean noMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail_layout);

        initViews();
        loadRechargeDetails();
    }

    private void initViews() {
        topBack = findViewById(R.id.top_back);
        titleText = findViewById(R.id.top_title);
        titleText.setText(LoveClubUtils.getResString(R.string.recharge_detail_title));

        listView = findViewById(R.id.recharge_detail_list);
        noContentLayout = findViewById(R.id.no_content);
        titleLayout = findViewById(R.id.recharge_detail_title);
        titleLine = findViewById(R.id.recharge_detail_title_line);

        topBack.setOnClickListener(this);

        adapter = new RechargeDetailAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The check runs only when scrolling settles, not on every scroll event.
                if (scrollState != SCROLL_STATE_IDLE) {
                    return;
                }
                // getCount() - 1 is the index of the last row. With 20 rows loaded, row 19 coming
                // into view requests page 2.
                if (!noMoreData && view.getLastVisiblePosition() == view.getCount() - 1) {
                    page++;
                    loadRechargeDetails();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadRechargeDetails() {
        loading();
        // Auth headers are built fresh for each call and sent as the request parameters together
        // with the page number.
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.PAGE, page + "");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.RECHARGE_DETAIL), new RequestParams(params), new JsonResponseHandler(RechargeDetailResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
                // Undoes the scroll listener's increment, so the next scroll to the bottom asks
                // for the same page again. Page 1 is left as it is.
                if (page > 1) { page--; }
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismissProgressDialog();
                RechargeDetailResponse res = (RechargeDetailResponse) baseResponse;
                if (baseResponse.getResult() == 1) {
                    // When data is null, the views stay as they were and page is not rolled back.
                    if (res.getData() != null) {
                        if (res.getData().getList().size() > 0) {
                            noContentLayout.setVisibility(View.GONE);
                            titleLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            titleLine.setVisibility(View.VISIBLE);
                            // A page-1 result replaces any existing rows; later pages are appended
                            // after them.
                            if (page == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(res.getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page means there are no records at all, so the
                            // empty-state view replaces the title, divider and list. An empty
                            // later page only means the end was reached.
                            if (page == 1) {
                                noContentLayout.setVisibility(View.VISIBLE);
                                titleLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                                titleLine.setVisibility(View.GONE);
                            } else {
                                noMoreData = true;
                            }
                        }
                    }
                } else {
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                    if (page > 1) { page--; }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            // Returns RESULT_OK with an empty intent to the caller before closing.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
