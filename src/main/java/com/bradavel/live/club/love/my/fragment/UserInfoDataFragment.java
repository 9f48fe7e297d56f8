/*
 * Fills a user's profile page (key/value rows, tag lists and an impression list) from a
 * ToUserRoom, on a scrollable header-pager page. The room comes from the "toUserInfo" argument in
 * onViewCreated or later through setRoom, and both paths call fillData. fillData hides each row or
 * list that has no value, and it hides a section title once all of that section's lists are
 * hidden.
 */
package com.bradavel.live.club.love.my.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse.ToUserRoom;
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse.UserImpression;
import com.bradavel.keep.bean.http.my.TagResponse.ChildTag;
import com.bradavel.keep.bean.http.my.TagResponse.Tags;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.viewpager.headerviewpager.ScrollableFragment;
import com.bradavel.live.club.love.my.adapter.FeaturesAdapter.FeatureItem;
import com.bradavel.live.club.love.my.view.MediumTextView;
import com.bradavel.live.club.love.my.view.UserInfoKVView;
import com.bradavel.live.club.love.my.view.UserInfoRecyclerView;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户个人页
 */
public class UserInfoDataFragment extends ScrollableFragment {

    private ToUserRoom     room;
    /**
     * Holds the inner scroll view found by id, not the fragment's root view; getScrollableView
     * returns it.
     */
    private View           rootView;
    private MediumTextView impressionText;
    private UserInfoKVView occupationView;
    private UserInfoKVView emotionView;
    private UserInfoKVView languageView;
    private UserInfoKVView residentView;
    private UserInfoKVView stateView;
    private UserInfoKVView idView;
    private UserInfoKVView  signView;
    private TextView        hobbyText;
    private TextView        featuresText;
    private UserInfoRecyclerView featuresRecycler;
    private UserInfoRecyclerView musicRecycler;
    private UserInfoRecyclerView foodRecycler;
    private UserInfoRecyclerView motionRecycler;
    private UserInfoRecyclerView impressionRecycler;



    @Override
    public View getScrollableView() {
        return rootView;
    }

    public void setRoom(ToUserRoom room) {
        // When the views are already bound, the page is filled at once; otherwise fillData returns
        // early.
        this.room = room;
        fillData();
    }

    private void bindHobbyViews(View view) {
        this.hobbyText = view.findViewById(R.id.fragment_userinfo_data_tv_hobby);
        this.featuresText = view.findViewById(R.id.fragment_userinfo_data_tv_features);
        this.featuresRecycler = view.findViewById(R.id.fragment_userinfo_data_recycler_features);
        this.motionRecycler = view.findViewById(R.id.fragment_userinfo_data_recycler_hobby_motion);
        this.foodRecycler = view.findViewById(R.id.fragment_userinfo_data_recycler_hobby_food);
        this.musicRecycler = view.findViewById(R.id.fragment_userinfo_data_recycler_hobby_music);
        this.impressionRecycler = view.findViewById(R.id.fragment_userinfo_data_recycler_impression);
    }

    private void bindBasicViews(View view) {
        // stateView, bound here, is the field fillData checks to know that binding has happened.
        this.rootView = view.findViewById(R.id.userinfo_scrollview);

        this.stateView = view.findViewById(R.id.fragment_userinfo_data_tv_state);
        this.idView = view.findViewById(R.id.fragment_userinfo_data_tv_id);

        this.signView = view.findViewById(R.id.fragment_userinfo_data_tv_sign);

        this.emotionView = view.findViewById(R.id.fragment_userinfo_data_tv_emotion);
        this.languageView = view.findViewById(R.id.fragment_userinfo_data_tv_language);
        this.residentView = view.findViewById(R.id.fragment_userinfo_data_tv_resident);
        this.occupationView = view.findViewById(R.id.fragment_userinfo_data_tv_occupation);
        this.impressionText = view.findViewById(R.id.fragment_userinfo_data_tv_impression);
        bindHobbyViews(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_userinfo_data, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WeakReference<Activity> activityRef = new WeakReference<>(getActivity());
        Bundle args = getArguments();
        String uid = args.getString("toUid");
        // Null when newInstance was given a null room, in which case fillData returns early.
        room = (ToUserRoom) getArguments().getSerializable("toUserInfo");
        // Views are bound before fillData so its stateView check passes.
        bindBasicViews(view);

        fillData();
    }

    private void setFeatureList(UserInfoRecyclerView recyclerView, List<? extends FeatureItem> data) {
        // A null or empty list hides the recycler; the two title checks at the end of fillData
        // read that visibility.
        if (data == null || data.size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setFeatures(data);
        }
    }

    private void fillData() {
        // Without room data or bound views there is nothing to show, so the layout defaults stay.
        if (room == null || stateView == null) {
            return;
        }
        setKvValue(stateView, room.getState());
        setKvValue(signView, room.getIntro());
        setKvValue(idView, room.getUid() + "");
        // A null trade gives a null text, which setKvValue turns into a hidden row.
        String tradeName = room.getTrade() == null ? null : LoveClubUtils.getTradeName(room);
        setKvValue(occupationView, tradeName);
        String emotionStr = room.getMarriage() == null ? null : LoveClubUtils.getMarriageText(room);
        setKvValue(emotionView, emotionStr);
        setKvValue(occupationView, LoveClubUtils.getTradeName(room));

        // A null or empty list of spoken languages gives a null text, which hides the language
        // row.
        String languageStr = (room.getSpeak_lang() == null || room.getSpeak_lang().size() == 0) ? null
                : LoveClubUtils.getSpeakLangText(room);
        setKvValue(languageView, languageStr);
        String residentStr = room.getLive_location() != null ? LoveClubUtils.getLocationText(room) : null;
        setKvValue(residentView, residentStr);

        // Tag groups with id 1, 2 and 3 feed the sport, food and music lists; other ids and groups
        // without children are skipped. Two groups that both have id 1 are merged into the one
        // sport list.
        List<Tags> tag = room.getTag();
        List<ChildTag> hobbyData_0 = new ArrayList<>();
        List<ChildTag> hobbyData_1 = new ArrayList<>();
        List<ChildTag> hobbyData_2 = new ArrayList<>();
        if (tag != null) {
            for (Tags tags : tag) {
                List<ChildTag> childTagData = tags.getTags();
                if (childTagData == null || childTagData.size() == 0) {
                    continue;
                }
                switch (tags.getId()) {
                    case 1: // 运动
                        hobbyData_0.addAll(childTagData);
                        break;
                    case 2: // 美食
                        hobbyData_1.addAll(childTagData);
                        break;
                    case 3: // 音乐
                        hobbyData_2.addAll(childTagData);
                        break;
                }
            }
        }

        List<UserImpression> impressiondata = new ArrayList<>();
        // Each realtime string becomes one UserImpression; with none, the impression title is
        // hidden and the empty list then hides the impression recycler.
        if (room.getRealtime() != null && room.getRealtime().size() > 0) {
            for (String str : room.getRealtime()) {
                impressiondata.add(new UserImpression(str));
            }
        } else {
            impressionText.setVisibility(View.GONE);
        }
        setFeatureList(featuresRecycler, room.getSkills()); // 个人才艺
        setFeatureList(motionRecycler, hobbyData_0); // 运动
        setFeatureList(foodRecycler, hobbyData_1); // 美食
        setFeatureList(musicRecycler, hobbyData_2); // 音乐

        setFeatureList(impressionRecycler, impressiondata);
        // The features title is hidden only when its single list is hidden, and the hobby title
        // only when all three hobby lists are hidden.
        if (featuresRecycler.getVisibility() == View.GONE) {
            featuresText.setVisibility(View.GONE);
        }
        if (foodRecycler.getVisibility() == View.GONE && motionRecycler.getVisibility() == View.GONE
                && musicRecycler.getVisibility() == View.GONE) {
            hobbyText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置键值对的数据显示
     */
    public void setKvValue(UserInfoKVView view, String value) {
        // A null or empty value hides the row; any other value is shown as the row's text.
        if (value == null || TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setValueStr(value);
        }
    }

    public static UserInfoDataFragment newInstance(String uid, ToUserRoom room) {
        Bundle args = new Bundle();
        UserInfoDataFragment fragment = new UserInfoDataFragment();
        args.putString("toUid", uid);
        // The room is stored only when it is non-null, so onViewCreated then reads null.
        if (room != null) {
            args.putSerializable("toUserInfo", room);
        }
        fragment.setArguments(args);
        return fragment;
    }
}
