/*
 * Shows a searchable, letter-indexed list of country entries for phone numbers and returns the
 * chosen entry to the caller. loadAreaCodes builds the list from string-array resources. It sorts
 * the entries, flags the first row of each letter group and fills indexLetters as a side effect,
 * then prepends default entries. The side index view scrolls the main list through scrollToIndex,
 * while typing in the search box fills a second list through filterAreaCodes. A tap on a row in
 * either list goes to the shared itemClickListener, which sets RESULT_OK with the name and code
 * and finishes.
 */
package com.bradavel.live.ui.activitys.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.areacode.AreaCode;
import com.bradavel.live.club.love.base.ui.view.areacode.AreaCodeAdapter;
import com.bradavel.live.club.love.base.ui.view.areacode.AreaIndexView;
import com.bradavel.live.club.love.base.ui.view.areacode.DividerItemDecoration;
import com.bradavel.live.club.love.base.ui.view.areacode.LinearLayoutManagerWithSmoothScroller;
import com.bradavel.live.club.love.base.ui.view.areacode.SpacingItemDecoration;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AreaCodeActivity extends BaseActivity {

    /**
     * Used as the index letter of the default entries that loadAreaCodes adds; filterAreaCodes
     * compares against this value to leave those entries out of search results.
     */
    private String commonUserName = LoveClubUtils.getString(R.string.common_user);

    private List<AreaCode> areaCodes;
    private RecyclerView areaRecyclerView;
    private LinearLayoutManager layoutManager;
    private List<String> indexLetters;

    private EditText searchInput;
    private RecyclerView searchRecyclerView;
    /**
     * The same list instance is cleared and refilled on every search, so the adapter built around
     * it always sees the current results.
     */
    private ArrayList<AreaCode> searchResults = new ArrayList<>();
    /**
     * Created lazily on the first text change, not in onCreate.
     */
    private AreaCodeAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_area_code_layout);
        ((TextView)findViewById(R.id.top_title)).setText(LoveClubUtils.getString(R.string.please_select_country));
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        areaRecyclerView = findViewById(R.id.activity_areacode_recycler_view);
        AreaIndexView areaIndexView = findViewById(R.id.activity_areacode_index_view);

        layoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        areaRecyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(ScreenUtil.dip2px(30), ContextCompat.getColor(this, R.color.color_f5f5f5), ScreenUtil.dip2px(15), ContextCompat.getColor(this, R.color.black_light_333333));
        areaRecyclerView.addItemDecoration(spacingItemDecoration);
        areaRecyclerView.addItemDecoration(new DividerItemDecoration(new ColorDrawable(ContextCompat.getColor(this, R.color.color_f5f5f5)), 0, 0));

        // Must run before setIndexList on the next line, because loadAreaCodes is what fills
        // indexLetters; calling setIndexList first would pass null.
        areaCodes = loadAreaCodes();
        areaIndexView.setIndexList(indexLetters);
        AreaCodeAdapter areaCodeAdapter = new AreaCodeAdapter(areaCodes, itemClickListener);
        areaRecyclerView.setAdapter(areaCodeAdapter);

        areaIndexView.setOnSelectedListener(new AreaIndexView.OnIndexSelectedListener() {
            @Override
            public void onIndexSelected(String index) {
                scrollToIndex(index);
            }
        });

        searchRecyclerView = findViewById(R.id.activity_areacode_search_recycler_view);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManagerWithSmoothScroller(this);
        searchLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchRecyclerView.addItemDecoration(new DividerItemDecoration(new ColorDrawable(ContextCompat.getColor(this, R.color.color_f5f5f5)), 0, 0));

        searchInput = findViewById(R.id.activity_areacode_input);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoveClubUtils.toggleSoftInput(true, AreaCodeActivity.this, searchInput);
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
                // Runs after every edit, including deleting down to an empty box, which empties
                // and hides the search list.
                filterAreaCodes(s.toString());
            }
        });

    }

    /**
     * Matching is a case-sensitive substring test on the entry name over the full list, in its
     * sorted order; typing "an" matches a name containing "an" but not one containing only "An".
     * Empty text gives no results, and the search list is visible only while at least one entry
     * matches.
     */
    private void filterAreaCodes(String code) {
        searchResults.clear();
        if (searchAdapter == null) {
            searchAdapter = new AreaCodeAdapter(searchResults, itemClickListener);
            searchRecyclerView.setAdapter(searchAdapter);
        }
        if (!TextUtils.isEmpty(code)) {
            for (AreaCode areaCode: areaCodes) {
                // Skipping entries indexed under commonUserName keeps the prepended default
                // entries out of the results.
                if (!areaCode.getIndexLetter().equals(commonUserName) && areaCode.getName().contains(code)) {
                    searchResults.add(areaCode);
                }
            }
        }

        if (searchResults.size() > 0) {
            if (searchRecyclerView.getVisibility() != View.VISIBLE) {
                searchRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            searchRecyclerView.setVisibility(View.GONE);
        }

        // Needed because searchResults is changed in place rather than handed to a new adapter.
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Scans linearly for the first row whose index letter equals the tapped one; since the list is
     * sorted by index letter, that row opens its group. An unknown letter leaves the list where it
     * is.
     */
    private void scrollToIndex(String index) {
        LoveClubLogger.getInstance().debug("index:" + index);
        int position = -1;
        for (int i = 0; i < areaCodes.size(); i++) {
            AreaCode areaCode = areaCodes.get(i);
            if (areaCode.getIndexLetter().equals(index)) {
                position = i;
                break;
            }
        }
        LoveClubLogger.getInstance().debug("position:" + position);
        if (-1 == position) {
            return;
        }

        // Offset 0 places the found row at the top edge of the list instead of just bringing it
        // into view.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Built at construction time, so it is already set when onCreate and filterAreaCodes pass it
     * to the adapters. The caller receives the name under "area" and the code under "area_code".
     */
    private AreaCodeAdapter.OnAreaClickListener itemClickListener = new AreaCodeAdapter.OnAreaClickListener() {
        @Override
        public void onAreaClick(AreaCode areaCode) {
            Intent intent = new Intent();
            intent.putExtra("area", areaCode.getName());
            intent.putExtra("area_code", areaCode.getCode());
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    /**
     * Each phone_country_codes entry must split on ":" into at least four fields, and each default
     * entry into at least three; fewer throws ArrayIndexOutOfBoundsException while the screen is
     * being created.
     */
    private List<AreaCode> loadAreaCodes() {
        List<AreaCode> areaCodes = new ArrayList<>();
        String[] codes = getResources().getStringArray(R.array.phone_country_codes);
        for (int i = 0; i < codes.length; i++) {
            String code = codes[i];
            String[] arr = code.split(":");
            AreaCode areaCode = new AreaCode(arr[0], arr[1], arr[2], arr[3]);
            areaCodes.add(areaCode);
        }
        // Orders by index letter, then by name, both with String.compareTo, so grouping and order
        // within a group follow plain character code order.
        Collections.sort(areaCodes, new Comparator<AreaCode>() {
            @Override
            public int compare(AreaCode o1, AreaCode o2) {
                int ret = o1.getIndexLetter().compareTo(o2.getIndexLetter());
                if (ret == 0) {
                    return o1.getName().compareTo(o2.getName());
                }
                return ret;
            }
        });

        indexLetters = new ArrayList<>();
        String lastChar = null;
        // After sorting, a change of index letter marks a group start. The first row always
        // differs from the null lastChar. For letters A, A, B, the rows at positions 0 and 2 get
        // setShowIndex(true) and indexLetters becomes [A, B].
        for (int i = 0; i < areaCodes.size(); i++) {
            AreaCode code = areaCodes.get(i);
            String indexLetter = code.getIndexLetter();
            if (!TextUtils.equals(indexLetter, lastChar)) {
                indexLetters.add(indexLetter);
                code.setShowIndex(true);
            }
            lastChar = indexLetter;
        }

        // Default entries go on top, grouped under the common-user section
        codes = getResources().getStringArray(R.array.phone_country_codes_default);
        // The defaults are added after indexLetters is built, so their section never appears in
        // the side index, and they are not sorted.
        for (int i = 0; i < codes.length; i++) {
            String code = codes[i];
            String[] arr = code.split(":");
            AreaCode areaCode;
            if (i == 0) {
                areaCode = new AreaCode(arr[0], arr[1], arr[2], commonUserName, true);
            } else {
                areaCode = new AreaCode(arr[0], arr[1], arr[2], commonUserName);
            }
            // Inserting at position i keeps the defaults in resource order ahead of all sorted
            // entries.
            areaCodes.add(i, areaCode);
        }

        return areaCodes;
    }

}
