/*
 * Loads the report reasons from REPORT_TYPES into a one-choice list, then posts the chosen
 * reason's rid with touid to REPORT. The adapter reads contents and selectedContent straight from
 * the activity, so a load replaces the list and a tap changes the choice and redraws every row.
 * Submitting without a choice only shows a hint. Success shows a toast and closes the screen,
 * while a server or network failure leaves it open.
 */
package com.bradavel.live.club.love.my.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.ReportResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reports the user in "touid": the reasons come from the server, one is picked and sent.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate; null if the intent has no touid extra.
     */
    private String toUid;
    private final List<ReportResponse.ReportContent> contents = new ArrayList<>();
    /**
     * Must be one of the objects in contents, since the row mark compares references, not ids.
     */
    private ReportResponse.ReportContent selectedContent;
    private ReasonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        toUid = getIntent().getStringExtra("touid");
        ((TextView) findViewById(R.id.top_title)).setText(LoveClubUtils.getString3(R.string.report_select_type));
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.report_submit).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReasonAdapter();
        recyclerView.setAdapter(adapter);
        loadReasons();
    }

    private void loadReasons() {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.REPORT_TYPES), new RequestParams(headers), new JsonResponseHandler(ReportResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                ReportResponse res = (ReportResponse) response;
                // Only a result of 1 with a non-null list replaces the rows; a result of 1 with no
                // list changes nothing and shows no message.
                if (response.getResult() == 1 && res.getData() != null && res.getData().getList() != null) {
                    contents.clear();
                    contents.addAll(res.getData().getList());
                    adapter.notifyDataSetChanged();
                } else if (response.getResult() != 1) {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    private void submit() {
        // No network call is made without a pick, and the prompt reuses the title text.
        if (selectedContent == null) {
            LoveClubUtils.showToastRes(R.string.report_select_type);
            return;
        }
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        // Concatenation turns rid into the string form that the params map holds.
        headers.put("rid", selectedContent.getRid() + "");
        headers.put("touid", toUid);
        // Both callbacks call dismissProgressDialog, which pairs with this loading call on every
        // path out of the request.
        loading();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.REPORT), new RequestParams(headers), new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgressDialog();
                // Only success finishes the screen; after a server error the user can pick again
                // and resubmit.
                if (response.getResult() == 1) {
                    LoveClubUtils.showToastRes(R.string.report_success);
                    finish();
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.report_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the activity's contents and selectedContent rather than copies of its own, so it must
     * stay a non-static inner class.
     */
    private class ReasonAdapter extends RecyclerView.Adapter<ReasonHolder> {
        @NonNull
        @Override
        public ReasonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReasonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.avchat_video_report_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReasonHolder holder, int position) {
            final ReportResponse.ReportContent content = contents.get(position);
            holder.titleText.setText(content.getName());
            // Row marks come from reference equality with selectedContent; for example, after
            // tapping row 2, only row 2 shows item_select.
            holder.iconView.setImageResource(content == selectedContent
                    ? R.drawable.item_select : R.drawable.shape_oval_transparent_stroke_1dp_999999);
            // A new listener is set on each bind so that it captures this row's content, and
            // notifyDataSetChanged redraws all rows so the old mark clears.
            holder.itemView.setOnClickListener(v -> {
                selectedContent = content;
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }
    }

    /**
     * Static because it needs only the row view; its two ids come from
     * avchat_video_report_item_layout.
     */
    private static class ReasonHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final ImageView iconView;

        ReasonHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.avchat_video_report_item_text);
            iconView = v.findViewById(R.id.avchat_video_report_item_icon);
        }
    }
}
