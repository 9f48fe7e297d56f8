/*
 * Wraps the home_container layout, whose root is itself a FrameLayout, and resolves its content
 * frames and two tab views into typed fields. inflate creates the view and delegates to bind. bind
 * checks the root type, then performs the five lookups in order and builds the object only when
 * all of them exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.bradavel.live.R;
import com.bradavel.live.club.love.home.view.FixationFrameLayout;

public final class HomeContainerBinding {
    /**
     * Holds the same object as containerFrame; no getter for it is defined in this class.
     */
    @NonNull private final FrameLayout rootView;
    /**
     * Not looked up by id: it is the root view itself, cast to FrameLayout.
     */
    @NonNull public final FrameLayout containerFrame;
    @NonNull public final FixationFrameLayout discoverContainer;
    @NonNull public final FrameLayout matchContainer;
    @NonNull public final FixationFrameLayout msgContainer;
    @NonNull public final MotionLayout discoverTab;
    @NonNull public final MotionLayout msgTab;

    private HomeContainerBinding(
            @NonNull FrameLayout rootView,
            @NonNull FrameLayout containerFrame,
            @NonNull FixationFrameLayout discoverContainer,
            @NonNull FrameLayout matchContainer,
            @NonNull FixationFrameLayout msgContainer,
            @NonNull MotionLayout discoverTab,
            @NonNull MotionLayout msgTab
    ) {
        this.rootView = rootView;
        this.containerFrame = containerFrame;
        this.discoverContainer = discoverContainer;
        this.matchContainer = matchContainer;
        this.msgContainer = msgContainer;
        this.discoverTab = discoverTab;
        this.msgTab = msgTab;
    }

    @NonNull
    public static HomeContainerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflated with attachToParent false so the returned view is the layout root that bind
        // expects, even when attaching is requested.
        View root = inflater.inflate(R.layout.home_container, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeContainerBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a FrameLayout throws
            // ClassCastException ahead of any missing-child error.
            FrameLayout containerFrame = (FrameLayout) rootView;

            // Setting id first keeps it pointing at the lookup that just failed when a break
            // leaves the block.
            id = R.id.home_discover_container;
            FixationFrameLayout discoverContainer = rootView.findViewById(id);
            if (discoverContainer == null) {
                break missingId;
            }

            id = R.id.home_match_container;
            FrameLayout matchContainer = rootView.findViewById(id);
            if (matchContainer == null) {
                break missingId;
            }

            id = R.id.home_msg_container;
            FixationFrameLayout msgContainer = rootView.findViewById(id);
            if (msgContainer == null) {
                break missingId;
            }

            id = R.id.home_tab_discover_view;
            MotionLayout discoverTab = rootView.findViewById(id);
            if (discoverTab == null) {
                break missingId;
            }

            id = R.id.home_tab_msg_view;
            MotionLayout msgTab = rootView.findViewById(id);
            if (msgTab == null) {
                break missingId;
            }

            // Passes the root twice, once as rootView and once as containerFrame, so both fields
            // refer to one view.
            return new HomeContainerBinding((FrameLayout) rootView, containerFrame, discoverContainer,
                    matchContainer, msgContainer, discoverTab, msgTab);
        }
        // Reached only by a break; converts the failing id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
