/*
 * Shows a paged list of gift details fetched from the server. onCreate requests page 1; when
 * scrolling stops with the last row on screen, the scroll listener increments pageNumber and
 * requests the next page. Each page is appended to presentList, which the adapter shares, and then
 * the adapter is notified. An empty first page swaps the list for an empty view, an empty later
 * page sets reachedEnd to stop further loading, and errors roll the page number back.
 */
package com.bradavel.live.club.love.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.PresentDetailResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.adapter.PresentDetailAdapter;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class PresentDetailActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private PresentDetailAdapter adapter;
    private LinearLayout emptyView;
    /**
     * The adapter is given this same list instance, so rows change only by mutating it and then
     * calling notifyDataSetChanged.
     */
    private ArrayList<PresentDetailResponse.PresentDetail> presentList = new ArrayList<>();
    /**
     * One-based; it is incremented before a load is sent and decremented again if that load fails.
     */
    private int pageNumber = 1;
    private RelativeLayout backButton;
    private TextView titleText;
    /**
     * Once set by an empty later page, it is never reset in this screen, so loading more stops for
     * the activity's lifetime.
     */
    private boolean reachedEnd = false;
    private LinearLayout titleBar;
    private View titleLine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_detail_layout);
        initViews();
        loadPresentDetails();
    }



    private void loadPresentDetails() {
        loading();
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        // The page number is sent as a string field next to the auth fields.
        headers.put(ParamKeys.PAGE, "" +pageNumber);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.PRESENT_DETAIL),
                new RequestParams(headers),
                new JsonResponseHandler(PresentDetailResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissProgressDialog();
                        if (response.getResult() == 1) {
                            // The cast holds because the handler was created with
                            // PresentDetailResponse.class.
                            PresentDetailResponse presentDetailResponse = (PresentDetailResponse) response;
                            if (presentDetailResponse != null && presentDetailResponse.getData() != null){
                                if (presentDetailResponse.getData().getList().size() > 0 ) {
                                    emptyView.setVisibility(View.GONE);
                                    titleBar.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.VISIBLE);
                                    titleLine.setVisibility(View.VISIBLE);

                                    // Page 1 replaces the existing rows; later pages are appended
                                    // to them.
                                    if (pageNumber == 1) presentList.clear();
                                    presentList.addAll(presentDetailResponse.getData().getList());
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // An empty page 1 means no data at all, so the empty view
                                    // replaces the list; an empty later page only marks the end.
                                    if (pageNumber == 1) {
                                        emptyView.setVisibility(View.VISIBLE);
                                        titleBar.setVisibility(View.GONE);
                                        listView.setVisibility(View.GONE);
                                        titleLine.setVisibility(View.GONE);
                                    } else {
                                        reachedEnd = true;
                                    }

                                }
                            }
                        } else {
                            // For example, if page 3 fails, pageNumber goes back to 2, so the next
                            // idle scroll at the bottom asks for page 3 again; page 1 is never
                            // rolled back.
                            if (pageNumber > 1) pageNumber--;
                            LoveClubUtils.showToastText(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        dismissProgressDialog();
                        // Same rollback as a non-1 result, so a network error can be retried by
                        // scrolling again.
                        if (pageNumber > 1) pageNumber--;
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }
                });
    }

    private void initViews() {

        backButton = findViewById(R.id.top_back);
        titleText = findViewById(R.id.top_title);
        titleText.setText(LoveClubUtils.getString3(R.string.present_detail_title));
        listView = findViewById(R.id.present_detail_list);
        emptyView = findViewById( R.id.no_content);
        titleBar = findViewById(R.id.present_detail_title);
        titleLine = findViewById(R.id.present_detail_title_line);
        backButton.setOnClickListener(this);
        adapter = new PresentDetailAdapter(this, presentList);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads more only when scrolling has stopped and the last row is on screen. A
                // failed or non-1 response rolls pageNumber back.
                if (scrollState == SCROLL_STATE_IDLE && !reachedEnd) {
                    int lastVisibleItemPosition = view.getLastVisiblePosition();
                    if (lastVisibleItemPosition == view.getCount() - 1) {
                        pageNumber++;
                        loadPresentDetails();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Only this button returns RESULT_OK to the caller; the system back key finishes
                // without setting a result.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
        }
    }
}
