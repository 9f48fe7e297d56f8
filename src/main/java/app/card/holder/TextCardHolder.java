/*
 * Shows a text message card. refreshView shows either the subtitle or the start tip depending on
 * AppHelper.isUnrestricted, then applies the id rule. It colors the title white for positions the
 * listener reports as selectable, and otherwise shortens long text and colors it dark. Tapping the
 * card reports an empty action with the card's position.
 */
package app.card.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradavel.live.R;
import com.bradavel.live.club.love.locale.ChineseTextUtil;
import com.bradavel.live.club.love.util.AppHelper;
import com.bradavel.live.ui.card.data.TextCardData;

public class TextCardHolder extends BaseCardHolder<TextCardData> {
    TextView titleView;
    TextView subTitleView;
    FrameLayout startTipLayout;
    OnCardActionListener listener;
    View containerView;
    /**
     * Holds the title's background from the inflated layout, so refreshView can restore it after a
     * user background was applied.
     */
    private Drawable defaultTitleBackground;

    public TextCardHolder(Context context, OnCardActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        titleView = findView(R.id.title);
        // Read here once, before any refreshView has changed the background, so it is the layout's
        // own background.
        defaultTitleBackground = titleView.getBackground();
        containerView = findView(R.id.lv_container);
        subTitleView = findView(R.id.sub_title);
        startTipLayout = findView(R.id.fl_start_tip);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction("", getPosition());
                }
            }
        });

    }


    @Override
    protected void onDataBound() {
    }

    @Override
    protected void refreshView() {
        // The item's id must be non-null, because startsWith is called on it below.
        String id = data.getItem().getId();

        if(AppHelper.isUnrestricted()) {
            subTitleView.setVisibility(View.VISIBLE);
            startTipLayout.setVisibility(View.GONE);
        }else {
            subTitleView.setVisibility(View.GONE);
            startTipLayout.setVisibility(View.VISIBLE);
        }


        // Ids starting with "u" always hide the subtitle and use the user background, overriding
        // the check above; other ids get the original background back when the holder is rebound.
        if (id.startsWith("u")) {
            subTitleView.setVisibility(View.GONE);
            titleView.setBackgroundResource(R.drawable.selector_accent_user_selected);
        } else {
            titleView.setBackground(defaultTitleBackground);
        }
        String text = data.getItem().getText();
        // Null text becomes "", so the trim and length below are safe.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // The length is measured after trimming, but the cut below applies to the untrimmed text.
        int textLength = text.trim().length();
        // Selectable positions keep the full text in white. Every other position goes through the
        // length limit.
        if (null != listener && listener.isSelectable(getPosition())) {
            containerView.setSelected(true);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            // The limit is 20 characters for text containing Chinese and 40 otherwise.
            int textLengthThreshold = ChineseTextUtil.containsChinese(text) ? 20 : 40;
            if (textLength > textLengthThreshold) {
                // A 45-character Latin text has a trimmed length of 45, which is over 40, so it
                // keeps its first 39 characters plus "...", giving 42 characters.
                text = text.substring(0, textLengthThreshold - 1) + "...";
            }
            containerView.setSelected(false);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black_light_333333));
        }
        titleView.setText("" + text);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return inflater.inflate(R.layout.card_msg_text, parent, false);
    }

    @Override
    protected void onViewShown() {

    }
}
