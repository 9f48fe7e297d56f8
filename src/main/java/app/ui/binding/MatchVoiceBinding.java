/*
 * Binds the match_voice_fragment layout to a touch view and a tips text view found by id, plus the
 * ConstraintLayout root itself. inflate passes the inflated root to bind, which fails on the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bradavel.live.R;
import com.bradavel.live.club.love.home.view.match.TouchView;

public final class MatchVoiceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TouchView lvTouch;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView tvStartTips;

  private MatchVoiceBinding(@NonNull ConstraintLayout rootView, @NonNull TouchView lvTouch,
      @NonNull ConstraintLayout container, @NonNull TextView tvStartTips) {
    this.rootView = rootView;
    this.lvTouch = lvTouch;
    this.container = container;
    this.tvStartTips = tvStartTips;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred so the root gets the parent's LayoutParams first. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.match_voice_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchVoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the thrown message names the first missing view.
    int id;
    missingId: {
      id = R.id.lv_touch;
      TouchView lvTouch = rootView.findViewById(id);
      if (lvTouch == null) {
        break missingId;
      }

      // container is the root itself, cast rather than looked up. The cast runs only after
      // lv_touch is found, so a missing lv_touch is reported first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_start_tips;
      TextView tvStartTips = rootView.findViewById(id);
      if (tvStartTips == null) {
        break missingId;
      }

      // rootView is cast again here, so the private rootView field and container refer to the same
      // object.
      return new MatchVoiceBinding((ConstraintLayout) rootView, lvTouch, container, tvStartTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the lookup that failed, so the message names lv_touch or tv_start_tips,
    // whichever was missing first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
