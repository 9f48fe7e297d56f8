/*
 * Shows a store sticker or an animated image from a message attachment, aligned to the sender's
 * side, and lets a long press save it to the collection. bindContentView caches the attachment in
 * a field. layoutDirection then sets padding and gravity, and updateContent chooses which of the
 * two views to show and fills it. onItemLongClick later reads that cached attachment, so a long
 * press relies on an earlier bind.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valnezo.sdk.codec.tripledes.TripleDesUtil;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.packages.CollectionManager;
import com.valnezo.store.widget.DTStoreMessageView;
import com.bradavel.keep.bqmm.BQMMContent;
import com.bradavel.live.R;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.msg.session.extension.BQMMValneZoAttachment;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderBqmm extends MsgViewHolderBase {
    /**
     * Used when the content type is 1; its sticker code is what a long press saves.
     */
    private DTStoreMessageView stickerView;
    /**
     * Used for every content type other than 1; it is loaded by content and image id.
     */
    private DTImageView gifView;
    /**
     * Set on each bind and read by the long-click handler.
     */
    private BQMMValneZoAttachment attachment;
    protected LinearLayout parentLayout;

    @Override
    protected int getContentResId() {
        return R.layout.msg_item_bqmm;
    }

    @Override
    protected void inflateContentView() {
        parentLayout = (LinearLayout) findView(R.id.message_item_bqmm_parent);
        stickerView = (DTStoreMessageView) findView(R.id.message_item_bqmm_sticker);
        // Stickers render at a fixed 120dp, the same width used for animated images.
        stickerView.setStickerSize(ScreenUtil.dip2px(120));
        gifView = (DTImageView) findView(R.id.message_item_bqmm_gif);
    }

    private void layoutDirection() {
        // With no attachment, padding and gravity keep their previous values.
        if (attachment == null) return;
        // Received messages get 26dp start padding and 16dp end padding and sit at the start edge;
        // sent messages get 16dp and 25dp and sit at the end. Both branches set all three
        // gravities, so a recycled holder never keeps the other side's alignment.
        if (isReceivedMessage()) {
            stickerView.setPadding(ScreenUtil.dip2px(26), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(24));
            gifView.setPadding(ScreenUtil.dip2px(26), ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(24));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stickerView.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) gifView.getLayoutParams();
            layoutParams1.gravity = Gravity.START;
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
            layoutParams2.gravity = Gravity.START;
            return;
        }

        stickerView.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(25), ScreenUtil.dip2px(24));
        gifView.setPadding(ScreenUtil.dip2px(16), ScreenUtil.dip2px(16), ScreenUtil.dip2px(25), ScreenUtil.dip2px(24));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stickerView.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) gifView.getLayoutParams();
        layoutParams1.gravity = Gravity.END;
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
        layoutParams2.gravity = Gravity.END;


    }

    @Override
    protected void bindContentView() {
        attachment = (BQMMValneZoAttachment) message.getAttachment();
        layoutDirection();
        updateContent();
    }


    private void updateContent() {
        if (attachment == null) return;
        BQMMContent bqmmContent = attachment.getBQMMContent();
        // Type 1 is a sticker; any other value goes to the image view, and exactly one of the two
        // views is visible afterwards.
        if (bqmmContent.getType() == 1) {
            stickerView.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);
            stickerView.showSticker(bqmmContent.getContent());
        } else {
            stickerView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            // The width is fixed at 120dp and the height keeps the source aspect ratio. At 2x
            // density reSize is 240px, so a 300x200 image gets round(200*240/300) = 160px.
            int reSize = ScreenUtil.dip2px(120);
            // Debug logging of the raw content and its decoded form.
            LoveClubLogger.getInstance().debug(new StringBuilder().append("bqmmContent.getContent():").append(bqmmContent.getContent()).toString());
            LoveClubLogger.getInstance().debug(new StringBuilder().append("TripleDesUtil.b(bqmmContent.getContent()):").append(TripleDesUtil.decode(bqmmContent.getContent())).toString());
            ValnezoStore.loadImageInto(gifView, bqmmContent.getContent(), bqmmContent.getImageId(), reSize,
                    Math.round((float) bqmmContent.getHeight() * reSize / bqmmContent.getWidth()));
        }
    }

    @Override
    protected void onItemClick() {
        // Adds nothing to the base click handling.
        super.onItemClick();
    }

    /** A long press adds the sticker or GIF to the user's collection, the keyboard's collection tab. */
    @Override
    protected boolean onItemLongClick() {
        BQMMContent bqmmContent = attachment.getBQMMContent();
        // Stickers are collected by the code the sticker view currently shows; other content is
        // collected by its image id.
        boolean sticker = bqmmContent.getType() == 1;
        ValnezoStore.addToCollection(sticker ? CollectionManager.CollectionType.STICKER : CollectionManager.CollectionType.GIF,
                sticker ? stickerView.getStickerCode() : bqmmContent.getImageId(), new DTOutcomeListener() {
                    @Override
                    public void onSuccess() {
                        // Toasts are posted to the main looper so they show on the UI thread,
                        // whichever thread reports the outcome.
                        new Handler(Looper.getMainLooper()).post(() -> LoveClubUtils.showToastRes(R.string.bqmm_collected));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A failure toasts the message text passed to onFailure.
                        new Handler(Looper.getMainLooper()).post(() -> LoveClubUtils.showToastText(message));
                    }
                });
        return true;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
