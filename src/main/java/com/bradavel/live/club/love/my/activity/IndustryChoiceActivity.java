/*
 * Shows the industry list fetched from the server, marks the user's current industry and saves a
 * newly tapped one. The current trade id arrives in the "tradeid" extra before loading starts. The
 * list response feeds showIndustries, which builds the adapter and the tap handler. A tap marks
 * that trade id and shows the save button only when it differs from the initial one. Saving posts
 * the id and, on success, returns the trade name and id as the result.
 */
package com.bradavel.live.club.love.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.my.IndustryResponse;
import com.bradavel.keep.bean.http.my.UpdateNameResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.my.view.IndustryAdapter;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndustryChoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * initialTradeId is 0 when the extra is missing; selectedPosition holds a trade id, not a list
     * index, and stays 0 until a row is tapped.
     */
    private int initialTradeId, selectedPosition;
    /**
     * Name of the last tapped row, returned to the caller after a successful save.
     */
    private String tradeName;
    private TextView rightText;
    private ListView listView;
    private IndustryAdapter adapter;

    /**
     * Replaced by the server list; the adapter and the tap handler share that list object, so
     * changing its flags and notifying the adapter repaints the marks.
     */
    private List<IndustryResponse.Industry> industries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idchoice);

        initViews();
        // Read before loading starts, so the id is set when the list arrives.
        initialTradeId = getIntent().getIntExtra("tradeid", 0);
        loadIndustries();
    }

    public void initViews() {
        TextView topTitle = findViewById(R.id.top_title);
        topTitle.setText(LoveClubUtils.getString2(R.string.industry_select));
        findViewById(R.id.top_back).setOnClickListener(this);
        rightText = findViewById(R.id.top_right_text);
        rightText.setText(LoveClubUtils.getString2(R.string.save));
        rightText.setOnClickListener(this);
        // Hidden until a row other than the initial industry is tapped.
        rightText.setVisibility(View.GONE);
        listView = findViewById(R.id.listview_industry);
    }

    public void showIndustries(final List<IndustryResponse.Industry> industries) {
        // Marks the row whose trade id matches the initial one; rows before it are cleared, and
        // the loop stops at the match.
        for (int i = 0; i < industries.size(); i++) {
            if (this.initialTradeId == industries.get(i).getTrade_id()) {
                industries.get(i).setOnClick(true);
                break;
            } else {
                industries.get(i).setOnClick(false);
            }
        }

        adapter = new IndustryAdapter(this, industries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched by trade id, not by position: tapping a row with id 7 flags
                // each row with id 7 and clears every other row.
                int trade_id = industries.get(position).getTrade_id();
                for (int i = 0; i < industries.size(); i++) {
                    int od = industries.get(i).getTrade_id();
                    if (od == trade_id) {
                        industries.get(i).setOnClick(true);
                    } else {
                        industries.get(i).setOnClick(false);
                    }
                }
                adapter.notifyDataSetChanged();

                tradeName = industries.get(position).getName();
                // The saved id is the tapped row's trade id.
                selectedPosition = trade_id;
                // Tapping back on the initial industry hides save again, so saving is offered only
                // for a changed choice.
                if (selectedPosition == initialTradeId) {
                    rightText.setVisibility(View.GONE);
                } else {
                    rightText.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public void loadIndustries() {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.INDUSTRY_LIST), new RequestParams(params), new JsonResponseHandler(IndustryResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                // A result other than 1, or null data, is ignored without a message and the list
                // stays empty.
                if (response.getResult() == 1) {
                    IndustryResponse baseResponse = (IndustryResponse) response;
                    if (baseResponse.getData() != null) {
                        industries = baseResponse.getData();
                        showIndustries(industries);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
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
            case R.id.top_right_text:
                // Save is visible only after a tap, so this is the trade id the user chose.
                saveIndustry(selectedPosition);
                break;
            default:
                break;
        }

    }

    public void saveIndustry(final int tradeId) {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        // The id is sent as its decimal string, e.g. 12 becomes "12".
        params.put(ParamKeys.TRADE_ID, tradeId + "");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.UPDATE_INDUSTRY), new RequestParams(params),
                new JsonResponseHandler(UpdateNameResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getResult() == 1) {
                            UpdateNameResponse baseResponse = (UpdateNameResponse) response;
                            // Finishing also needs non-null data; result 1 with null data neither
                            // finishes nor shows a message.
                            if (baseResponse.getData() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("tradeName", tradeName);
                                intent.putExtra("tradeid", selectedPosition);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            LoveClubUtils.showToastText(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }
}
