// Stand-in for the IM UI kit's PayHelpDialogAdapter: the lines of the pay help dialog, one row
// each (the given layout, whose root is a TextView).
package com.netease.nim.uikit.popuwindow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PayHelpDialogAdapter extends RecyclerView.Adapter<PayHelpDialogAdapter.Holder> {
    private final int layoutResId;
    private final List<String> data;

    public PayHelpDialogAdapter(int layoutResId, List<String> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }
}
