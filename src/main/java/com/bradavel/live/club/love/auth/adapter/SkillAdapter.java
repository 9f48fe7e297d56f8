/*
 * Shows skill labels as text items and marks an item selected when its label's sid, as a string,
 * is in selectedIds. setLabels and setSelectedIds fill the state that onBindViewHolder reads, but
 * neither redraws, so the caller refreshes the list after them. On a selectable adapter a tap
 * toggles the id and redraws every item.
 */
package com.bradavel.live.club.love.auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.Skill;
import com.bradavel.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The skill labels as a grid of names; when selectable a tap picks or drops a label. Selections are
 * kept as the labels' ids (sid).
 */
public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.SkillViewHolder> {

    private final Context context;
    private final boolean selectable;
    private List<Skill> labels = new ArrayList<>();
    private final List<String> selectedIds = new ArrayList<>();

    static class SkillViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        SkillViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView;
        }
    }

    public SkillAdapter(Context context, boolean selectable) {
        this.context = context;
        this.selectable = selectable;
    }

    public void setLabels(List<Skill> labels) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.labels = labels == null ? new ArrayList<Skill>() : labels;
    }

    public void setSelectedIds(List<String> ids) {
        selectedIds.clear();
        // Copies the ids into the adapter's own list; a null argument throws.
        selectedIds.addAll(ids);
    }

    public List<String> getSelectedIds() {
        // Returns the live list, so taps made later show up in it.
        return selectedIds;
    }

    @Override
    public SkillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SkillViewHolder(LayoutInflater.from(context).inflate(R.layout.item_skill_label, parent, false));
    }

    @Override
    public void onBindViewHolder(SkillViewHolder holder, int position) {
        // The sid is turned into a string so it matches the string ids; sid 7 is looked up as "7".
        final String id = String.valueOf(labels.get(position).getSid());
        boolean selected = selectedIds.contains(id);
        holder.nameView.setText(labels.get(position).getName());
        holder.nameView.setSelected(selected);
        holder.nameView.setTextColor(ContextCompat.getColor(context, selected ? R.color.colorPrimary : R.color.gray_99));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectable) {
                    return;
                }
                // remove returns false when the id was absent, so one tap adds the id and the next
                // tap drops it.
                if (!selectedIds.remove(id)) {
                    selectedIds.add(id);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
