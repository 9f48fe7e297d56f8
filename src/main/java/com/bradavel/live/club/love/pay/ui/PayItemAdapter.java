/*
 * Shows a list of Pay products in a RecyclerView and reports a tapped product to the
 * PayResultListener given at construction. The style value picks one of two item layouts.
 * onCreateViewHolder caches the four views that each layout provides, so onBindViewHolder only
 * sets the text, image, tips and click handler.
 */
package com.bradavel.live.club.love.pay.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.pay.Pay;
import com.bradavel.live.R;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.pay.PayResultListener;
import com.bradavel.live.club.love.util.ImageLoader;

import java.util.List;

public class PayItemAdapter extends RecyclerView.Adapter<PayItemAdapter.PayItemViewHolder> {

    /**
     * The list is kept by reference, not copied, so later changes to it appear once the adapter is
     * notified, and a null list counts as empty.
     */
    private List<Pay> payList;
    private PayResultListener listener;
    private int style;

    static class PayItemViewHolder extends RecyclerView.ViewHolder {
        TextView coinView;
        TextView priceView;
        TextView tipsView;
        ImageView imgView;

        PayItemViewHolder(View view) {
            super(view);
        }
    }

    public PayItemAdapter(Context context, List<Pay> payList, PayResultListener listener, int style) {
        this.payList = payList;
        this.listener = listener;
        this.style = style;
        this.inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(PayItemViewHolder holder, int position) {
        // Any exception while binding is logged and swallowed, so a bad entry leaves its row
        // partly bound instead of ending the list.
        try {
            Pay pay = payList.get(position);
            // A null entry clears the recycled holder's text and click listener, then returns early.
            if (pay == null) {
                holder.coinView.setText(null);
                holder.priceView.setText(null);
                holder.tipsView.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(null);
                return;
            }
            holder.coinView.setText(pay.getReference_name());
            holder.priceView.setText(pay.getPrice());
            ImageLoader.loadImage(holder.imgView, pay.getProduct_img());
            // INVISIBLE rather than GONE keeps the tips view's space, so rows keep the same layout
            // whether or not they have tips.
            if (!TextUtils.isEmpty(pay.getTips())) {
                holder.tipsView.setVisibility(View.VISIBLE);
                holder.tipsView.setText(pay.getTips());
            } else {
                holder.tipsView.setVisibility(View.INVISIBLE);
            }
            // The lambda captures this row's Pay, and each bind replaces the listener, so a
            // recycled row never reports its earlier product. With no listener a tap does nothing.
            holder.itemView.setOnClickListener(view -> {
                if(listener !=null){
                    listener.onPayResult(pay);
                }
            });
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    @Override
    public PayItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // style 0 uses the dialog item layout
        if(style == 0) {
            view = inflater.inflate(R.layout.pay_dialog_item_layout, parent, false);
        } else {
            view = inflater.inflate(R.layout.pay_item_layout, parent, false);
        }

        PayItemViewHolder viewHolder = new PayItemViewHolder(view);
        // Both layouts must define these four ids, because a missing one leaves that holder field
        // null.
        viewHolder.coinView = view.findViewById(R.id.pay_item_coin);
        viewHolder.priceView = view.findViewById(R.id.pay_item_price);
        viewHolder.tipsView = view.findViewById(R.id.pay_item_tips);
        viewHolder.imgView = view.findViewById(R.id.pay_item_img);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return payList != null ? payList.size() : 0;
    }
}
