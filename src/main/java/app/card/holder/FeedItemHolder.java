/*
 * Renders one recommended-user card in a feed: avatar, nickname, online marker and one line of
 * detail picked at random. refreshView always offers the intro, and offers the trade name or up to
 * three skill tags only when the user has them. A tap on the card records a tracking event and
 * opens the user's profile, with a tracking type taken from the card's tab. A tap on the video
 * icon while the follow view is visible runs playHideAnimation, which hides the follow view and
 * widens the video icon to the left. The expanded flag carries the one-time background change
 * across animation frames.
 */
package app.card.holder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bradavel.keep.bean.RecommendUser;
import com.bradavel.keep.bean.Skill;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.AppConstants;
import com.bradavel.live.club.love.base.ui.view.TagTextView;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.RandomUtils;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.card.data.RecommendUserCardData;

import app.rpc.records.AppConstants2;

import java.util.ArrayList;
import java.util.List;

public class FeedItemHolder extends BaseCardHolder<RecommendUserCardData> {

    ImageView  videoView;
    ImageView  appfaceView;
    TextView   nicknameView;
    ImageView  followView;
    /**
     * Starts false in the constructor and is set true the first time a hide animation passes its
     * midpoint. Nothing in this class sets it back, so the background swap happens once per
     * holder.
     */
    boolean expanded;

    public FeedItemHolder(Context context) {
        super(context);
        this.context.getResources().getDisplayMetrics();
        expanded = false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onDataBound() {

    }

    @Override
    protected void refreshView() {
        // Looked up again from itemView on every refresh, so the field points at the currently
        // bound view even though createView already set it.
        appfaceView = itemView.findViewById(R.id.fragment_feed_item_appface);

        ImageLoader.loadWebpImage(appfaceView, data.getData().getAppface_webp());
        // Appending "" turns a null nickname into the text "null" rather than throwing.
        nicknameView.setText(data.getData().getNickname() + "");

        // 1: intro, 2: trade, 3: skills
        List<Integer> types = new ArrayList<>();

        // Intro (1) is always a candidate, so the list is never empty when an entry is drawn
        // below.
        types.add(1);
        // Trade (2) is added only when the trade is non-null and its name is non-empty. Skills (3)
        // are added only when the skill list is non-null and has at least one entry.
        if (data.getData().getTrade() != null &&
                !TextUtils.isEmpty(data.getData().getTrade().getName())) {
            types.add(2);
        }
        if (data.getData().getSkill() != null && data.getData().getSkill().size() > 0) {
            types.add(3);
        }

        LinearLayout llContainer = itemView.findViewById(R.id.ll_intro_container);
        // Clears the previous binding's tags so that a reused holder does not pile up labels.
        llContainer.removeAllViewsInLayout();

        TextView introTextView = itemView.findViewById(R.id.fragment_feed_item_intro);

        // Picks one candidate with an index drawn from RandomUtils, bounded by the list size. A
        // user with types [1, 3] can therefore show the intro on one bind and skill tags on the
        // next.
        int type = types.get(RandomUtils.nextInt(types.size()));
        if (type == 1) {
            introTextView.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
            introTextView.setText(data.getData().getIntro() + "");
        } else if (type == 2) {
            introTextView.setText(data.getData().getTrade().getName() + "");
            introTextView.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.GONE);
        } else if (type == 3) {
            introTextView.setVisibility(View.GONE);
            llContainer.setVisibility(View.VISIBLE);
            // Caps the tags at three, so five skills give three tags.
            int maxLabels = 3;
            int labelCount = 0;
            for (Skill skill : data.getData().getSkill()) {
                if (labelCount >= maxLabels) {
                    break;
                }
                TagTextView tag;
                // When the user's sex is 1 the tag uses the skill's girl_name; any other value
                // uses the plain name.
                if (data.getData().getSex() == 1) {
                    // The third argument is VISIBLE only for the first tag, while the container is
                    // still empty, and GONE for every later tag.
                    tag = new TagTextView(context,
                            skill.getGirl_name(), llContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
                }else {
                    tag = new TagTextView(context,
                            skill.getName(), llContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
                }
                llContainer.addView(tag);
                labelCount++;
            }
        }
        View onlineView = itemView.findViewById(R.id.fragment_feed_item_online);
        // Looked up again from itemView on each refresh, as with the avatar.
        videoView = itemView.findViewById(R.id.fragment_feed_item_video);

        // Only an online value of 1 shows the marker. Any other value hides it, which also clears
        // a marker left on a reused holder.
        if (data.getData().getOnline() == 1) {
            onlineView.setVisibility(View.VISIBLE);
        } else {
            onlineView.setVisibility(View.GONE);
        }
    }


    @Override
    protected View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_feed_item, parent, false);
        appfaceView = view.findViewById(R.id.fragment_feed_item_appface);
        nicknameView = view.findViewById(R.id.fragment_feed_item_nickname);
        videoView = view.findViewById(R.id.fragment_feed_item_video);
        followView = view.findViewById(R.id.fragment_feed_item_follow);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The data is read at click time, so the profile opened belongs to the user
                    // bound when the tap happens.
                    RecommendUser user = data.getData();
                    // The event suffix always uses the RECOMMEND value, whatever the tab. The
                    // tab-specific type is used only for the navigation below.
                    final String times = "" + AppConstants.UserInfoTrackingType.RECOMMEND.getValue();
                    StatisticsUtil.trackEvent(AppConstants2.USER_TRACK_EVENT, UserLoginInfo.getInstance().getSex() + "_track_" + times);
                    AppConstants.UserInfoTrackingType trackingType;
                    // Tab names are compared ignoring case. ALL maps to RECOMMEND, NEARBY maps to
                    // NEARBY, and any other tab maps to RECENT.
                    if (data.getTabType().equalsIgnoreCase(AppConstants.FindTabType.ALL.getName())) {
                        trackingType = AppConstants.UserInfoTrackingType.RECOMMEND;
                    } else if (data.getTabType().equalsIgnoreCase(AppConstants.FindTabType.NEARBY.getName())) {
                        trackingType = AppConstants.UserInfoTrackingType.NEARBY;
                    } else {
                        trackingType = AppConstants.UserInfoTrackingType.RECENT;
                    }
                    Navigator.openUserInfoWithTracking(context, Integer.valueOf(user.getUid()), user.getAppface(),
                            trackingType);
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The follow view's visibility is the guard. Once the animation starts it is GONE, so
            // later taps do nothing.
            if(followView.getVisibility() != View.VISIBLE) return;
                playHideAnimation();
            }
        });
        return view;
    }


    @Override
    protected void onViewShown() {

    }

    void playHideAnimation() {
        // Slides the follow view right by three quarters of the video view's width while fading it
        // to half alpha. For example, a 100px video view moves it 75px.
        PropertyValuesHolder transXHolder = PropertyValuesHolder.ofFloat("translationX", 0, videoView.getWidth() * 0.75f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f);
        ObjectAnimator object = ObjectAnimator.ofPropertyValuesHolder(followView, transXHolder, alphaHolder );
        object.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The follow view becomes GONE as soon as the set starts, and this is the state
                // the click guard above checks.
                followView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        Log.d("TEst", "first:" + followView.getWidth());
        // The left edge is captured once before animating, so each frame offsets from the original
        // position instead of compounding.
        int startX = videoView.getLeft();
        // The video view grows left by a third of the follow view's width, using integer division.
        // For example, a follow width of 90px gives 30px. The width is read before the follow view
        // is hidden.
        int width = followView.getWidth() / 3;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, width);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animedValue = (Integer) animation.getAnimatedValue();

                // Past half the range (above 15 of 30 in the example), the rounded background is
                // applied once; the expanded flag stops repeats.
                if(animedValue > width / 2) {
                   if(!expanded) {
                       expanded = true;
                       videoView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_rect_corners_50_all));
                   }
                }
                // Only the left edge moves; top, right and bottom are kept, so the view widens to
                // the left.
                videoView.layout(startX - animedValue,
                        videoView.getTop(), videoView.getRight(), videoView.getBottom());
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Duration and interpolator set on the set apply to both child animators, and playTogether
        // runs them side by side over 300 ms.
        animatorSet.setDuration(300).setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(object, valueAnimator);
        animatorSet.start();
    }
}
