/*
 * Shows one recommended user as a card: avatar, nickname, gender and age badge, level badge, and
 * at most one skill name as a tag. setMsgCardData stores the item in recommendItem, and the
 * video-chat button reads that field when clicked to log an event and start a video chat with the
 * user, so clicks before any data is bound do nothing. The selection icon's state is set from
 * outside through setIvSelected.
 */
package com.bradavel.live.club.love.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradavel.keep.bean.Skill;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.dynamic.DynamicRecommendResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.bradavel.live.club.love.base.ui.view.TagTextView;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;

import app.rpc.records.AppConstants2;

public class MsgPublishRecommendView extends LinearLayout {

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView ageView;
    private TextView levelView;
    private TextView positionView;
    TextView videoChatButton;
    TagTextView tagView;
    private TextView introView;
    LinearLayout interestGroup;
    private ViewGroup showLayout;
    private SimpleDraweeView[] showImages = new SimpleDraweeView[4];
    private ViewGroup[] showLayouts = new ViewGroup[4];
    private ImageView[] startShowImages = new ImageView[4];
    ImageView selectedIcon;
    /**
     * Null until setMsgCardData receives non-null data; the click handler reads it at click time,
     * so it always uses the most recently bound user.
     */
    DynamicRecommendResponse.DynamicRecommendItem recommendItem;

    public MsgPublishRecommendView(Context context) {
        super(context);
        initViews(context);
    }

    public MsgPublishRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MsgPublishRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot set to true, the inflated children are added to this LinearLayout and
        // the returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_msg_recommend, this, true);
        avatarView = view.findViewById(R.id.msg_list_top_card_appface);
        videoChatButton = view.findViewById(R.id.tv_video_chat);
        nicknameView = view.findViewById(R.id.msg_list_top_card_nickname);
        ageView = view.findViewById(R.id.msg_list_top_card_age);
        levelView = view.findViewById(R.id.msg_list_top_card_level);
        positionView = view.findViewById(R.id.msg_list_top_card_position);
        selectedIcon = view.findViewById(R.id.iv_seleced);
        tagView = view.findViewById(R.id.tag_view);
        // Must run after selectedIcon is looked up above, or it would dereference null.
        setIvSelected(false);
        interestGroup = view.findViewById(R.id.interest_group);
        introView = view.findViewById(R.id.tv_user_intro);

        showLayout = view.findViewById(R.id.msg_list_top_card_show_layout);
        showLayouts[0] = view.findViewById(R.id.msg_list_top_card_show_layout1);
        showLayouts[1] = view.findViewById(R.id.msg_list_top_card_show_layout2);
        showLayouts[2] = view.findViewById(R.id.msg_list_top_card_show_layout3);
        showLayouts[3] = view.findViewById(R.id.msg_list_top_card_show_layout4);
        showImages[0] = view.findViewById(R.id.msg_list_top_card_show1);
        showImages[1] = view.findViewById(R.id.msg_list_top_card_show2);
        showImages[2] = view.findViewById(R.id.msg_list_top_card_show3);
        showImages[3] = view.findViewById(R.id.msg_list_top_card_show4);
        startShowImages[0] = view.findViewById(R.id.msg_list_top_card_start_show1);
        startShowImages[1] = view.findViewById(R.id.msg_list_top_card_start_show2);
        startShowImages[2] = view.findViewById(R.id.msg_list_top_card_start_show3);
        startShowImages[3] = view.findViewById(R.id.msg_list_top_card_start_show4);


        videoChatButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recommendItem == null) {
                    return;
                }

                // The label is the user's sex followed by "_track_recommend"; a sex of 2 gives
                // "2_track_recommend".
                StatisticsUtil.trackEvent(AppConstants2.EVENT_RECOMMEND_VIDEO_CHAT, UserLoginInfo.getInstance().getSex() + "_track_recommend");
                // The uid becomes a String by concatenation with "", and the nickname is passed
                // along with the VIDEO chat type.
                ChatSessionHelper.startChattingWithType(getContext(), "" + recommendItem.getUid(), null, recommendItem.getNickname(), AgoraAVChatType.VIDEO);

            }
        });

    }

    public void setIvSelected(boolean select) {
        selectedIcon.setSelected(select ? true : false);
    }


    public void setMsgCardData(DynamicRecommendResponse.DynamicRecommendItem data) {
        // Null data is ignored, keeping the previous contents and the previous recommendItem.
        if (data == null) {
            return;
        }
        recommendItem = data;
        ImageLoader.loadAvatar(avatarView, data.getAppface());
        nicknameView.setText(data.getNickname());
        // The sex is turned into text and parsed; a non-numeric value throws here, outside the try
        // below, and stops the rest of the binding.
        LoveClubUtils.setGenderBadgeDark(ageView, Integer.parseInt(data.getSex() + ""), data.getAge());
        try {
            // Parse failures in sex or level are caught and printed, so the intro and tag steps
            // below still run and only the level badge keeps its old state.
            LoveClubUtils.setUserLevelBadge(levelView, Integer.parseInt(data.getSex()), Integer.parseInt(data.getLevel()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The intro is always hidden on this card, whatever the data holds.
        introView.setVisibility(GONE);

        // The tag is cleared first so that a reused card whose user has skills does not keep the
        // previous user's tag text.
        tagView.setText("");

        // When there are no skills, INVISIBLE rather than GONE keeps the group's space in the
        // layout.
        if (recommendItem.getSkill() != null && recommendItem.getSkill().size() != 0) {
            interestGroup.setVisibility(VISIBLE);
            int count = 0;
            for (Skill skinll : recommendItem.getSkill()) {
                // Only the first skill is shown: for skills [A, B, C] the tag reads A, and the
                // return on B leaves the method, which is harmless only while nothing follows the
                // loop.
                if (count < 1) {
                    tagView.setText(skinll.getGirl_name());
                    count++;
                } else {
                    return;
                }
            }

        } else {
            interestGroup.setVisibility(INVISIBLE);
        }

    }
}
