/*
 * Builds a download row: a 120dp icon on the left, and to its right a vertically centred column
 * holding a label and a progress button. setProgress switches the button between its idle and
 * downloading states. hitTestProgressBar takes a point in the parent's coordinates and reports
 * whether it falls on that button. The column is kept in a field so the hit test can move through
 * each layer of the nesting.
 */
package com.valnezo.store.keyboard.paging;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.store.banner.view.DownloadProgressView;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;

public class DownloadProgressItem extends RelativeLayout {
    public final AsyncImageView iconView;
    public final TextView label;
    public final DownloadProgressView progressBar;
    private LinearLayout row;

    public DownloadProgressItem(Context context) {
        super(context);
        // The icon needs an id before the column is placed, because the column's RIGHT_OF rule
        // points at it.
        int iconId = ViewIdGenerator.nextId();
        this.iconView = new AsyncImageView(context);
        this.iconView.setId(iconId);
        new RelativeLayout.LayoutParams(DensityUtil.dp(120.0F), DensityUtil.dp(120.0F));
        this.addView(this.iconView);
        // addView without explicit params leaves RelativeLayout's default params on the icon.
        // Those are fetched here and resized to 120dp.
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) this.iconView.getLayoutParams();
        iconParams.width = iconParams.height = DensityUtils.toPx(context, 120.0F);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.row = new LinearLayout(context);
        // -2 is WRAP_CONTENT for both dimensions.
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(-2, -2);
        rowParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        rowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rowParams.setMargins(DensityUtil.dp(20.0F), 0, 0, 0);
        this.row.setLayoutParams(rowParams);
        this.row.setGravity(Gravity.CENTER);
        this.row.setOrientation(LinearLayout.VERTICAL);
        this.label = new TextView(context);
        this.label.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        this.label.setMaxEms(6);
        this.label.setGravity(Gravity.CENTER);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        this.label.setTextColor(-16777216);
        this.row.addView(this.label);
        this.progressBar = new DownloadProgressView(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(DensityUtil.dp(80.0F), DensityUtil.dp(35.0F));
        progressParams.setMargins(0, DensityUtil.dp(10.0F), 0, 0);
        this.progressBar.setLayoutParams(progressParams);
        this.row.addView(this.progressBar);
        this.addView(this.row);
    }

    /**
     * A negative value resets the button to its normal state. Any value of zero or more shows it
     * as downloading at that value.
     */
    public void setProgress(float progress) {
        if (progress < 0) {
            this.progressBar.setNormal();
        } else {
            Log.i("ValnezoDownload", "Progress is " + progress);
            this.progressBar.setDownloading(progress);
        }
    }

    /**
     * x and y must be in the coordinate space of this item's parent, the same space getHitRect
     * uses. One Rect is reused for all three bounds.
     */
    public boolean hitTestProgressBar(int x, int y) {
        Rect rect = new Rect();
        this.getHitRect(rect);
        int localX = x - rect.left;
        int localY = y - rect.top;
        this.row.getHitRect(rect);
        // The point is moved into the column's space. For example, with the item at left 10, the
        // column at left 140 and x = 200, localX becomes 50. It is then tested against the
        // button's rect, which is in the column's space.
        localX -= rect.left;
        localY -= rect.top;
        this.progressBar.getHitRect(rect);
        return rect.contains(localX, localY);
    }
}
