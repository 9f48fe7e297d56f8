/*
 * Shows one recommendation card with a check that can be toggled. The selected flag belongs to the
 * holder, not the data: each tap flips it, reports it to the listener with the card position, and
 * updates the icon. refreshView reapplies the flag and then the card data.
 */
package app.card.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.view.MsgPublishRecommendView;
import com.bradavel.live.ui.card.data.DynamicRecommendCardData;

public class PublishRecommendHolder extends BaseCardHolder<DynamicRecommendCardData> {
    MsgPublishRecommendView recommendView;
    OnCardActionListener listener;
    /**
     * Starts checked. A rebind keeps whatever the last tap left.
     */
    boolean selected = true;

    public PublishRecommendHolder(Context context, OnCardActionListener cardActionListener) {
        super(context);
        this.listener = cardActionListener;

    }

    @Override
    protected void initViews() {
        recommendView = findView(R.id.recommend);
        recommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = !selected;
                if (listener != null) {
                    // The action is "1" when the card is now selected and "0" when it is cleared.
                    // The position is passed as the data argument.
                    listener.onAction(selected ? "1" : "0", getPosition());
                }
                recommendView.setIvSelected(selected);

            }
        });
    }

    @Override
    protected void onDataBound() {
    }

    @Override
    protected void refreshView() {
        recommendView.setIvSelected(selected);
        // Null data skips only the card content; the check icon above has already been updated.
        if(data != null){
            recommendView.setMsgCardData(data.getData());
        }
    }


    @Override
    protected View createView(ViewGroup parent) {
        return inflater.inflate(R.layout.card_user_recommend, parent, false);
    }

    @Override
    protected void onViewShown() {

    }
}
