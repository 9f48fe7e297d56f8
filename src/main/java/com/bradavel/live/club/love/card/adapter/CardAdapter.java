/*
 * Adapts a list of BaseCardData to a RecyclerView by turning each item's type into a card holder.
 * onCreateViewHolder maps the view type back to a CardType, builds the matching holder in
 * createHolder and wraps its view in a CardViewHolder; onBindViewHolder hands that holder its
 * position and item, and onViewRecycled lets it release what it holds. Types with no holder get a
 * blank view that binds nothing.
 */
package com.bradavel.live.club.love.card.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.ui.card.data.BaseCardData;

import java.util.List;

import app.card.holder.BannerHolder;
import app.card.holder.BaseCardHolder;
import app.card.holder.FeedItemHolder;
import app.card.holder.GridItemHolder;
import app.card.holder.PublishRecommendHolder;
import app.card.holder.RecommendCardHolder;
import app.card.holder.RecommendListHolder;
import app.card.holder.SimpleTextHolder;
import app.card.holder.SingleLineHolder;
import app.card.holder.TextCardHolder;
import app.card.holder.UserRecommendHolder;

/**
 * Shows a list of cards: the view type is the card type's ordinal, and each type gets its card
 * holder. The list is held, not copied, so callers change it and notify.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private final Context context;
    private final List<BaseCardData> items;

    public CardAdapter(Context context, List<BaseCardData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemType must return a valid CardType ordinal, because onCreateViewHolder uses it to
        // index CardType.values() and throws on anything else.
        return items.get(position).getItemType();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCardHolder holder = createHolder(BaseCardData.CardType.values()[viewType]);
        if (holder == null) {
            // A blank View with a null holder, so binding and recycling skip it.
            return new CardViewHolder(new View(context), null);
        }
        return new CardViewHolder(holder.getView(parent), holder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull CardViewHolder viewHolder, int position) {
        if (viewHolder.cardHolder != null) {
            // The position is set before bind, so the holder already has it while binding.
            viewHolder.cardHolder.setPosition(position);
            viewHolder.cardHolder.bind(items.get(position));
        }
    }

    @Override
    public void onViewRecycled(@NonNull CardViewHolder viewHolder) {
        if (viewHolder.cardHolder != null) {
            viewHolder.cardHolder.onRecycle();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * One new holder per created view holder, which RecyclerView then reuses for later items of
     * the same type; types not listed return null.
     */
    private BaseCardHolder createHolder(BaseCardData.CardType type) {
        switch (type) {
            case SIMPLESUBTEXT:
                return new SimpleTextHolder(context);
            case CENTERTEXT:
                return new SingleLineHolder(context);
            case FEED:
                return new FeedItemHolder(context);
            case FEEDBANNER:
                return new BannerHolder(context);
            case GRID:
                return new GridItemHolder(context, null);
            case FEED_RECOMMEND:
                return new RecommendListHolder(context);
            case FEED_RECOMMEND_ITEM:
                return new RecommendCardHolder(context);
            case USERINFO_RECOMMEND:
                return new PublishRecommendHolder(context, null);
            case TEXT_MSG:
                return new TextCardHolder(context, null);
            case USERINFO_RECOMMEND_GIRL:
                return new UserRecommendHolder(context, null);
            default:
                return null;
        }
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null for the blank views of types without a holder.
         */
        final BaseCardHolder cardHolder;

        CardViewHolder(View itemView, BaseCardHolder cardHolder) {
            super(itemView);
            this.cardHolder = cardHolder;
        }
    }
}
