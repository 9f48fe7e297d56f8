/*
 * Shows a single result centered in the container, either as an emoji in an EmojiTextView or as an
 * image in an AsyncImageView, hiding the other child. showEmoji takes an EmojiItem and setModel
 * takes a collection item; both wrap the emoji code in a nested JSON array for the emoji view. On
 * null input or a failure, both clear the image and hide both children. onLayout gives both
 * children the same centered square sized by the emoji view's big size, and onTouchEvent consumes
 * no touches.
 */
package com.valnezo.store.keyboard.paging;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.store.tab.CollectionItem;
import com.valnezo.store.model.entity.collection.EmojiContent;
import com.valnezo.store.model.entity.collection.GifContent;
import com.valnezo.store.model.emoji.EmojiItem;
import com.ixdetec.bqmmsdk.ui.EmojiTextView;

import org.json.JSONArray;

public class ResultContainerView extends ViewGroup {

    private final AsyncImageView gifView;
    private final EmojiTextView emojiView;
    private CollectionItem model;

    public ResultContainerView(Context context) {
        super(context);

        emojiView = new EmojiTextView(context);
        addView(emojiView);

        gifView = new AsyncImageView(context);
        addView(gifView);
    }

    /**
     * Sets the side of the square both children get; onLayout repositions only when the bounds
     * change, so a new size takes effect at the next such change.
     */
    public void setEmojiSize(int smileySize) {
        emojiView.setBigEmojiSize(smileySize);
    }

    public void showEmoji(EmojiItem item) {
        if (item != null) {
                emojiView.setVisibility(View.VISIBLE);
                gifView.setVisibility(View.GONE);
    
                try {
                    // The face content is a list of [code, "2"] entries; here it holds one.
                    JSONArray content = new JSONArray();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(item.emoCode);
                    jsonArray.put("2");
                    content.put(jsonArray);
    
                    emojiView.setFaceContent(content);
                } catch (Exception e) {
                    e.printStackTrace();
                	// The same reset as the null-item branch, which leaves both children hidden.
                	gifView.load(null, -1, -1, null);
                    gifView.setVisibility(View.GONE);
    
                    emojiView.setVisibility(View.GONE);
                }
            }
            else {
                gifView.load(null, -1, -1, null);
                gifView.setVisibility(View.GONE);

                emojiView.setVisibility(View.GONE);
            }
    }
    
    public void setModel(CollectionItem item) {
        this.model = item;

        // Each successful branch returns at once; a null item, an unknown type, or a cast or load
        // failure falls through to the reset at the end.
        if (item != null && item.item != null) {
            if (TextUtils.equals(item.item.type, "gif")) {
                emojiView.setVisibility(View.GONE);
                gifView.setVisibility(View.VISIBLE);

                try {
                	GifContent content = (GifContent) item.item.content;
					// Only fallbackUrl is used for gifs here, unlike the url-first order in
					// StoreItemView.
					gifView.load(content.fallbackUrl, -1,-1, null);
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (TextUtils.equals(item.item.type, "emoji")) {
				emojiView.setVisibility(View.VISIBLE);
				gifView.setVisibility(View.GONE);

				try {
					EmojiContent content = (EmojiContent) item.item.content;
					JSONArray c = new JSONArray();
					JSONArray jsonArray = new JSONArray();
					// Collection emojis are keyed by guid here, while showEmoji uses an
					// EmojiItem's emoCode.
					jsonArray.put(content.guid);
					jsonArray.put("2");
					c.put(jsonArray);

					emojiView.setFaceContent(c);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }

        gifView.load(null, -1,-1, null);
        gifView.setVisibility(View.GONE);

        emojiView.setVisibility(View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are repositioned only when the container's bounds change.
        if (changed) {
            int w = getWidth();
            int h = getHeight();

            int bigEmojiSize = emojiView.getBigEmojiSize();
            // Centers the square: w 300, h 200 and size 120 give margin 90 and top 40, so both
            // children occupy (90, 40, 210, 160).
            int margin = Math.round(0.5f*(w - bigEmojiSize));
            int gifTop = Math.round(0.5f*(h - bigEmojiSize));

            emojiView.layout(margin, gifTop,
                    margin + bigEmojiSize, gifTop + bigEmojiSize);

            gifView.layout(margin, gifTop,
                    margin + bigEmojiSize, gifTop + bigEmojiSize);
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false means this container consumes no touches itself.
		return false;
	}
}
