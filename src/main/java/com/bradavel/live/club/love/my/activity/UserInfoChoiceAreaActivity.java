/*
 * Lets the user pick a residence area in up to two levels and saves it on the server. onCreate
 * wires the list and title bar, then loads the top-level choices. Tapping an item that has a next
 * level switches `level` to 2 and fetches its children, which replace the shown list. The tap
 * handler builds comma-joined key and value strings from the parent and child. The confirm button
 * sends the keys, stores them back in TagLists and returns the values as the activity result,
 * while keys saved earlier in TagLists preselect the matching item at each level.
 */
package com.bradavel.live.club.love.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.UserChoiceResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.my.adapter.ChoiceAdapter;
import com.bradavel.live.club.love.tags.TagLists;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UserInfoChoiceAreaActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter in onCreate; it is cleared and refilled in place, never
     * replaced, so the adapter keeps showing this same list object.
     */
    private List<ChoiceAdapter.SelectableChoice> shownChoices;
    private ChoiceAdapter choiceAdapter;
    /**
     * Top-level choices from the last root load, kept so the cancel button can put them back after
     * a child list was shown.
     */
    private List<UserChoiceResponse.ChoiceItem> allChoices;
    
    // 1 while the top-level list is shown, 2 while a child list is shown
    private int level = 1;
    /**
     * True only while a tap has left an item selected; the confirm button refuses to submit while
     * it is false.
     */
    private boolean hasSelection = false;
    /**
     * Key and value of the top-level item tapped last, used as the first half of a two-level
     * selection.
     */
    private String parentKey, parentValue;
    /**
     * Comma-joined selection, e.g. parent key "p" with child key "c" gives "p,c", while a
     * top-level-only selection holds just "p"; null after a top-level item is deselected.
     */
    private String selectedKeys, selectedValues;
    private TextView confirmView;
    /**
     * Keys of the earlier saved selection, index 0 matched at the top level and index 1 at the
     * child level; may be null or empty, in which case nothing is preselected.
     */
    private List<String> savedKeys;

    /**
     * Requests level 0 with an empty parent key; unlike the child load, no progress dialog is
     * shown for this request.
     */
    private void loadRootChoices() {
        HashMap<String, String> hashMap = LoveClubUtils.buildAuthHeaders();
        hashMap.put(ParamKeys.CHOICE_LEVEL, "0");
        hashMap.put(ParamKeys.CHOICE_PARENT_KEY, "");
        JsonResponseHandler responseHandler = new JsonResponseHandler(UserChoiceResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    UserChoiceResponse userChoiceResponse = (UserChoiceResponse) baseResponse;
                    allChoices = userChoiceResponse.getData();
                    // Marks the top-level item whose key equals the first saved key, so a
                    // returning user sees the previous choice selected.
                    if (!(savedKeys == null || savedKeys.size() == 0)) {
                        for (ChoiceAdapter.SelectableChoice choice : allChoices) {
                            if (choice.getKey().equals(savedKeys.get(0))) {
                                choice.setSelect(true);
                            }
                        }
                    }
                    shownChoices.clear();
                    shownChoices.addAll(allChoices);
                    choiceAdapter.notifyDataSetChanged();
                }
            }
        };
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.USER_CHOICE_LIST), new RequestParams(hashMap), responseHandler);
    }

    /**
     * Fetches the children of top-level key str. On a non-1 result or null data, level falls back
     * to 1 while the top-level list stays on screen, so later taps are handled as top-level taps.
     */
    private void loadChildChoices(String str) {
        loading();
        HashMap<String, String> hashMap = LoveClubUtils.buildAuthHeaders();
        hashMap.put(ParamKeys.CHOICE_LEVEL, "1");
        hashMap.put(ParamKeys.CHOICE_PARENT_KEY, str);
        JsonResponseHandler responseHandler = new JsonResponseHandler(UserChoiceResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Dismissed before the result check so the dialog opened by loading() closes on
                // every successful response, whatever its result code.
                dismissProgressDialog();
                if (baseResponse.getResult() == 1) {
                    UserChoiceResponse userChoiceResponse = (UserChoiceResponse) baseResponse;
                    List<UserChoiceResponse.ChoiceItem> data = userChoiceResponse.getData();
                    if (data == null) {
                        level = 1;
                        return;
                    }
                    if (!(savedKeys == null || savedKeys.size() == 0)) {
                        for (ChoiceAdapter.SelectableChoice choice : data) {
                            // Only the second saved key can match at this level; the size check
                            // keeps a one-key saved list from reading index 1.
                            if (savedKeys.size() > 1 && choice.getKey().equals(savedKeys.get((1)))) {
                                choice.setSelect(true);
                            }
                        }
                    }
                    shownChoices.clear();
                    shownChoices.addAll(data);
                    choiceAdapter.notifyDataSetChanged();
                } else {
                    level = 1;
                }
            }
        };
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.USER_CHOICE_LIST), new RequestParams(hashMap), responseHandler);
    }

    /**
     * On success the joined values go back to the caller, and the joined keys are split on "," and
     * stored as hobbies (the area keys this screen preselects from), for example "a,b" becomes ["a", "b"].
     */
    public void submitSelection(String selectedKeys) {
        // The callback below reads the selectedKeys and selectedValues fields set by the tap
        // handler, not the parameter.
        HashMap<String, String> hashMap = LoveClubUtils.buildAuthHeaders();
        hashMap.put(ParamKeys.CHOICE_KEYS, selectedKeys);
        JsonResponseHandler responseHandler = new JsonResponseHandler(UserChoiceResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The dialog is dismissed and the screen closed only for result 1; any other
                // result leaves the screen open with the selection intact.
                if (baseResponse.getResult() == 1) {
                    dismissProgressDialog();
                    Intent intent = new Intent();
                    intent.putExtra("choiceValue", selectedValues);
                    // The qualified this picks the selectedKeys field rather than the parameter of
                    // the same name.
                    TagLists.getInstance().setHobbies(Arrays.asList(UserInfoChoiceAreaActivity.this.selectedKeys.split(",")));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.SAVE_USER_CHOICE), new RequestParams(hashMap), responseHandler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back: at the top level it closes the screen; from a child list it restores
            // allChoices and hides confirm, leaving hasSelection and the selection strings as they
            // were.
            case R.id.titlebar_cancle_btn:
                if (level == 1) {
                    finish();
                    return;
                }
                level = 1;
                confirmView.setVisibility(View.GONE);
                shownChoices.clear();
                shownChoices.addAll(allChoices);
                choiceAdapter.notifyDataSetChanged();
                return;
            case R.id.titlebar_yes_btn:
                // Submits only after a tap has left something selected; otherwise a toast asks for
                // at least one choice.
                if (hasSelection) {
                    submitSelection(selectedKeys);
                    return;
                } else {
                    LoveClubUtils.showToastRes(R.string.choose_least_one);
                    return;
                }
            default:
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_info_choice);
        // Read before the first load so both response handlers can preselect the saved keys.
        savedKeys = TagLists.getInstance().getHobbies();
        recyclerView = findViewById(R.id.activity_user_info_choice_recycler);
        findViewById(R.id.titlebar_cancle_btn).setOnClickListener(this);
        confirmView = findViewById(R.id.titlebar_yes_btn);
        confirmView.setOnClickListener(this);
        confirmView.setVisibility(View.GONE);
        TextView textView = findViewById(R.id.titlebar_title_tv);
        allChoices = new ArrayList<>();
        shownChoices = new ArrayList<>();
        // The adapter shares shownChoices, so the loaders only need to refill that list and
        // notify.
        choiceAdapter = new ChoiceAdapter(shownChoices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(choiceAdapter);
        choiceAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            UserChoiceResponse.ChoiceItem choiceItem = (UserChoiceResponse.ChoiceItem)baseQuickAdapter.getItem(i);
            // Top-level tap: records the parent, shows confirm and toggles this item while
            // clearing all others, so at most one item stays selected.
            if (level == 1) {
                parentKey = choiceItem.getKey();
                parentValue = choiceItem.getValue();
                confirmView.setVisibility(View.VISIBLE);
                for (ChoiceAdapter.SelectableChoice choice : choiceAdapter.getData()) {
                    // Identity comparison, since the tapped object is taken from the same adapter
                    // data list being iterated.
                    if (choice == choiceItem) {
                        choiceItem.setSelect(!choiceItem.isSelect());
                        if (choiceItem.isSelect()) {
                            hasSelection = true;
                            selectedKeys = choiceItem.getKey();
                            selectedValues = choiceItem.getValue();
                        } else {
                            selectedValues = null;
                            selectedKeys = null;
                            hasSelection = false;
                        }
                    } else {
                        choice.setSelect(false);
                    }
                }
                choiceAdapter.notifyDataSetChanged();
                // Items with children switch to level 2 and load them; the parent-only selection
                // set above stays in the fields until a child tap replaces it.
                if (choiceItem.hasNextLevel()) {
                    level = 2;
                    loadChildChoices(choiceItem.getKey());
                } else {
                    level = 1;
                }
            } else if (choiceItem != null) {
                for (ChoiceAdapter.SelectableChoice choice : choiceAdapter.getData()) {
                    if (choice == choiceItem) {
                        choiceItem.setSelect(!choiceItem.isSelect());
                        if (choiceItem.isSelect()) {
                            hasSelection = true;
                            selectedKeys = parentKey + "," + choiceItem.getKey();
                            selectedValues = parentValue + "," + choiceItem.getValue();
                        } else {
                            selectedKeys = parentKey;
                            selectedValues = parentValue;
                            hasSelection = false;
                        }
                    } else {
                        choice.setSelect(false);
                    }
                }
                choiceAdapter.notifyDataSetChanged();
            }
        });
        textView.setText(LoveClubUtils.getResString(R.string.choose_resident));
        // Called last, after the adapter and click listener exist, so the response can refill
        // shownChoices and notify.
        loadRootChoices();
    }
}
