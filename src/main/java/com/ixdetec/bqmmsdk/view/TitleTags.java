/*
 * Stores a name-to-id map with String keys as the title view's tag and returns the same view, so a
 * constructor can tag and assign the field in one step.
 */
package com.ixdetec.bqmmsdk.view;

import android.view.View;

import com.bradavel.live.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags a detail screen's title bar with the ids of its back button and its title text, by name.
 */
class TitleTags {

    static View tag(View titleView) {
        Map<Object, Integer> ids = new HashMap<Object, Integer>();
        ids.put("titleViewButtonBack", R.id.bqmm_title_back);
        ids.put("titleViewTextViewText", R.id.bqmm_title_text);
        titleView.setTag(ids);
        return titleView;
    }
}
