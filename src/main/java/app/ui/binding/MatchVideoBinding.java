/*
 * Binds the match_video_fragment layout, whose root is a FrameLayout, to four typed child views.
 * inflate builds the layout and passes the root to bind, which looks up each child by id and fails
 * on the first one that is missing.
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

import com.bradavel.live.R;
import com.bradavel.live.club.love.home.view.match.TouchView;

public final class MatchVideoBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fvParent;

  @NonNull
  public final ImageView ivShowBeautiful;

  @NonNull
  public final TouchView lvTouch;

  @NonNull
  public final TextView tvStartTips;

  private MatchVideoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fvParent,
      @NonNull ImageView ivShowBeautiful, @NonNull TouchView lvTouch,
      @NonNull TextView tvStartTips) {
    this.rootView = rootView;
    this.fvParent = fvParent;
    this.ivShowBeautiful = ivShowBeautiful;
    this.lvTouch = lvTouch;
    this.tvStartTips = tvStartTips;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach to false lets the root pick up the parent's LayoutParams without attaching
    // it. A true attachToParent therefore needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.match_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchVideoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the thrown message names the first missing view.
    int id;
    // A failed check breaks out of this block, leaving id set to the view that was not found,
    // which the throw below names.
    missingId: {
      id = R.id.fv_parent;
      FrameLayout fvParent = rootView.findViewById(id);
      if (fvParent == null) {
        break missingId;
      }

      id = R.id.iv_show_beautiful;
      ImageView ivShowBeautiful = rootView.findViewById(id);
      if (ivShowBeautiful == null) {
        break missingId;
      }

      id = R.id.lv_touch;
      TouchView lvTouch = rootView.findViewById(id);
      if (lvTouch == null) {
        break missingId;
      }

      id = R.id.tv_start_tips;
      TextView tvStartTips = rootView.findViewById(id);
      if (tvStartTips == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a root that is not a FrameLayout throws ClassCastException here.
      return new MatchVideoBinding((FrameLayout) rootView, fvParent, ivShowBeautiful, lvTouch,
          tvStartTips);
    }
    // Turns the failing id into its full resource name, for example one ending in
    // ":id/tv_start_tips", for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
