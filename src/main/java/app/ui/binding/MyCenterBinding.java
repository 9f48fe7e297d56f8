/*
 * Binds the two required children of the my-center layout, a top view and a frame container, to
 * final fields using an inflate-then-bind flow. inflate parses the layout and optionally attaches
 * it to a parent. bind looks up each id in turn and throws a NullPointerException naming the first
 * one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradavel.live.R;

public final class MyCenterBinding {

    private final FrameLayout rootView;

    public final View topView;

    public final FrameLayout viewContainer;

    private MyCenterBinding(FrameLayout rootView,
            View topView,
            FrameLayout viewContainer) {
        this.rootView = rootView;
        this.topView = topView;
        this.viewContainer = viewContainer;
    }

    public static MyCenterBinding bind(View rootView) {
        int id;
        // Here id is assigned only on the failure path, just before each break. The compiler
        // accepts this because the code after the block is reached only through a break, never
        // with id unset.
        missingId: {
            View topView = rootView.findViewById(R.id.top_view);
            if (topView == null) {
                id = R.id.top_view;
                break missingId;
            }

            FrameLayout viewContainer = rootView.findViewById(R.id.view_container);
            if (viewContainer == null) {
                id = R.id.view_container;
                break missingId;
            }

            return new MyCenterBinding((FrameLayout) rootView, topView, viewContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MyCenterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MyCenterBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // false is always passed so bind receives this layout's own root, which it casts to
        // FrameLayout.
        View root = inflater.inflate(R.layout.activity_my_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRoot() {
        return rootView;
    }
}
