/*
 * Wraps the home_discover_fragment layout, giving typed access to its empty-state views, guide
 * overlay, animation views, refresh container and video pager. inflate creates the view without
 * attaching it first and then calls bind. bind looks up eleven children in a fixed order, with a
 * cast of the root placed between them, and constructs the object only when every one is found.
 * The first missing id ends binding with a NullPointerException naming it, so every public field
 * is non-null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.bradavel.live.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class HomeDiscoverFragmentBinding {
    /**
     * Same object as rootFrame; this is the one getRoot returns.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final TextView emptyButton;
    @NonNull public final ImageView emptyIcon;
    @NonNull public final ConstraintLayout emptyLayout;
    @NonNull public final TextView emptyText;
    /**
     * Not found by id; it is the root view itself, cast to FrameLayout in bind.
     */
    @NonNull public final FrameLayout rootFrame;
    /**
     * Bound to R.id.imageView6.
     */
    @NonNull public final ImageView guideImage;
    @NonNull public final ConstraintLayout liveGuideLayout;
    /**
     * Bound to R.id.lot_guide.
     */
    @NonNull public final LottieAnimationView guideAnimation;
    @NonNull public final SmartRefreshLayout refreshLayout;
    @NonNull public final SVGAImageView svgaImage;
    @NonNull public final TextView tipsText;
    @NonNull public final ViewPager2 videoPager;

    private HomeDiscoverFragmentBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView emptyButton,
            @NonNull ImageView emptyIcon,
            @NonNull ConstraintLayout emptyLayout,
            @NonNull TextView emptyText,
            @NonNull FrameLayout rootFrame,
            @NonNull ImageView guideImage,
            @NonNull ConstraintLayout liveGuideLayout,
            @NonNull LottieAnimationView guideAnimation,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull SVGAImageView svgaImage,
            @NonNull TextView tipsText,
            @NonNull ViewPager2 videoPager
    ) {
        this.rootView = rootView;
        this.emptyButton = emptyButton;
        this.emptyIcon = emptyIcon;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.rootFrame = rootFrame;
        this.guideImage = guideImage;
        this.liveGuideLayout = liveGuideLayout;
        this.guideAnimation = guideAnimation;
        this.refreshLayout = refreshLayout;
        this.svgaImage = svgaImage;
        this.tipsText = tipsText;
        this.videoPager = videoPager;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeDiscoverFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false returns the layout's own root rather than parent, which is what bind
        // needs; parent still supplies layout params when given.
        View root = inflater.inflate(R.layout.home_discover_fragment, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeDiscoverFragmentBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            // id is assigned before each lookup so that after a break it still names the child
            // that was not found; for instance, if R.id.live_guide_layout is absent, the first
            // five lookups pass and the message reports that id.
            id = R.id.empty_bt;
            // The assignment casts the found view to TextView, so a view with this id but an
            // unrelated class raises ClassCastException instead of the missing-view error.
            TextView emptyButton = rootView.findViewById(id);
            if (emptyButton == null) {
                break missingId;
            }

            id = R.id.empty_icon;
            ImageView emptyIcon = rootView.findViewById(id);
            if (emptyIcon == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            ConstraintLayout emptyLayout = rootView.findViewById(id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.empty_text;
            TextView emptyText = rootView.findViewById(id);
            if (emptyText == null) {
                break missingId;
            }

            // The root cast sits between lookups: if empty_bt through empty_text are all found but
            // the root is not a FrameLayout, a ClassCastException is thrown here before imageView6
            // is checked, while a missing earlier child is still reported first.
            FrameLayout rootFrame = (FrameLayout) rootView;

            id = R.id.imageView6;
            ImageView guideImage = rootView.findViewById(id);
            if (guideImage == null) {
                break missingId;
            }

            id = R.id.live_guide_layout;
            ConstraintLayout liveGuideLayout = rootView.findViewById(id);
            if (liveGuideLayout == null) {
                break missingId;
            }

            id = R.id.lot_guide;
            LottieAnimationView guideAnimation = rootView.findViewById(id);
            if (guideAnimation == null) {
                break missingId;
            }

            id = R.id.smart_refresh_layout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.svga_image;
            SVGAImageView svgaImage = rootView.findViewById(id);
            if (svgaImage == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tipsText = rootView.findViewById(id);
            if (tipsText == null) {
                break missingId;
            }

            id = R.id.video_page;
            ViewPager2 videoPager = rootView.findViewById(id);
            if (videoPager == null) {
                break missingId;
            }

            // All eleven lookups succeeded; rootView is cast again for the private root field, so
            // rootView and rootFrame hold the same view.
            return new HomeDiscoverFragmentBinding((FrameLayout) rootView, emptyButton, emptyIcon,
                    emptyLayout, emptyText, rootFrame, guideImage, liveGuideLayout, guideAnimation,
                    refreshLayout, svgaImage, tipsText, videoPager);
        }
        // Only reached by a break; maps id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
