/*
 * Wraps the fragment_my_center layout so callers get typed references to its header, profile
 * fields, follow counters, buttons and list instead of repeated id lookups. A caller either
 * inflates the layout through inflate, which hands the new view to bind, or passes an already
 * inflated view straight to bind. bind resolves every child once and constructs the object only
 * when all of them are found, so each public field is non-null for the object's lifetime. A
 * missing child ends binding with a NullPointerException naming that id, and a root that is not a
 * NestedScrollView fails the final cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradavel.live.R;

public final class FragmentMyCenterBinding {
    /**
     * The layout's root, kept private and exposed only through getRoot; it is the same object bind
     * received, cast to NestedScrollView.
     */
    @NonNull private final NestedScrollView rootScroll;
    /**
     * Bound to R.id.close.
     */
    @NonNull public final ImageView closeButton;
    @NonNull public final ConstraintLayout centerRoot;
    @NonNull public final ConstraintLayout centerTopRoot;
    @NonNull public final RecyclerView listView;
    /**
     * Bound to R.id.setting_app.
     */
    @NonNull public final ImageView settingButton;
    /**
     * Bound to R.id.top_view and typed as plain View, so whatever widget class the layout uses
     * there is accepted.
     */
    @NonNull public final View topView;
    @NonNull public final TextView userAge;
    /**
     * Bound to R.id.user_appface.
     */
    @NonNull public final SimpleDraweeView userAvatar;
    @NonNull public final SimpleDraweeView userArea;
    @NonNull public final ImageView userCoverBg;
    @NonNull public final LinearLayout followLayout;
    @NonNull public final TextView followNum;
    @NonNull public final LinearLayout followerLayout;
    @NonNull public final TextView followerNum;
    @NonNull public final TextView userId;
    @NonNull public final LinearLayout userInfoLayout;
    @NonNull public final TextView userName;

    /**
     * Private so that instances only come from bind, which has already confirmed every argument
     * was found; the constructor only stores references and does no checking of its own.
     */
    private FragmentMyCenterBinding(
            @NonNull NestedScrollView rootScroll,
            @NonNull ImageView closeButton,
            @NonNull ConstraintLayout centerRoot,
            @NonNull ConstraintLayout centerTopRoot,
            @NonNull RecyclerView listView,
            @NonNull ImageView settingButton,
            @NonNull View topView,
            @NonNull TextView userAge,
            @NonNull SimpleDraweeView userAvatar,
            @NonNull SimpleDraweeView userArea,
            @NonNull ImageView userCoverBg,
            @NonNull LinearLayout followLayout,
            @NonNull TextView followNum,
            @NonNull LinearLayout followerLayout,
            @NonNull TextView followerNum,
            @NonNull TextView userId,
            @NonNull LinearLayout userInfoLayout,
            @NonNull TextView userName
    ) {
        this.rootScroll = rootScroll;
        this.closeButton = closeButton;
        this.centerRoot = centerRoot;
        this.centerTopRoot = centerTopRoot;
        this.listView = listView;
        this.settingButton = settingButton;
        this.topView = topView;
        this.userAge = userAge;
        this.userAvatar = userAvatar;
        this.userArea = userArea;
        this.userCoverBg = userCoverBg;
        this.followLayout = followLayout;
        this.followNum = followNum;
        this.followerLayout = followerLayout;
        this.followerNum = followerNum;
        this.userId = userId;
        this.userInfoLayout = userInfoLayout;
        this.userName = userName;
    }

    /**
     * Returns the view passed to bind, typed as NestedScrollView; for a binding made by inflate
     * this is the freshly inflated layout root.
     */
    @NonNull
    public NestedScrollView getRoot() {
        return rootScroll;
    }

    @NonNull
    public static FragmentMyCenterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false lets the inflater use parent only to build layout params for the root
        // without attaching it, so the returned view is the layout's own root, which is what bind
        // expects, rather than parent.
        View root = inflater.inflate(R.layout.fragment_my_center, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyCenterBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        // Each lookup assigns id before calling findViewById, so when a break leaves the block id
        // still holds the identifier that was not found; for example, if R.id.user_area is absent,
        // the first eight lookups succeed, the ninth breaks with id equal to R.id.user_area, and
        // the message names that resource.
        missingId: {
            id = R.id.close;
            // findViewById searches rootView and its descendants, and the assignment casts the
            // result to the declared type, so a view with this id but another class fails with
            // ClassCastException rather than the missing-view error.
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.my_center_root;
            ConstraintLayout centerRoot = rootView.findViewById(id);
            if (centerRoot == null) {
                break missingId;
            }

            id = R.id.my_center_top_root;
            ConstraintLayout centerTopRoot = rootView.findViewById(id);
            if (centerTopRoot == null) {
                break missingId;
            }

            id = R.id.my_list_view;
            RecyclerView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.setting_app;
            ImageView settingButton = rootView.findViewById(id);
            if (settingButton == null) {
                break missingId;
            }

            id = R.id.top_view;
            View topView = rootView.findViewById(id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.user_age;
            TextView userAge = rootView.findViewById(id);
            if (userAge == null) {
                break missingId;
            }

            id = R.id.user_appface;
            SimpleDraweeView userAvatar = rootView.findViewById(id);
            if (userAvatar == null) {
                break missingId;
            }

            id = R.id.user_area;
            SimpleDraweeView userArea = rootView.findViewById(id);
            if (userArea == null) {
                break missingId;
            }

            id = R.id.user_cover_bg;
            ImageView userCoverBg = rootView.findViewById(id);
            if (userCoverBg == null) {
                break missingId;
            }

            id = R.id.user_follow;
            LinearLayout followLayout = rootView.findViewById(id);
            if (followLayout == null) {
                break missingId;
            }

            id = R.id.user_follow_num;
            TextView followNum = rootView.findViewById(id);
            if (followNum == null) {
                break missingId;
            }

            id = R.id.user_follower;
            LinearLayout followerLayout = rootView.findViewById(id);
            if (followerLayout == null) {
                break missingId;
            }

            id = R.id.user_follower_num;
            TextView followerNum = rootView.findViewById(id);
            if (followerNum == null) {
                break missingId;
            }

            id = R.id.user_id;
            TextView userId = rootView.findViewById(id);
            if (userId == null) {
                break missingId;
            }

            id = R.id.user_info_layout;
            LinearLayout userInfoLayout = rootView.findViewById(id);
            if (userInfoLayout == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = rootView.findViewById(id);
            if (userName == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded; the cast of rootView itself
            // happens here, last, so a wrong root type surfaces only after every child was found.
            return new FragmentMyCenterBinding((NestedScrollView) rootView, closeButton,
                    centerRoot, centerTopRoot, listView, settingButton, topView, userAge,
                    userAvatar, userArea, userCoverBg, followLayout, followNum, followerLayout,
                    followerNum, userId, userInfoLayout, userName);
        }
        // Runs only after a break; getResourceName turns the numeric id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
