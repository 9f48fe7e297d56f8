/*
 * Loads one image into a Fresco SimpleDraweeView. A request is built from a uri string or a
 * resource id, can be configured once through configure() and the returned ImageOptionsBuilder,
 * and is then sent with setInto. The builder writes width and height straight into the request and
 * passes an ImageOptions in through setConfig. setInto prepares the view's hierarchy from those
 * options, then attaches a controller that loads the uri, resizing it when both dimensions are
 * positive. Options left at their -1 or null defaults are skipped, so the view keeps what it
 * already had for them.
 */
package com.bradavel.live.club.love.image;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BaseImageRequest {

    /**
     * Null when parsing failed; setInto then builds no controller for this request.
     */
    protected Uri uri;
    protected int width;
    protected int height;
    /**
     * Stays null until the builder's build() runs; while null, applyHierarchy changes nothing.
     */
    protected ImageOptions config;
    /**
     * Set by the first configure() call and never cleared, so a request can be configured at most
     * once.
     */
    protected boolean configured = false;

    public BaseImageRequest(Context context, int resId) {
        this.uri = Uri.parse("res://" + context.getPackageName() + "/" + resId);
    }

    public BaseImageRequest(String uri) {
        // an unparsable uri becomes null
        try {
            // Uri.parse throws on a null string, and that case also ends in the catch below.
            this.uri = Uri.parse(uri);
        } catch (Exception e) {
            this.uri = null;
        }
    }

    /**
     * Copies only the options that were set onto the given hierarchy, editing it in place; setInto
     * calls this on every load, after any hierarchy reset.
     */
    private void applyHierarchy(GenericDraweeHierarchy hierarchy) {
        if (this.config == null) {
            return;
        }

        RoundingParams roundingParams;

        // circle wins over roundedCorners when both are true. Each branch reuses the hierarchy's
        // existing RoundingParams, so values already on it stay unless overwritten here. A border
        // colour or width of -1 means not set and leaves that part alone.
        if (this.config.circle) {
            roundingParams = hierarchy.getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            roundingParams.setRoundAsCircle(true);
            if (this.config.borderColor != -1) {
                roundingParams.setBorderColor(this.config.borderColor);
            }
            if (this.config.borderWidth != -1) {
                roundingParams.setBorderWidth(this.config.borderWidth);
            }
            hierarchy.setRoundingParams(roundingParams);
        } else if (this.config.roundedCorners) {
            roundingParams = hierarchy.getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            roundingParams.setCornersRadius(this.config.cornerRadius);
            if (this.config.borderColor != -1) {
                roundingParams.setBorderColor(this.config.borderColor);
            }
            if (this.config.borderWidth != -1) {
                roundingParams.setBorderWidth(this.config.borderWidth);
            }
            hierarchy.setRoundingParams(roundingParams);
        }

        // The placeholder, retry, failure and progress-bar slots all follow one rule: a Drawable
        // wins over a resource id, and a scale type is passed only when one is set. With neither
        // image set, the slot keeps what the hierarchy already had.
        if (this.config.placeholderDrawable != null) {
            if (this.config.placeholderScaleType != null) {
                hierarchy.setPlaceholderImage(
                        this.config.placeholderDrawable,
                        this.config.placeholderScaleType
                );
            } else {
                hierarchy.setPlaceholderImage(this.config.placeholderDrawable);
            }
        } else if (this.config.placeholderResId != -1) {
            if (this.config.placeholderScaleType != null) {
                hierarchy.setPlaceholderImage(
                        this.config.placeholderResId,
                        this.config.placeholderScaleType
                );
            } else {
                hierarchy.setPlaceholderImage(this.config.placeholderResId);
            }
        }

        if (this.config.retryDrawable != null) {
            if (this.config.retryScaleType != null) {
                hierarchy.setRetryImage(
                        this.config.retryDrawable,
                        this.config.retryScaleType
                );
            } else {
                hierarchy.setRetryImage(this.config.retryDrawable);
            }
        } else if (this.config.retryResId != -1) {
            if (this.config.retryScaleType != null) {
                hierarchy.setRetryImage(
                        this.config.retryResId,
                        this.config.retryScaleType
                );
            } else {
                hierarchy.setRetryImage(this.config.retryResId);
            }
        }

        if (this.config.failureDrawable != null) {
            if (this.config.failureScaleType != null) {
                hierarchy.setFailureImage(
                        this.config.failureDrawable,
                        this.config.failureScaleType
                );
            } else {
                hierarchy.setFailureImage(this.config.failureDrawable);
            }
        } else if (this.config.failureResId != -1) {
            if (this.config.failureScaleType != null) {
                hierarchy.setFailureImage(
                        this.config.failureResId,
                        this.config.failureScaleType
                );
            } else {
                hierarchy.setFailureImage(this.config.failureResId);
            }
        }

        if (this.config.progressBarDrawable != null) {
            if (this.config.progressBarScaleType != null) {
                hierarchy.setProgressBarImage(
                        this.config.progressBarDrawable,
                        this.config.progressBarScaleType
                );
            } else {
                hierarchy.setProgressBarImage(this.config.progressBarDrawable);
            }
        } else if (this.config.progressBarResId != -1) {
            if (this.config.progressBarScaleType != null) {
                hierarchy.setProgressBarImage(
                        this.config.progressBarResId,
                        this.config.progressBarScaleType
                );
            } else {
                hierarchy.setProgressBarImage(this.config.progressBarResId);
            }
        }

        if (this.config.actualImageScaleType != null) {
            hierarchy.setActualImageScaleType(this.config.actualImageScaleType);
        }

        // 0 is a real value and is applied; only -1 skips this step.
        if (this.config.fadeDuration != -1) {
            hierarchy.setFadeDuration(this.config.fadeDuration);
        }
    }

    /**
     * 必须调用setInto()，否则不会加载
     */
    public ImageOptionsBuilder configure() {
        // The flag is set before the builder is returned, so a second call throws even if the
        // first builder's build() was never called.
        if (this.configured) {
            throw new UnsupportedOperationException("u can't enter imageConfig repeat, only set once enough.");
        }
        this.configured = true;
        return new ImageOptionsBuilder(this);
    }

    public void setInto(SimpleDraweeView target) {
        this.setInto(target, null);
    }

    public void setInto(SimpleDraweeView target, ControllerListener controllerListener) {
        // A fresh hierarchy is built when the options ask for a reset or the view has none.
        // Otherwise the view's existing hierarchy is edited, so rounding, placeholders and the
        // like from an earlier load remain unless this request's options overwrite them.
        if (
                (this.config != null && this.config.resetHierarchy) ||
                        (!target.hasHierarchy())) {
            Resources res = target.getResources();
            target.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(res).build());
        }

        // Runs even when the uri is null, so placeholder and failure settings still reach the
        // view.
        this.applyHierarchy(target.getHierarchy());

        if (uri != null) {
            // resize only when both target dimensions are set
            if (width > 0 && height > 0) {
                // Preview-frame decoding together with progressive rendering below lets the view
                // show an early version before the full image is decoded.
                ImageDecodeOptions decodeOptions;
                {
                    ImageDecodeOptionsBuilder b = ImageDecodeOptions.newBuilder();
                    b.setDecodePreviewFrame(true);
                    decodeOptions = b.build();
                }

                // Create the request
                ImageRequest request;
                {
                    ImageRequestBuilder b = ImageRequestBuilder.newBuilderWithSource(uri);
                    b.setProgressiveRenderingEnabled(true);
                    b.setImageDecodeOptions(decodeOptions);
                    // e.g. setSize(120) gives ResizeOptions(120, 120), so the pipeline can decode
                    // a downsampled bitmap near that size instead of full resolution.
                    b.setResizeOptions(new ResizeOptions(width, height));
                    request = b.build();
                }

                // Passing the view's current controller lets the builder reuse it instead of
                // allocating a new one; animated images start playing on their own.
                com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder b = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).setControllerListener(controllerListener).setOldController(target.getController()).setAutoPlayAnimations(true);
                target.setController(b.build());
            } else {
                // Without both dimensions the uri is loaded with default decode options; the
                // listener, controller reuse and autoplay match the resized branch.
                com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder b = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri).
                        setControllerListener(controllerListener).setOldController(target.getController()).setAutoPlayAnimations(true);
                target.setController(b.build());
            }
        } else {
            // With no uri, the view is handed an empty uri string in place of a controller built
            // here.
            target.setImageURI("");
        }

    }

    /**
     * Package-private, so only classes in this package, such as ImageOptionsBuilder.build(), can
     * attach options.
     */
    void setConfig(ImageOptions options) {
        this.config = options;
    }
}
