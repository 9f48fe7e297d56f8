/*
 * Image tile that plays a GIF and overlays promotion decorations. These are an indicator in the
 * top-right corner, left and right tag icons over the image, a bottom label and a title badge
 * below. load() sets the main GIF. Decorations come from ImageData through a request-id handshake:
 * nextRequestId clears them, and applyIfCurrent applies data only for the newest request. Type 1
 * and type 3 data also report an "open" event, and ImageClickListener reuses the id kept in
 * trackingId on a tap. Animations run only while the view is attached to a window.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.common.image.data.ImageData;
import com.valnezo.common.image.data.TagData;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.resource.DrawableCompat;
import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.view.GifDrawable;
import com.valnezo.sdk.view.IdGenerator;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.load.Loadable;
import com.valnezo.sdk.visible.config.ColorConfig;
import com.valnezo.sdk.visible.config.DefaultColors;

import java.util.concurrent.atomic.AtomicInteger;

public class DTImageView extends RelativeLayout implements Loadable {

    /**
     * Every instance shares these ids. RelativeLayout rules look them up among this view's own
     * children, so instances do not clash.
     */
    private static final int anchorId = IdGenerator.nextId();
    private static final int indicatorId = IdGenerator.nextId();
    private static final int titleId = IdGenerator.nextId();

    /**
     * Static: setColorConfig changes the colours only of views built afterwards, because the badge
     * reads the config once in the constructor.
     */
    private static ColorConfig colorConfig = new DefaultColors();

    String sessionId;
    String trackingId;
    String gifId;
    String url;

    GifDrawable mainDrawable;
    GifDrawable overlayDrawable;
    Drawable loadingDrawable;
    Drawable failedDrawable;

    ImageSurface imageView;
    View indicatorView;
    private BadgeView titleView;
    private ImageSurface leftTagIcon;
    private ImageSurface rightTagIcon;
    private TextView labelText;

    /**
     * Starting size of the image and both tag icons; load() overwrites these fields with the
     * requested size.
     */
    private int imageWidth = 240;
    private int imageHeight = 240;

    boolean playAnimation = false;
    boolean cacheEnabled = false;
    /**
     * Starts at Integer.MIN_VALUE, so the first nextRequestId returns MIN_VALUE + 1.
     * applyIfCurrent only tests for equality.
     */
    private AtomicInteger requestCounter = new AtomicInteger(Integer.MIN_VALUE);

    public DTImageView(Context context) {
        this(context, null);
    }

    public DTImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        imageView = new ImageSurface(context);
        imageView.setId(anchorId);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(imageWidth, imageHeight);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        // Both tag icons align all four edges to the image, so they are drawn over it at the same
        // size.
        leftTagIcon = new ImageSurface(context);
        layoutParams = new LayoutParams(imageWidth, imageHeight);
        layoutParams.addRule(ALIGN_LEFT, anchorId);
        layoutParams.addRule(ALIGN_TOP, anchorId);
        layoutParams.addRule(ALIGN_RIGHT, anchorId);
        layoutParams.addRule(ALIGN_BOTTOM, anchorId);
        leftTagIcon.setLayoutParams(layoutParams);
        addView(leftTagIcon);

        rightTagIcon = new ImageSurface(context);
        layoutParams = new LayoutParams(imageWidth, imageHeight);
        layoutParams.addRule(ALIGN_LEFT, anchorId);
        layoutParams.addRule(ALIGN_TOP, anchorId);
        layoutParams.addRule(ALIGN_RIGHT, anchorId);
        layoutParams.addRule(ALIGN_BOTTOM, anchorId);
        rightTagIcon.setLayoutParams(layoutParams);
        addView(rightTagIcon);

        indicatorView = new View(context);
        indicatorView.setId(indicatorId);
        // The indicator is a 25 dp square pinned to the image's top-right corner.
        int indicatorSize = DensityUtils.dpToPx(context, 25);
        layoutParams = new LayoutParams(indicatorSize, indicatorSize);
        layoutParams.addRule(ALIGN_RIGHT, anchorId);
        layoutParams.addRule(ALIGN_TOP, anchorId);
        indicatorView.setLayoutParams(layoutParams);
        addView(indicatorView);

        // The label strip spans the image's width at its bottom edge, 4 dp up. The text inside is
        // centred, padded by 4 dp and set at 10 sp.
        FrameLayout labelContainer = new FrameLayout(context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_BOTTOM, anchorId);
        layoutParams.addRule(ALIGN_LEFT, anchorId);
        layoutParams.addRule(ALIGN_RIGHT, anchorId);
        int dpToPx = DensityUtils.dpToPx(context, 4);
        layoutParams.bottomMargin = dpToPx;
        labelContainer.setLayoutParams(layoutParams);

        labelText = new TextView(context);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        labelText.setLayoutParams(layoutParams2);
        labelText.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        labelText.setGravity(Gravity.CENTER);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        labelContainer.addView(labelText);
        addView(labelContainer);

        // The title badge sits 6 dp below the image and stays invisible until data with a title
        // arrives.
        titleView = new BadgeView(context);
        titleView.setId(titleId);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(BELOW, anchorId);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        dpToPx = DensityUtils.dpToPx(context, 6);
        layoutParams.topMargin = dpToPx;
        titleView.setLayoutParams(layoutParams);
        titleView.setVisibility(View.INVISIBLE);

        addView(titleView);

        titleView.applyConfig(colorConfig);

        setClickable(true);

        setOnClickListener(new ImageClickListener(this, context));
    }

    /**
     * Stops the old indicator animation first, then rebuilds the decorations from the data. A null
     * argument hides them all. Non-null data of a type other than 1 or 3, or type 1 with no item,
     * changes nothing, which is why nextRequestId clears the view before each request.
     */
    private void updateFromData(ImageData imageData) {
        if (overlayDrawable != null) {
            overlayDrawable.setPlaying(false);
        }
        this.imageData = imageData;
        if (imageData != null) {
            if (imageData.type == 1 && imageData.item != null) {
                if (imageData.item.imageUrl != null) {
                    overlayDrawable = new GifDrawable(imageData.item.imageUrl, null, getResources(), false, null);
                    DrawableCompat.setBackground(indicatorView, overlayDrawable);
                } else {
                    DrawableCompat.setBackground(indicatorView, null);
                }
                // titles and sizes must each hold at least two entries. The badge shows when
                // either title is non-empty, so two empty or null titles keep it invisible.
                String title0 = imageData.item.titles[0];
                String title1 = imageData.item.titles[1];
                titleView.setVisibility((TextUtils.isEmpty(title0) && TextUtils.isEmpty(title1)) ? View.INVISIBLE : View.VISIBLE);
                titleView.setPrimaryText(title0, imageData.item.sizes[0]);
                titleView.setSecondaryText(title1, imageData.item.sizes[1]);
                if (imageData.item.tag != null) {
                    TagData tag = imageData.item.tag;
                    // The label shows when the tag has text or a background colour. Missing text
                    // clears the label, a missing colour removes the background, and a missing
                    // text colour keeps the previous one.
                    if (tag.text != null || tag.backgroundColor != null) {
                        labelText.setVisibility(VISIBLE);
                        if (tag.text != null) {
                            labelText.setText(tag.text);
                        } else {
                            labelText.setText(null);
                        }
                        if (tag.backgroundColor != null) {
                            labelText.setBackgroundColor(tag.backgroundColor);
                        } else {
                            DrawableCompat.setBackground(labelText, null);
                        }
                        if (tag.textColor != null) {
                            labelText.setTextColor(tag.textColor);
                        }
                    } else {
                        labelText.setVisibility(GONE);
                    }
                    // icons must hold at least two entries, and each side is shown only for a
                    // non-null entry.
                    if (tag.icons[0] != null) {
                        leftTagIcon.setVisibility(VISIBLE);
                        DrawableCompat.setBackground(leftTagIcon, new GifDrawable(tag.icons[0], null, getResources(), false, null));
                    } else {
                        leftTagIcon.setVisibility(GONE);
                    }
                    if (tag.icons[1] != null) {
                        rightTagIcon.setVisibility(VISIBLE);
                        DrawableCompat.setBackground(rightTagIcon, new GifDrawable(tag.icons[1], null, getResources(), false, null));
                    } else {
                        rightTagIcon.setVisibility(GONE);
                    }
                } else {
                    labelText.setVisibility(GONE);
                    leftTagIcon.setVisibility(GONE);
                    rightTagIcon.setVisibility(GONE);
                }
                // Only tiles with an action report "open", under the item url and the source
                // "imagetail_1". The returned id is kept for a click that may follow.
                if (imageData.item.action != null) {
                    trackingId = ActionLauncher.reportOpen(imageData.item.url, "imagetail_1", null, null);
                }
            } else if (imageData.type == 3) {
                if (imageData.url != null) {
                    trackingId = ActionLauncher.reportOpen(imageData.url, "imagetail_3", null, null);
                }
            }
        } else {
            titleView.setVisibility(View.INVISIBLE);
            DrawableCompat.setBackground(indicatorView, null);
            labelText.setVisibility(GONE);
            leftTagIcon.setVisibility(GONE);
            rightTagIcon.setVisibility(GONE);
        }
    }

    ImageData imageData;

    public static void setColorConfig(ColorConfig c) {
        colorConfig = c;
    }

    /**
     * Call this before fetching data: the view is cleared at once, and the returned id must be
     * passed back to applyIfCurrent.
     */
    public int nextRequestId() {
        // Clear the current data
        updateFromData(null);
        // Return the id for the next request
        return requestCounter.incrementAndGet();
    }

    /**
     * Example: requests get ids 5 and then 6. When data for 5 arrives, the counter reads 6 and
     * that data is dropped.
     */
    public void applyIfCurrent(int reqId, ImageData imageData) {
        if (requestCounter.get() == reqId) {
            updateFromData(imageData);
        }
    }

    public void load(String sessionId, String url, String gifId, int width, int height, DTOutcomeListener listener) {
        this.sessionId = sessionId;
        // The drawable is rebuilt only for a new url or after a failure. Otherwise the listener is
        // told of success at once, even if the current drawable is still loading.
        if (!TextUtils.equals(url, this.url) || getState() == LoadState.FAILED) {
            if (mainDrawable != null) {
                mainDrawable.setPlaying(false);
            }
            this.url = url;
            this.gifId = gifId;
            imageWidth = width;
            imageHeight = height;
            mainDrawable = GifDrawable.create(url, getResources(), playAnimation, loadingDrawable, cacheEnabled, failedDrawable, listener);
            imageView.setBackgroundDrawable(mainDrawable);
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;
            invalidate();
        } else if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * With no drawable yet the state is LOADING, and failure is tested before readiness.
     */
    public LoadState getState() {
        if (mainDrawable != null) {
            if (mainDrawable.isFailed()) {
                return LoadState.FAILED;
            } else if (mainDrawable.isReady()) {
                return LoadState.READY;
            } else {
                return LoadState.LOADING;
            }
        } else {
            return LoadState.LOADING;
        }
    }

    /**
     * Restarts both animations when the view is attached again; detaching pauses them.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mainDrawable != null) {
            mainDrawable.setPlaying(true);
        }
        if (overlayDrawable != null) {
            overlayDrawable.setPlaying(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mainDrawable != null) {
            mainDrawable.setPlaying(false);
        }
        if (overlayDrawable != null) {
            overlayDrawable.setPlaying(false);
        }
    }
}
