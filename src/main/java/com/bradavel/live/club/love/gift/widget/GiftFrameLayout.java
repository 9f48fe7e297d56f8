/*
 * Inflates its banner layout and stays hidden until show fills the views from a message and posts
 * hideTask for SHOW_TIME later. hide cancels that task, clears the message so that isShowing turns
 * false, and then runs the callback given to show, which is how GiftDisplayManager learns the
 * track is free.
 */
package com.bradavel.live.club.love.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.ImageLoader;

/**
 * One track of gift banners: shows a GiftMessage (sender, text, gift icon, count) for three
 * seconds, then hides and tells its manager it is free.
 */
public class GiftFrameLayout extends FrameLayout {

    static final long SHOW_TIME = 3000;

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView contentView;
    private ImageView giftView;
    private TextView numView;
    private GiftMessage message;
    private Runnable onHidden;

    /**
     * One fixed Runnable, so removeCallbacks can find and cancel the posted hide.
     */
    private final Runnable hideTask = this::hide;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift_frame, this, true);
        avatarView = findViewById(R.id.gift_frame_avatar);
        nicknameView = findViewById(R.id.gift_frame_nickname);
        contentView = findViewById(R.id.gift_frame_content);
        giftView = findViewById(R.id.gift_frame_icon);
        numView = findViewById(R.id.gift_frame_num);
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return message != null;
    }

    void show(GiftMessage message, Runnable onHidden) {
        this.message = message;
        this.onHidden = onHidden;
        nicknameView.setText(message.getSenderNickname());
        contentView.setText(message.getContent());
        // A count of 5 shows as x5.
        numView.setText("x" + message.getGiftNum());
        ImageLoader.loadAvatar(avatarView, message.getSenderAvatar());
        ImageLoader.loadImage(giftView, message.getGiftIconUrl(), R.drawable.room_loading);
        setVisibility(VISIBLE);
        // Cancelling first means a second show restarts the three-second timer instead of leaving
        // the old one to hide the new banner early.
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_TIME);
    }

    void hide() {
        removeCallbacks(hideTask);
        setVisibility(GONE);
        message = null;
        // onHidden is taken and cleared before it runs, so a callback that calls show on this
        // frame again keeps its new callback.
        Runnable callback = onHidden;
        onHidden = null;
        if (callback != null) {
            callback.run();
        }
    }
}
