package com.bradavel.live.club.love.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.dynamic.DynamicEmpty;
import com.bradavel.keep.bean.dynamic.DynamicImg;
import com.bradavel.keep.bean.dynamic.DynamicLoveMsg;
import com.bradavel.keep.bean.http.dynamic.DynamicLoveMsgResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.smartrefresh.RefreshAnimations;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.msg.ThrottledActions;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.e.j;

import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicMsgActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView listView;
    private MsgListAdapter adapter = null;
    private List<MultiItemEntity> items = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private int page = 1;
    /**
     * This flag does the same job as listType in the post list. When it is true, the second list
     * (type=1) is being loaded below the empty marker.
     */
    private boolean emptyShown = false;

    private void showList(DynamicLoveMsgResponse.DynamicLoveMsgData data) {
        // Null data, the last flag, or an empty page each count as the end of the list.
        boolean isLast = data == null || data.getIslast() == 1 || data.getList() == null||data.getList().size() == 0;
        if (isLast){
            if (emptyShown) {
                refreshLayout.x();
            }
        }else{
            refreshLayout.J();
        }
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            List<DynamicLoveMsg> datas = new ArrayList<>(data.getList());
            // Only page 1 of the first list replaces the contents. Pages of the second list are
            // appended below the marker.
            if (page == 1 && !emptyShown) {
                adapter.replaceData(datas);
            } else {
                adapter.addData(datas);
            }
            // When the first list ends on a non-empty page, the marker is appended and the second
            // list is loaded from page 1.
            if(!emptyShown && isLast){
                adapter.addData(new DynamicEmpty());
                emptyShown = true;
                page = 1;
                loadPage();
            }
        }
        // This also covers a first list that comes back empty. Because emptyShown is set here, the
        // marker is added only once per refresh, provided the second list returns items. If the
        // adapter is still empty after the second list loads, the marker is added and the second
        // list is requested again.
        if(adapter.getData().isEmpty()){
            adapter.addData(new DynamicEmpty());
            emptyShown = true;
            page = 1;
            loadPage();
        }
    }

    private void loadPage() {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put("page", "" + page);
        // The type parameter is sent only for the second list. The first request has no type
        // parameter.
        if(emptyShown){
            headers.put("type", "1");
        }
        RequestParams params = new RequestParams(headers);

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getApiUrl(ApiUrls.DYNAMIC_MSG_LIST), params, new JsonResponseHandler(DynamicLoveMsgResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                if (page == 1) {
                    refreshLayout.y();
                } else {
                    refreshLayout.u();
                }
                if (page > 1) {
                    page--;
                }
                LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse response) {
                DynamicLoveMsgResponse dynamicLoveMsgResponse = (DynamicLoveMsgResponse) response;
                // This condition differs from onFailure, which checks only page. Any response from
                // the second list calls u() here.
                if (emptyShown || page != 1) {
                    refreshLayout.u();
                } else {
                    refreshLayout.y();
                }
                if (response.getResult() == 1) {
                    showList(dynamicLoveMsgResponse.getData());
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
        tvTitle.setText(LoveClubUtils.getString3(R.string.interactive_message));
        btnBack.setOnClickListener(this);

        listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgListAdapter(items);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter is read directly, so the marker row (DynamicEmpty) is ignored
                // by the type check.
                Object entity = DynamicMsgActivity.this.adapter.getItem(position);

                if (entity instanceof DynamicLoveMsg) {
                    DynamicLoveMsg dto = (DynamicLoveMsg) entity;
                    // Integer.valueOf throws if the uid is not numeric.
                    Navigator.openUserInfo(DynamicMsgActivity.this, Integer.valueOf(dto.getUid()), dto.getAppface());
                }
            }
        });
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.N(new com.scwang.smartrefresh.layout.f.d_2() {
            @Override
            public void d(@NonNull j refreshLayout) {
                // Refresh returns to the first list at page 1.
                emptyShown = false;
                page = 1;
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

        // Clears the unread count of the "10011" recent contact, if present, when the page opens.
        // The loop stops at the first match.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                if (recents != null) {
                    for (RecentContact contact : recents) {
                        if (contact.getContactId().equals("10011")) {
                            ThrottledActions.clearSessionUnread("10011", SessionTypeEnum.P2P, contact.getUnreadCount());
                            break;
                        }
                    }
                }
            }
        });
        RefreshAnimations.smoothScrollTo200(refreshLayout);
    }

    private class MsgListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public MsgListAdapter(List<MultiItemEntity> data) {
            super(data);
            // Item type 1 is a message row and type 0 is the empty marker. The item classes must
            // report these same values from getItemType.
            addItemType(1, R.layout.dynamic_msg_list_item);
            addItemType(0, R.layout.dynamic_msg_list_item_empty);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            if (item.getItemType() == 1) {

                final DynamicLoveMsg dto = (DynamicLoveMsg) item;
                ImageLoader.loadAvatar(helper.getView(R.id.dynamic_msg_list_item_photo), dto.getAppface());
                helper.setText(R.id.dynamic_msg_list_item_nickname, dto.getUname());
                TextView levelText = helper.getView(R.id.dynamic_msg_list_item_level);
                LoveClubUtils.setUserLevelBadge(levelText, dto.getSex(), dto.getLevel());
                helper.setText(R.id.dynamic_msg_list_item_time, dto.getTime());
                helper.setText(R.id.dynamic_msg_list_item_location, dto.getLocation());

                String imgUrl = null;
                // Video messages show the video poster and the video badge. Every other type shows
                // the first image, if there is one. imgUrl stays null when neither exists.
                if (dto.getType() != null && dto.getType().equals("video")) {
                    if (dto.getVideo() != null) {
                        imgUrl = dto.getVideo().getPost();
                    }
                    helper.setGone(R.id.dynamic_msg_list_item_img_video, true);
                } else {
                    if (dto.getImgs() != null && dto.getImgs().size() > 0) {
                        imgUrl = ((DynamicImg) dto.getImgs().get(0)).getUrl();
                    }
                    helper.setGone(R.id.dynamic_msg_list_item_img_video, false);
                }
                ImageLoader.loadImage(helper.getView(R.id.dynamic_msg_list_item_img), imgUrl);

                helper.getView(R.id.dynamic_msg_list_item_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail with type 0 and position 0, so the detail result does
                        // not point to a row in this list.
                        Navigator.openDynamicDetailForResult(0, dto, 0);
                    }
                });

            } else if (item.getItemType() == 0) {
                // 空数据条目没有内容需要绑定
            }
        }
    }
}
