/*
 * Shows PresentDetail records as rows of date, amount, mode and a colored status label. getView
 * inflates the row layout once per recycled view, caches its four TextViews in a ViewHolder tag,
 * then fills them from the record at that position. A text view is written only when its new value
 * is non-empty, and the status label only when the state code is 0, 1, 2 or -1; otherwise a reused
 * row keeps whatever that view showed before. A null record leaves the whole row as it was.
 */
package com.bradavel.live.club.love.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradavel.keep.bean.http.PresentDetailResponse.PresentDetail;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.util.ArrayList;

public class PresentDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PresentDetail> presentDetails;

    public PresentDetailAdapter(Context context, ArrayList<PresentDetail> presentDetails) {
        this.context = context;
        this.presentDetails = presentDetails;
    }

    /**
     * Null or empty text is skipped, so the view keeps its current text.
     */
    private void setTextIfNotEmpty(String text, TextView view) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null, since its size is read directly.
        return presentDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return presentDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            holder = new ViewHolder();
            // The null parent here is why the InflateParams lint warning is suppressed on this
            // method.
            convertView = LayoutInflater.from(context).inflate(R.layout.present_detail_item_layout, null);
            holder.dateView = convertView.findViewById(R.id.present_detail_date);
            holder.priceView = convertView.findViewById(R.id.present_detail_price);
            holder.typeView = convertView.findViewById(R.id.present_detail_type);
            holder.stateView = convertView.findViewById(R.id.present_detail_state);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        PresentDetail detail = presentDetails.get(position);
        // A null entry leaves every view of the row unchanged from its previous use.
        if(detail!=null){
            String pStr = detail.getDatetime();
            // Only the part before the first space is shown, so a value of the form "<date>
            // <time>" gives just the date, and a value with no space is shown whole.
            String[] dstr = pStr.split(" ");
            setTextIfNotEmpty(dstr[0], holder.dateView);
            // Concatenating with "" always produces a non-empty string, even for a null amount, so
            // the price view is always written.
            setTextIfNotEmpty(""+detail.getMoney(), holder.priceView);
            setTextIfNotEmpty(detail.getMode(), holder.typeView);

            // State codes map to labels: 0 processing, 1 withdraw success, 2 failed, -1 dismissed;
            // 2 and -1 share one color resource, and any other code leaves the label as it was.
            if (detail.getState() == 0) {
                holder.stateView.setText(LoveClubUtils.getString3(R.string.processing));
                holder.stateView.setTextColor(context.getResources().getColor(R.color.color_43b1fd));
            } else if (detail.getState() == 1) {
                holder.stateView.setText(LoveClubUtils.getString3(R.string.withdraw_success));
                holder.stateView.setTextColor(context.getResources().getColor(R.color.color_10e000));
            } else if (detail.getState() == 2) {
                holder.stateView.setText(LoveClubUtils.getString3(R.string.option_fail));
                holder.stateView.setTextColor(context.getResources().getColor(R.color.color_fd4343));
            } else if (detail.getState() == -1) {
                holder.stateView.setText(LoveClubUtils.getString3(R.string.dismissed));
                holder.stateView.setTextColor(context.getResources().getColor(R.color.color_fd4343));
            }
        }
        return convertView;
    }

    /**
     * Filled right after inflation and kept as the row view's tag.
     */
    class ViewHolder {
        TextView dateView;
        TextView priceView;
        TextView typeView;
        TextView stateView;
    }
}
