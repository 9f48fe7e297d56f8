/*
 * Shows a grid tile with a title, subtext and an icon whose image and selected state follow the
 * bound data's selection flag. initViews looks up the views once, and refreshView fills them on
 * every bind.
 */
package app.card.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.card.data.GridItemData;

public class GridItemHolder extends BaseCardHolder<GridItemData> {
    TextView titleView;
    ImageView iconView;
    TextView subtextView;
    ;
    public GridItemHolder(Context context, OnCardActionListener listener) {
        super(context);

    }

    @Override
    protected void initViews() {
        // findView returns null until getView has created itemView, so this depends on getView
        // calling initViews after createView.
        titleView = findView(R.id.tv_title);
        iconView = findView(R.id.iv_icon);
        subtextView = findView(R.id.tv_subtext);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void onDataBound() {
        

    }

    @Override
    protected void refreshView() {
        // The "" prefix turns null title or subtext into the text "null".
        titleView.setText("" + data.getTitle());
        subtextView.setText("" + data.getSubtext());
        // The plain resource icon is set first. showImage then gets the icon for the current
        // state, with the same resource as its other image argument.
        iconView.setImageResource(data.getIconRes());
        if(data.isSelected()) {
            LoveClubUtils.showImage(AppContext.getContext(), data.getSelectedIcon(), data.getIconRes(), iconView);
            // The selected state is set on every refresh in both branches, so a reused tile never
            // keeps the previous item's state.
            iconView.setSelected(true);
        }else {
            LoveClubUtils.showImage(AppContext.getContext(), data.getNormalIcon(), data.getIconRes(), iconView);
            iconView.setSelected(false);
        }

    }


    @Override
    protected void onViewShown() {

    }

    @Override
    protected View createView(ViewGroup parent) {
        return inflater.inflate(R.layout.card_grid_item, parent, false);
    }
}
