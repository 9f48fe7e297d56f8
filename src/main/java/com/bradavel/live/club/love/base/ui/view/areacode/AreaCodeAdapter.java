/*
 * Each bind sets the texts, the row tag and a fresh click listener capturing that row's AreaCode,
 * so a recycled row always reports the entry it currently shows. The list is kept by reference, so
 * the caller must notify the adapter after changing it.
 */
package com.bradavel.live.club.love.base.ui.view.areacode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;

import java.util.List;

/**
 * The rows of the phone area code list: country name and code. Each row keeps its AreaCode as its
 * tag, which SpacingItemDecoration reads to draw the index headers.
 */
public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.AreaViewHolder> {

    /**
     * Not copied; getItemCount and every bind read it directly.
     */
    private final List<AreaCode> areaCodes;
    private final OnAreaClickListener listener;

    public interface OnAreaClickListener {
        void onAreaClick(AreaCode areaCode);
    }

    static class AreaViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView codeView;

        AreaViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.area_code_item_name);
            codeView = itemView.findViewById(R.id.area_code_item_code);
        }
    }

    public AreaCodeAdapter(List<AreaCode> areaCodes, OnAreaClickListener listener) {
        this.areaCodes = areaCodes;
        this.listener = listener;
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.area_code_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        final AreaCode areaCode = areaCodes.get(position);
        holder.nameView.setText(areaCode.getName());
        // The stored code has no plus sign; it is added for display, so code 44 shows as +44.
        holder.codeView.setText("+" + areaCode.getCode());
        // Must be set on every bind: SpacingItemDecoration reads the tag to decide header offsets,
        // and a recycled row would otherwise carry the previous entry.
        holder.itemView.setTag(areaCode);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (listener != null) {
                    listener.onAreaClick(areaCode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return areaCodes.size();
    }
}
