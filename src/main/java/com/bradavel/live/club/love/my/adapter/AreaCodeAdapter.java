/*
 * Shows area codes as a single-choice list in which each row displays a name and a check icon
 * chosen from the entry's selected flag. A row tap clears every entry's flag, marks the tapped
 * one, redraws all rows and reports the area to the optional listener. The list is held by
 * reference, so the selection flags are written into the caller's AreaCode objects.
 */
package com.bradavel.live.club.love.my.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.areacode.AreaCode;

import java.util.Iterator;
import java.util.List;

public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.AreaViewHolder> {
    private List<AreaCode> areaList;
    /**
     * May be null; taps then only update the selection flags.
     */
    private AreaSelectListener selectListener;

    class AreaViewHolder extends RecyclerView.ViewHolder {
        ImageView checkView;
        TextView nameView;

        public AreaViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.area_code_item_name);
            checkView = itemView.findViewById(R.id.item_choice_iv_check_status);
        }
    }

    public interface AreaSelectListener {
        void onAreaSelected(AreaCode areaCode);
    }

    public AreaCodeAdapter(List<AreaCode> areas, AreaSelectListener listener) {
        this.areaList = areas;
        this.selectListener = listener;
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        AreaCode area = this.areaList.get(position);
        holder.nameView.setText(area.getName());
        holder.itemView.setTag(area);
        holder.checkView.setBackgroundResource(area.isSelected() ? R.drawable.icon_area_select : R.drawable.icon_area_select_nor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // single selection: clear every entry, then mark the clicked one
                Iterator<AreaCode> it = areaList.iterator();
                while (it.hasNext()) {
                    it.next().setSelected(false);
                }
                // Uses the position captured at bind time; notifyDataSetChanged below rebinds
                // every row, which refreshes both the icons and the captured positions.
                areaList.get(position).setSelected(true);
                AreaCodeAdapter.this.notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onAreaSelected(area);
                }
            }
        });
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new AreaViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.area_default_code_item_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.areaList.size();
    }
}
