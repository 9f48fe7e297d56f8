// Stand-in for BannerViewPager (com.zhpan.bannerview), not served in the version the app calls:
// the adapter of the banner's pages: each page inflates the layout its subclass names and is
// bound through onBind with its position and the page count.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    protected final List<T> mList = new ArrayList<>();

    /** The pages, in order; the banner shows them from the first. */
    public void setData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public abstract VH createViewHolder(View itemView, int viewType);

    protected abstract void onBind(VH holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBind(holder, mList.get(position), position, mList.size());
    }

    @Override
    public int getItemCount() {
        // Only the data size is returned; the library's adapter reports a larger count when
        // looping is on, so that its pages wrap around.
        return mList.size();
    }
}
