/*
 * Shows a paged list of dynamics in a RecyclerView inside a SmartRefreshLayout. The refresh
 * listener resets to page 1 of list type 0, and the load-more listener bumps the page. Both go
 * through loadPage, which sends page and type and passes successful data to showList. When list
 * type 0 runs out, showList appends a DynamicEmpty marker and switches to list type 1 from page 1,
 * so later load-more calls page through that second list. The page, listType and adapter fields
 * are shared by all these callbacks, and onActivityResult patches, removes or prepends rows when
 * other screens return.
 */
package com.bradavel.live.club.love.dynamic.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicEmpty;
import com.bradavel.keep.bean.http.dynamic.DynamicListResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.smartrefresh.RefreshAnimations;
import com.bradavel.live.club.love.dynamic.adapter.DynamicListAdapter;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.e.j;

import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public class DynamicListActivity extends BaseActivity implements View.OnClickListener {

    private DynamicListAdapter adapter;
    /**
     * Handed to the adapter at construction; showList clears it directly when the first page of
     * list type 0 comes back empty.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private View publicBtn;

    /**
     * 1-based page of the current listType. It is incremented before a load-more request and
     * rolled back when that request fails: page 3 failing leaves 2, so the next load-more asks for
     * 3 again.
     */
    private int page = 1;

    /**
     * 0 -- 首页正常列表
     * 1 -- 首页为空时展示的列表
     */
    private int listType = 0;

    @SuppressWarnings("unchecked")
    private void showList(DynamicListResponse.DynamicListData data) {
        // Null data, islast equal to 1, a null list or an empty list all count as the end of the
        // current list.
        boolean isLast = data == null || data.getIslast() == 1 || data.getList() == null||data.getList().size()==0;
        if (isLast){
            // At the end of list type 0, x is not called on the layout because loading continues
            // with list type 1 further down.
            if(listType != 0){
                refreshLayout.x();
            }

        }else{
            refreshLayout.J();
        }
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            List<MultiItemEntity> datas = new ArrayList<>(data.getList());
            // Only page 1 of list type 0 replaces the contents; page 1 of list type 1 is appended
            // after the DynamicEmpty marker.
            if (page == 1 && listType == 0) {
                adapter.replaceData(datas);
            } else {
                adapter.addData(datas);
            }
        }else{
            if(page == 1 && listType == 0){ //首页没有数据时清空list
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
        //首页没有数据时再加载另一个
        if(listType == 0 && isLast){
            adapter.addData(new DynamicEmpty());
            listType = 1;
            page = 1;
            loadPage();
        }

    }

    /**
     * The auth header map, extended with page and type, becomes the request parameters. Both
     * callbacks read page and listType when the reply arrives, not when the request was sent.
     */
    private void loadPage() {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put("page", "" + page);
        headers.put("type", "" + listType);
        RequestParams params = new RequestParams(headers);

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getApiUrl(ApiUrls.DYNAMIC_LIST), params, new JsonResponseHandler(DynamicListResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                // Page 1 of list type 0 is what the refresh listener requests, so it ends with y
                // on the layout; every other request ends with u.
                if(listType == 0 && page == 1){
                    refreshLayout.y();
                }else{
                    refreshLayout.u();
                }
                // Page 1 is never decremented, so page cannot fall below 1.
                if (page > 1) {
                    page--;
                }

                LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse response) {
                DynamicListResponse dynamicListResponse = (DynamicListResponse) response;

                if(listType == 0 && page == 1){
                    refreshLayout.y();
                }else{
                    refreshLayout.u();
                }

                // A result other than 1 is handled like a failure: the page is rolled back and the
                // server message is shown.
                if (response.getResult() == 1) {
                    showList(dynamicListResponse.getData());
                } else {
                    if (page > 1) {
                        page--;
                    }
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }
        });
    }

    private void initView() {
        View btnBack = findViewById(R.id.top_back);
        TextView tvTitle = findViewById(R.id.top_title);
        tvTitle.setText(LoveClubUtils.getString3(R.string.user_moment));
        btnBack.setOnClickListener(this);

        publicBtn = findViewById(R.id.public_btn);
        publicBtn.setVisibility(View.VISIBLE);
        publicBtn.setOnClickListener(this);

        RecyclerView listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));

        // Adds 100dp below the last row only while B on the refresh layout returns true. This
        // reads refreshLayout at layout time, after initView has assigned it further down.
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (refreshLayout.B() && position == adapter.getItemCount() - 1) {
                    outRect.bottom = ScreenUtil.dip2px(100);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        adapter = new DynamicListAdapter(DynamicListActivity.this, items, DynamicListAdapter.DynamicSourceType.SweetList, false);
        listView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the gift and message areas open the detail screen, with type 1 or 2; taps
                // on any other child view are ignored.
                int type = 0;
                if (view.getId() == R.id.dynamic_list_item_gift_parent) {// 礼物
                    type = 1;
                } else if (view.getId() == R.id.dynamic_list_item_msg_parent) {// 留言
                    type = 2;
                } else {
                    return;
                }
                Navigator.openDynamicDetailForResult(type, (Dynamic) adapter.getItem(position), position);
            }
        });
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.N(new com.scwang.smartrefresh.layout.f.d_2() {
            @Override
            public void d(@NonNull j refreshLayout) {
                // Refresh always restarts from page 1 of list type 0, undoing any earlier switch
                // to list type 1.
                page = 1;
                listType = 0;
                loadPage();
            }
        });
        refreshLayout.M(new com.scwang.smartrefresh.layout.f.b() {
            @Override
            public void b(@NonNull j refreshLayout) {
                page++;
                loadPage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 103 carries an action type, a row position and a Dynamic; 101 carries a new
        // Dynamic to put at the top.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 103) {
                int type = data.getIntExtra("type", 0);
                int position = data.getIntExtra("position", 0);
                Dynamic dynamic = (Dynamic) data.getSerializableExtra(AppConstants2.EXTRA_DYNAMIC);
                if (dynamic != null) {
                    // Type 0 copies the like flag and the like, gift and comment counts onto the
                    // existing row and redraws only that row.
                    if (type == 0) {
                        Dynamic datatmp = (Dynamic)adapter.getItem(position);
                        if(datatmp != null){
                            datatmp.setZanflg(dynamic.getZanflg());
                            datatmp.setZannum(dynamic.getZannum());
                            datatmp.setGiftnum(dynamic.getGiftnum());
                            datatmp.setCommentnum(dynamic.getCommentnum());
                            adapter.notifyItemChanged(position);
                        }
                    } else if (type == 1) {
                        // Type 1 removes just the row at the returned position.
                        adapter.remove(position);
                    } else if (type == 2) {
                        int i = -1;
                        List<MultiItemEntity> list = adapter.getData();
                        // Type 2 drops every Dynamic with the same uid. It walks backward so each
                        // removal leaves the unvisited lower indices valid, and i only records
                        // that at least one row went, so the adapter is notified once.
                        for (int index = list.size() - 1; index >= 0; index--) {
                            MultiItemEntity entity = list.get(index);

                            if (entity instanceof Dynamic) {
                                Dynamic item = (Dynamic) entity;
                                // 删除该用户的动态
                                if (dynamic.getUid().equals(item.getUid())) {
                                    list.remove(index);
                                    i = index;
                                }
                            }
                        }
                        if (i >= 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (requestCode == 101) {
                Dynamic dynamic = (Dynamic) data.getSerializableExtra(AppConstants2.EXTRA_DYNAMIC);
                if (dynamic != null && adapter != null) {
                    adapter.addData(0, dynamic);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_page);
        initView();
        // Must follow initView, which assigns refreshLayout.
        RefreshAnimations.smoothScrollTo200(refreshLayout);
    }
}
