/*
 * Shows a recommended user with age, nickname, interests and avatar, plus a check mark. Tapping
 * the check icon or the card runs the same steps: flip selected, report "1" or "0" with the
 * position to the listener, and update the icon. refreshView fills the text fields and the avatar
 * from the bound user.
 */
package app.card.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.card.data.UserRecommendData;

public class UserRecommendHolder extends BaseCardHolder<UserRecommendData> {
    TextView nickNameView;
    TextView interestsView;
    TextView ageView;
    ImageView checkView;
    SimpleDraweeView avatarView;

    OnCardActionListener listener;
    /**
     * Starts unselected; refreshView takes it from the listener for the bound position, so a
     * reused holder does not keep the previous user's check.
     */
    boolean selected = false;
    public UserRecommendHolder(Context context, OnCardActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        ageView = findView(R.id.msg_list_top_card_age);
        avatarView = findView(R.id.iv_appface);
        checkView = findView(R.id.iv_check);
        nickNameView = findView(R.id.nick_name);
        interestsView = findView(R.id.interests);
        // This handler and the card's handler below do the same thing, so the check toggles
        // whether the tap lands on the icon or elsewhere on the card.
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = !selected;
                if (listener != null) {
                    // The action is "1" when the user is now selected and "0" when deselected. The
                    // position is passed as the data argument.
                    listener.onAction(selected ? "1" : "0", getPosition());
                }
                checkView.setSelected(selected);

            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = !selected;
                if (listener != null) {
                    listener.onAction(selected ? "1" : "0", getPosition());
                }
                checkView.setSelected(selected);

            }
        });
    }

    @Override
    protected void onDataBound() {
    }

    @Override
    protected void refreshView() {
        // Without a listener the user shows as unselected.
        selected = listener != null && listener.isSelectable(getPosition());
        checkView.setSelected(selected);

        // The "" prefix turns a null nickname into the text "null".
        ageView.setText("" + data.getUser().getAge());
        nickNameView.setText("" + data.getUser().getNickname());

        String interests = null;
        // Interests take priority over the fallback. When both are empty, interests stays null.
        // For example, empty interests and a fallback of "music" give the label, a colon, then
        // "music".
        if(!TextUtils.isEmpty(data.getUser().getInterests())){
            interests = LoveClubUtils.getString3(R.string.interesting) + ":" + data.getUser().getInterests() + "";
        }else if(!TextUtils.isEmpty(data.getUser().getFallbackInterests())){
            interests = LoveClubUtils.getString3(R.string.interesting) + ":" + data.getUser().getFallbackInterests() + "";
        }
        if(TextUtils.isEmpty(interests)) {
            // Hidden when there are no interests; shown again below when a reused holder has some.
            interestsView.setVisibility(View.GONE);
        }else {
            interestsView.setVisibility(View.VISIBLE);
            interestsView.setText(interests);
        }
        // The avatar is reloaded from the user's URL on every refresh.
        LoveClubUtils.loadAvatarByUrl(avatarView, data.getUser().getAvatarUrl());

    }

    @Override
    protected void onViewShown() {

    }

    @Override
    protected View createView(ViewGroup parent) {
        return inflater.inflate(R.layout.card_user_recommend_girl, parent, false);
    }
}
