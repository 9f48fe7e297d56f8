/*
 * Gives typed, non-null access to the views of the home_match_fragment layout so callers use
 * fields instead of repeated id lookups. inflate builds the layout and passes its root to bind.
 * bind resolves every id against that root, stops at the first missing one, and hands all
 * references to the private constructor. The fields are final, so an instance keeps the same views
 * for its whole life. Callers with an already-built tree call bind directly and skip inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.FontTextView;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

public final class HomeMatchBinding {
  /**
   * Kept private and exposed through getRoot(); bind passes the same object that it also stores in
   * container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomTab;

  @NonNull
  public final ConstraintLayout btnVideo;

  @NonNull
  public final ConstraintLayout btnVoice;

  @NonNull
  public final FrameLayout coinView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ConstraintLayout contentVoice;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * This is the root view itself, not a child found by id. bind casts the root to
   * ConstraintLayout, so a layout whose root has another type cannot be bound.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CircleImageView ivAppface;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView ivVideoSelect;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final ImageView ivVoiceSelect;

  @NonNull
  public final FrameLayout lvVideo;

  @NonNull
  public final FrameLayout lvVoice;

  @NonNull
  public final LinearLayout matchFilter;

  @NonNull
  public final ImageView matchHistory;

  @NonNull
  public final FontTextView myCoin;

  @NonNull
  public final TextView onlineNum;

  @NonNull
  public final TextView onlineNumVoice;

  @NonNull
  public final RecyclerView recyclerViewVideo;

  @NonNull
  public final RecyclerView recyclerViewVoice;

  @NonNull
  public final ConstraintLayout topView;

  @NonNull
  public final LinearLayout videoCallLeft;

  @NonNull
  public final FontTextView videoCallTitle;

  @NonNull
  public final ConstraintLayout videoContent;

  @NonNull
  public final TextView videoFreeTrails;

  @NonNull
  public final LinearLayout voiceCallLeft;

  @NonNull
  public final FontTextView voiceCallTitle;

  @NonNull
  public final TextView voiceFreeTrails;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor stores references and performs no checks of its own.
   */
  private HomeMatchBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomTab,
      @NonNull ConstraintLayout btnVideo, @NonNull ConstraintLayout btnVoice,
      @NonNull FrameLayout coinView, @NonNull FrameLayout content,
      @NonNull ConstraintLayout contentVoice, @NonNull FrameLayout frameLayout,
      @NonNull ConstraintLayout container, @NonNull CircleImageView ivAppface,
      @NonNull ImageView ivVideo, @NonNull ImageView ivVideoSelect, @NonNull ImageView ivVoice,
      @NonNull ImageView ivVoiceSelect, @NonNull FrameLayout lvVideo, @NonNull FrameLayout lvVoice,
      @NonNull LinearLayout matchFilter, @NonNull ImageView matchHistory,
      @NonNull FontTextView myCoin, @NonNull TextView onlineNum, @NonNull TextView onlineNumVoice,
      @NonNull RecyclerView recyclerViewVideo, @NonNull RecyclerView recyclerViewVoice,
      @NonNull ConstraintLayout topView, @NonNull LinearLayout videoCallLeft,
      @NonNull FontTextView videoCallTitle, @NonNull ConstraintLayout videoContent,
      @NonNull TextView videoFreeTrails, @NonNull LinearLayout voiceCallLeft,
      @NonNull FontTextView voiceCallTitle, @NonNull TextView voiceFreeTrails) {
    this.rootView = rootView;
    this.bottomTab = bottomTab;
    this.btnVideo = btnVideo;
    this.btnVoice = btnVoice;
    this.coinView = coinView;
    this.content = content;
    this.contentVoice = contentVoice;
    this.frameLayout = frameLayout;
    this.container = container;
    this.ivAppface = ivAppface;
    this.ivVideo = ivVideo;
    this.ivVideoSelect = ivVideoSelect;
    this.ivVoice = ivVoice;
    this.ivVoiceSelect = ivVoiceSelect;
    this.lvVideo = lvVideo;
    this.lvVoice = lvVoice;
    this.matchFilter = matchFilter;
    this.matchHistory = matchHistory;
    this.myCoin = myCoin;
    this.onlineNum = onlineNum;
    this.onlineNumVoice = onlineNumVoice;
    this.recyclerViewVideo = recyclerViewVideo;
    this.recyclerViewVoice = recyclerViewVoice;
    this.topView = topView;
    this.videoCallLeft = videoCallLeft;
    this.videoCallTitle = videoCallTitle;
    this.videoContent = videoContent;
    this.videoFreeTrails = videoFreeTrails;
    this.voiceCallLeft = voiceCallLeft;
    this.voiceCallTitle = voiceCallTitle;
    this.voiceFreeTrails = voiceFreeTrails;
  }

  /**
   * Returns the top of the bound tree, the view a caller attaches or displays. It is the same
   * object as the container field.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing attach to false lets the root's layout attributes be
    // resolved against the parent's LayoutParams without attaching it. Attaching is then done by
    // hand below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.home_match_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws the missing-view NullPointerException from bind if the inflated layout lacks any
    // required id.
    return bind(root);
  }

  /**
   * Fails on the first id whose view is missing, so a layout variant that drops any listed view
   * cannot be bound. The lookups assume each id's view has the declared type; a different type
   * throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static HomeMatchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the thrown message names the first missing view.
    int id;
    // Every failed check breaks out of this labeled block to the throw below, with id still
    // holding the failed lookup's id. Only when all checks pass does the return inside the block
    // run, so control never reaches the throw after a success.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the earliest is
      // reported. For example, with both btn_video and top_view absent, the message names
      // btn_video.
      id = R.id.bottom_tab;
      // findViewById searches the root and all its descendants, so a view nested inside any
      // sub-layout is found. If an id occurs twice, whichever match the tree walk reaches first is
      // bound.
      LinearLayout bottomTab = rootView.findViewById(id);
      if (bottomTab == null) {
        break missingId;
      }

      id = R.id.btn_video;
      ConstraintLayout btnVideo = rootView.findViewById(id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.btn_voice;
      ConstraintLayout btnVoice = rootView.findViewById(id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.coin_view;
      FrameLayout coinView = rootView.findViewById(id);
      if (coinView == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_voice;
      ConstraintLayout contentVoice = rootView.findViewById(id);
      if (contentVoice == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // The cast comes after the first seven lookups. If one of those views is missing, the
      // missing-view error is thrown before a wrong root type can raise ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_appface;
      CircleImageView ivAppface = rootView.findViewById(id);
      if (ivAppface == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.iv_video_select;
      ImageView ivVideoSelect = rootView.findViewById(id);
      if (ivVideoSelect == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.iv_voice_select;
      ImageView ivVoiceSelect = rootView.findViewById(id);
      if (ivVoiceSelect == null) {
        break missingId;
      }

      id = R.id.lv_video;
      FrameLayout lvVideo = rootView.findViewById(id);
      if (lvVideo == null) {
        break missingId;
      }

      id = R.id.lv_voice;
      FrameLayout lvVoice = rootView.findViewById(id);
      if (lvVoice == null) {
        break missingId;
      }

      id = R.id.match_filter;
      LinearLayout matchFilter = rootView.findViewById(id);
      if (matchFilter == null) {
        break missingId;
      }

      id = R.id.match_history;
      ImageView matchHistory = rootView.findViewById(id);
      if (matchHistory == null) {
        break missingId;
      }

      id = R.id.my_coin;
      FontTextView myCoin = rootView.findViewById(id);
      if (myCoin == null) {
        break missingId;
      }

      id = R.id.online_num;
      TextView onlineNum = rootView.findViewById(id);
      if (onlineNum == null) {
        break missingId;
      }

      id = R.id.online_num_voice;
      TextView onlineNumVoice = rootView.findViewById(id);
      if (onlineNumVoice == null) {
        break missingId;
      }

      id = R.id.recycler_view_video;
      RecyclerView recyclerViewVideo = rootView.findViewById(id);
      if (recyclerViewVideo == null) {
        break missingId;
      }

      id = R.id.recycler_view_voice;
      RecyclerView recyclerViewVoice = rootView.findViewById(id);
      if (recyclerViewVoice == null) {
        break missingId;
      }

      id = R.id.top_view;
      ConstraintLayout topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.video_call_left;
      LinearLayout videoCallLeft = rootView.findViewById(id);
      if (videoCallLeft == null) {
        break missingId;
      }

      id = R.id.video_call_title;
      FontTextView videoCallTitle = rootView.findViewById(id);
      if (videoCallTitle == null) {
        break missingId;
      }

      id = R.id.video_content;
      ConstraintLayout videoContent = rootView.findViewById(id);
      if (videoContent == null) {
        break missingId;
      }

      id = R.id.videoFreeTrails;
      TextView videoFreeTrails = rootView.findViewById(id);
      if (videoFreeTrails == null) {
        break missingId;
      }

      id = R.id.voice_call_left;
      LinearLayout voiceCallLeft = rootView.findViewById(id);
      if (voiceCallLeft == null) {
        break missingId;
      }

      id = R.id.voice_call_title;
      FontTextView voiceCallTitle = rootView.findViewById(id);
      if (voiceCallTitle == null) {
        break missingId;
      }

      id = R.id.voiceFreeTrails;
      TextView voiceFreeTrails = rootView.findViewById(id);
      if (voiceFreeTrails == null) {
        break missingId;
      }

      // The same root object goes in as both rootView and container, so getRoot() and the
      // container field return one view.
      return new HomeMatchBinding(container, bottomTab, btnVideo, btnVoice, coinView, content,
          contentVoice, frameLayout, container, ivAppface, ivVideo, ivVideoSelect, ivVoice,
          ivVoiceSelect, lvVideo, lvVoice, matchFilter, matchHistory, myCoin, onlineNum,
          onlineNumVoice, recyclerViewVideo, recyclerViewVoice, topView, videoCallLeft,
          videoCallTitle, videoContent, videoFreeTrails, voiceCallLeft, voiceCallTitle,
          voiceFreeTrails);
    }
    // getResourceName yields the full package:type/entry form, so a missing top_view gives a
    // message ending in ":id/top_view". An id unknown to these resources makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers that want to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
