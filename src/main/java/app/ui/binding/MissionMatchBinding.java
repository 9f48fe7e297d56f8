/*
 * Holds direct references to the views of the mission-match layout, built either from a fresh
 * inflation or from a view tree already on hand. The two inflate methods parse the layout
 * resource, optionally attach the result to a parent, then hand the root to bind. bind looks up
 * each required child by id and calls the private constructor only when all of them were found. If
 * any child is absent, binding stops with a NullPointerException that names the first missing id.
 * Once built, every field is final and non-null, so callers can use the views without further
 * lookups or checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.bubbleview.BubbleTextView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

/**
 * Instances come only from bind because the constructor is private, and bind passes no null field,
 * so a holder is either complete or not created at all.
 */
public final class MissionMatchBinding {

    /**
     * The layout root, kept private and exposed through getRoot. bind casts whatever root it was
     * given to FrameLayout, so a root of any other type fails with ClassCastException before this
     * is set.
     */
    private final FrameLayout rootView;

    /**
     * Each public field below is final, set once from bind's lookup, and holds the view found
     * under the matching snake_case id, here R.id.cancel_match.
     */
    public final ImageView cancelMatch;

    public final ConstraintLayout clTopLayout;

    public final FrameLayout fvParent;

    public final ImageView ivFlag;

    /**
     * Declared as CircleImageView, so the view under R.id.iv_header must be that type or a
     * subtype. Otherwise the implicit cast in bind throws ClassCastException.
     */
    public final CircleImageView ivHeader;

    public final ImageView ivHeart;

    /**
     * The two Lottie fields are typed as LottieAnimationView, so its animation methods are
     * available on them without a cast.
     */
    public final LottieAnimationView lottieMatching;

    public final LottieAnimationView lottieTuser;

    public final LinearLayout lvTag;

    public final RelativeLayout matchContentAnimation;

    public final TextView matchNickname;

    public final RelativeLayout matchResult;

    public final LinearLayout matchResultContent;

    /**
     * Typed as TextView, so whatever R.id.match_top_title_layout names in the layout must be a
     * TextView or a subclass for bind to succeed.
     */
    public final TextView matchTopTitleLayout;

    public final ImageView missionBack;

    /**
     * Fields ending in a digit come in four runs of six: appface, appface parent, bubble and
     * location. Each digit is copied from the id it was looked up under, for example
     * missionCircleLocation3 holds R.id.mission_circle_location3.
     */
    public final CircleImageView missionCircleAppface1;

    public final CircleImageView missionCircleAppface2;

    public final CircleImageView missionCircleAppface3;

    public final CircleImageView missionCircleAppface4;

    public final CircleImageView missionCircleAppface5;

    public final CircleImageView missionCircleAppface6;

    /**
     * Each appface parent is a LinearLayout looked up independently of the appface with the same
     * digit; bind does not check that one contains the other.
     */
    public final LinearLayout missionCircleAppfaceParent1;

    public final LinearLayout missionCircleAppfaceParent2;

    public final LinearLayout missionCircleAppfaceParent3;

    public final LinearLayout missionCircleAppfaceParent4;

    public final LinearLayout missionCircleAppfaceParent5;

    public final LinearLayout missionCircleAppfaceParent6;

    /**
     * bind's lookups for the six bubble ids succeed only when the layout uses BubbleTextView or a
     * subclass at those ids.
     */
    public final BubbleTextView missionCircleBubble1;

    public final BubbleTextView missionCircleBubble2;

    public final BubbleTextView missionCircleBubble3;

    public final BubbleTextView missionCircleBubble4;

    public final BubbleTextView missionCircleBubble5;

    public final BubbleTextView missionCircleBubble6;

    /**
     * Six plain TextViews; unlike the bubbles, any TextView subclass in the layout satisfies these
     * lookups.
     */
    public final TextView missionCircleLocation1;

    public final TextView missionCircleLocation2;

    public final TextView missionCircleLocation3;

    public final TextView missionCircleLocation4;

    public final TextView missionCircleLocation5;

    public final TextView missionCircleLocation6;

    public final TextView missionCircleNum;

    public final ImageView missionCircleView;

    /**
     * Typed only as View, so any widget under R.id.mission_circle_view_1 binds successfully, but
     * callers must cast to reach widget-specific methods.
     */
    public final View missionCircleView1;

    public final ImageView missionLogsBtn;

    public final ImageView missionSuccessPhotoViewLeft;

    public final ImageView missionSuccessPhotoViewRight;

    public final LinearLayout missionSuccessView;

    public final LinearLayout missionSuccessViewContent;

    public final LinearLayout missionWaitingView;

    /**
     * The tv fields are the last lookups in bind, so a missing one is reported only after every
     * earlier id was found.
     */
    public final TextView tvAge;

    public final TextView tvAnimationTips;

    public final TextView tvAnimationTitle;

    public final TextView tvTagFirst;

    public final TextView tvTagSecond;

    public final TextView tvUserDesc;

    /**
     * Takes the root followed by every child, in the same order as the fields are declared. The
     * order matters because many parameters share a type: swapping two TextViews, for instance,
     * compiles but binds the wrong views.
     */
    private MissionMatchBinding(FrameLayout rootView,
            ImageView cancelMatch,
            ConstraintLayout clTopLayout,
            FrameLayout fvParent,
            ImageView ivFlag,
            CircleImageView ivHeader,
            ImageView ivHeart,
            LottieAnimationView lottieMatching,
            LottieAnimationView lottieTuser,
            LinearLayout lvTag,
            RelativeLayout matchContentAnimation,
            TextView matchNickname,
            RelativeLayout matchResult,
            LinearLayout matchResultContent,
            TextView matchTopTitleLayout,
            ImageView missionBack,
            CircleImageView missionCircleAppface1,
            CircleImageView missionCircleAppface2,
            CircleImageView missionCircleAppface3,
            CircleImageView missionCircleAppface4,
            CircleImageView missionCircleAppface5,
            CircleImageView missionCircleAppface6,
            LinearLayout missionCircleAppfaceParent1,
            LinearLayout missionCircleAppfaceParent2,
            LinearLayout missionCircleAppfaceParent3,
            LinearLayout missionCircleAppfaceParent4,
            LinearLayout missionCircleAppfaceParent5,
            LinearLayout missionCircleAppfaceParent6,
            BubbleTextView missionCircleBubble1,
            BubbleTextView missionCircleBubble2,
            BubbleTextView missionCircleBubble3,
            BubbleTextView missionCircleBubble4,
            BubbleTextView missionCircleBubble5,
            BubbleTextView missionCircleBubble6,
            TextView missionCircleLocation1,
            TextView missionCircleLocation2,
            TextView missionCircleLocation3,
            TextView missionCircleLocation4,
            TextView missionCircleLocation5,
            TextView missionCircleLocation6,
            TextView missionCircleNum,
            ImageView missionCircleView,
            View missionCircleView1,
            ImageView missionLogsBtn,
            ImageView missionSuccessPhotoViewLeft,
            ImageView missionSuccessPhotoViewRight,
            LinearLayout missionSuccessView,
            LinearLayout missionSuccessViewContent,
            LinearLayout missionWaitingView,
            TextView tvAge,
            TextView tvAnimationTips,
            TextView tvAnimationTitle,
            TextView tvTagFirst,
            TextView tvTagSecond,
            TextView tvUserDesc) {
        // Plain assignments with no null checks; non-null values are ensured by bind, the only
        // caller.
        this.rootView = rootView;
        this.cancelMatch = cancelMatch;
        this.clTopLayout = clTopLayout;
        this.fvParent = fvParent;
        this.ivFlag = ivFlag;
        this.ivHeader = ivHeader;
        this.ivHeart = ivHeart;
        this.lottieMatching = lottieMatching;
        this.lottieTuser = lottieTuser;
        this.lvTag = lvTag;
        this.matchContentAnimation = matchContentAnimation;
        this.matchNickname = matchNickname;
        this.matchResult = matchResult;
        this.matchResultContent = matchResultContent;
        this.matchTopTitleLayout = matchTopTitleLayout;
        this.missionBack = missionBack;
        this.missionCircleAppface1 = missionCircleAppface1;
        this.missionCircleAppface2 = missionCircleAppface2;
        this.missionCircleAppface3 = missionCircleAppface3;
        this.missionCircleAppface4 = missionCircleAppface4;
        this.missionCircleAppface5 = missionCircleAppface5;
        this.missionCircleAppface6 = missionCircleAppface6;
        this.missionCircleAppfaceParent1 = missionCircleAppfaceParent1;
        this.missionCircleAppfaceParent2 = missionCircleAppfaceParent2;
        this.missionCircleAppfaceParent3 = missionCircleAppfaceParent3;
        this.missionCircleAppfaceParent4 = missionCircleAppfaceParent4;
        this.missionCircleAppfaceParent5 = missionCircleAppfaceParent5;
        this.missionCircleAppfaceParent6 = missionCircleAppfaceParent6;
        this.missionCircleBubble1 = missionCircleBubble1;
        this.missionCircleBubble2 = missionCircleBubble2;
        this.missionCircleBubble3 = missionCircleBubble3;
        this.missionCircleBubble4 = missionCircleBubble4;
        this.missionCircleBubble5 = missionCircleBubble5;
        this.missionCircleBubble6 = missionCircleBubble6;
        this.missionCircleLocation1 = missionCircleLocation1;
        this.missionCircleLocation2 = missionCircleLocation2;
        this.missionCircleLocation3 = missionCircleLocation3;
        this.missionCircleLocation4 = missionCircleLocation4;
        this.missionCircleLocation5 = missionCircleLocation5;
        this.missionCircleLocation6 = missionCircleLocation6;
        this.missionCircleNum = missionCircleNum;
        this.missionCircleView = missionCircleView;
        this.missionCircleView1 = missionCircleView1;
        this.missionLogsBtn = missionLogsBtn;
        this.missionSuccessPhotoViewLeft = missionSuccessPhotoViewLeft;
        this.missionSuccessPhotoViewRight = missionSuccessPhotoViewRight;
        this.missionSuccessView = missionSuccessView;
        this.missionSuccessViewContent = missionSuccessViewContent;
        this.missionWaitingView = missionWaitingView;
        this.tvAge = tvAge;
        this.tvAnimationTips = tvAnimationTips;
        this.tvAnimationTitle = tvAnimationTitle;
        this.tvTagFirst = tvTagFirst;
        this.tvTagSecond = tvTagSecond;
        this.tvUserDesc = tvUserDesc;
    }

    /**
     * Works on any view tree that contains the required ids, whether just inflated or inflated
     * elsewhere. It either returns a complete holder or throws; it never returns null or a partly
     * filled one. Each findViewById searches the root and its descendants and returns the first
     * match in its traversal, so if an id occurs twice, the earlier view in the tree wins.
     */
    public static MissionMatchBinding bind(View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // The labeled block acts as a jump target. Every failed lookup breaks out to the code
        // after the block, where id still holds the id just tried, while full success leaves
        // through the return inside.
        missingId: {
            // Lookups run in alphabetical order of id name and the first absent one stops the
            // search, so when several views are missing, only the earliest in that order is
            // reported.
            id = R.id.cancel_match;
            // findViewById is generic, so the returned view is cast to the declared type at this
            // assignment. A view of the wrong type throws ClassCastException here, not the
            // NullPointerException below.
            ImageView cancelMatch = rootView.findViewById(id);
            if (cancelMatch == null) {
                // The locals declared inside the block go out of scope at the break, so no partly
                // collected view can reach a binding.
                break missingId;
            }

            id = R.id.cl_top_layout;
            ConstraintLayout clTopLayout = rootView.findViewById(id);
            if (clTopLayout == null) {
                break missingId;
            }

            id = R.id.fv_parent;
            FrameLayout fvParent = rootView.findViewById(id);
            if (fvParent == null) {
                break missingId;
            }

            id = R.id.iv_flag;
            ImageView ivFlag = rootView.findViewById(id);
            if (ivFlag == null) {
                // Example: if only R.id.iv_flag is absent, the first three lookups succeed and
                // this break fires at the fourth with id set to R.id.iv_flag. The exception
                // message then ends with that id's resource name.
                break missingId;
            }

            id = R.id.iv_header;
            CircleImageView ivHeader = rootView.findViewById(id);
            if (ivHeader == null) {
                break missingId;
            }

            id = R.id.iv_heart;
            ImageView ivHeart = rootView.findViewById(id);
            if (ivHeart == null) {
                break missingId;
            }

            id = R.id.lottie_matching;
            LottieAnimationView lottieMatching = rootView.findViewById(id);
            if (lottieMatching == null) {
                break missingId;
            }

            id = R.id.lottie_tuser;
            LottieAnimationView lottieTuser = rootView.findViewById(id);
            if (lottieTuser == null) {
                break missingId;
            }

            id = R.id.lv_tag;
            LinearLayout lvTag = rootView.findViewById(id);
            if (lvTag == null) {
                break missingId;
            }

            id = R.id.match_content_animation;
            RelativeLayout matchContentAnimation = rootView.findViewById(id);
            if (matchContentAnimation == null) {
                break missingId;
            }

            id = R.id.match_nickname;
            TextView matchNickname = rootView.findViewById(id);
            if (matchNickname == null) {
                break missingId;
            }

            id = R.id.match_result;
            RelativeLayout matchResult = rootView.findViewById(id);
            if (matchResult == null) {
                break missingId;
            }

            id = R.id.match_result_content;
            LinearLayout matchResultContent = rootView.findViewById(id);
            if (matchResultContent == null) {
                break missingId;
            }

            id = R.id.match_top_title_layout;
            TextView matchTopTitleLayout = rootView.findViewById(id);
            if (matchTopTitleLayout == null) {
                break missingId;
            }

            id = R.id.mission_back;
            ImageView missionBack = rootView.findViewById(id);
            if (missionBack == null) {
                break missingId;
            }

            // Each numbered run is looked up digit by digit, so all six appface ids are checked
            // before any appface parent id.
            id = R.id.mission_circle_appface1;
            CircleImageView missionCircleAppface1 = rootView.findViewById(id);
            if (missionCircleAppface1 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface2;
            CircleImageView missionCircleAppface2 = rootView.findViewById(id);
            if (missionCircleAppface2 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface3;
            CircleImageView missionCircleAppface3 = rootView.findViewById(id);
            if (missionCircleAppface3 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface4;
            CircleImageView missionCircleAppface4 = rootView.findViewById(id);
            if (missionCircleAppface4 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface5;
            CircleImageView missionCircleAppface5 = rootView.findViewById(id);
            if (missionCircleAppface5 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface6;
            CircleImageView missionCircleAppface6 = rootView.findViewById(id);
            if (missionCircleAppface6 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface_parent1;
            LinearLayout missionCircleAppfaceParent1 = rootView.findViewById(id);
            if (missionCircleAppfaceParent1 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface_parent2;
            LinearLayout missionCircleAppfaceParent2 = rootView.findViewById(id);
            if (missionCircleAppfaceParent2 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface_parent3;
            LinearLayout missionCircleAppfaceParent3 = rootView.findViewById(id);
            if (missionCircleAppfaceParent3 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface_parent4;
            LinearLayout missionCircleAppfaceParent4 = rootView.findViewById(id);
            if (missionCircleAppfaceParent4 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface_parent5;
            LinearLayout missionCircleAppfaceParent5 = rootView.findViewById(id);
            if (missionCircleAppfaceParent5 == null) {
                break missingId;
            }

            id = R.id.mission_circle_appface_parent6;
            LinearLayout missionCircleAppfaceParent6 = rootView.findViewById(id);
            if (missionCircleAppfaceParent6 == null) {
                break missingId;
            }

            id = R.id.mission_circle_bubble1;
            BubbleTextView missionCircleBubble1 = rootView.findViewById(id);
            if (missionCircleBubble1 == null) {
                break missingId;
            }

            id = R.id.mission_circle_bubble2;
            BubbleTextView missionCircleBubble2 = rootView.findViewById(id);
            if (missionCircleBubble2 == null) {
                break missingId;
            }

            id = R.id.mission_circle_bubble3;
            BubbleTextView missionCircleBubble3 = rootView.findViewById(id);
            if (missionCircleBubble3 == null) {
                break missingId;
            }

            id = R.id.mission_circle_bubble4;
            BubbleTextView missionCircleBubble4 = rootView.findViewById(id);
            if (missionCircleBubble4 == null) {
                break missingId;
            }

            id = R.id.mission_circle_bubble5;
            BubbleTextView missionCircleBubble5 = rootView.findViewById(id);
            if (missionCircleBubble5 == null) {
                break missingId;
            }

            id = R.id.mission_circle_bubble6;
            BubbleTextView missionCircleBubble6 = rootView.findViewById(id);
            if (missionCircleBubble6 == null) {
                break missingId;
            }

            id = R.id.mission_circle_location1;
            TextView missionCircleLocation1 = rootView.findViewById(id);
            if (missionCircleLocation1 == null) {
                break missingId;
            }

            id = R.id.mission_circle_location2;
            TextView missionCircleLocation2 = rootView.findViewById(id);
            if (missionCircleLocation2 == null) {
                break missingId;
            }

            id = R.id.mission_circle_location3;
            TextView missionCircleLocation3 = rootView.findViewById(id);
            if (missionCircleLocation3 == null) {
                break missingId;
            }

            id = R.id.mission_circle_location4;
            TextView missionCircleLocation4 = rootView.findViewById(id);
            if (missionCircleLocation4 == null) {
                break missingId;
            }

            id = R.id.mission_circle_location5;
            TextView missionCircleLocation5 = rootView.findViewById(id);
            if (missionCircleLocation5 == null) {
                break missingId;
            }

            id = R.id.mission_circle_location6;
            TextView missionCircleLocation6 = rootView.findViewById(id);
            if (missionCircleLocation6 == null) {
                break missingId;
            }

            id = R.id.mission_circle_num;
            TextView missionCircleNum = rootView.findViewById(id);
            if (missionCircleNum == null) {
                break missingId;
            }

            id = R.id.mission_circle_view;
            ImageView missionCircleView = rootView.findViewById(id);
            if (missionCircleView == null) {
                break missingId;
            }

            // R.id.mission_circle_view_1 is a separate id from R.id.mission_circle_view, checked
            // right after it; finding the first does not satisfy the second.
            id = R.id.mission_circle_view_1;
            // Only null is rejected here; since the declared type is View, no ClassCastException
            // can occur at this lookup.
            View missionCircleView1 = rootView.findViewById(id);
            if (missionCircleView1 == null) {
                break missingId;
            }

            id = R.id.mission_logs_btn;
            ImageView missionLogsBtn = rootView.findViewById(id);
            if (missionLogsBtn == null) {
                break missingId;
            }

            id = R.id.mission_success_photo_view_left;
            ImageView missionSuccessPhotoViewLeft = rootView.findViewById(id);
            if (missionSuccessPhotoViewLeft == null) {
                break missingId;
            }

            id = R.id.mission_success_photo_view_right;
            ImageView missionSuccessPhotoViewRight = rootView.findViewById(id);
            if (missionSuccessPhotoViewRight == null) {
                break missingId;
            }

            id = R.id.mission_success_view;
            LinearLayout missionSuccessView = rootView.findViewById(id);
            if (missionSuccessView == null) {
                break missingId;
            }

            id = R.id.mission_success_view_content;
            LinearLayout missionSuccessViewContent = rootView.findViewById(id);
            if (missionSuccessViewContent == null) {
                break missingId;
            }

            id = R.id.mission_waiting_view;
            LinearLayout missionWaitingView = rootView.findViewById(id);
            if (missionWaitingView == null) {
                break missingId;
            }

            id = R.id.tv_age;
            TextView tvAge = rootView.findViewById(id);
            if (tvAge == null) {
                break missingId;
            }

            id = R.id.tv_animation_tips;
            TextView tvAnimationTips = rootView.findViewById(id);
            if (tvAnimationTips == null) {
                break missingId;
            }

            id = R.id.tv_animation_title;
            TextView tvAnimationTitle = rootView.findViewById(id);
            if (tvAnimationTitle == null) {
                break missingId;
            }

            id = R.id.tv_tag_first;
            TextView tvTagFirst = rootView.findViewById(id);
            if (tvTagFirst == null) {
                break missingId;
            }

            id = R.id.tv_tag_second;
            TextView tvTagSecond = rootView.findViewById(id);
            if (tvTagSecond == null) {
                break missingId;
            }

            // This is the last lookup, so reaching the return below proves that every id was
            // found.
            id = R.id.tv_user_desc;
            TextView tvUserDesc = rootView.findViewById(id);
            if (tvUserDesc == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after every child lookup succeeded. A
            // non-FrameLayout root with a missing child therefore reports the missing id rather
            // than the cast failure.
            return new MissionMatchBinding((FrameLayout) rootView, cancelMatch, clTopLayout,
                    fvParent, ivFlag, ivHeader, ivHeart, lottieMatching, lottieTuser, lvTag,
                    matchContentAnimation, matchNickname, matchResult, matchResultContent,
                    matchTopTitleLayout, missionBack, missionCircleAppface1, missionCircleAppface2,
                    missionCircleAppface3, missionCircleAppface4, missionCircleAppface5,
                    missionCircleAppface6, missionCircleAppfaceParent1, missionCircleAppfaceParent2,
                    missionCircleAppfaceParent3, missionCircleAppfaceParent4,
                    missionCircleAppfaceParent5, missionCircleAppfaceParent6, missionCircleBubble1,
                    missionCircleBubble2, missionCircleBubble3, missionCircleBubble4,
                    missionCircleBubble5, missionCircleBubble6, missionCircleLocation1,
                    missionCircleLocation2, missionCircleLocation3, missionCircleLocation4,
                    missionCircleLocation5, missionCircleLocation6, missionCircleNum,
                    missionCircleView, missionCircleView1, missionLogsBtn,
                    missionSuccessPhotoViewLeft, missionSuccessPhotoViewRight, missionSuccessView,
                    missionSuccessViewContent, missionWaitingView, tvAge, tvAnimationTips,
                    tvAnimationTitle, tvTagFirst, tvTagSecond, tvUserDesc);
        }
        // Runs only after a break. getResourceName turns the numeric id into its
        // package:type/entry name, and throws Resources.NotFoundException instead if these
        // resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so bind needs no throws clause; the message
        // is the fixed prefix followed by the resource name just built.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent, so the result is unattached, and the inflater creates no layout
     * params for it from the root's layout attributes.
     */
    public static MissionMatchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     * Passing false with a non-null parent still uses that parent to build layout params, without
     * attaching.
     */
    public static MissionMatchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false is always passed, so inflate returns the layout's own root rather than the parent,
        // which is what bind needs. With a non-null parent, the inflater still creates layout
        // params suited to it.
        View root = inflater.inflate(R.layout.activity_mission_match, parent, false);
        if (attachToParent) {
            // Attaches the root with the layout params created during inflation.
            parent.addView(root);
        }
        // Binding happens after addView, so if bind throws, the root has already been added to
        // parent.
        return bind(root);
    }

    /**
     * Returns the root exactly as bind received it, typed as FrameLayout.
     */
    public FrameLayout getRoot() {
        return rootView;
    }
}
