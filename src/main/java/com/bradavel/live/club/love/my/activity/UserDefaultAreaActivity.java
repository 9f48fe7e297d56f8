/*
 * Lets the user pick a default phone area code from a sorted, letter-indexed list or a name
 * search, and posts the choice to the server. onCreate reads the stored code and name from
 * preferences, builds the list with buildAreaList (which also fills indexList for the side index
 * bar), then marks and scrolls to the stored code if it is in the list. Tapping a row in either
 * list goes through itemClickListener, which records selectedCode and enables the confirm button.
 * Confirm opens a dialog whose OK calls saveDefaultArea; on result 1 it opens SettingsActivity and
 * finishes, and that is the only finish() call in this class.
 */
package com.bradavel.live.club.love.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.areacode.AreaCode;
import com.bradavel.live.club.love.base.ui.view.areacode.DividerItemDecoration;
import com.bradavel.live.club.love.base.ui.view.areacode.AreaIndexView;
import com.bradavel.live.club.love.base.ui.view.areacode.SpacingItemDecoration;
import com.bradavel.live.club.love.base.ui.view.areacode.LinearLayoutManagerWithSmoothScroller;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.my.adapter.AreaCodeAdapter;
import com.bradavel.live.club.love.my.view.MyItemLayout;
import com.bradavel.live.club.love.settings.activity.SettingsActivity;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UserDefaultAreaActivity extends BaseActivity implements View.OnClickListener{
    private ImageView cancelButton;
    private RecyclerView areaRecyclerView;
    private RecyclerView searchRecyclerView;
    private TextView confirmButton;
    private TextView titleText;
    private LinearLayoutManager layoutManager;
    /**
     * Shows the stored default location name read in onCreate; nothing in this class changes it
     * afterwards.
     */
    private MyItemLayout defaultAreaLayout;
    /**
     * Sorted entries with the preset entries inserted at the front, shared by areaAdapter,
     * filterAreas and both scroll methods.
     */
    private List<AreaCode> areaList;
    /**
     * Distinct index values in sorted order, filled as a side effect of buildAreaList, so it is
     * null until that method has run.
     */
    private List<String> indexList;
    private EditText searchInput;
    private AreaCodeAdapter areaAdapter;
    private AreaCodeAdapter searchAdapter;

    /**
     * Used as the index of every preset entry, which lets filterAreas skip presets and keeps them
     * out of indexList.
     */
    private String commonUserLabel = LoveClubUtils.getString3(R.string.common_user);

    /**
     * Backing list of searchAdapter; filterAreas clears and refills this same instance, so
     * notifyDataSetChanged is enough to refresh it.
     */
    private ArrayList<AreaCode> searchResults = new ArrayList<>();
    /**
     * Starts as the stored default code and is replaced on each tap; saveDefaultArea sends
     * whatever it holds when OK is pressed.
     */
    private String selectedCode = "";

    /**
     * Shared by both adapters, so a tap in the search results selects a code exactly like a tap in
     * the main list.
     */
    private AreaCodeAdapter.AreaSelectListener itemClickListener = new AreaCodeAdapter.AreaSelectListener() {

        @Override
        public void onAreaSelected(AreaCode areaCode) {
            // Same enabled look that onCreate applies when the stored code is found.
            confirmButton.setClickable(true);
            confirmButton.setBackgroundResource(R.drawable.shape_conrners_16_5a57f7);
            selectedCode =areaCode.getCode();
        }
    };

    /**
     * Each entry of phone_country_codes is split on ':' and its first four fields go to the
     * AreaCode constructor; an entry with fewer than four fields throws
     * ArrayIndexOutOfBoundsException.
     */
    private List<AreaCode> buildAreaList() {
        List<AreaCode> areaList = new ArrayList<>();
        String[] countryArgs = getResources().getStringArray(R.array.phone_country_codes);
        for (int i = 0; i < countryArgs.length; i++) {
            String[] country = countryArgs[i].split(":");
            AreaCode areaCode = new AreaCode(country[0], country[1], country[2], country[3]);
            areaList.add(areaCode);
        }
        // 排序
        Collections.sort(areaList, new Comparator<AreaCode>() {
            @Override
            public int compare(AreaCode lhs, AreaCode rhs) {
                int result = lhs.getIndex().compareTo(rhs.getIndex());
                if (result == 0) {
                    return lhs.getName().compareTo(rhs.getName());
                } else {
                    return result;
                }
            }
        });

        // 设置头部标签
        indexList = new ArrayList<>();
        // Starting from null makes the first entry always count as a new group, because
        // TextUtils.equals with one null and one non-null argument is false.
        String lastItemIndex = null;
        for (int i = 0; i < areaList.size(); i++) {
            AreaCode areaCode = areaList.get(i);
            String currentItemIndex = areaCode.getIndex();
            if (!TextUtils.equals(currentItemIndex, lastItemIndex)) {
                indexList.add(currentItemIndex);
                areaCode.setHeader(true);
            }
            lastItemIndex = currentItemIndex;
        }

        // 添加预设常用
        String[] countryDefaultArgs = getResources().getStringArray(R.array.phone_country_codes_default);
        // Presets are inserted at positions 0..n-1 in array order after the header pass, so they
        // never enter indexList. Each uses only three split fields plus commonUserLabel as its
        // index, and only the first uses the five-argument constructor with true.
        for (int i = 0; i < countryDefaultArgs.length; i++) {
            String[] country = countryDefaultArgs[i].split(":");
            if (i == 0) {
                areaList.add(i, new AreaCode(country[0], country[1], country[2], commonUserLabel,true));
            } else {
                areaList.add(i, new AreaCode(country[0], country[1], country[2], commonUserLabel));
            }
        }
        return areaList;
    }

    /**
     * Matches keyword as a case-sensitive substring of each name and skips presets, so a preset
     * country is listed only once. An empty keyword leaves searchResults empty, which hides the
     * search list.
     */
    private void filterAreas(String keyword) {
        searchResults.clear();
        // The search adapter is created lazily on the first text change, wrapping searchResults.
        if(searchAdapter == null){
            searchAdapter = new AreaCodeAdapter(searchResults,itemClickListener);
            searchRecyclerView.setAdapter(searchAdapter);
        }

        if (!TextUtils.isEmpty(keyword)) {
            for (AreaCode areaCode : areaList) {
                if (areaCode.getIndex().equals(commonUserLabel))
                    continue;
                boolean found = areaCode.getName().contains(keyword);
                if (found) {
                    searchResults.add(areaCode);
                }
            }
        }

        // Results show the search list over the main one; no results hide it again.
        if (searchResults.size() > 0) {
            if (searchRecyclerView.getVisibility() != View.VISIBLE)
                searchRecyclerView.setVisibility(View.VISIBLE);
        } else {
            searchRecyclerView.setVisibility(View.GONE);
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Selects and scrolls to the first entry with this code, returning false if none matches;
     * onCreate uses the result to decide whether confirm starts enabled. Because presets come
     * first, a code that is also a preset matches the preset entry.
     */
    private boolean scrollToCode(String code) {
        // 查找定位的位置
        LoveClubLogger.getInstance().debug("index:" + code);
        int position = -1;
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i).getCode().equals(code)) {
                position = i;
                break;
            }
        }
        LoveClubLogger.getInstance().debug("position:" + position);
        if (-1 == position) {
            return false;
        }

        // Only sets this entry's flag; other entries are not cleared, which holds because this is
        // called once from onCreate.
        areaList.get(position).setSelected(true);
        areaAdapter.notifyDataSetChanged();

        // 移动到指定位置
        layoutManager.scrollToPositionWithOffset(position, ScreenUtil.dip2px(30.f));
        return true;
    }

    /**
     * Called from the index bar; presets have commonUserLabel as index, so a letter lands on the
     * first sorted entry of that group, which is its header row.
     */
    private void scrollToIndex(String index) {
        // 查找定位的位置
        LoveClubLogger.getInstance().debug("index:" + index);
        int position = -1;
        for (int i = 0; i < areaList.size(); i++) {
            if (areaList.get(i).getIndex().equals(index)) {
                position = i;
                break;
            }
        }
        LoveClubLogger.getInstance().debug("position:" + position);
        if (-1 == position) {
            return;
        }

        // 移动到指定位置
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Both buttons dismiss the dialog; only OK sends selectedCode, read at the moment of the tap.
     */
    private void showConfirmDialog(){
        DefaultDialog dialog = new DefaultDialog(UserDefaultAreaActivity.this);
        dialog.setMessage(LoveClubUtils.getString3(R.string.dialog_default_message));
        dialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel),new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(LoveClubUtils.getString3(R.string.ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveDefaultArea(selectedCode);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the auth parameters plus default_location; a network failure shows a toast. A response
     * other than result 1, or null, does nothing, so the user stays on this screen.
     */
    private void saveDefaultArea(String code){
        HashMap<String,String> paramMap = LoveClubUtils.buildAuthHeaders();
        paramMap.put("default_location",code);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.SET_DEFAULT_LOCATION),new RequestParams(paramMap),new JsonResponseHandler(BaseResponse.class){

            @Override
            public void onFailure(Throwable throwable) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if(response != null){
                    if(response.getResult() == 1){
                        Intent settingIntent = new Intent(UserDefaultAreaActivity.this,SettingsActivity.class);
                        startActivity(settingIntent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Consumes both the down and up events of the back key, so super never handles back and the
     * screen cannot be left that way.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is swallowed on this screen
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Cancel only shows a toast and does not finish, matching the swallowed back key.
     */
    @Override
    public void onClick(View view){
        int id = view.getId();
        if(id == R.id.titlebar_cancle_btn){
            LoveClubUtils.showToastRes(R.string.dialog_area_cancel_tips);
        }else if(id == R.id.titlebar_yes_btn) {

            showConfirmDialog();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_area_code_layout);

        // Empty when no default has been stored, which leaves confirm disabled below.
        selectedCode = (String) UserLoginInfo.getInstance().getSpUtils().get("user_default_location_code", "");

        cancelButton = findViewById(R.id.titlebar_cancle_btn);
        cancelButton.setOnClickListener(this);

        confirmButton = findViewById(R.id.titlebar_yes_btn);
        confirmButton.setOnClickListener(this);

        titleText = findViewById(R.id.titlebar_title_tv);
        titleText.setText(LoveClubUtils.getString3(R.string.setting_default_area));

        defaultAreaLayout = findViewById(R.id.default_area_layout);
        defaultAreaLayout.setTextTitle((String) UserLoginInfo.getInstance().getSpUtils().get("user_default_location_name", ""));

        areaRecyclerView = findViewById(R.id.activity_areacode_recycler_view);
        AreaIndexView areaIndexView = findViewById(R.id.activity_areacode_index_view);
        layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        areaRecyclerView.setLayoutManager(layoutManager);

        SpacingItemDecoration nsqDecoration =
                new SpacingItemDecoration(ScreenUtil.dip2px(30.f),
                        ContextCompat.getColor(this, R.color.color_f5f5f5),
                        ScreenUtil.dip2px(15.f),
                        ContextCompat.getColor(this, R.color.black_light_333333));
        areaRecyclerView.addItemDecoration(nsqDecoration);
        areaRecyclerView.addItemDecoration(
                new DividerItemDecoration(new ColorDrawable(
                        ContextCompat.getColor(this, R.color.color_f5f5f5)),
                        0, 0));

        // Must run before setIndexList because buildAreaList is what assigns indexList.
        areaList = buildAreaList();

        areaIndexView.setIndexList(indexList);
        areaAdapter = new AreaCodeAdapter(areaList,itemClickListener);
        areaRecyclerView.setAdapter(areaAdapter);
        // Confirm starts enabled only when a stored code exists and is found in the list;
        // otherwise it waits for the first tap.
        if(!TextUtils.isEmpty(selectedCode)) {
            if (scrollToCode(selectedCode)) {
                confirmButton.setClickable(true);
                confirmButton.setBackgroundResource(R.drawable.shape_conrners_16_5a57f7);
            } else {
                confirmButton.setBackgroundResource(R.drawable.shape_conrnes_16_a9a9a9);
                confirmButton.setClickable(false);
            }
        }else{
            confirmButton.setBackgroundResource(R.drawable.shape_conrnes_16_a9a9a9);
            confirmButton.setClickable(false);
        }

        areaIndexView.setOnSelectedListener(new AreaIndexView.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(String index) {
                scrollToIndex(index);
            }
        });

        // Set up after the main list; filterAreas first touches it only on a text change.
        searchRecyclerView = findViewById(R.id.activity_areacode_search_recycler_view);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        searchLayoutManager.setOrientation(RecyclerView.VERTICAL);
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchRecyclerView.addItemDecoration(
                new DividerItemDecoration(new ColorDrawable(
                        ContextCompat.getColor(this, R.color.color_f5f5f5)),
                        0, 0));
        searchInput = findViewById(R.id.activity_areacode_input);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoveClubUtils.toggleSoftInput(true, UserDefaultAreaActivity.this, searchInput);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters from scratch; clearing the field empties and hides the
                // results.
                filterAreas(s.toString());
            }
        });
    }


}
