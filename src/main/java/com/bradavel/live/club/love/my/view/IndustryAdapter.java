/*
 * Backs a list of industries shown in an AdapterView. Each row shows an industry name. A row whose
 * industry reports isOnClick() is drawn in black with its selected image visible, and the other
 * rows are gray with that image gone. Rows are reused through a ViewHolder kept in each view's
 * tag, and the selected look is read from the items on every getView call.
 */
package com.bradavel.live.club.love.my.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.keep.bean.http.my.IndustryResponse;
import com.bradavel.live.R;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept as passed in, not copied, so changes to it show the next time rows are
     * drawn.
     */
    private List<IndustryResponse.Industry> industries;

    public IndustryAdapter(Context context, List<IndustryResponse.Industry> items) {
        this.context = context;
        this.industries = items;
    }

    @Override
    public int getCount() {
        return this.industries.size();
    }

    @Override
    public Object getItem(int position) {
        return this.industries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A row is inflated only when there is no view to reuse. The holder is stored as the tag
        // so that a reused row skips the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.industry_item_layout, null);
            viewHolder.nameView = view.findViewById(R.id.industryText);
            viewHolder.selectedView = view.findViewById(R.id.selectedimg);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        IndustryResponse.Industry industry = industries.get(position);

        if (industry != null) {
            viewHolder.nameView.setText(industry.getName());
            
        }
        // Both branches set the color and the visibility, because a reused row would otherwise
        // keep the look of the item it showed before. A null entry keeps its old name text and is
        // drawn unselected.
        if(industry != null && industry.isOnClick()){
            viewHolder.nameView.setTextColor(Color.BLACK);
            viewHolder.selectedView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.gray_99));
            viewHolder.selectedView.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        TextView nameView;
        ImageView selectedView;
    }
}
