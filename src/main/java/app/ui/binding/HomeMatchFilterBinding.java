/*
 * Wraps the home_match_filter layout. Its area, chat and popular sections each have a title, tips
 * text, list and more icon, with select views for chat and popular, plus a scrolling container, a
 * bottom bar, a top title and cancel and confirm buttons. A caller can inflate with only a
 * LayoutInflater, which uses no parent, or pass a parent and an attach flag; both routes end in
 * bind. bind checks nineteen children in a fixed order and constructs the object only when all are
 * present; otherwise it throws a NullPointerException naming the first missing id.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;

public final class HomeMatchFilterBinding {
    /**
     * The root returned by getRoot; it is not found by id but cast from the view bind receives.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final RecyclerView areaList;
    @NonNull public final TextView areaTips;
    @NonNull public final LinearLayout bottomLayout;
    /**
     * Bound to R.id.cancel and typed AppCompatTextView, while confirmButton is a plain TextView,
     * so only this one requires that specific class in the layout.
     */
    @NonNull public final AppCompatTextView cancelButton;
    @NonNull public final RecyclerView chatList;
    @NonNull public final RelativeLayout chatSelectView;
    @NonNull public final TextView chatTips;
    @NonNull public final TextView confirmButton;
    /**
     * Bound to R.id.container_view and found by id under the root.
     */
    @NonNull public final NestedScrollView containerView;
    @NonNull public final ImageView areaMoreIcon;
    @NonNull public final ImageView chatMoreIcon;
    @NonNull public final ImageView popularMoreIcon;
    /**
     * Bound to R.id.popu_sel_view.
     */
    @NonNull public final RelativeLayout popularSelectView;
    @NonNull public final RecyclerView popularList;
    @NonNull public final TextView popularTips;
    /**
     * Bound to R.id.title; it is separate from the three section titles below, which use
     * title_area, title_chat and title_popular.
     */
    @NonNull public final TextView title;
    @NonNull public final TextView areaTitle;
    @NonNull public final TextView chatTitle;
    @NonNull public final TextView popularTitle;

    /**
     * Private; instances come only from bind, after every view is confirmed present.
     */
    private HomeMatchFilterBinding(
            @NonNull FrameLayout rootView,
            @NonNull RecyclerView areaList,
            @NonNull TextView areaTips,
            @NonNull LinearLayout bottomLayout,
            @NonNull AppCompatTextView cancelButton,
            @NonNull RecyclerView chatList,
            @NonNull RelativeLayout chatSelectView,
            @NonNull TextView chatTips,
            @NonNull TextView confirmButton,
            @NonNull NestedScrollView containerView,
            @NonNull ImageView areaMoreIcon,
            @NonNull ImageView chatMoreIcon,
            @NonNull ImageView popularMoreIcon,
            @NonNull RelativeLayout popularSelectView,
            @NonNull RecyclerView popularList,
            @NonNull TextView popularTips,
            @NonNull TextView title,
            @NonNull TextView areaTitle,
            @NonNull TextView chatTitle,
            @NonNull TextView popularTitle
    ) {
        this.rootView = rootView;
        this.areaList = areaList;
        this.areaTips = areaTips;
        this.bottomLayout = bottomLayout;
        this.cancelButton = cancelButton;
        this.chatList = chatList;
        this.chatSelectView = chatSelectView;
        this.chatTips = chatTips;
        this.confirmButton = confirmButton;
        this.containerView = containerView;
        this.areaMoreIcon = areaMoreIcon;
        this.chatMoreIcon = chatMoreIcon;
        this.popularMoreIcon = popularMoreIcon;
        this.popularSelectView = popularSelectView;
        this.popularList = popularList;
        this.popularTips = popularTips;
        this.title = title;
        this.areaTitle = areaTitle;
        this.chatTitle = chatTitle;
        this.popularTitle = popularTitle;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root gets no parent-derived layout params and is not attached
     * anywhere; placing it is left to the caller.
     */
    @NonNull
    public static HomeMatchFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeMatchFilterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // false here makes the return value the layout root rather than parent, which is what bind
        // needs.
        View root = inflater.inflate(R.layout.home_match_filter, parent, false);
        // true requires a non-null parent, since addView is called on it; the one-argument inflate
        // always passes false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeMatchFilterBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            // id is written before each lookup so that after a break it names the child that
            // failed; for example, with R.id.confirm missing, the first seven lookups pass, the
            // eighth breaks, and the message reports confirm.
            id = R.id.area_list;
            // findViewById checks rootView and its descendants, and the assignment casts to the
            // declared type, so a view with the right id but the wrong class raises
            // ClassCastException instead of the missing-view error.
            RecyclerView areaList = rootView.findViewById(id);
            if (areaList == null) {
                break missingId;
            }

            id = R.id.area_tips;
            TextView areaTips = rootView.findViewById(id);
            if (areaTips == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.cancel;
            AppCompatTextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.chat_list;
            RecyclerView chatList = rootView.findViewById(id);
            if (chatList == null) {
                break missingId;
            }

            id = R.id.chat_sel_view;
            RelativeLayout chatSelectView = rootView.findViewById(id);
            if (chatSelectView == null) {
                break missingId;
            }

            id = R.id.chat_tips;
            TextView chatTips = rootView.findViewById(id);
            if (chatTips == null) {
                break missingId;
            }

            id = R.id.confirm;
            TextView confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.container_view;
            NestedScrollView containerView = rootView.findViewById(id);
            if (containerView == null) {
                break missingId;
            }

            id = R.id.iv_area_more;
            ImageView areaMoreIcon = rootView.findViewById(id);
            if (areaMoreIcon == null) {
                break missingId;
            }

            id = R.id.iv_chat_more;
            ImageView chatMoreIcon = rootView.findViewById(id);
            if (chatMoreIcon == null) {
                break missingId;
            }

            id = R.id.iv_popular_more;
            ImageView popularMoreIcon = rootView.findViewById(id);
            if (popularMoreIcon == null) {
                break missingId;
            }

            id = R.id.popu_sel_view;
            RelativeLayout popularSelectView = rootView.findViewById(id);
            if (popularSelectView == null) {
                break missingId;
            }

            id = R.id.popular_list;
            RecyclerView popularList = rootView.findViewById(id);
            if (popularList == null) {
                break missingId;
            }

            id = R.id.popular_tips;
            TextView popularTips = rootView.findViewById(id);
            if (popularTips == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title_area;
            TextView areaTitle = rootView.findViewById(id);
            if (areaTitle == null) {
                break missingId;
            }

            id = R.id.title_chat;
            TextView chatTitle = rootView.findViewById(id);
            if (chatTitle == null) {
                break missingId;
            }

            id = R.id.title_popular;
            TextView popularTitle = rootView.findViewById(id);
            if (popularTitle == null) {
                break missingId;
            }

            // Only reached when all nineteen lookups succeeded; the root cast happens here, so a
            // root that is not a FrameLayout is detected only after every child was found.
            return new HomeMatchFilterBinding((FrameLayout) rootView, areaList, areaTips,
                    bottomLayout, cancelButton, chatList, chatSelectView, chatTips, confirmButton,
                    containerView, areaMoreIcon, chatMoreIcon, popularMoreIcon, popularSelectView,
                    popularList, popularTips, title, areaTitle, chatTitle, popularTitle);
        }
        // Reached only by a break; getResourceName turns the numeric id into a readable resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
