/*
 * Builds one sorting-list row in code as a vertical column: a horizontal row of icon, name and
 * drag handle, above a 1 px divider. Each child gets a new id from ViewIdGenerator, and the
 * name-to-id map becomes the column's tag, so a reader can find the children with findViewById
 * without an R class. Whoever reads the tag must use these exact key strings.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;
import com.ixdetec.bqmmsdk.view.DrawableUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the package sorting list: icon, name, drag handle and a divider line. The row's tag maps
 * each child's name to its view id.
 */
public class SortItemViewFactory {

    public static View create(Context context) {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xFFFFFFFF);
        // AbsListView layout params, because the column is returned as a row to be held by a list.
        column.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // One 5 dp unit drives all the spacing: 10 dp horizontal and 5 dp vertical padding, and 10
        // dp on each side of the name.
        int margin = DensityUtil.dpToPx(5);
        row.setPadding(margin * 2, margin, margin * 2, margin);

        ImageView icon = new ImageView(context);
        icon.setId(ViewIdGenerator.generateViewId());
        int iconSize = DensityUtil.dpToPx(50);
        row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        ids.put("sortItemImageView", icon.getId());

        TextView name = new TextView(context);
        name.setId(ViewIdGenerator.generateViewId());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        name.setTextColor(0xFF303030);
        name.setSingleLine(true);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        nameParams.setMargins(margin * 2, 0, margin * 2, 0);
        row.addView(name, nameParams);
        ids.put("sortItemTextViewName", name.getId());

        ImageView handle = new ImageView(context);
        handle.setId(ViewIdGenerator.generateViewId());
        // This is null when the app has no bqmm_sort_handle drawable; the handle then shows
        // nothing but keeps its 24 dp box.
        handle.setImageDrawable(DrawableUtils.getDrawable("bqmm_sort_handle.png", context));
        int handleSize = DensityUtil.dpToPx(24);
        row.addView(handle, new LinearLayout.LayoutParams(handleSize, handleSize));
        ids.put("sortItemImagesort", handle.getId());

        column.addView(row);

        TextView divider = new TextView(context);
        divider.setId(ViewIdGenerator.generateViewId());
        divider.setBackgroundColor(0xFFBCBCBC);
        // A full-width bar 1 px tall; this height is in raw pixels, not dp.
        column.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        ids.put("sortItemSpliteline", divider.getId());

        column.setTag(ids);
        return column;
    }
}
