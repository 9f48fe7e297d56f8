/*
 * Shows one recommendation item in a card view. initViews finds the view once, and refreshView
 * passes it the bound item's data, skipping that step when no data is bound.
 */
package app.card.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.view.MsgPublishRecommendView;
import com.bradavel.live.ui.card.data.RecommendCardItem;

public class RecommendCardHolder extends BaseCardHolder<RecommendCardItem> {
    MsgPublishRecommendView recommendCardView;

    public RecommendCardHolder(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // Looked up by the id recommen, so the card_layout_recommend layout must contain a view
        // with it.
        recommendCardView = findView(R.id.recommen);
    }

    @Override
    protected void onDataBound() {
    }

    @Override
    protected void refreshView() {
        if(data != null){
            recommendCardView.setMsgCardData(data.getData());
        }
    }


    @Override
    protected View createView(ViewGroup parent) {
        return inflater.inflate(R.layout.card_layout_recommend, parent, false);
    }

    @Override
    protected void onViewShown() {

    }
}
