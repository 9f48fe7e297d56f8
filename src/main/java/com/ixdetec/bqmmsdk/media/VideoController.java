/*
 * Builds a bottom overlay of playback controls that shows itself by adding itself to a parent view
 * group and hides by removing itself. attachTo must run first: it builds the child views,
 * listeners and the time formatter that formatTime and updateProgress rely on. setMediaPlayer
 * supplies the player and full-screen listener, and most methods do nothing while the player is
 * null. A ControlHandler carries the delayed hide and the once-a-second progress refresh that show
 * starts.
 */
package com.ixdetec.bqmmsdk.media;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valnezo.sdk.widget.search.VideoPlayerView;
import com.valnezo.sdk.widget.search.AssetDrawable;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.ui.ResourceHelper;
import com.ixdetec.bqmmsdk.widget.ButtonDrawableFactory;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Control bar for a media player: play/pause button, current position, seek
 * bar, duration and a full-screen toggle. It is attached to the bottom of a
 * parent view group and hides itself after a timeout.
 */
public class VideoController extends FrameLayout {

	/**
	 * Given through setMediaPlayer. It is used without a null check once a player is set, in
	 * fullScreenToggle and updateFullScreenButton.
	 */
	public static interface FullScreenListener {
		public void toggleFullScreen();

		public boolean isFullScreen();
	}

	/**
	 * Writes into timeBuilder, which formatTime clears first so that each result holds a single
	 * time.
	 */
	Formatter timeFormatter;
	private VideoPlayerView.PlaybackListener playbackListener;
	MediaController.MediaPlayerControl player;
	private ImageButton playButton;
	private ImageButton fullScreenButton;
	private ViewGroup parent;
	/**
	 * Set by SeekListener; while it is true, updateProgress leaves the bar alone and the handler
	 * stops rescheduling the refresh.
	 */
	boolean dragging;
	private View root;
	TextView positionView;
	private TextView durationView;
	private SeekBar seekBar;

	/**
	 * True while this view is in parent. show adds it only when this is false, and hide clears it.
	 */
	private boolean attached;
	private FullScreenListener fullScreenListener;
	StringBuilder timeBuilder;

	private Context context;

	public VideoController(Context context, VideoPlayerView.PlaybackListener l) {
		super(context);
		this.context = context;

		playbackListener = l;
	}

	/**
	 * Example: 3725000 ms gives t=3725 and "1:02:05", and 65000 ms gives "01:05". This needs the
	 * formatter created in setupListeners.
	 */
	final String formatTime(int timeMs) {
		int t = timeMs / 1000;
		int seconds = t % 60;
		int minutes = (t / 60) % 60;
		int hours = t / 3600;
		timeBuilder.setLength(0);
		return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : timeFormatter
				.format("%02d:%02d", minutes, seconds).toString();
	}

	private OnClickListener playClickListener = new OnClickListener() {
		public void onClick(View v) {
			togglePlayPause();
		}
	};

	private OnClickListener fullScreenClickListener = new OnClickListener() {
		public void onClick(View v) {
			fullScreenToggle();
		}
	};

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);

	private void setupListeners() {
		if (playButton != null) {
			playButton.requestFocus();
			playButton.setOnClickListener(playClickListener);
		}

		if (fullScreenButton != null) {
			fullScreenButton.requestFocus();
			fullScreenButton.setOnClickListener(fullScreenClickListener);
		}

		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(seekListener);
			// A max of 1000 makes progress a per-mille of the duration, the scale that
			// updateProgress and SeekListener both convert with.
			seekBar.setMax(1000);
		}

		timeBuilder = new StringBuilder();
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
	}

	/**
	 * Returns the position in ms, or 0 with no player or while dragging. Example: position 30000
	 * with duration 120000 gives progress 250. The buffer percentage times 10 uses the same 0 to
	 * 1000 scale.
	 */
	final int updateProgress() {
		if (player == null || dragging)
			return 0;

		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		if (seekBar != null) {
			if (duration > 0) {
				seekBar.setProgress((int) (1000 * (long) position / duration));
			}
			int percent = player.getBufferPercentage();
			seekBar.setSecondaryProgress(percent * 10);
		}

		if (durationView != null)
			durationView.setText(formatTime(duration));
		if (positionView != null)
			positionView.setText(formatTime(position));

		return position;
	}

	final void togglePlayPause() {
		if (player == null)
			return;

		if (player.isPlaying()) {
			player.pause();
			if (playbackListener != null) {
				playbackListener.onPaused();
			}
		} else {
			player.start();
			if (playbackListener != null) {
				playbackListener.onPlaying();
			}
		}
		updatePlayButton();
	}

	final void fullScreenToggle() {
		if (player == null)
			return;
		fullScreenListener.toggleFullScreen();
	}

	/**
	 * Builds one horizontal row over a gradient from transparent to black: play button, position,
	 * a seek bar weighted to fill the remaining width, duration and the full-screen button.
	 * iconMargin also serves as the text size in px and the thumb diameter. Listeners are set
	 * last, because the views must exist first.
	 */
	protected View buildControls() {
		LinearLayout texts = new LinearLayout(context);
		int iconMargin = DensityUtil.dip2px(12.0F);
		int iconMargin2 = DensityUtil.dip2px(10.0F);

		GradientDrawable shape = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0x00000000, 0xFF000000});
		shape.setShape(GradientDrawable.RECTANGLE);
		AssetDrawable.setBackground(texts, shape);

		texts.setPadding(0, 0, 0, DensityUtil.dip2px(5.0F));

		playButton = new ImageButton(context);
		AssetDrawable.setBackground(playButton, null);
		playButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		playButton.setPadding(0, 0, 0, 0);
		int playSize = DensityUtil.dip2px(20.0F);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(playSize, playSize);
		lp.leftMargin = iconMargin;
		lp.rightMargin = playSize;
		lp.gravity = Gravity.CENTER_VERTICAL;
		playButton.setLayoutParams(lp);
		texts.addView(playButton);

		positionView = new TextView(context);
		positionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconMargin);
		positionView.setTextColor(0xFFCBCBCB);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		positionView.setLayoutParams(lp);
		texts.addView(positionView);

		seekBar = new SeekBar(context);
		seekBar.setProgressDrawable(ResourceHelper.getDrawable("dt_video_progress", null));
		GradientDrawable thumbShape = new GradientDrawable();
		thumbShape.setShape(GradientDrawable.OVAL);
		thumbShape.setColor(0xFFFFFFFF);
		thumbShape.setSize(iconMargin, iconMargin);
		seekBar.setThumb(thumbShape);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1.0f;
		lp.gravity = Gravity.CENTER_VERTICAL;
		seekBar.setLayoutParams(lp);
		seekBar.setPadding(iconMargin2, 0, iconMargin2, 0);
		texts.addView(seekBar);

		durationView = new TextView(context);
		durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconMargin);
		durationView.setTextColor(0xFFCBCBCB);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		durationView.setLayoutParams(lp);
		texts.addView(durationView);

		fullScreenButton = new ImageButton(context);
		AssetDrawable.setBackground(fullScreenButton, null);
		fullScreenButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		fullScreenButton.setPadding(0, 0, 0, 0);
		lp = new LinearLayout.LayoutParams(playSize, playSize);
		lp.leftMargin = playSize;
		lp.rightMargin = iconMargin;
		lp.gravity = Gravity.CENTER_VERTICAL;
		fullScreenButton.setLayoutParams(lp);
		texts.addView(fullScreenButton);

		root = texts;

		setupListeners();

		return root;
	}

	/**
	 * The view is added to parent only on the first call, which is when the progress is refreshed
	 * directly; after that the refresh message does it. A nonzero timeout replaces any pending
	 * hide, so repeated calls keep the controls up. A timeout of 0 schedules no hide and leaves a
	 * pending one in place.
	 */
	public void show(int timeout) {
		if (!attached && parent != null) {
			updateProgress();
			if (playButton != null) {
				playButton.requestFocus();
			}
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);

			parent.addView(this, frameParams);
			attached = true;
		}
		updatePlayButton();
		updateFullScreenButton();

		handler.sendEmptyMessage(2);
		Message msg = handler.obtainMessage(1);
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * Rebuilds the children on every call, but does not add this view to parent; show does that.
	 */
	public void attachTo(ViewGroup parent) {
		this.parent = parent;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		removeAllViews();
		View v = buildControls();
		addView(v, frameParams);
	}

	public void setMediaPlayer(MediaController.MediaPlayerControl player, FullScreenListener listener) {
		this.player = player;
		fullScreenListener = listener;
		updatePlayButton();
		updateFullScreenButton();
	}

	public void showDefault() {
		show(3000);
	}

	/**
	 * Stops the progress refresh along with removing the view. A view that is already gone only
	 * logs a warning, and attached is cleared either way.
	 */
	public void hide() {
		if (parent == null)
			return;

		try {
			parent.removeView(this);
			handler.removeMessages(2);
		} catch (IllegalArgumentException ex) {
			Log.w("MediaController", "already removed");
		}
		attached = false;
	}

	/**
	 * Does nothing until the controls are built and a player is set.
	 */
	public void updatePlayButton() {
		if (root == null || playButton == null || player == null)
			return;

		if (player.isPlaying()) {
			playButton.setImageDrawable(ButtonDrawableFactory
					.loadDrawable("dt_video_pause.png", context));
		} else {
			playButton.setImageDrawable(ButtonDrawableFactory
					.loadDrawable("dt_video_play.png", context));
		}
	}

	public void updateFullScreenButton() {
		if (root == null || fullScreenButton == null || player == null)
			return;

		boolean isFullScreen = fullScreenListener.isFullScreen();
		if (isFullScreen) {
			fullScreenButton.setImageDrawable(ButtonDrawableFactory
					.loadDrawable("dt_video_full_screen_leave.png", context));
		} else {
			fullScreenButton.setImageDrawable(ButtonDrawableFactory
					.loadDrawable("dt_video_full_screen_enter.png", context));
		}

	}

	/**
	 * With no player, every key is consumed. Media keys act only on the first press, not on
	 * repeats. Volume keys pass straight through. Back and menu hide the controls and are
	 * consumed. Any other key shows the controls, then is dispatched normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (player == null) {
			return true;
		}

		int keyCode = event.getKeyCode();
		final boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_SPACE:
			if (uniqueDown) {
				togglePlayPause();
				show(3000);
				if (playButton != null) {
					playButton.requestFocus();
				}
			}
			return true;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			if (uniqueDown && !player.isPlaying()) {
				player.start();
				updatePlayButton();
				show(3000);
			}
			return true;
		case KeyEvent.KEYCODE_MEDIA_STOP:
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			if (uniqueDown && player.isPlaying()) {
				player.pause();
				updatePlayButton();
				show(3000);
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			return super.dispatchKeyEvent(event);
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			if (uniqueDown) {
				hide();
			}
			return true;
		}

		show(3000);
		return super.dispatchKeyEvent(event);
	}

	/** Message 1 hides the controls, message 2 refreshes the progress every second while playing. */
	private static class ControlHandler extends Handler {
		/**
		 * The weak reference lets the controller be collected while messages are still queued;
		 * those messages are then dropped.
		 */
		private final WeakReference<VideoController> videoRef;

		ControlHandler(VideoController video) {
			this.videoRef = new WeakReference<VideoController>(video);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoController video = videoRef.get();
			if (video == null || video.player == null)
				return;

			int pos;
			switch (msg.what) {
			case 1:
				video.hide();
				break;
			case 2:
				pos = video.updateProgress();
				if (!video.dragging && video.attached
						&& video.player.isPlaying()) {
					msg = obtainMessage(2);
					// The next refresh is aligned to the next whole second of playback: at pos
					// 12300 it comes after 700 ms. The chain ends when playback pauses, the view
					// detaches or a drag begins, and show or onStopTrackingTouch restarts it.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
				}
				break;
			}
		}
	}

	/**
	 * Created together with the instance, so show and hide can use it before attachTo.
	 */
	Handler handler = new ControlHandler(this);

	/**
	 * Touches are consumed and keep the controls up for 3 seconds; trackball events do the same
	 * but are not consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		show(3000);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(3000);
		return false;
	}

	/**
	 * Besides this view, only the play button and seek bar are switched here.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (playButton != null) {
			playButton.setEnabled(enabled);
		}

		if (seekBar != null) {
			seekBar.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}
}
