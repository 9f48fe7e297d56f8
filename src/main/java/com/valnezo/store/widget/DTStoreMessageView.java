/*
 * Displays a sticker or text message in an emoji text view and, when promotions are enabled, lays
 * fetched promotional content over and under it. showMessage sets the text, resets the overlay
 * views, records the sticker code and, for stickers, sends a request. The callback stores the
 * result in response and posts renderMessage to the UI handler, which fills in the icon, link
 * titles, caption and top and bottom images. All clicks pass through one internal listener that
 * opens the promotion action or the emoji detail before calling the caller's listener. A
 * successful result is applied only while stickerCode still matches the code it was requested for.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.core.service.PromotionCallback;
import com.valnezo.core.service.data.response.PromotionConfig;
import com.valnezo.core.model.promotion.AdDetail;
import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.core.model.promotion.PromotionResult;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.PromotionApi;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.resource.DrawableCompat;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.view.GifDrawable;
import com.valnezo.sdk.widget.AsyncImageView;
import com.valnezo.sdk.widget.ImageSurface;
import com.valnezo.store.visible.messaging.DTStoreMessage;
import com.valnezo.store.visible.messaging.DTStoreMessageElement;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.sticker.StickerKey;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.resourceutil.ResourceLookup;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;
import com.ixdetec.bqmmsdk.ui.EmojiTextView;
import com.ixdetec.bqmmsdk.ui.MessageTipView;

import java.lang.ref.WeakReference;

public class DTStoreMessageView extends RelativeLayout {
    /**
     * FACETYPE makes showMessage look up a promotion for the sticker, while EMOJITYPE makes
     * resetViews hide the icon and link with GONE instead of INVISIBLE.
     */
    public static final String FACETYPE = "facetype";
    public static final String EMOJITYPE = "emojitype";
    public static final String WEBTYPE = "webtype";
    private EmojiTextView messageTextView;
    /**
     * Both image surfaces are aligned to all four edges of messageTextView, so they cover it;
     * renderMessage gives them GIF backgrounds from adDetail.images[0] and images[1].
     */
    private ImageSurface topImage;
    private ImageSurface bottomImage;

    private final AsyncImageView iconView;
    private TextView captionView;
    private final MessageTipView linkView;
    private ContextThemeWrapper themeContext;
    /**
     * Set as the real click listener in the constructor through super; the public
     * setOnClickListener only changes this listener's delegate.
     */
    private BQMMMessageTextClickedListener clickListener;
    /**
     * Set by showMessage from the first sticker element and reset to null for any other message;
     * the success callback drops results whose code differs from it.
     */
    private String stickerCode;
    /**
     * The latest promotion result, or null when there is none. renderMessage and the click
     * listener read it, and resetViews and the fail callback clear it.
     */
    PromotionResult response;
    /**
     * Tag returned by reportOpen when a result arrives; a later click passes it to openAction.
     */
    String adTag;

    /**
     * 显示前修改文本的钩子，默认原样返回
     */
    public CharSequence modifyTextBeforeDisplay(CharSequence displayText) {
        // The constructor installs this as messageTextView's text filter, so a subclass override
        // changes the text shown for every message.
        return displayText;
    }

    /**
     * 设置后，外部点击监听只在 messageTextView 检查通过时才被调用
     */
    public void setDisableNextListenerUntilSuccess() {
        // After this call, the caller's click listener runs only when messageTextView holds emoji
        // spans; promotion and emoji-detail handling still run on every click.
        clickListener.requireTextClick = true;
    }


    /**
     * Holds the view weakly, so the listener does not keep the view alive.
     */
    private static class BQMMMessageTextClickedListener implements View.OnClickListener {
        private WeakReference<DTStoreMessageView> viewRef;
        private View.OnClickListener delegate;
        private boolean requireTextClick = false;

        BQMMMessageTextClickedListener(DTStoreMessageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        void setDelegate(OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            // The view may already have been collected, in which case the click is ignored.
            DTStoreMessageView view = this.viewRef.get();
            if (view == null) {
                return;
            }
            // Expects the view to have been created with an Activity context, because the cast
            // fails for any other Context.
            Activity activity = (Activity) view.getContext();
            if (activity != null) {
                PromotionResult response = view.response;
                ItemLink itemLink;
                // A promotion link with an action takes priority. Without one, the detail page for
                // the emoji code now shown opens, if there is a code.
                if (response != null && (itemLink = response.itemLink) != null
                        && itemLink.action != null) {
                    ActionLauncher.openAction(activity, itemLink.action, itemLink.id,
                            "imagetail_adclick", null, view.adTag);
                } else if (view.messageTextView.getCurrentCode() != null) {
                    BqmmManager.getInstance().openEmojiDetail(activity, view.messageTextView.getCurrentCode());
                }
            }

            // With requireTextClick false, the delegate always runs. With it true, the delegate
            // runs only if hasEmojiSpans() is true, for example not for a plain-text message.
            if (delegate != null && !(requireTextClick && !view.messageTextView.hasEmojiSpans())) {
                delegate.onClick(v);
            }
        }
    }

    void postRefresh() {
        // renderMessage changes views, so it is queued on the UI handler instead of running inside
        // the request callback.
        ExecutorUtils.uiHandler.post(this::renderMessage);
    }

    /**
     * INVISIBLE keeps the icon and link space in the layout so a later reveal does not shift it;
     * for EMOJITYPE they take no space. Clearing response stops a later render from drawing an old
     * result.
     */
    void resetViews(String type) {
        response = null;
        iconView.setVisibility(TextUtils.equals(type, EMOJITYPE) ? View.GONE : View.INVISIBLE);
        linkView.setVisibility(TextUtils.equals(type, EMOJITYPE) ? View.GONE : View.INVISIBLE);
        topImage.setVisibility(View.GONE);
        bottomImage.setVisibility(View.GONE);
        captionView.setVisibility(View.GONE);
    }

    private void renderMessage() {
        // Copied to a local so that a callback reassigning the field cannot change the result
        // partway through drawing. Only type 1 results with a link are drawn.
        final PromotionResult response = this.response;
        if (response == null || response.type != 1) {
            return;
        }
        final ItemLink itemLink = response.itemLink;
        if (itemLink == null) {
            return;
        }
        final String icon = itemLink.iconUrl;
        if (icon != null) {
            iconView.setVisibility(View.VISIBLE);
            // The icon is loaded as a 25dp square, converted to pixels.
            final int metrics = DensityUtil.dip2px(25);
            iconView.load(icon, metrics, metrics, null);
        }

        // A missing title becomes an empty string; with one title, for example, secondTitle is "".
        final String primaryItle = itemLink.titles.length > 0 ? itemLink.titles[0] : "";
        final String secondTitle = itemLink.titles.length > 1 ? itemLink.titles[1] : "";
        linkView.setPrimaryText(primaryItle, itemLink.titleColors[0]);
        linkView.setSecondaryText(secondTitle, itemLink.titleColors[1]);
        // The link appears only if at least one title is non-empty; otherwise it keeps the
        // visibility that resetViews or loadSticker gave it.
        if (!TextUtils.isEmpty(primaryItle)
                || !TextUtils.isEmpty(secondTitle)) {
            linkView.setVisibility(View.VISIBLE);
        }

        final AdDetail adDetail = itemLink.adDetail;
        if (adDetail == null) {
            captionView.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
        } else {
            // The caption appears when it has text or a background colour. Without a colour its
            // background is removed, and without text it keeps its previous text.
            if (adDetail.caption != null || adDetail.captionBackgroundColor != null) {
                captionView.setVisibility(View.VISIBLE);
                if (adDetail.caption != null) {
                    captionView.setText(adDetail.caption);
                }
                if (adDetail.captionBackgroundColor != null) {
                    captionView.setBackgroundColor(adDetail.captionBackgroundColor);
                } else {
                    DrawableCompat.setBackground(captionView, null);
                }
                if (adDetail.captionTextColor != null) {
                    captionView.setTextColor(adDetail.captionTextColor);
                }
            } else {
                captionView.setVisibility(View.GONE);
            }
            // Index 0 fills the top surface and index 1 the bottom one; a null entry hides that
            // surface.
            if (adDetail.images[0] != null) {
                topImage.setVisibility(View.VISIBLE);
                DrawableCompat.setBackground(topImage,
                        new GifDrawable(
                                adDetail.images[0],
                                null,
                                getResources(),
                                false,
                                null));
            } else {
                topImage.setVisibility(View.GONE);
            }
            if (adDetail.images[1] != null) {
                bottomImage.setVisibility(View.VISIBLE);
                DrawableCompat.setBackground(bottomImage,
                        new GifDrawable(
                                adDetail.images[1],
                                null,
                                getResources(),
                                false,
                                null));
            } else {
                bottomImage.setVisibility(View.GONE);
            }
        }
    }

    private void loadSticker(String code) {
        // A null code sends no request and leaves the views as resetViews left them.
        if (code == null) {
            return;
        }
        // Hides the link while the request is pending but keeps its space.
        linkView.setVisibility(View.INVISIBLE);
        ValnezoCore.sendRequest(code, new PromotionCallback() {

            @Override
            public void fail(final int statusCode, final String errMessage) {
                // Clears the result and refreshes; renderMessage then returns at once because
                // response is null.
                response = null;
                postRefresh();
            }


            @Override
            public void success(final PromotionResult result) {
                // Drops a result for a sticker that is no longer shown, for example after showText
                // has set stickerCode to null.
                if (!TextUtils.equals(code, stickerCode)) {
                    return;
                }
                response = result;
                postRefresh();
                // Type 1 with a link reports its item id and type 3 with an image id reports that
                // id; the returned tag is kept for the click action. Any other result resets the
                // overlays as for a sticker.
                if (response.type == 1 &&
                        response.itemLink != null) {
                    adTag = ActionLauncher.reportOpen(
                            response.itemLink.id, "imagetail_1", null, null);
                } else if (response.type == 3 &&
                        response.imageId != null) {
                    adTag = ActionLauncher.reportOpen(
                            response.imageId, "imagetail_3", null, null);
                } else {
                    resetViews(FACETYPE);
                }
            }
        });
    }

    public String getStickerCode() {
        return stickerCode;
    }

    public DTStoreMessageView(Context context) {
        this(context, null);
    }

    public DTStoreMessageView(Context context, int themeResId) {
        this(context, null, 0, themeResId);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * A theme id of 0 is replaced by the style named DTStoreMessageView found by lookup, and stays
     * 0 if the lookup throws. Children are added text first, then images, icon, caption and link,
     * so each later child draws above the earlier ones.
     */
    private DTStoreMessageView(Context context, AttributeSet attrs, int defStyle,
                               int themeResId) {
        super(context, attrs, defStyle);

        if (themeResId == 0) {
            try {
                themeResId = ResourceLookup.getResourceId(context, "style", "DTStoreMessageView");
            } catch (ClassNotFoundException e) {
                // style lookup unavailable; keep the default theme
            }
        }
        themeContext = new ContextThemeWrapper(context, themeResId);

        messageTextView = new EmojiTextView(themeContext);
        messageTextView.setId(ViewIdGenerator.generateViewId());

        messageTextView.setId(ViewIdGenerator.generateViewId());
        // Every positioning rule below refers to this id, so the text view's bounds set where each
        // overlay goes.
        final int messageTextViewId = messageTextView.getId();
        messageTextView.setTextFilter(DTStoreMessageView.this::modifyTextBeforeDisplay);

        addView(messageTextView);

        topImage = new ImageSurface(context);
        LayoutParams topImageParam = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        topImageParam.addRule(ALIGN_LEFT, messageTextViewId);
        topImageParam.addRule(ALIGN_TOP, messageTextViewId);
        topImageParam.addRule(ALIGN_RIGHT, messageTextViewId);
        topImageParam.addRule(ALIGN_BOTTOM, messageTextViewId);
        topImage.setLayoutParams(topImageParam);
        topImage.setVisibility(View.GONE);
        addView(topImage);

        bottomImage = new ImageSurface(context);
        LayoutParams bottomImageParam = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomImageParam.addRule(ALIGN_LEFT, messageTextViewId);
        bottomImageParam.addRule(ALIGN_TOP, messageTextViewId);
        bottomImageParam.addRule(ALIGN_RIGHT, messageTextViewId);
        bottomImageParam.addRule(ALIGN_BOTTOM, messageTextViewId);
        bottomImage.setLayoutParams(bottomImageParam);
        bottomImage.setVisibility(View.GONE);
        addView(bottomImage);

        //  广告
        iconView = new AsyncImageView(getContext());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the icon in the top-right corner of the text view.
        iconParams.addRule(ALIGN_RIGHT, messageTextView.getId());
        iconParams.addRule(ALIGN_TOP, messageTextView.getId());
        iconView.setVisibility(View.GONE);
        addView(iconView, iconParams);

        FrameLayout captionContainer = new FrameLayout(context);
        LayoutParams captionContainerParam = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The caption strip is pinned to the text view's bottom edge and stretched between its
        // left and right edges, 4dp up from the bottom; the caption is centred inside it.
        captionContainerParam.addRule(ALIGN_BOTTOM, messageTextViewId);
        captionContainerParam.addRule(ALIGN_LEFT, messageTextViewId);
        captionContainerParam.addRule(ALIGN_RIGHT, messageTextViewId);
        // The same 4dp is used for the container's bottom margin and for the caption's padding on
        // all sides.
        int CAPTION_MARGIN = DensityUtils.dp2px(context, 4);
        captionContainerParam.bottomMargin = CAPTION_MARGIN;
        captionContainer.setLayoutParams(captionContainerParam);
        captionView = new TextView(context);
        FrameLayout.LayoutParams captionViewParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        captionViewParam.gravity = Gravity.CENTER_HORIZONTAL;
        captionView.setLayoutParams(captionViewParam);
        captionView.setPadding(CAPTION_MARGIN, CAPTION_MARGIN, CAPTION_MARGIN, CAPTION_MARGIN);
        captionView.setGravity(Gravity.CENTER);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        captionView.setVisibility(View.GONE); // 默认不展示
        captionContainer.addView(captionView);
        addView(captionContainer);

        linkView = new MessageTipView(context);
        RelativeLayout.LayoutParams linkViewParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The link sits 6dp below the text view and lines up with the parent's left edge.
        linkViewParam.addRule(RelativeLayout.BELOW, messageTextView.getId());
        linkViewParam.addRule(ALIGN_PARENT_LEFT);
        linkViewParam.topMargin = DensityUtil.dip2px(6);
        linkView.setLayoutParams(linkViewParam);
        linkView.setVisibility(View.GONE);
        addView(linkView);

        clickListener = new BQMMMessageTextClickedListener(this);
        // Calls super because the overridden setOnClickListener only stores a delegate.
        super.setOnClickListener(clickListener);
    }

    public void showSticker(DTStoreSticker sticker) {
        showSticker(sticker.code);
    }

    public void showSticker(String code) {
        // Wraps one sticker element; FACETYPE is what triggers the promotion lookup.
        DTStoreMessage message = new DTStoreMessage(1);
        message.add(new DTStoreMessageElement(DTStoreMessageElement.Type.STICKER, code));
        showMessage(message, FACETYPE);
    }

    public void showText(String text) {
        DTStoreMessage message = new DTStoreMessage(1);
        message.add(new DTStoreMessageElement(DTStoreMessageElement.Type.TEXT, text));
        showMessage(message, EMOJITYPE);
    }

    public void showMessage(DTStoreMessage message, String messageType) {
        // A null message changes nothing. Otherwise the order is fixed: set content, reset
        // overlays, clear stickerCode, then take the new code, so any pending result for an
        // earlier sticker no longer matches.
        if (message != null) {
            messageTextView.setContent(message.toString(), messageType, message.toJSONArray());
            resetViews(messageType);
            stickerCode = null;
            if (messageType.equals(FACETYPE) && message.size() > 0) {
                DTStoreMessageElement before = (DTStoreMessageElement) message.get(0);
                // The first element's value is parsed, and only its code is kept for the request
                // and the later comparison.
                stickerCode = StickerKey.parse(before.value).code;

                PromotionConfig config = PromotionApi.getConfig();
                // No request is sent when there is no config or promotions are turned off, so only
                // the sticker is shown.
                if (config != null && config.promotionEnabled) {
                    loadSticker(stickerCode);
                }
            }
        }
    }

    /**
     * 已弃用，等同于 {@link #setEmojiSize(int)}
     */
    @Deprecated
    public void setSmallEmojiShowSize(int emojiSize) {
        setEmojiSize(emojiSize);
    }

    /**
     * 设置表情显示尺寸
     */
    public void setEmojiSize(int bqmmEmojiSize) {
        messageTextView.setEmojiSize(bqmmEmojiSize);
    }

    /**
     * 设置 messageTextView 的最大宽
     *
     * @param maxWidth 设置的最大宽
     */
    public void setMaxWidth(int maxWidth) {
        messageTextView.setMaxWidth(maxWidth);
    }

    /**
     * 设置 messageTextView 的最大宽
     *
     * @param maxWidth e.g. 15.5dp
     */
    public void setMaxWidthDip(float maxWidth){
        // Converts from dp to pixels before calling setMaxWidth; for example, 15.5 is passed as
        // dp.
        setMaxWidth(DensityUtil.dip2px(maxWidth));
    }

    /**
     * 设置 BQMMMessageTextView 中的 textview 运动方法
     *
     * @param movement 运动方法
     * @see android.widget.TextView#setMovementMethod(MovementMethod)
     */
    public void setMovementMethod(MovementMethod movement) {
        messageTextView.setMovementMethod(movement);
    }

    /**
     * @param l 点击监听
     * @see android.widget.TextView#setOnClickListener(View.OnClickListener)
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores l as the delegate of the internal listener and does not replace that listener, so
        // promotion and emoji-detail handling still run first.
        clickListener.setDelegate(l);
    }

    /**
     * 设置该BQMMMessageTextView是否处于滑动状态
     *
     * @param isScrolling 是否处于滑动状态
     * @see android.widget.ListView#SCROLL_STATE_TOUCH_SCROLL
     * @see android.widget.ListView#SCROLL_STATE_FLING
     * @see android.widget.ListView#SCROLL_STATE_IDLE
     */
    public void setScrolling(boolean isScrolling) {
        // Passes the scrolling state to the text view to suppress loading while the list scrolls.
        messageTextView.setSuppressLoad(isScrolling);
    }

    /**
     * 已弃用，等同于 {@link #setStickerSize(int)}
     */
    @Deprecated
    public void setBigEmojiShowSize(int emojiSize) {
        setStickerSize(emojiSize);
    }

    /**
     * 设置大表情显示尺寸
     */
    public void setStickerSize(int bqmmStickSize) {
        messageTextView.setBigEmojiSize(bqmmStickSize);
    }

    /**
     * 设置与点击事件冲突的自定义 span 类型
     *
     * @param classes 自定义span类型
     */
    public void setConflictSpanClasses(Class[] classes) {
        // Passes these span types to the text view as the ones that conflict with click handling.
        messageTextView.setSpanTypes(classes);
    }

    /**
     * Set the size of unicode emoji compare to regular text
     *
     * @param scale
     */
    public void setUnicodeEmojiSpanSizeRatio(float scale) {
        messageTextView.setTextScale(scale);
    }

    /**
     * 设置 BQMMMessageTextView 中的 textview 的文字颜色
     *
     * @param color 颜色
     */
    public void setTextColor(int color) {
        messageTextView.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        messageTextView.setTextSize(unit, size);
    }

    public void setText(CharSequence text) {
        messageTextView.setText(text);
    }
}
