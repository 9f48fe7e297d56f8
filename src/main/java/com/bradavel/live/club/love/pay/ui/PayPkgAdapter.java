/*
 * Shows gift packages in a RecyclerView, each row with a title, a price and up to four detail
 * cells. onCreateViewHolder looks up every view once and stores the cells in parallel arrays
 * indexed 0 to 3, and onBindViewHolder fills them from the package's detail list through
 * bindDetailCell. Tapping a row reports the package to the PayResultListener, and tapping the tips
 * view opens a PayConfirmDialog with the same listener. If binding fails, the error is logged and
 * the row's click handlers are removed.
 */
package com.bradavel.live.club.love.pay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.pay.PayPkg;
import com.bradavel.keep.bean.pay.PayPkgDetail;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.FontTextView;
import com.bradavel.live.club.love.base.ui.view.SlantedTextView;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.pay.PayResultListener;
import com.bradavel.live.club.love.pay.dialog.PayConfirmDialog;
import com.bradavel.live.club.love.util.ImageLoader;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

public class PayPkgAdapter extends RecyclerView.Adapter<PayPkgAdapter.PayPkgViewHolder> {

    private List<PayPkg> payPkgs;
    private PayResultListener listener;
    private Context context;

    static class PayPkgViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        FontTextView priceView;
        View tipsView;

        /**
         * The four arrays are parallel: index k in each refers to the same cell. All of them have
         * length 4, which also caps how many details a row can show.
         */
        ViewGroup[] cellGroups;
        ImageView[] cellIcons;
        TextView[] cellEnergy;
        SlantedTextView[] cellSlant;

        PayPkgViewHolder(View view) {
            super(view);
            cellGroups = new ViewGroup[4];
            cellIcons = new ImageView[4];
            cellEnergy = new TextView[4];
            cellSlant = new SlantedTextView[4];
        }
    }

    public PayPkgAdapter(Context context, List<PayPkg> payPkgs, PayResultListener listener) {
        this.payPkgs = payPkgs;
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    private LayoutInflater inflater;

    /**
     * Shows one cell and fills its text and its icon, which falls back to default_im_gift_icon.
     * The slanted label appears only when both tips and tips_bgcolor are non-empty, and cellIndex
     * must be 0 to 3.
     */
    private void bindDetailCell(PayPkgViewHolder holder, int cellIndex, PayPkgDetail detail) {
        holder.cellGroups[cellIndex].setVisibility(View.VISIBLE);
        ImageLoader.loadImageWithDefault(holder.cellIcons[cellIndex], detail.getPic(), R.drawable.default_im_gift_icon);
        holder.cellEnergy[cellIndex].setText(detail.getInfo());
        if (!TextUtils.isEmpty(detail.getTips()) && !TextUtils.isEmpty(detail.getTips_bgcolor())) {
            holder.cellSlant[cellIndex].setVisibility(View.VISIBLE);
            holder.cellSlant[cellIndex].setText(detail.getTips());
            // Color.parseColor throws IllegalArgumentException for text it cannot read. That
            // exception reaches the catch in onBindViewHolder and leaves the later cells of the
            // row untouched.
            holder.cellSlant[cellIndex].setSlantColor(Color.parseColor(detail.getTips_bgcolor()));
        } else {
            holder.cellSlant[cellIndex].setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(PayPkgViewHolder holder, int position) {
        try {
            PayPkg pkg = payPkgs.get(position);
            holder.titleView.setText(pkg.getTitle());
            // A background color from the package gets a shape drawn in code, and without one the
            // fixed drawable resource is used.
            if (!TextUtils.isEmpty(pkg.getBgcolor())) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the two top corners are rounded by 15dp.
                drawable.setCornerRadii(new float[]{ScreenUtil.dip2px(15),ScreenUtil.dip2px(15),ScreenUtil.dip2px(15),ScreenUtil.dip2px(15),0,0,0,0});
                drawable.setColor(Color.parseColor(pkg.getBgcolor()));
                holder.titleView.setBackground(drawable);
            }else {
                holder.titleView.setBackgroundResource(R.drawable.shape_rect_corners_15_main_top);
            }

            holder.priceView.setText(pkg.getPrice());
            List<PayPkgDetail> details = pkg.getDetail();
            // Tracing this loop by detail count: 0 details hide all four cells, 1 shows cell 0,
            // and 3 show cells 0 to 2. With 4 or more details all four cells show and the extras
            // are ignored. With exactly 2, i=0 fills cell 0, i=1 fills cell 2 and hides cell 1,
            // i=2 leaves cell 2 visible, and i=3 hides cell 3.
            for (int i = 0; i < holder.cellGroups.length; i++) {
                if (i < details.size()) {
                    holder.cellGroups[i].setVisibility(View.VISIBLE);
                    if (i == 1 && details.size() == 2) {
                        // with two details the second one is shown in the third cell
                        bindDetailCell(holder, 2, details.get(1));
                        holder.cellGroups[1].setVisibility(View.GONE);
                    } else {
                        bindDetailCell(holder, i, details.get(i));
                    }
                } else {
                    // Skipping cell 2 when there are two details keeps the cell filled at i=1 from
                    // being hidden again.
                    if(i != 2 || details.size() != 2){
                        holder.cellGroups[i].setVisibility(View.GONE);
                    }
                }
            }

            holder.tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog for this row's package and reuses the adapter's
                    // listener.
                    PayConfirmDialog confirmDialog = new PayConfirmDialog(context, pkg, listener);
                    confirmDialog.show();
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a row tap does nothing.
                    if(listener != null){
                        listener.onPayResult(pkg);
                    }
                }
            });
        } catch (Exception e) {
            // Clearing both handlers means a row that failed to bind, including a recycled one,
            // cannot report a package it is not fully showing.
            holder.tipsView.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            LoveClubLogger.getInstance().logException(e);
        }
    }

    @Override
    public PayPkgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, which must define all the ids looked up below.
        View view = inflater.inflate(R.layout.pay_gift_pkg_item_layout, parent, false);
        PayPkgViewHolder viewHolder = new PayPkgViewHolder(view);
        viewHolder.titleView = view.findViewById(R.id.recharge_gift_pkg_item_title);
        viewHolder.priceView = view.findViewById(R.id.recharge_gift_pkg_item_price);
        viewHolder.tipsView = view.findViewById(R.id.recharge_gift_pkg_item_tips);

        viewHolder.cellGroups[0] = view.findViewById(R.id.recharge_gift_pkg_item_cell1);
        viewHolder.cellIcons[0] = view.findViewById(R.id.recharge_gift_pkg_item_cell1_icon);
        viewHolder.cellEnergy[0] = view.findViewById(R.id.recharge_gift_pkg_item_cell1_energy);
        viewHolder.cellSlant[0] = view.findViewById(R.id.recharge_gift_pkg_item_cell1_slant);

        viewHolder.cellGroups[1] = view.findViewById(R.id.recharge_gift_pkg_item_cell2);
        viewHolder.cellIcons[1] = view.findViewById(R.id.recharge_gift_pkg_item_cell2_icon);
        viewHolder.cellEnergy[1] = view.findViewById(R.id.recharge_gift_pkg_item_cell2_energy);
        viewHolder.cellSlant[1] = view.findViewById(R.id.recharge_gift_pkg_item_cell2_slant);

        viewHolder.cellGroups[2] = view.findViewById(R.id.recharge_gift_pkg_item_cell3);
        viewHolder.cellIcons[2] = view.findViewById(R.id.recharge_gift_pkg_item_cell3_icon);
        viewHolder.cellEnergy[2] = view.findViewById(R.id.recharge_gift_pkg_item_cell3_energy);
        viewHolder.cellSlant[2] = view.findViewById(R.id.recharge_gift_pkg_item_cell3_slant);

        viewHolder.cellGroups[3] = view.findViewById(R.id.recharge_gift_pkg_item_cell4);
        viewHolder.cellIcons[3] = view.findViewById(R.id.recharge_gift_pkg_item_cell4_icon);
        viewHolder.cellEnergy[3] = view.findViewById(R.id.recharge_gift_pkg_item_cell4_energy);
        viewHolder.cellSlant[3] = view.findViewById(R.id.recharge_gift_pkg_item_cell4_slant);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null package list counts as empty.
        return payPkgs != null ? payPkgs.size() : 0;
    }
}
