/*
 * Drives a list of emoji packages in which row 0 is a header text and each later row shows one
 * package with a cover, a name and a delete button, so list positions are packages indices plus
 * one. The list, database, context, dialog and handler are package-private because the click
 * listeners and DeleteHandler reach into them. A delete tap runs DeleteClickListener, then
 * DeleteRunnable on a worker thread, then DeleteHandler through this adapter's handler, which
 * broadcasts the removal, edits packages and refreshes.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.store.broadcast.LocalBroadcastHelper;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.widget.ButtonDrawableFactory;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.loader.ImageLoader;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds;
import com.ixdetec.bqmmsdk.ui.ResourceHelper;

import java.util.List;

public class PackageListAdapter extends BaseAdapter {

    /**
     * Shared with DeleteClickListener and DeleteHandler; its indices are list positions minus one.
     */
    List<EmojiPackageModel> packages;
    EmojiDatabase dataManager;
    Context context;
    /**
     * Built once in the constructor; it is shown when a delete starts and dismissed by
     * DeleteHandler when it ends.
     */
    ProgressDialog progressDialog;

    /**
     * The handler binds to the looper of the thread that constructs the adapter, which is where
     * DeleteHandler's UI updates then run.
     */
    Handler handler = new DeleteHandler(this);

    public PackageListAdapter(List<EmojiPackageModel> packages, Context context) {
        this.context = context;
        this.packages = packages;
        this.dataManager = EmojiDatabase.getInstance();
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(ResourceHelper.getString("bqmm_delete_package_text", ResourceIds.Strings.deletePackageText));
        // Touching outside the dialog does not close it while a deletion is in progress.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Sends a local broadcast with action "notification_package" telling listeners that the
     * package with this guid was removed, carrying both the guid and the package object as extras.
     */
    final void broadcastRemove(String guid, EmojiPackage emojiPackage) {
        Intent intent = new Intent( "notification_package");
        intent.putExtra("notification_package", "1");
        intent.putExtra("packagechange_action", "packagechange_action_remove");
        intent.putExtra("packagechange_content", guid);
        intent.putExtra("packagechange_package", emojiPackage);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    public void setPackages(List<EmojiPackageModel> packages) {
        this.packages = packages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot for the header row at position 0, so an empty list still yields a count
        // of 1.
        return packages.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a package row, so ListView never recycles one kind of
        // view into the other.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (position == 0) {
            // The header reuses convertView only when it is already a TextView; otherwise it
            // builds and styles a new one.
            TextView header = convertView instanceof TextView ? (TextView) convertView : null;
            if (header == null) {
                header = new TextView(context);
                header.setPadding(0, DensityUtil.dpToPx(20), 0, DensityUtil.dpToPx(10));
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                header.setTextColor(0xFFBCBCBC);
            }
            // An empty list shows the empty text in the header instead of the normal heading.
            header.setText(packages.size() == 0 ? ResourceIds.Strings.emptyText : ResourceIds.Strings.headerText);
            return header;
        }

        // Package rows start at position 1, so position 3 maps to packages index 2.
        final int pos = position - 1;

        final EmojiPackageModel item = (EmojiPackageModel) getItem(pos);
        TextView divider;

        // A new row is built in code: a white RelativeLayout holding a horizontal LinearLayout of
        // a 50dp icon, a weighted name and a 65 by 35dp delete button, plus a 1px divider.
        if (convertView == null) {
            holder = new ViewHolder();

            RelativeLayout container = new RelativeLayout(context);

            container.setBackgroundColor(0xFFFFFFFF);
            container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            holder.container = container;
            convertView = container;

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            linearLayout.setLayoutParams(params);

            ImageView icon = new ImageView(context);
            int iconWidth = DensityUtil.dpToPx(50);
            int margin = DensityUtil.dpToPx(5);
            LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(iconWidth, iconWidth);

            iconParam.setMargins(0, margin, 0, margin);
            icon.setLayoutParams(iconParam);

            holder.icon = icon;

            linearLayout.addView(icon);

            TextView name = new TextView(context);

            name.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            name.setTextColor(0xFF303030);
            name.setSingleLine(true);
            name.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            // Width and height of -1 are MATCH_PARENT; with weight 1 the name takes the space the
            // icon and button leave.
            LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(-1, -1);

            nameParam.weight = 1;
            nameParam.setMargins(margin, margin, margin, margin);
            name.setLayoutParams(nameParam);

            holder.name = name;

            linearLayout.addView(name);

            Button button = new Button(context);

            button.setText(ResourceIds.Strings.deleteButtonText);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setPadding(0, 0, 0, 0);

            button.setTextColor(ResourceHelper.getColor("bqmm_delete_button_text_color", 0xFFF64949));
            button.setBackgroundColor(ResourceHelper.getColor("bqmm_delete_button_background_color", 0xFFFFFFFF));

            button.setBackgroundDrawable(ButtonDrawableFactory.createDrawable());

            button.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(DensityUtil.dpToPx(65), DensityUtil.dpToPx(35));

            button.setLayoutParams(buttonParam);

            holder.deleteButton = button;

            linearLayout.addView(button);

            container.addView(linearLayout);

            divider = new TextView(context);
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, 1);
            dividerParams.addRule(RelativeLayout.BELOW, icon.getId());
            divider.setBackgroundColor(0xFFBCBCBC);
            divider.setLayoutParams(dividerParams);

            holder.divider = divider;

            container.addView(divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every bind reloads the cover and rebinds both listeners, because a recycled row may have
        // shown another package.
        ImageLoader.with(holder.icon).placeholder("bqmm_ui_image_bg").load((Object) item.cover);

        if (item.name != null) {
            holder.name.setText(item.name);
        }

        // The listener captures the index pos at bind time and reads packages at tap time.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, pos));

        holder.container.setOnClickListener(new ItemClickListener(this, item));

        // the last row has no divider below it
        if (pos == packages.size() - 1) {
            // Visibility is set in both branches because a recycled row may still carry GONE from
            // its last use.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView icon;

        TextView name;

        Button deleteButton;
        RelativeLayout container;
        TextView divider;
    }
}
