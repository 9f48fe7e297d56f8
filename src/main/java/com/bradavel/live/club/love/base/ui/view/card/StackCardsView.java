/*
 * Builds a stack of at most three card views from an adapter and lets the user drag the top one
 * sideways to dismiss it. onChanged rebuilds all children when the adapter notifies, when the
 * adapter is set or when the item size changes, and it also clears the dismissing flag.
 * onInterceptTouchEvent takes over the touch once the finger has moved far enough, and
 * onTouchEvent then moves and tilts the top card and reports progress to the listeners. A release
 * past a third of the width, or a call to removeTopCard, animates the card off screen and then
 * reports onCardDismissed. The card stays a child until the adapter notifies again.
 */
package com.bradavel.live.club.love.base.ui.view.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bradavel.live.club.love.base.ui.view.card.adapter.CardAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from a CardAdapterBase: the first card on top and the next two behind it. The
 * top card is dragged aside, or removed with removeTopCard; directions are 1 (to the left) and 2
 * (to the right). Listeners hear how far a card is dragged (alpha 0 to 1) and when it has gone.
 */
public class StackCardsView extends FrameLayout implements CardAdapterBase.DataObserver {
    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 2;
    /**
     * At most this many cards are built; cards past the third are built only when onChanged runs
     * again with them among the first three.
     */
    private static final int VISIBLE_CARDS = 3;

    public interface OnCardListener {
        void onCardScrolled(View view, float alpha, int direction);

        void onCardDismissed(int operation);
    }

    private final List<OnCardListener> listeners = new ArrayList<>();
    private CardAdapterBase adapter;
    private int itemWidth = LayoutParams.MATCH_PARENT;
    private int itemHeight = LayoutParams.MATCH_PARENT;
    /**
     * X of the last down event, recorded in onInterceptTouchEvent; onTouchEvent measures every
     * drag from it.
     */
    private float downX;
    private boolean dragging;
    /**
     * Set from the start of a dismiss animation until the next onChanged; while set, drags and
     * further removeTopCard calls are ignored.
     */
    private boolean dismissing;

    public StackCardsView(Context context) {
        super(context);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CardAdapterBase adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataObserver(this);
        }
        this.adapter = adapter;
        adapter.registerDataObserver(this);
        onChanged();
    }

    public void addCardListener(OnCardListener listener) {
        listeners.add(listener);
    }

    /**
     * Each size change rebuilds every card, because the size is fixed in the layout params that
     * onChanged creates.
     */
    public void setItemWidth(int width) {
        itemWidth = width;
        onChanged();
    }

    public void setItemHeight(int height) {
        itemHeight = height;
        onChanged();
    }

    /** Lays the cards out again from the adapter, the first one on top. */
    @Override
    public void onChanged() {
        removeAllViews();
        dismissing = false;
        if (adapter == null) {
            return;
        }
        int count = Math.min(adapter.getCount(), VISIBLE_CARDS);
        // Runs from the last visible card to the first, so the first is added last, drawn on top
        // and returned by topCard; with three cards, i = 2, 1, 0 give scales 0.9, 0.95 and 1.
        for (int i = count - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            LayoutParams params = new LayoutParams(itemWidth, itemHeight, Gravity.CENTER_HORIZONTAL);
            float scale = 1f - 0.05f * i;
            card.setScaleX(scale);
            card.setScaleY(scale);
            // Each card further back sits 5% of the item height lower, e.g. 20 and 40 px for a 400
            // px height; MATCH_PARENT is negative and gives no offset.
            card.setTranslationY(itemHeight > 0 ? itemHeight * 0.05f * i : 0);
            addView(card, params);
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public void removeTopCard(int direction) {
        View card = topCard();
        if (card == null || dismissing) {
            return;
        }
        dismissing = true;
        // Parent width plus card width carries the card fully past either edge from wherever it
        // starts; any direction other than SWIPE_LEFT goes right.
        float distance = getWidth() + Math.max(card.getWidth(), 0);
        card.animate().translationX(direction == SWIPE_LEFT ? -distance : distance)
                .rotation(direction == SWIPE_LEFT ? -15 : 15).setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        for (OnCardListener listener : new ArrayList<>(listeners)) {
                            listener.onCardDismissed(direction);
                        }
                    }
                }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && topCard() != null && !dismissing) {
            // A horizontal move of more than 16 dp from the down point, e.g. 32 px at density 2,
            // starts a drag and sends later events to onTouchEvent.
            dragging = Math.abs(ev.getX() - downX) > 16 * getResources().getDisplayMetrics().density;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View card = topCard();
        if (card == null || dismissing) {
            return false;
        }
        float dx = ev.getX() - downX;
        // A dx of exactly 0 counts as a right swipe.
        int direction = dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(dx);
                // Tilt is 15 degrees per full width of drag, e.g. 7.5 at half the width; max with
                // 1 avoids dividing by a zero width.
                card.setRotation(dx / Math.max(getWidth(), 1) * 15);
                for (OnCardListener listener : new ArrayList<>(listeners)) {
                    // Alpha reaches 1 at about a third of the width: for 900 px, a 150 px drag
                    // gives 150 / 301, about 0.5; the + 1 keeps the divisor above zero.
                    listener.onCardScrolled(card, Math.min(1f, Math.abs(dx) / (getWidth() / 3f + 1)), direction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past the same third of the width the card is thrown out in the drag's direction;
                // otherwise it springs back and listeners get alpha 0.
                if (Math.abs(dx) > getWidth() / 3f) {
                    removeTopCard(direction);
                } else {
                    // animate() keeps its listener between runs, so it is cleared here; otherwise
                    // a listener left by removeTopCard on this card would report a dismissal.
                    card.animate().translationX(0).rotation(0).setDuration(200).setListener(null).start();
                    for (OnCardListener listener : new ArrayList<>(listeners)) {
                        listener.onCardScrolled(card, 0f, direction);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
