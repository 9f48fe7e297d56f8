/*
 * Shows one kind of choice list, picked by the "choiceType" intent extra, loads its items from the
 * matching endpoint, marks those already held in TagLists, and posts the chosen keys back to the
 * matching update endpoint. onCreate reads choiceType, maxChoice and class_id, binds ChoiceAdapter
 * to choiceItems, enforces the selection limit in the item click listener, then starts one of four
 * loaders. Each loader runs markSelected on its response and appends the items to choiceItems.
 * onClick routes the comma-joined keys to a commit method chosen by the same choiceType, and a
 * successful commit updates TagLists and calls finishWithResult.
 */
package com.bradavel.live.club.love.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.Skill;
import com.bradavel.keep.bean.http.SkillLabelResponse;
import com.bradavel.keep.bean.http.TagChoiceResponse;
import com.bradavel.keep.bean.http.UserChoiceResponse;
import com.bradavel.keep.bean.http.my.IndustryResponse;
import com.bradavel.keep.bean.http.my.UpdateNameResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.my.adapter.ChoiceAdapter;
import com.bradavel.live.club.love.tags.TagLists;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class UserInfoChoiceActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView choiceRecyclerView;

    /**
     * Backing list of choiceAdapter; loaders append to this same instance and then notify the
     * adapter.
     */
    private List<ChoiceAdapter.SelectableChoice> choiceItems;

    private ChoiceAdapter choiceAdapter;

    /**
     * Replaced by the "maxChoice" extra in onCreate; a value of 1 switches the click listener to
     * single-choice mode.
     */
    private int maxChoiceCount = 3;

    /**
     * From the "class_id" extra; sent by loadTags and parsed with Integer.valueOf in onClick for
     * types 10014 to 10016, which throws NumberFormatException if it is null or not numeric.
     */
    private String classId;

    /**
     * Replaced by the "choiceType" extra; it decides the title, the preselection source, the
     * loader and the commit call.
     */
    private int choiceType = 10011;

    /**
     * Keys already chosen, taken from TagLists in onCreate; null or empty means nothing is
     * preselected.
     */
    private List<String> selectedValues;


    /**
     * On result 1 the returned skills are marked and appended; any other result leaves the list as
     * it was.
     */
    private void loadSkills() {
        HashMap<String, String> paramMap = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.SKILL_LABELS), new RequestParams(paramMap), new JsonResponseHandler(SkillLabelResponse.class) {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    List<Skill> list = ((SkillLabelResponse) baseResponse).getData();
                    markSelected(list);
                    choiceItems.addAll(list);
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadTags() {
        HashMap<String, String> paramMap = LoveClubUtils.buildAuthHeaders();
        paramMap.put(ParamKeys.CLASS_ID,classId);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.TAG_CHOICES), new RequestParams(paramMap), new JsonResponseHandler(TagChoiceResponse.class) {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    List<TagChoiceResponse.TagItem> list = ((TagChoiceResponse) baseResponse).getData();
                    markSelected(list);
                    choiceItems.addAll(list);
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Compares each item's key with selectedValues through List.contains, i.e. equals; it only
     * sets matches to selected and never clears a flag.
     */
    private void markSelected(List<? extends ChoiceAdapter.SelectableChoice> list){
        if(selectedValues !=null && selectedValues.size()!=0) {
            for (ChoiceAdapter.SelectableChoice choice : list) {
                if (selectedValues.contains(choice.getKey())) {
                    choice.setSelect(true);
                }
            }
        }
    }

    /**
     * The same comma-joined string is sent and, after result 1, split back into the interests
     * list, e.g. "3,7" becomes ["3", "7"].
     */
    private void commitSkills(final String skills) {
        HashMap<String, String> paramMap = LoveClubUtils.buildAuthHeaders();
        paramMap.put("skills",skills);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.UPDATE_SKILLS), new RequestParams(paramMap), new JsonResponseHandler(BaseResponse.class) {

            @Override
            public void onFailure(Throwable throwable) {
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Any result other than 1 shows the server message and keeps the screen open.
                if (baseResponse.getResult() == 1) {
                    TagLists.getInstance().setInterests(Arrays.asList(skills.split(",")));
                    finishWithResult();

                }else{
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                }

            }
        });
    }

    private void loadLanguages() {
        HashMap<String, String> paramMap = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.LANGUAGE_CHOICES), new RequestParams(paramMap), new JsonResponseHandler(UserChoiceResponse.class) {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    List<UserChoiceResponse.ChoiceItem> list = ((UserChoiceResponse) baseResponse).getData();
                    markSelected(list);
                    choiceItems.addAll(list);
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Joins selected keys with commas and no trailing separator, e.g. keys 2 and 5 give "2,5"; no
     * selection gives "", which onClick rejects.
     */
    public String getSelectedKeys() {
        List<ChoiceAdapter.SelectableChoice> selectedChoices = choiceAdapter.getSelectedItems();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedChoices.size(); i++) {
            sb.append(selectedChoices.get(i).getKey());
            if (i != selectedChoices.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Same joining as getSelectedKeys but over display values; finishWithResult returns this
     * string to the caller.
     */
    public String getSelectedValues() {
        List<ChoiceAdapter.SelectableChoice> selectedChoices = choiceAdapter.getSelectedItems();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedChoices.size(); i++) {
            sb.append(selectedChoices.get(i).getValue());
            if (i != selectedChoices.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public void loadIndustries() {
        HashMap<String, String> paramMap = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.INDUSTRY_LIST), new RequestParams(paramMap), new JsonResponseHandler(IndustryResponse.class) {

            @Override
            public void onFailure(Throwable throwable) {
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    List<IndustryResponse.Industry> industries = ((IndustryResponse) baseResponse).getData();
                    markSelected(industries);
                    choiceItems.addAll(industries);
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Reads the adapter's selection at call time, after the server has accepted it, and returns it
     * under "choiceValue" with RESULT_OK.
     */
    public void finishWithResult() {
        LoveClubUtils.showToastRes(R.string.commit_success2);
        Intent intent = new Intent();
        Log.e("TAG", "onSuccessUpload: " + getSelectedValues());
        intent.putExtra("choiceValue", getSelectedValues());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * typeId 1, 2 and 3 update different TagLists lists; any other typeId updates none but still
     * finishes with a result.
     */
    public void commitUserTags(final int typeId, final String values) {
        HashMap<String, String> paramMap = LoveClubUtils.buildAuthHeaders();
        paramMap.put(ParamKeys.CLASS_ID, "" + typeId);
        paramMap.put(ParamKeys.TAG_IDS, values);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.UPDATE_TAGS), new RequestParams(paramMap), new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    if (typeId == 1) {
                        TagLists.getInstance().setOccupations(Arrays.asList(values.split(",")));
                    } else if (typeId == 2) {
                        TagLists.getInstance().setGreetings(Arrays.asList(values.split(",")));
                    } else if (typeId == 3) {
                        TagLists.getInstance().setGifts(Arrays.asList(values.split(",")));
                    }
                    finishWithResult();
                } else {
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                    finish();
                }
            }
        });
    }

    /**
     * Sends one industry id; finishing needs both result 1 and non-null data, so result 1 with
     * null data leaves the screen open without a message.
     */
    public void commitSelectedId(final int selectedId) {
        HashMap<String, String> paramMap = LoveClubUtils.buildAuthHeaders();
        paramMap.put(ParamKeys.INDUSTRY_ID, "" + selectedId);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.UPDATE_INDUSTRY), new RequestParams(paramMap), new JsonResponseHandler(UpdateNameResponse.class) {

            @Override
            public void onFailure(Throwable throwable) {
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    UpdateNameResponse updateNameResponse = ((UpdateNameResponse) baseResponse);
                    if (updateNameResponse.getData() != null) {
                        TagLists.getInstance().setEmotions(Collections.singletonList("" + selectedId));
                        finishWithResult();
                    }
                }else{
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                }
            }
        });
    }

    /**
     * On result 1 it dismisses the progress dialog and stores the keys read again from the
     * adapter, which is the same string onClick passed as values.
     */
    public void commitLanguages(final String values) {
        HashMap<String, String> paramMap = LoveClubUtils.buildAuthHeaders();
        paramMap.put(ParamKeys.LANGUAGE_IDS, values);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.UPDATE_LANGUAGES), new RequestParams(paramMap), new JsonResponseHandler(UserChoiceResponse.class) {

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    dismissProgressDialog();
                    TagLists.getInstance().setKeywords(Arrays.asList(getSelectedKeys().split(",")));
                    finishWithResult();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.titlebar_cancle_btn){
            finish();
        } else if (id == R.id.titlebar_yes_btn) {
            // Empty keys mean nothing is selected, so no request is sent.
            String keys = getSelectedKeys();
            if(TextUtils.isEmpty(keys)){
                LoveClubUtils.showToastRes(R.string.choose_least_one);
                return;
            }
            if (choiceType == 10011) {
                commitLanguages(keys);
            } else if (choiceType == 10013) {
                commitSkills(keys);
            } else if (choiceType == 10014 || choiceType == 10015 || choiceType == 10016) {
                // For these three types the class id from the intent, not choiceType, decides
                // which tag list the server and TagLists update.
                commitUserTags(Integer.valueOf(classId), keys);
            } else if (choiceType == 10017) {
                // Expects exactly one numeric key; a comma-joined selection such as "2,5" would
                // throw NumberFormatException.
                commitSelectedId(Integer.valueOf(keys));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_choice);
        // Missing extras fall back to type 10011 and a limit of 3.
        choiceType = getIntent().getIntExtra("choiceType", 10011);
        maxChoiceCount = getIntent().getIntExtra("maxChoice", 3);
        classId = getIntent().getStringExtra("class_id");
        choiceRecyclerView = findViewById(R.id.activity_user_info_choice_recycler);
        findViewById(R.id.titlebar_cancle_btn).setOnClickListener(this);
        findViewById(R.id.titlebar_yes_btn).setOnClickListener(this);
        // The title is set only by the choiceType branches at the end of onCreate; an unmatched
        // type leaves it unset and loads nothing.
        TextView tv = findViewById(R.id.titlebar_title_tv);
        choiceItems = new ArrayList<>();
        choiceAdapter = new ChoiceAdapter(choiceItems);
        choiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        choiceRecyclerView.setAdapter(choiceAdapter);
        choiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChoiceAdapter.SelectableChoice choice = (ChoiceAdapter.SelectableChoice) adapter.getItem(position);
            if (choice == null) return;
            // Single choice: only the tapped item can stay selected
            if (maxChoiceCount == 1) {
                for (ChoiceAdapter.SelectableChoice c : choiceAdapter.getData()) {
                    if (choice == c){
                        choice.setSelect(!choice.isSelect());
                    }else{
                        c.setSelect(false);
                    }
                }
                choiceAdapter.notifyDataSetChanged();
                return;
            }
            // Toggles first so isWithinLimit sees the new state, e.g. with maxChoice 3 and three
            // selected, a fourth tap goes over the limit.
            choice.setSelect(!choice.isSelect());
            if (choiceAdapter.isWithinLimit(maxChoiceCount)) {
                choiceAdapter.notifyItemChanged(position);
            } else {
                // Over the limit: undo the toggle
                choice.setSelect(!choice.isSelect());
                LoveClubUtils.showToastText(getString(R.string.max_choose_index,maxChoiceCount));
            }
        });

        if (choiceType == 10011) {
            tv.setText(LoveClubUtils.getString3(R.string.choose_language));
            // Preselection must be assigned before the loader starts, because markSelected reads
            // it when the response arrives.
            selectedValues = TagLists.getInstance().getKeywords();
            loadLanguages();
        } else if (choiceType == 10013) {
            tv.setText(LoveClubUtils.getString3(R.string.choose_skill));
            selectedValues = TagLists.getInstance().getInterests();
            loadSkills();
        } else if(choiceType == 10014 || choiceType == 10015 || choiceType == 10016){
            if(choiceType == 10014) {
                tv.setText(LoveClubUtils.getString3(R.string.choose_sport));
                selectedValues = TagLists.getInstance().getOccupations();
            }else if(choiceType == 10015){
                tv.setText(LoveClubUtils.getString3(R.string.choose_food));
                selectedValues = TagLists.getInstance().getGreetings();
            }else if(choiceType == 10016){
                tv.setText(LoveClubUtils.getString3(R.string.choose_music));
                selectedValues = TagLists.getInstance().getGifts();
            }

            // All three tag types share one loader; classId tells the server which tag set to
            // return.
            loadTags();
        }else if(choiceType == 10017){
            tv.setText(LoveClubUtils.getString3(R.string.choose_occupation));
            selectedValues = TagLists.getInstance().getEmotions();
            loadIndustries();

        }
    }
}
