/*
 * Binds one user's MsgCardResponse.MsgCardData into the message list's top card: avatar, nickname,
 * gender and age badge, location, a verified marker and up to four photos. When both an intro and
 * skills exist, one of them is picked at random. setMsgCardData does all the binding and also
 * installs the click listener that opens the user's profile, using the context saved in initViews
 * together with the bound position and avatar.
 */
package com.bradavel.live.club.love.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradavel.keep.bean.http.MsgCardResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgTopCardView extends LinearLayout {

    /**
     * Saved from the constructor so that the click listener set in setMsgCardData can navigate
     * with it.
     */
    private Context context;
    private ImageView appfaceView;
    private TextView nicknameView;
    private TextView ageView;
    private TextView positionView;
    private TextView featureView;
    private TextView featureKeyView;
    private TextView introView;
    View interestGroup;
    private ViewGroup showLayout;
    private View verifyLayout;
    /**
     * Four photo slots; showImages[i] is shown or hidden through the matching showLayouts[i], and
     * photos past the fourth are never shown.
     */
    private SimpleDraweeView[] showImages = new SimpleDraweeView[4];
    private ViewGroup[] showLayouts = new ViewGroup[4];

    public MsgTopCardView(Context context) {
        super(context);
        initViews(context);
    }

    public MsgTopCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MsgTopCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated with attachToRoot true, so the layout's children become children of this card.
        View view = LayoutInflater.from(context).inflate(R.layout.msg_list_top_card_layout, this, true);
        appfaceView = view.findViewById(R.id.msg_list_top_card_appface);
        nicknameView = view.findViewById(R.id.msg_list_top_card_nickname);
        ageView = view.findViewById(R.id.msg_list_top_card_age);
        positionView = view.findViewById(R.id.msg_list_top_card_position);
        featureView = view.findViewById(R.id.msg_list_top_card_feature);
        featureKeyView = view.findViewById(R.id.msg_list_top_card_tv_feature_key);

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

        verifyLayout = view.findViewById(R.id.verify_layout);

    }

    /**
     * Expects non-null data, since it is used from the first line on; skill and photo may be null.
     */
    public void setMsgCardData(int position, MsgCardResponse.MsgCardData data) {
        ImageLoader.loadAvatar(appfaceView, data.getAppface());
        nicknameView.setText(data.getNickname());
        LoveClubUtils.setGenderBadgeDark(ageView, data.getSex(), data.getAge());
        positionView.setText(data.getLocation());
        List<String> skill = data.getSkill();
        StringBuilder str = new StringBuilder();
        List<Integer> drawType = new ArrayList<Integer>();
        // Only a verify value of exactly 1 shows the marker; 0 or any other value hides it.
        if (data.getVerify() == 1) {
            verifyLayout.setVisibility(VISIBLE);
        } else {
            verifyLayout.setVisibility(GONE);
        }
        // drawType collects the candidate sections: 1 for the intro, 2 for the skill list.
        if (!TextUtils.isEmpty(data.getIntro())) {
            drawType.add(1);
        }
        if (skill != null && skill.size() > 0) {
            drawType.add(2);
        }

        // Randomly show either the intro or the skill list when both exist
        if (drawType.size() <= 0) {
            introView.setVisibility(GONE);
            interestGroup.setVisibility(GONE);
        } else {
            // The random value indexes drawType, so it has to lie between 0 and size minus 1; with
            // both candidates present, the size is 2.
            int type = drawType.get(RandomUtils.nextInt(drawType.size()));
            if (type == 1) {
                introView.setVisibility(VISIBLE);
                interestGroup.setVisibility(GONE);
                // Concatenating with "" turns the intro into a String for setText.
                introView.setText("" + data.getIntro());
            } else {
                introView.setVisibility(GONE);
                interestGroup.setVisibility(VISIBLE);
                // Each skill is followed by "、": ["A", "B"] builds "A、B、".
                for (String string : skill) {
                    str.append(string);
                    str.append("、");
                }
                String featureStr = str.toString();
                // This removes the one trailing separator, so "A、B、" becomes "A、B"; the length
                // check keeps substring from running on an empty string.
                if (featureStr.length() > 0) {
                    featureStr = featureStr.substring(0, featureStr.length() - 1);
                }
                featureView.setText(featureStr);
            }
        }
        List<String> photo = data.getPhoto();
        if (photo != null && photo.size() > 0) {
            showLayout.setVisibility(VISIBLE);
            int len = photo.size();
            // Every slot is visited so that slots left from an earlier bind are hidden: with 2
            // photos, slots 0 and 1 load and show while slots 2 and 3 go GONE, and with 6 photos
            // only the first 4 appear.
            for (int i = 0; i < showImages.length; i ++) {
                if (i < len) {
                    ImageLoader.loadPhoto(showImages[i], photo.get(i));
                    showLayouts[i].setVisibility(View.VISIBLE);
                } else {
                    showLayouts[i].setVisibility(View.GONE);
                }
            }
        } else {
            // Hiding the whole block leaves the individual slot visibilities as they were from an
            // earlier bind.
            showLayout.setVisibility(GONE);
        }

        // A new listener replaces the old one on each bind and captures this call's position and
        // data, so a click opens the user bound most recently.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openUserInfo(context, position, data.getAppface());
            }
        });
    }
}
