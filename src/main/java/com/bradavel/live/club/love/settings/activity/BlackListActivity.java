/*
 * Lists the users on the blacklist and lets a long press remove one. onCreate binds views,
 * attaches a FriendsAdapter to the shared blackList, and loads the list once from the server. A
 * long press opens a popup; any popup item opens a confirm dialog, and confirming posts the user's
 * uid to the remove endpoint. On success the same position is dropped locally, and the empty view
 * replaces the list when nothing remains. Back from the title bar returns RESULT_OK to the caller.
 */
package com.bradavel.live.club.love.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.Friends;
import com.bradavel.keep.bean.http.BlackListResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.adapter.FriendsAdapter;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.popuwindow.RecentConstactsItemLongClickPopuWindow;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ListView listView;
    private RecentConstactsItemLongClickPopuWindow popupWindow;
    private RelativeLayout backView;
    /**
     * Shared by the adapter and by removeFromBlackList; positions from the ListView index straight
     * into it, so it must change only together with notifyDataSetChanged.
     */
    private List<Friends> blackList = new ArrayList<>();
    private FriendsAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Loads the blacklist once. addAll appends to blackList, so calling this again without
     * clearing would duplicate entries.
     */
    private void loadBlackList() {
        loading();
        Map<String, String> map = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.BLACK_LIST),
                new RequestParams(map), new JsonResponseHandler(BlackListResponse.class) {
                    @Override
                    public void onFailure(Throwable e) {
                        dismissProgressDialog();
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissProgressDialog();
                        BlackListResponse resp = (BlackListResponse) data;
                        // A result of 1 with a non-empty list shows the list. A result of 1 with
                        // no data or an empty list shows the empty view instead.
                        if (resp != null && resp.getResult() == 1 ) {
                            if ( resp.getData() != null && resp.getData().getBlacklist() != null && resp.getData().getBlacklist().size() > 0 ) {
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                blackList.addAll(resp.getData().getBlacklist());
                                adapter.notifyDataSetChanged();
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            LoveClubUtils.showToastText(resp.getMsg());
                        }
                    }
                });
    }

    /**
     * Wires back, binds the adapter and handles long presses. The popup is created on first use
     * and reused, but its item listener is replaced on every long press so it captures the row
     * just pressed.
     */
    private void setupListView() {
        backView.setOnClickListener(this);
        adapter = new FriendsAdapter(blackList, this);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                if (popupWindow == null) {
                    popupWindow = new RecentConstactsItemLongClickPopuWindow(BlackListActivity.this,
                            102, -1);
                }
                popupWindow.setOnPopuItemclickListener(
                        new RecentConstactsItemLongClickPopuWindow.OnPopuItemclickListener() {

                            @Override
                            public void click(int index) {
                                // Every popup item leads to the same confirm dialog for this row;
                                // the index is not checked.
                                showRemoveDialog(position);
                            }
                        });
                popupWindow.showAtLocation((View) findViewById(R.id.my_black_list_layout), Gravity.CENTER, 0, 0);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Sends the uid of the row at position as "touid". On success it removes that same index from
     * blackList, so the list must not have changed since the long press. The toggle to the empty
     * view keeps an empty list from showing blank.
     */
    private void removeFromBlackList(int position) {
        loading();
        Map<String, String> map = LoveClubUtils.buildAuthHeaders();
        map.put("touid" , "" + blackList.get(position).getUid());
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.REMOVE_BLACK_LIST),
                new RequestParams(map), new JsonResponseHandler(BaseResponse.class) {
                    @Override
                    public void onFailure(Throwable e) {
                        LoveClubUtils.showToastRes(R.string.fail_to_net);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data.getResult() == 1) {
                            blackList.remove(position);
                            adapter.notifyDataSetChanged();
                            if ( blackList.size() <= 0 ) {
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            LoveClubUtils.showToastRes(R.string.option_successful);
                        } else {
                            LoveClubUtils.showToastText(data.getMsg());
                        }
                        // Runs after both the success and error branches, so the progress dialog
                        // closes whatever the result.
                        dismissProgressDialog();
                    }
                });
    }
    /**
     * Asks for confirmation. Only the positive button sends the removal request; the negative one
     * just closes the dialog.
     */
    private void showRemoveDialog(final int position) {
        final DefaultDialog messageDialog= new DefaultDialog(this);
        messageDialog.setMessage(LoveClubUtils.getString3(R.string.sure_to_remove));
        messageDialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromBlackList(position);
                messageDialog.dismiss();
            }
        });
        messageDialog.setNegativeClickListener(v -> messageDialog.dismiss());
        messageDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_layout);
        bindViews();
        setupListView();
        loadBlackList();
    }

    public void bindViews() {
        backView = findViewById(R.id.top_back);
        titleView = findViewById(R.id.top_title);
        titleView.setText(LoveClubUtils.getString3(R.string.settings_blacklist));
        listView =  findViewById(R.id.my_black_list);
        emptyView = findViewById(R.id.no_content);

    }

    /**
     * The title-bar back sets RESULT_OK before finishing, so a caller using startActivityForResult
     * sees OK. The system Back key does not pass through here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;

            default:
                break;
        }
    }

}
