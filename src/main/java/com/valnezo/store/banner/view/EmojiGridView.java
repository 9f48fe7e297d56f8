/*
 * Lays out collection items as a five-column grid of StoreItemViews sized from the screen width,
 * with cells 0.8 as tall as wide, and draws a 1 dp grey outline around every cell beneath the
 * items. setItems rebuilds the children, and getSelectedPairs reports the type and code of each
 * item whose view is collected. layoutItems, dispatchDraw and onMeasure each recompute the same
 * cell geometry, so any change to it has to be made in all three.
 */
package com.valnezo.store.banner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Pair;
import android.view.ViewGroup;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.packages.CollectionManager;

import java.util.ArrayList;

public class EmojiGridView extends ViewGroup {

    private final ArrayList<StoreItemView> items;
    private final float strokeWidth;
    private Paint paint;

    public EmojiGridView(Context context) {
        super(context);
        items = new ArrayList<>();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        strokeWidth = DensityUtils.dp2px(getContext(), 1);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xffd9d9d9);
    }

    public ArrayList<Pair<CollectionManager.CollectionType, String>> getSelectedPairs(){
        ArrayList<Pair<CollectionManager.CollectionType, String>> result = new ArrayList<>();
        for (StoreItemView view: items){
            if (view.isCollected()){
                CollectionManager.CollectionType type = CollectionManager.CollectionType.fromKey(view.item.type);
                // Items whose type key has no CollectionType are left out.
                if (type != null){
                    result.add(new Pair(type, view.item.getCode()));
                }
            }
        }
        return result;
    }

    public void setItems(ArrayList<CollectionItem> mItems){
        // Children and the items list are rebuilt together so that a child's index matches its
        // grid cell.
        removeAllViews();
        items.clear();
        if (mItems != null){

            for (CollectionItem item: mItems){
                StoreItemView itemView = new StoreItemView(getContext(),item);
                addView(itemView);
                items.add(itemView);
            }
        }
        layoutItems();
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        layoutItems();
    }

    private void layoutItems(){
        // Half a stroke of inset keeps the outer border lines, which are centred on the cell
        // edges, inside the view.
        float padding = strokeWidth / 2;
        float cellWidth = (DensityUtils.getScreenWidth(getContext()) - strokeWidth) / 5f;
        float cellHeight = cellWidth * 0.8f;
        for (int row = 0; ; row ++){
            for (int col = 0; col < 5; col++){
                int index = row * 5 + col;
                // The loop ends at the first index past the list, so an empty grid returns at
                // once.
                if (index >= items.size()){
                    invalidate();
                    return;
                }
                // With a 1080 px screen and a 3 px stroke, cells are 215.4 by 172.32, and the cell
                // at row 1, column 2 spans 432,174 to 648,346.
                int left = Math.round(col * cellWidth + padding);
                int top = Math.round(row * cellHeight + padding);
                int right = Math.round((col + 1) * cellWidth + padding);
                int bottom = Math.round((row + 1) * cellHeight + padding);
                StoreItemView item = items.get(index);
                item.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float padding = strokeWidth / 2;
        float cellWidth = (DensityUtils.getScreenWidth(getContext()) - strokeWidth) / 5f;
        float cellHeight = cellWidth * 0.8f;
        for (int row = 0; ; row ++){
            for (int col = 0; col < 5; col++){
                int index = row * 5 + col;
                if (index >= items.size()){
                    // Borders are drawn first and the children after, so items paint over the
                    // lines.
                    super.dispatchDraw(canvas);
                    return;
                }
                int left = Math.round(col * cellWidth + padding);
                int top = Math.round(row * cellHeight + padding);
                int right = Math.round((col + 1) * cellWidth + padding);
                int bottom = Math.round((row + 1) * cellHeight + padding);
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float ratio = 0.2f;
        int navW = DensityUtils.getScreenWidth(getContext());
        // Rows are the item count divided by five, rounded up; seven items on a 1080 px screen
        // with a 3 px stroke give two rows and a height of about 349.
        int row = (int)Math.ceil(items.size() * ratio);
        setMeasuredDimension(navW, Math.round(navW * ratio * 0.8f * row + strokeWidth));
    }
}
