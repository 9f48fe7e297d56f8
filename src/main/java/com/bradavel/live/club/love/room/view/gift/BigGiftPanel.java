/*
 * Queues full-screen gift animations and plays them one at a time, and separately plays gift-count
 * effects on a GiftSurfaceView. addGift puts gifts that need an animation into svgaQueue and calls
 * startNextIfIdle, which returns early while svgaLoading or matrixAnimating is set, the MP4 view
 * is running, or a drawee controller is present. Otherwise clearAndPlayNext polls the head, and
 * playGift picks a scale-in picture, an MP4, a Fresco animated image (through GiftPlayTask) or an
 * SVGA. Finishing or failing playback posts nextRunnable, which chains to the next entry. Count
 * effects are serialized by surfaceBusy, with waiting requests parked in downloadQueue and resumed
 * by downloadedRunnable.
 */
package com.bradavel.live.club.love.room.view.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.king.view.giftsurfaceview.GiftSurfaceView;
import com.bradavel.keep.bean.GiftInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.gift.download.GiftDownloadManager;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.gift.cache.GiftCacheStore;
import com.bradavel.live.club.love.room.constants.SoundPlayer;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.ScreenSize;
import com.bradavel.live.club.love.cache.AppContext;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements GiftSurfaceView.d_2 so the panel can be passed to giftSurface.setListener; its a()
 * body below releases the surface for the next count effect.
 */
public class BigGiftPanel extends FrameLayout implements GiftSurfaceView.d_2 {

    /**
     * Measured once, after layout, by measureParent; its size drives the MP4 view's dimensions.
     */
    private View parentView;

    /**
     * Package-visible so GiftPlayTask can set Fresco controllers on it. startNextIfIdle treats a
     * non-null controller here as busy until clearAndPlayNext clears it.
     */
    SimpleDraweeView webpView;
    /**
     * Receives the controller instead of webpView for gifts 48 and 50, as chosen in GiftPlayTask.
     */
    SimpleDraweeView nobleView;
    private SVGAImageView svgaView;
    private AnimView mp4View;
    private ImageView matrixView;
    /**
     * Looked up with the same id as matrixView, so showCenterImage and playMatrixEffect animate
     * one and the same ImageView.
     */
    private ImageView centerImageView;
    private TextView winTipsView;

    private FrameLayout numEffectLayout;

    private GiftSurfaceView giftSurface;

    private LinearLayout levelUpLayout;
    private LinearLayout levelUpContentLayout;
    private ImageView levelUpPhoto;
    private TextView levelUpTitle;
    private TextView levelUpNickname;
    private TextView levelUpContent;

    /**
     * Sender and receiver avatars for gift 46, filled by playSvgaVideo or CastlePhotoLoader and
     * shown and hidden by fadeInRunnable and fadeOutRunnable.
     */
    ImageView castlePhoto1;
    ImageView castlePhoto2;

    /**
     * Stays 0 until measureParent's posted runnable runs; while either is 0, the MP4 sizing falls
     * back to 720x1600.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Set when a count-effect bitmap is ready and cleared in a() below; while it is set,
     * loadGiftResource parks new requests in downloadQueue.
     */
    private boolean surfaceBusy;

    /**
     * Pending full-screen animations, consumed head-first by clearAndPlayNext; a special gift
     * takes two entries per unit (see enqueueGift).
     */
    private Deque<GiftInfo> svgaQueue = new LinkedList<>();
    /**
     * Pending count effects, added when the surface is busy or a.b.b returns null, and consumed
     * head-first by downloadedRunnable.
     */
    private Deque<GiftInfo> downloadQueue = new LinkedList<>();

    /**
     * Set by playGift for the gift now playing. When positive, onStep shows the centre image at
     * frame 92, and showCenterImage loads this id's picture.
     */
    private int baoGiftId;
    /**
     * Set before an SVGA parse so startNextIfIdle can't begin another gift during the asynchronous
     * parse. It is cleared on parse error, in the inner catch blocks, or in the SVGA callback's
     * a() body.
     */
    private boolean svgaLoading;
    private boolean matrixAnimating;

    /**
     * Starts at 0, so the first refreshDownloads call always triggers, because now minus 0 exceeds
     * 60000 ms.
     */
    private long lastDownloadTime;
    /**
     * Minimum gap of 60 s between downloadFailGift calls.
     */
    private long timeoutMillis = 60 * 1000L;

    public BigGiftPanel(Context context) {
        super(context);
        initViews(context);
    }

    public BigGiftPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BigGiftPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates big_gift_layout into this panel and looks up each child. The SVGA and MP4 listeners
     * set here are what post nextRunnable when those players end.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.big_gift_layout, this, true);
        parentView = rootView.findViewById(R.id.room_gift_parent);
        // Only posts a runnable, so viewWidth and viewHeight stay 0 until after the first layout
        // pass.
        measureParent();
        webpView = rootView.findViewById(R.id.room_gift_webp);
        nobleView = rootView.findViewById(R.id.room_gift_noble);
        svgaView = rootView.findViewById(R.id.room_gift_svga_image);
        centerImageView = rootView.findViewById(R.id.room_gift_matrix_view);

        // Sizes the SVGA view to the full screen width at a 720:1600 aspect. For example, 1080 px
        // wide gives 1080*1600/720 = 2400 px tall. The params object is edited in place, not
        // reassigned.
        FrameLayout.LayoutParams svgaParams = (FrameLayout.LayoutParams) svgaView.getLayoutParams();
        svgaParams.width = (int) ScreenSize.width;
        svgaParams.height = (int) (ScreenSize.width * 1600.f / 720.f);

        svgaView.setClearsAfterStop(true);
        // a() clears svgaLoading and posts nextRunnable; after a successful parse, this is the
        // only place svgaLoading is cleared, so an SVGA gift holds the queue until it runs.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void a() {
                svgaLoading = false;
                post(nextRunnable);
            }

            @Override
            public void onStep(int i, double v) {
                // Shows the centre image only for a gift with a positive baoGiftId; every other
                // step, and gifts with no baoGiftId, do nothing here.
                if (baoGiftId > 0 && i == 92) {
                    showCenterImage();
                }
            }

            @Override
            public void c() {

            }
        });

        numEffectLayout = rootView.findViewById(R.id.room_gift_num_effect);

        castlePhoto1 = rootView.findViewById(R.id.room_castle_photo1);
        castlePhoto2 = rootView.findViewById(R.id.room_castle_photo2);

        levelUpLayout = rootView.findViewById(R.id.room_level_up_tips_layout);
        levelUpContentLayout = rootView.findViewById(R.id.room_level_up_tips_content_layout);
        levelUpPhoto = rootView.findViewById(R.id.room_level_up_tips_photo);
        levelUpTitle = rootView.findViewById(R.id.room_level_up_tips_title);
        levelUpNickname = rootView.findViewById(R.id.room_level_up_tips_nickname);
        levelUpContent = rootView.findViewById(R.id.room_level_up_tips_content);

        matrixView = rootView.findViewById(R.id.room_gift_matrix_view);

        FrameLayout.LayoutParams matrixParams = (FrameLayout.LayoutParams) matrixView.getLayoutParams();
        // A square half the screen width, for example 540x540 on a 1080 px screen; centerImageView
        // shares these params because it is the same view.
        matrixParams.width = (int) ScreenSize.width / 2;
        matrixParams.height = (int) ScreenSize.width / 2;

        winTipsView = rootView.findViewById(R.id.room_win_tips);

        mp4View = rootView.findViewById(R.id.room_gift_mp4);
        // onVideoComplete posts nextRunnable to advance the queue; onFailed posts nothing.
        mp4View.setAnimListener(new IAnimListener() {
            @Override
            public void onFailed(int errorType, String errorMsg) {

            }

            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                // Posted to the main looper so the layout change runs on the UI thread, whichever
                // thread delivers this callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        int width = 720;
                        int height = 1600;
                        if (viewWidth > 0 && viewHeight > 0) {
                            width = viewWidth;
                            height = viewHeight;
                        }
                        // With a 720x1600 panel (0.45) and a 1080x1920 video (0.5625), the first
                        // branch sets height 1600 and width 1600*1080/1920 = 900. A 720x2000 video
                        // (0.36) takes the second branch: width 720, height 2000.
                        float ratio = (float) config.getWidth() / config.getHeight();
                        ViewGroup.LayoutParams params = mp4View.getLayoutParams();
                        // Fill the panel while keeping the video's aspect ratio
                        if (ratio > (float) width / height) {
                            params.height = height;
                            params.width = (int) (height * config.getWidth() * 1.0f / config.getHeight());
                        } else {
                            params.width = width;
                            params.height = (int) (width * config.getHeight() * 1.0f / config.getWidth());
                        }
                        mp4View.setLayoutParams(params);
                    }
                });

                return true;
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {

            }

            @Override
            public void onVideoComplete() {
                // Posted rather than called, so the next gift starts from the panel's message
                // queue and not from inside the player's callback.
                post(nextRunnable);
            }

            @Override
            public void onVideoDestroy() {

            }
        });
    }

    /**
     * Posting defers the read until parentView is laid out. It is called only from initViews, so
     * later size changes are not picked up.
     */
    private void measureParent() {
        parentView.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = parentView.getWidth();
                viewHeight = parentView.getHeight();
            }
        });
    }

    /**
     * Adds count entries. For a special gift, each entry is followed by a second one with only the
     * gift id set, so a special gift with count 3 makes 6 entries.
     */
    private void enqueueGift(int giftId, int count, String fromAppface, String toAppface, String svgaurl, int effect, int shan, int is_mp4) {
        for (int i = 0; i < count; i++) {
            GiftInfo info = new GiftInfo();
            info.setGiftId(giftId);
            info.setFromAppface(fromAppface);
            info.setToAppface(toAppface);
            info.setSvgaurl(svgaurl);
            info.setEffect(effect);
            info.setIs_mp4(is_mp4);
            info.setShan(shan);
            svgaQueue.add(info);
            if (GiftCacheStore.isSpecialGift(giftId)) {
                GiftInfo infoAnother = new GiftInfo();
                infoAnother.setGiftId(giftId);
                svgaQueue.add(infoAnother);
            }
        }
    }

    /**
     * Any one condition queues a full-screen animation. For example, a non-special gift with
     * effect 0 and shan 0 is queued only when baoGiftId is exactly 1.
     */
    private boolean needsAnimation(int giftId, int baoGiftId, int effect, int shan) {
        return GiftCacheStore.isSpecialGift(giftId) || baoGiftId == 1 || effect == 1 || shan == 1;
    }

    /**
     * Otherwise hands off to clearAndPlayNext. A drawee controller stays set from GiftPlayTask
     * until clearAndPlayNext clears it, so an animated-image gift counts as busy for its whole
     * scheduled duration.
     */
    private void startNextIfIdle() {
        if ((svgaView != null && (svgaLoading || svgaView.b())) || matrixAnimating || mp4View.isRunning()) {
            return;
        }

        if (webpView != null && webpView.getController() != null) {
            return;
        }
        if (nobleView != null && nobleView.getController() != null) {
            return;
        }
        if (webpView.getController() != null) {
            Animatable anim = webpView.getController().getAnimatable();
            if (anim != null && anim.isRunning()) {
                return;
            }
        }

        if (nobleView.getController() != null) {
            Animatable anim = nobleView.getController().getAnimatable();
            if (anim != null && anim.isRunning()) {
                return;
            }
        }
        clearAndPlayNext();
    }

    /**
     * Runs a 250 ms scale from 0 to 1, then a 1200 ms pulse through 0.93 to 1.2. Alpha holds at 1
     * for the first three of four keyframe intervals, then fades to 0 over the last 300 ms.
     */
    private void showCenterImage() {
        Log.e("sym", "showCenterImageView");
        if (baoGiftId > 0) {
            // Loads the baoGiftId picture, not the playing gift's own picture.
            ImageLoader.display(centerImageView, ApiUrls.getGiftImageUrl(baoGiftId), R.color.transparent);
            centerImageView.setVisibility(VISIBLE);
            centerImageView.setAlpha(1.0f);

            PropertyValuesHolder pvhxS = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
            PropertyValuesHolder pvhyS = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);

            PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.93f, 1.20f);
            PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.93f, 1.20f);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 1f, 1f, 1f, 0f);

            ObjectAnimator scaleIn = ObjectAnimator.ofPropertyValuesHolder(centerImageView, pvhxS, pvhyS).setDuration(250);
            ObjectAnimator scaleOut = ObjectAnimator.ofPropertyValuesHolder(centerImageView, pvhx, pvhy, pvhAlpha).setDuration(1200);

            AnimatorSet set = new AnimatorSet();
            set.play(scaleIn).before(scaleOut);
            set.setInterpolator(new LinearInterpolator());
            set.start();
            // Leaves the view transparent at the end but still VISIBLE, so the next call only has
            // to reset alpha to 1.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    centerImageView.setAlpha(0f);
                }
            });
        }
    }

    /**
     * Stops and detaches both drawee controllers first, which lets startNextIfIdle treat those
     * views as idle again, then plays the head of svgaQueue.
     */
    private void clearAndPlayNext() {
        if (webpView.getController() != null) {
            Animatable anim = webpView.getController().getAnimatable();
            if (anim != null) {
                anim.stop();
            }
        }
        webpView.setController(null);
        if (nobleView.getController() != null) {
            Animatable anim = nobleView.getController().getAnimatable();
            if (anim != null) {
                anim.stop();
            }
        }
        nobleView.setController(null);
        GiftInfo giftInfo = svgaQueue.pollFirst();
        // A null head ends the chain until addGift calls startNextIfIdle again. An entry with gift
        // id 0 is dropped the same way, and the entries behind it wait for the next addGift.
        if (giftInfo != null && giftInfo.getGiftId() != 0) {
            playGift(giftInfo.getGiftId(), giftInfo.getBaoGiftId(), giftInfo.getFromAppface(), giftInfo.getToAppface(), giftInfo.getSvgaurl(), giftInfo.getEffect(), giftInfo.getShan(), giftInfo.getIs_mp4());
        }
    }

    /**
     * Order matters: effect or shan wins over is_mp4, which wins over the special-gift and SVGA
     * paths. A gift with both effect 1 and is_mp4 1 therefore only scales its picture.
     */
    private void playGift(int giftId, int baoGiftId, String fromAppface, String toAppface, String svgaurl, int effect, int shan, int is_mp4) {
        this.baoGiftId = baoGiftId;
        if (effect == 1 || shan == 1) {
            playMatrixEffect(giftId);
            return;
        }
        if (is_mp4 == 1) {
            // An MP4 gift with no cached file is skipped, and the queue moves on at once.
            String path = GiftCacheStore.getSvgaPath(giftId, AppContext.getContext());
            // The MP4 file path comes from the same getSvgaPath lookup used for SVGA files.
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                mp4View.startPlay(file);
            } else {
                post(nextRunnable);
            }
            return;
        }
        // Special gifts play as Fresco animated images through GiftPlayTask, which is posted so it
        // runs after this dispatch returns.
        if (GiftCacheStore.isSpecialGift(giftId)) {
            post(new GiftPlayTask(this, giftId, fromAppface, toAppface));
        } else {
            try {
                String file = GiftCacheStore.getSvgaPath(giftId, AppContext.getContext());
                if (!TextUtils.isEmpty(file)) {
                    // Set before parsing so startNextIfIdle can't start a second gift while the
                    // parse runs; the error callback and the inner catch clear it again.
                    svgaLoading = true;
                    SVGAParser parser = new SVGAParser(AppContext.getContext());
                    try {
                        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                            @Override
                            public void onError() {
                                svgaLoading = false;
                                post(nextRunnable);
                            }

                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                playSvgaVideo(giftId, fromAppface, toAppface, videoItem);
                            }
                        };
                        // The cached file is opened as a stream and handed to the parser together
                        // with the gift id as text.
                        InputStream inputStream = new FileInputStream(file);
                        parser.i(inputStream, String.valueOf(giftId), parseCompletion, true);
                    } catch (Exception e) {
                        LoveClubLogger.getInstance().logException(e);
                        svgaLoading = false;
                        post(nextRunnable);
                    }
                } else if (svgaurl != null) {
                    svgaLoading = true;
                    SVGAParser parser = new SVGAParser(AppContext.getContext());
                    try {
                        URL url = new URL(svgaurl);
                        SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                            @Override
                            public void onError() {
                                svgaLoading = false;
                                post(nextRunnable);
                            }

                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                playSvgaVideo(giftId, fromAppface, toAppface, videoItem);

                            }
                        };
                        parser.parse(url, parseCompletion);
                    } catch (MalformedURLException e) {
                        LoveClubLogger.getInstance().logException(e);
                        svgaLoading = false;
                        post(nextRunnable);
                    }
                } else {
                    post(nextRunnable);
                }

            } catch (Exception e) {
                LoveClubLogger.getInstance().logException(e);
                post(nextRunnable);
            }
        }
    }

    /**
     * Starts the gift's sound, then hands the parsed entity to svgaView. Ids 6011, 84 and 46 use
     * fixed ringer types; any other id plays its cached MP3 if one exists.
     */
    private void playSvgaVideo(int giftId, String fromAppface, String toAppface, SVGAVideoEntity videoItem) {
        switch (giftId) {
            case 6011:
                SoundPlayer.getInstance().playRingerType(SoundPlayer.RingerTypeEnum.FLY_MUSIC);
                break;
            case 84:
                SoundPlayer.getInstance().playRingerType(SoundPlayer.RingerTypeEnum.SHOUHU_MUSIC);
                break;
            case 46:
                SoundPlayer.getInstance().playRingerType(SoundPlayer.RingerTypeEnum.CASTLE_MUSIC);

                removeCallbacks(fadeInRunnable);
                removeCallbacks(fadeOutRunnable);

                // Times count from now: the photos fade in over 2 s starting at 7 s, stay until
                // 11.5 s, and are gone by 13.5 s. Removing earlier posts first keeps two castles
                // in a row from stacking two sets of fades.
                postDelayed(fadeInRunnable, 7000);
                postDelayed(fadeOutRunnable, 11500);

                // Loads both avatars circle-cropped into the castle photos well ahead of the 7 s
                // fade-in.
                post(new Runnable() {
                    @Override
                    public void run() {
                        RequestBuilder<Drawable> one = Glide.with(AppContext.getContext())
                                .load(fromAppface);
                        one.apply(new RequestOptions()
                                .placeholder(0)
                                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                        one.into(castlePhoto1);

                        RequestBuilder<Drawable> two = Glide.with(AppContext.getContext())
                                .load(toAppface);
                        two.apply(new RequestOptions()
                                .placeholder(0)
                                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                        two.into(castlePhoto2);
                    }
                });
                break;
            default:
                String path = GiftCacheStore.getMp3Path(giftId, AppContext.getContext());
                if (!TextUtils.isEmpty(path)) {
                    SoundPlayer.getInstance().playFile(path);
                }
                break;
        }
        svgaView.setVideoItem(videoItem);
        svgaView.e();
    }

    /**
     * matrixAnimating blocks startNextIfIdle during the 1500 ms scale from 0 to 1; the end
     * listener hides the view and posts nextRunnable.
     */
    private void playMatrixEffect(int giftId) {
        matrixAnimating = true;
        ImageLoader.display(matrixView, ApiUrls.getGiftImageUrl(giftId), R.color.transparent);
        PropertyValuesHolder pvhxS = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvhyS = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(matrixView, pvhxS, pvhyS).setDuration(1500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                matrixView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                matrixAnimating = false;
                matrixView.setVisibility(GONE);
                post(nextRunnable);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Empties both queues, detaches the count-effect surface and removes the six named runnables,
     * so none of them fires after release.
     */
    public void release2() {
        svgaQueue.clear();
        downloadQueue.clear();

        numEffectLayout.removeAllViews();

        if (giftSurface != null && giftSurface.getHolder() != null) {
            // Releases the surface and clears the field, so the next count effect builds a new
            // GiftSurfaceView.
            giftSurface.getHolder().getSurface().release();
            giftSurface = null;
        }
        if (svgaView.b()) {
            svgaView.h(true);
        }
        removeCallbacks(hideWinTipsRunnable);
        removeCallbacks(hideLevelUpRunnable);

        removeCallbacks(nextRunnable);
        removeCallbacks(downloadedRunnable);
        removeCallbacks(fadeInRunnable);
        removeCallbacks(fadeOutRunnable);
    }

    /**
     * Shows a count effect. A null numRes shows nothing, and a busy surface parks the request. A
     * null result from a.b.b queues the request and retries after DelayRunner. Otherwise the gift
     * bitmap is loaded and handed to giftSurface with the points for numRes.
     */
    public void loadGiftResource(int giftId, String url, String numRes) {
        if (numRes == null) {
            return;
        }
        if (surfaceBusy) {
            GiftInfo info = new GiftInfo();
            info.setGiftId(giftId);
            info.setGiftUrl(url);
            info.setGiftNumJsonFileName(numRes);
            downloadQueue.add(info);
            return;
        }

        List<Point> json = com.king.view.giftsurfaceview.a.b.b(AppContext.getContext(), numRes);
        if (json != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Loads the bitmap at high priority, with the disk cache keeping the decoded
                    // resource. A failed load leaves surfaceBusy false, and the request is not
                    // retried.
                    RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(AppContext.getContext()).asBitmap();
                    bitmapRequestBuilder.load(url);
                    bitmapRequestBuilder.apply(new RequestOptions().placeholder(0).priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
                    bitmapRequestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                try {
                                    // Marked busy before the surface is configured, so requests
                                    // arriving during this effect go to downloadQueue.
                                    surfaceBusy = true;
                                    // One GiftSurfaceView is created and then reused across
                                    // effects until release2 clears it.
                                    if (giftSurface == null) {
                                        giftSurface = new GiftSurfaceView(AppContext.getContext());
                                    }
                                    // The scale is ScreenSize.height * 0.5 / 1920, for example 0.5
                                    // on a 1920 px tall screen.
                                    giftSurface.setImageBitmap(resource, ScreenSize.height * 0.5f / 1920f);
                                    giftSurface.setListener(BigGiftPanel.this);
                                    // Each count file gets its own run time and horizontal offset,
                                    // and every branch uses height/3.8 vertically. On 1080x1920
                                    // the scale is 1 and y is 505; x is 108 for v66, 180 for v188
                                    // and v520, 154 for v1314 and 216 for v9999. Only v66 passes
                                    // true to setListPoint, and any other numRes gets no point
                                    // list here.
                                    if (numRes.equals("assets/json/v66.json")) {
                                        giftSurface.setRunTime(4500);
                                        giftSurface.setPointScale(ScreenSize.height / 1920f,
                                                (int) (ScreenSize.width / 10f), (int) (ScreenSize.height / 3.8f));
                                        giftSurface.setListPoint(com.king.view.giftsurfaceview.a.b.b(AppContext.getContext(), "assets/json/v66.json"), true);
                                    } else if (numRes.equals("assets/json/v188.json")) {
                                        giftSurface.setRunTime(3500);
                                        giftSurface.setPointScale(ScreenSize.height / 1920f,
                                                (int) (ScreenSize.width / 6f), (int) (ScreenSize.height / 3.8f));
                                        giftSurface.setListPoint(com.king.view.giftsurfaceview.a.b.b(AppContext.getContext(), "assets/json/v188.json"));
                                    } else if (numRes.equals("assets/json/v520.json")) {
                                        giftSurface.setRunTime(3500);
                                        giftSurface.setPointScale(ScreenSize.height / 1920f,
                                                (int) (ScreenSize.width / 6f), (int) (ScreenSize.height / 3.8f));
                                        giftSurface.setListPoint(com.king.view.giftsurfaceview.a.b.b(AppContext.getContext(), "assets/json/v520.json"));
                                    } else if (numRes.equals("assets/json/v1314.json")) {
                                        giftSurface.setRunTime(3500);
                                        giftSurface.setPointScale(ScreenSize.height / 1920f,
                                                (int) (ScreenSize.width / 7f), (int) (ScreenSize.height / 3.8f));
                                        giftSurface.setListPoint(com.king.view.giftsurfaceview.a.b.b(AppContext.getContext(), "assets/json/v1314.json"));
                                    } else if (numRes.equals("assets/json/v9999.json")) {
                                        giftSurface.setRunTime(3500);
                                        giftSurface.setPointScale(ScreenSize.height / 1920f,
                                                (int) (ScreenSize.width / 5f), (int) (ScreenSize.height / 3.8f));
                                        giftSurface.setListPoint(com.king.view.giftsurfaceview.a.b.b(AppContext.getContext(), "assets/json/v9999.json"));
                                    }
                                    // The reused surface is added only once; after release2,
                                    // removeAllViews has emptied the layout, so a new surface is
                                    // added.
                                    if (numEffectLayout.getChildCount() == 0) {
                                        numEffectLayout.addView(giftSurface);
                                    }
                                    giftSurface.z();
                                } catch (Exception e) {
                                    LoveClubLogger.getInstance().logException(e);
                                }
                            }
                        }
                    });
                }
            });
        } else {

            // The request waits at the tail of downloadQueue, and downloadedRunnable later loads
            // the head, which may be an older request.
            GiftInfo info = new GiftInfo();
            info.setGiftId(giftId);
            info.setGiftUrl(url);
            info.setGiftNumJsonFileName(numRes);
            downloadQueue.add(info);

            // Runs a.b.b for numRes again through DelayRunner, then posts downloadedRunnable; an
            // exception is only printed, and the entry stays queued.
            DelayRunner.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.king.view.giftsurfaceview.a.b.b(AppContext.getContext(), numRes);
                        post(downloadedRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void a() {
        // Clears surfaceBusy and posts downloadedRunnable, so the oldest parked count effect is
        // loaded next.
        if (surfaceBusy) {
            surfaceBusy = false;
        }
        post(downloadedRunnable);
    }

    /**
     * Retries failed downloads at most once a minute, then queues a full-screen animation when
     * needsAnimation agrees. It also looks up a count effect for giftCount on its own, so one call
     * can start both.
     */
    public void addGift(int giftId, int baoGiftId, int giftCount, String fromAppface, String toAppface, String svgaurl, int effect, int shan, int is_mp4) {
        refreshDownloads();
        if (needsAnimation(giftId, baoGiftId, effect, shan)) {
            enqueueGift(giftId, giftCount, fromAppface, toAppface, svgaurl, effect, shan, is_mp4);
            startNextIfIdle();
        }
        String numRes = com.king.view.giftsurfaceview.a.a.a(giftCount);
        if (numRes != null) {
            loadGiftResource(giftId, ApiUrls.getGiftImageUrl(giftId), numRes);
        }
    }

    /**
     * Plays a gift received in a call as addGift does, from its message: a super gift its movie (the
     * kept file, else its svgaurl; an MP4 when is_mp4), an effect gift its picture, every gift its
     * count effect.
     */
    public void playGiftAnimation(int giftId, int supergift, int giftNum, String fromAppface, String toAppface, String svgaurl, int effect, int shan, int isMp4) {
        // supergift is passed in baoGiftId's place, so a value of 1 alone is enough to queue an
        // animation.
        addGift(giftId, supergift, giftNum, fromAppface, toAppface, svgaurl, effect, shan, isMp4);
    }

    /**
     * Shows for three seconds what the user's own gift won.
     */
    public void showWinCoins(String giftName, int giftNum, int winCoins) {
        // The text is the gift name, " x" and the count, two spaces, then gift_win_content filled
        // with winCoins; a repeat call restarts the 3 s timer.
        winTipsView.setText(giftName + " x" + giftNum + "  " + getContext().getString(R.string.gift_win_content, winCoins));
        winTipsView.setVisibility(VISIBLE);
        removeCallbacks(hideWinTipsRunnable);
        postDelayed(hideWinTipsRunnable, 3000);
    }

    private void refreshDownloads() {
        long now = System.currentTimeMillis();
        // For example, with lastDownloadTime at 100000, a call at 130000 does nothing, while one
        // at 170001 triggers and records 170001.
        if ((now - lastDownloadTime) > timeoutMillis) {
            lastDownloadTime = now;
            GiftDownloadManager.Companion.getInstance().downloadFailGift();
        }
    }

    public void onGiftEvent(String content, int filterType, long timeMillis) {

    }

    /**
     * Package-visible so GiftPlayTask and GiftImageListener can post it to advance svgaQueue.
     */
    Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            clearAndPlayNext();
        }
    };

    /**
     * Takes one parked count effect and drops entries that lack a URL or file name. If the surface
     * is busy again, loadGiftResource puts the entry back at the tail.
     */
    private Runnable downloadedRunnable = new Runnable() {
        @Override
        public void run() {
            GiftInfo info = downloadQueue.pollFirst();
            if (info != null && info.getGiftUrl() != null && info.getGiftNumJsonFileName() != null) {
                loadGiftResource(info.getGiftId(), info.getGiftUrl(), info.getGiftNumJsonFileName());
            }
        }
    };

    /**
     * Fades both castle photos in together over 2 s with an overshooting curve, making them
     * visible as the set starts.
     */
    Runnable fadeInRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(castlePhoto1, "alpha", 0f, 1f);
            alpha.setInterpolator(new OvershootInterpolator());
            alpha.setDuration(2000);

            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(castlePhoto2, "alpha", 0f, 1f);
            alpha2.setInterpolator(new OvershootInterpolator());
            alpha2.setDuration(2000);

            AnimatorSet set = new AnimatorSet();
            set.play(alpha).with(alpha2);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    castlePhoto1.setVisibility(VISIBLE);
                    castlePhoto2.setVisibility(VISIBLE);
                }
            });
            set.start();
        }
    };

    /**
     * Fades both photos out over 2 s and sets them GONE at the end, ready for the next gift 46.
     */
    Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(castlePhoto1, "alpha", 1f, 0f);
            alpha.setInterpolator(new OvershootInterpolator());
            alpha.setDuration(2000);

            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(castlePhoto2, "alpha", 1f, 0f);
            alpha2.setInterpolator(new OvershootInterpolator());
            alpha2.setDuration(2000);

            AnimatorSet set = new AnimatorSet();
            set.play(alpha).with(alpha2);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    castlePhoto1.setVisibility(GONE);
                    castlePhoto2.setVisibility(GONE);
                }
            });
            set.start();
        }
    };

    private Runnable hideLevelUpRunnable = new Runnable() {
        @Override
        public void run() {
            levelUpLayout.setVisibility(GONE);
        }
    };

    private Runnable hideWinTipsRunnable = new Runnable() {
        @Override
        public void run() {
            winTipsView.setVisibility(GONE);
        }
    };
}
