/*
 * Shows one store item in one of four modes chosen from the launch intent: a store sticker with
 * its package and download button, a GIF, a web page, or a video player. setRootView reads the
 * extras, picks displayType and builds the content view. initWidget then wires that view, using
 * the emojiManager set in initData. For stickers, the package is found either from the local emoji
 * database or from a network fetch; callback classes feed results back through updateView,
 * showErrorView and markDownloaded. The package event listener is registered only while a sticker
 * page is resumed.
 */
package com.valnezo.store.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.action.ActivityHelper;
import com.valnezo.store.StoreManager;
import com.valnezo.store.api.EmojiApi;
import com.valnezo.store.api.request.EmojiInfoApi;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.baseframe.utils.NetworkUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.event.EventCenter;
import com.ixdetec.bqmmsdk.event.listener.PackageEventListener;
import com.ixdetec.bqmmsdk.loader.ImageLoader;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds.Strings;
import com.ixdetec.bqmmsdk.ui.EmojiTextView;
import com.ixdetec.bqmmsdk.ui.ProgressButton;
import com.ixdetec.bqmmsdk.ui.ResourceHelper;
import com.ixdetec.bqmmsdk.view.EmojiDetailView;
import com.ixdetec.bqmmsdk.view.VideoDetailView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 商店表情详情页
 */
public class DTStoreEmojiDetailActivity extends KJActivity {
    /**
     * Set in initWidget from the content view, and only for STICKER mode; the other modes leave it
     * and its sibling view fields null.
     */
    ProgressButton downloadButton;
    EmojiPackage emojiPackage;
    List<Emoji> emojis = new ArrayList<Emoji>();
    Emoji currentEmoji;
    private ImageView coverView;
    private TextView nameView;
    private TextView introView;
    private ImageView promotionIcon;
    ProgressBar loadingBar;
    private EmojiTextView stickerView;
    private EmojiDatabase emojiManager;
    private RelativeLayout contentLayout;
    private RelativeLayout errorLayout;

    /**
     * Code of the sticker being shown; a non-empty value selects STICKER mode unless a web URL or
     * video URL overrides it.
     */
    String emojiCode;
    private String gifId = "";
    private String gifUrl = "";  //Gif
    private String url = ""; //网页
    String sessionId;
    private EmojiDetailView contentView;

    private void loadPackage(String guid) {
        EmojiPackage.findByGUID(this, guid, new EmojiDetailPackageCallback(this));
    }

    /**
     * Shows the content area and configures the download button from the isDownloaded flag and the
     * stored download state. If emojiPackage is null, the package views are hidden and the button
     * is set INVISIBLE, so its space in the layout is kept. Every path except the
     * destroyed-activity return ends by drawing the sticker.
     */
    void updateView(boolean isDownloaded) {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        if (emojiPackage != null) {
            coverView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            introView.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            if (isDownloaded == false) {
                // When not yet downloaded, a stored "downloading" state keeps the button disabled
                // in progress state 1, so a second download cannot be started from this page.
                String state = SdkPreferences.getInstance().getPackageDownState(emojiPackage.getGuid());
                if (state != null && state.equals("downloading")) {
                    downloadButton.setEnabled(false);
                    downloadButton.setState(1);
                    downloadButton.setLabel(Strings.downloading);
                } else {
                    downloadButton.setLabel(Strings.download);
                    downloadButton.setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_download", 0xFF1AC6DF));
                    downloadButton.setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_download", 0xFFBCBCBC));
                    downloadButton.setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_download", 0xFFFFFFFF));
                    downloadButton.setClickable(true);
                    downloadButton.setEnabled(true);
                    downloadButton.setOnClickListener(new EmojiDetailDownloadClickListener(this));
                }
            } else {
                downloadButton.setEnabled(false);
                downloadButton.setState(0);
                downloadButton.setLabel(Strings.downloaded);
                downloadButton.setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_downloaded", 0xFFBCBCBC));
                downloadButton.setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_downloaded", 0xFFBCBCBC));
                downloadButton.setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_downloaded", 0xFFFFFFFF));
            }

            // isDestroyed only exists from API 17, so older devices skip this check. The early
            // return also skips the cover image load and showSticker.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed()) {
                return;
            }

            ImageLoader.with(coverView).placeholder("bqmm_ui_image_bg").load((Object) emojiPackage.getCover());
            nameView.setText(emojiPackage.getName());
            introView.setText(emojiPackage.getIntro());
            // Promotion 1 shows the badge and 0 hides it; any other value leaves the badge as it
            // was.
            if (emojiPackage.getPromotion() == 1) {
                promotionIcon.setVisibility(View.VISIBLE);
            } else if (emojiPackage.getPromotion() == 0) {
                promotionIcon.setVisibility(View.GONE);
            }
        } else {
            coverView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            introView.setVisibility(View.GONE);
            downloadButton.setVisibility(View.INVISIBLE);
        }
        showSticker(emojiCode);
    }

    /**
     * With no network, the sticker is still drawn from its code before the error view replaces the
     * content area. Otherwise EmojiDetailPackageFetchCallback receives the fetched result.
     */
    private void loadDetail(String emojiCode) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            showSticker(this.emojiCode);
            showErrorView();
            return;
        }
        new EmojiApi().fetchEmojiByCode(emojiCode, new EmojiDetailPackageFetchCallback(this));
    }

    /**
     * Builds face content of the form [[code, "2"]] for the sticker view and draws it at 120dp.
     */
    final void showSticker(String emojiCode) {
        JSONArray array = new JSONArray();
        JSONArray ja = new JSONArray();
        ja.put(emojiCode);
        ja.put("2");
        array.put(ja);
        stickerView.setFaceContent(array);
        stickerView.setBigEmojiSize(DensityUtil.dipToPx(120.0F));
    }

    private void showGif(String url) {
        final int gifSize = DensityUtil.dipToPx(120.0F);
        // Uses gifId from the intent together with the given URL, in a 120dp square.
        contentView.stickerView.setWebSticker(gifId, url, gifSize, gifSize, 1);   //显示Gif
    }

    /**
     * Registered in onResume and unregistered in onPause, and only in STICKER mode.
     */
    private PackageEventListener eventListener = new EmojiDetailDownloadListener(this);

    /**
     * Sets the button to its downloaded look and marks the package downstate "1", which lets
     * onResume skip the database check next time. emojiPackage must be non-null here.
     */
    void markDownloaded() {
        downloadButton.setProgress(Strings.downloadFinished, 0.0F);
        downloadButton.setLabel(Strings.downloaded);
        downloadButton.setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_downloaded", 0xFFBCBCBC));
        downloadButton.setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_downloaded", 0xFFBCBCBC));
        downloadButton.setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_downloaded", 0xFFFFFFFF));
        downloadButton.setState(0);
        downloadButton.setEnabled(false);
        emojiPackage.setDownstate("1");
    }

    @Override
    public void setRootView() {
        // Precedence: an emoji code beats a GIF URL, a video URL beats both and returns early, and
        // a web URL then overrides STICKER or GIF. If no extra is set, displayType stays null and
        // only the back button gets wired.
        emojiCode = getIntent().getStringExtra("Emoji_Detail_Code");
        gifUrl = getIntent().getStringExtra("gif_url");
        url = getIntent().getStringExtra("url");
        gifId = getIntent().getStringExtra("gif_id");
        String videoUrl = getIntent().getStringExtra("video_url");
        sessionId = getIntent().getStringExtra("session_id");
        if (!TextUtils.isEmpty(emojiCode)) { //商店表情详情
            displayType = DisplayType.STICKER;
            BQMMEventParam eventParam = new BQMMEventParam();
            eventParam.setEmojiCode(emojiCode);
            // The emojiDetail event is posted whenever a code is present, even if a video or web
            // URL later changes the mode.
            StoreManager.postEvent("emojiDetail", eventParam);
        } else if (!TextUtils.isEmpty(gifUrl)) {
            displayType = DisplayType.GIF;
        }
        if (!TextUtils.isEmpty(videoUrl)) {//视频详情
            displayType = DisplayType.VIDEO;
            int width = getIntent().getIntExtra("video_width", -1);
            int height = getIntent().getIntExtra("video_height", -1);
            String title = getIntent().getStringExtra("video_title");
            boolean isFullscreen = getIntent().getBooleanExtra("is_entering_video_fullscreen", false);
            int savedProgress = getIntent().getIntExtra("saved_video_progress", 0);
            String videoDetailUrl = getIntent().getStringExtra("video_detail_url");
            // In VIDEO mode the activity's content is a VideoDetailView, and contentView is never
            // created. This is why initWidget returns early for VIDEO.
            VideoDetailView videoView = new VideoDetailView(this, width, height, title,
                    new EmojiDetailVideoListener(this, videoUrl, isFullscreen));
            if (isFullscreen) {
                videoView.enterFullscreen();
            }
            setContentView(videoView);
            videoView.play(videoUrl, savedProgress);
            // Without a detail URL there is nothing to open, so the detail button is hidden.
            if (videoDetailUrl == null || videoDetailUrl.isEmpty()) {
                videoView.hideDetailButton();
            }
            videoView.setFullscreenListener(new EmojiDetailFullscreenListener(this, videoView, width, height, videoUrl,
                    isFullscreen, videoDetailUrl));
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            displayType = DisplayType.WEB;
        }
        setContentView(contentView = new EmojiDetailView(this));
    }

    public enum DisplayType {
        STICKER,
        GIF,
        WEB,
        VIDEO
    }

    private DisplayType displayType;

    @Override
    public void initData() {
        // Set before super.initData so it is ready when initWidget queries emojis by code.
        emojiManager = EmojiDatabase.getInstance();
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (displayType == DisplayType.VIDEO) {
            return;
        }

        // The title view's tag holds a map from element names to view ids, which is used to look
        // up the back button.
        Map<Object, Integer> titleMap = (Map<Object, Integer>) contentView.titleView.getTag();
        LinearLayout back = (LinearLayout) contentView.findViewById(titleMap.get("titleViewButtonBack"));
        back.setClickable(true);
        back.setOnClickListener(new EmojiDetailBackClickListener(this));

        if (displayType == DisplayType.WEB) {
            contentView.webView.setVisibility(View.VISIBLE);
            contentView.webView.loadUrl(url);
        } else if (displayType == DisplayType.STICKER) {

            coverView = contentView.coverView;
            nameView = contentView.nameView;
            introView = contentView.introView;
            stickerView = contentView.stickerView;
            promotionIcon = contentView.promotionView;
            downloadButton = contentView.downloadButton;
            contentLayout = contentView.contentLayout;
            errorLayout = contentView.errorLayout;
            loadingBar = contentView.loadingBar;

            loadingBar.setVisibility(View.VISIBLE);
            // A local emoji whose first match has a package id lets the page load the package from
            // storage. Only when no such match exists is the network detail fetch made.
            List<Emoji> emojiList = emojiManager.findEmojisByCode(emojiCode);
            boolean shouldLoad = true;
            if (emojiList != null && emojiList.size() > 0) {
                currentEmoji = emojiList.get(0);
                if (currentEmoji != null && !TextUtils.isEmpty(currentEmoji.getPackageId())) {
                    shouldLoad = false;
                    loadPackage(currentEmoji.getPackageId());
                }
            }

            // Runs before either load completes, so the layout and the sticker appear at once. Any
            // package that is not yet loaded leaves the package views hidden.
            updateView(true);

            if (shouldLoad) {
                loadDetail(emojiCode);
            }

            contentView.packageInfoLayout.setOnClickListener(new EmojiDetailPackageClickListener(this));
        } else if (displayType == DisplayType.GIF) {
            contentView.labelView.setVisibility(View.INVISIBLE);
            showGif(gifUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
    }

    @Override
    protected void onDestroy() {
        // contentView exists here only in WEB mode among the modes checked, so the WebView is torn
        // down only then.
        if (displayType == DisplayType.WEB) {
            contentView.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (displayType == DisplayType.STICKER) {
            // The listener is only registered in STICKER mode, so only STICKER mode unregisters
            // it. pauseTimers pauses the timers of every WebView in the process, and onResume
            // undoes this with resumeTimers.
            EventCenter.getInstance().unregister(eventListener);
        } else if (displayType == DisplayType.WEB) {
            contentView.webView.onPause();
            contentView.webView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (displayType == DisplayType.STICKER) {
            EventCenter.getInstance().register(eventListener);
            // A package not yet marked "1" is looked up by GUID in the local database. Any stored
            // match means its download finished while the page was paused, so the button is
            // switched to downloaded.
            if (emojiPackage != null) {
                if (!TextUtils.equals(emojiPackage.getDownstate(), "1")) {
                    List<EmojiPackage> packages = EmojiDatabase.getInstance().findPackagesByGuid(emojiPackage.getGuid());
                    if (packages != null && packages.size() > 0) {
                        markDownloaded();
                    }
                }
            }
        } else if (displayType == DisplayType.WEB) {
            contentView.webView.resumeTimers();
            contentView.webView.onResume();
        }
    }

    /**
     * 显示加载错误界面
     */
    final void showErrorView() {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    final void requestEmojiInfo(String emojiCode) {
        // The result is handled by EmojiDetailEmojiInfoCallback.
        new EmojiInfoApi().fetchEmojiInfo(emojiCode, new EmojiDetailEmojiInfoCallback(this));
    }

}
