/*
 * Feeds recharge history rows to an AdapterView, each row showing a date, a coin amount and a
 * payment method. getView inflates pay_detail_item_layout only when no recycled view is offered.
 * It keeps the three text views in a holder stored as the view's tag, so reused rows skip the
 * lookups.
 */
package com.bradavel.live.club.love.pay.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavel.keep.bean.http.pay.RechargeDetailResponse;
import com.bradavel.live.R;

import java.util.ArrayList;

public class RechargeDetailAdapter extends BaseAdapter{


    private ArrayList<RechargeDetailResponse.RechargeDetail> details;
    private Context context;


    public RechargeDetailAdapter(Context context,ArrayList<RechargeDetailResponse.RechargeDetail> details) {
        this.details = details;
        this.context = context;
    }

    /**
     * Null or empty text leaves the view's current text as it is.
     */
    private void setTextIfNotEmpty(String text,TextView textView){
        if (!TextUtils.isEmpty(text)){
            textView.setText(text);
        }
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay attached to an entry when the data
        // changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeDetailViewHolder hoder;
        // A null convertView means there is no row to reuse, and otherwise its tag must be the
        // holder set in this branch.
        if(convertView == null){
            hoder = new RechargeDetailViewHolder();
            // Inflating with a null parent ignores the layout root's own layout parameters, which
            // is the warning the lint suppression covers.
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_detail_item_layout,null);
            hoder.dateView = (TextView) convertView.findViewById(R.id.gold_detail_date);
            hoder.contentView = (TextView) convertView.findViewById(R.id.gold_detail_content);
            hoder.balanceView = (TextView) convertView.findViewById(R.id.gold_detail_balance);
            convertView.setTag(hoder);
        }else{
            hoder = (RechargeDetailViewHolder) convertView.getTag();
        }

        RechargeDetailResponse.RechargeDetail detail = details.get(position);
        if(detail != null){
                // The date is the part of the timeline before its first space, so a value holding
                // a date and a time shows only the date.
                setTextIfNotEmpty(detail.getTimeline().split(" ")[0],hoder.dateView);
                setTextIfNotEmpty(""+detail.getCoin(),hoder.contentView);
                setTextIfNotEmpty(detail.getPaymethod(),hoder.balanceView);
        }

        return convertView;
    }


    class RechargeDetailViewHolder {
        TextView dateView;
        TextView contentView;
        TextView balanceView;
    }
}
