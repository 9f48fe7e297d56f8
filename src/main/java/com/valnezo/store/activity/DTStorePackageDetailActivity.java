package com.valnezo.store.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.action.ActivityHelper;
import com.valnezo.store.StoreManager;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.packages.EmojiPackageManager;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.adapter.EmojiGridAdapter;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.bqmmsdk.event.EventCenter;
import com.ixdetec.bqmmsdk.event.listener.PackageEventListener;
import com.ixdetec.bqmmsdk.loader.ImageLoader;
import com.ixdetec.bqmmsdk.resourceutil.ResourceIds.Strings;
import com.ixdetec.bqmmsdk.ui.EmojiGridView;
import com.ixdetec.bqmmsdk.ui.EmojiTextView;
import com.ixdetec.bqmmsdk.ui.ProgressButton;
import com.ixdetec.bqmmsdk.ui.ResourceHelper;
import com.ixdetec.bqmmsdk.view.DrawableUtils;
import com.ixdetec.bqmmsdk.view.PackageDetailView;
import com.ixdetec.bqmmsdk.widget.header.HeaderView;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 表情包详情页
 */
public class DTStorePackageDetailActivity extends KJActivity implements EmojiPackageManager.PackageListener, EmojiGridView.PositionListener {
    EmojiGridView emojiGrid;
    ProgressButton downloadButton;
    EmojiPackage emojiPackage;
    List<Emoji> emojis = new ArrayList<Emoji>();
    HeaderView headerView;
    PackageDetailView contentView;
    private PopupWindow popupWindow;
    private ImageView bannerView;
    private TextView nameView;
    private TextView introView;

    /**
     * The popup is 120dp square, padded 5dp on each side and 15dp at the bottom, and placed
     * directly above the anchor. Placement follows position % 4: 0 aligns its left edge with the
     * cell, 3 aligns its right edge, and anything else centres it. For example, with a 300px
     * popup, a 200px cell at x=100 and position 5, xoff is 50, so the popup starts at x=50.
     */
    private void showEmojiPopup(View anchor, int position) {
        LinearLayout ll = new LinearLayout(this);
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundDrawable(DrawableUtils.getDrawable("bqmm_pop_1.9.png", DTStorePackageDetailActivity.this));
        ll.setPadding(DensityUtil.dipToPx(5.0F), DensityUtil.dipToPx(5.0F), DensityUtil.dipToPx(5.0F), DensityUtil.dipToPx(15.0F));
        final Emoji emoji = emojis.get(position);
        EmojiTextView view = new EmojiTextView(this);
        view.setBigEmojiSize(DensityUtil.dipToPx(90.0F));
        view.setEmojiSize(DensityUtil.dipToPx(40.0F));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        JSONArray array = new JSONArray();
        JSONArray ja = new JSONArray();
        ja.put(emoji.getEmoCode());
        ja.put("2");
        array.put(ja);
        view.setFaceContent(array);
        ll.addView(view);
        popupWindow = new PopupWindow(ll, DensityUtil.dipToPx(120.0F), DensityUtil.dipToPx(120.0F));
        // Not focusable and touchable outside, so the grid keeps receiving touches while the
        // preview is shown.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        int[] outLoc = new int[2];
        anchor.getLocationOnScreen(outLoc);
        if (position % 4 == 0) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, outLoc[0], outLoc[1] - popupWindow.getHeight());
        } else if (position % 4 == 3) {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, outLoc[0] - (popupWindow.getWidth() - anchor.getWidth()), outLoc[1] - popupWindow.getHeight());
        } else {
            int xoff = (popupWindow.getWidth() - anchor.getWidth()) / 2;
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, outLoc[0] - xoff, outLoc[1] - popupWindow.getHeight());
        }

        // Every preview posts a long-press stats event with the package and emoji GUIDs.
        BQMMEventParam eventParam = new BQMMEventParam();
        eventParam.setPackageId(emojiPackage.getGuid());
        eventParam.setEmojiId(emoji.getGuid());
        StoreManager.postEvent(EventType.longPressEmojiOnPackageDetailPage.toString(), eventParam);
    }

    private void fetchEmojis(EmojiPackageManager packageManager) {
        // The showing-ID list arrives via the callback, and updateDownloadButtonAsync then moves
        // the update onto ExecutorUtils.
        packageManager.loadShowingIds(list -> updateDownloadButtonAsync(list), this);
    }

    private void updateDownloadButtonAsync(ArrayList list) {
        ExecutorUtils.post(() -> updateDownloadButton(list));
    }

    /**
     * A GUID in the showing list means the package is already downloaded. Otherwise the button
     * follows downstate: "0" enables download, "2" shows a disabled progress state, and "1" or any
     * other value leaves the button unchanged. Each call ends by reloading the package info.
     */
    private void updateDownloadButton(ArrayList list) {
        if (list.contains(emojiPackage.getGuid())) {
            downloadButton.setState(0);
            downloadButton.setEnabled(false);
            downloadButton.setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_downloaded", 0xFFBCBCBC));
            downloadButton.setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_downloaded", 0xFFBCBCBC));
            downloadButton.setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_downloaded", 0xFFFFFFFF));
            downloadButton.setLabel(Strings.downloaded);
        } else {
            switch (emojiPackage.getDownstate()) {
                case "0":
                    downloadButton.setState(0);
                    downloadButton.setEnabled(true);
                    downloadButton.setTextColor(ResourceHelper.getColor("bqmm_download_button_text_color_download", 0xFF1AC6DF));
                    downloadButton.setBorderColor(ResourceHelper.getColor("bqmm_download_button_border_color_download", 0xFFBCBCBC));
                    downloadButton.setBackgroundColor(ResourceHelper.getColor("bqmm_download_button_background_color_download", 0xFFFFFFFF));
                    downloadButton.setLabel(Strings.download);
                    break;
                case "1":    //下载完成
                    break;
                case "2":    //正在下载
                    downloadButton.setState(1);
                    downloadButton.setEnabled(false);
                    downloadButton.setLabel(Strings.downloading);
                    break;
                default:
                    break;
            }
        }
        loadPackageInfo();
    }

    /**
     * A downloaded package joins the showing list once it is stored; this page's package then
     * shows as downloaded.
     */
    @Override
    public void onShowingPackageAdded(EmojiPackageModel model) {
        if (TextUtils.equals(model.guid, emojiPackage.getGuid())) {
            // A one-element list holding this GUID forces the downloaded branch.
            updateDownloadButton(new ArrayList<>(Collections.singletonList(model.guid)));
        }
    }

    @Override
    public void onShowingOrderChanged(ArrayList<String> changedShowingPackageIds) {
    }

    @Override
    public void onPackageRemoved(EmojiPackageModel model) {
    }

    final void showPackageInfo() {
        ImageLoader.with(bannerView).placeholder("bqmm_ui_image_bg").load((Object) emojiPackage.getBanner());  //设置banner数据

        nameView.setText(emojiPackage.getName());
        introView.setText(emojiPackage.getIntro());

        //获取表情包的状态
        StoreManager.useResourceStore(packageManager -> fetchEmojis(packageManager));
    }

    /**
     * The package is looked up again by GUID, and PackageDetailLoadCallback handles the result, so
     * each button update triggers a fresh lookup.
     */
    void loadPackageInfo() {
        EmojiPackage.findByGUID(this, emojiPackage.getGuid(), new PackageDetailLoadCallback(this));
    }

    /**
     * Emoji packages get 5 columns and other packages 4. The adapter wraps the emojis list by
     * reference, so the list must be filled before this is called.
     */
    final void setupGrid() {
        boolean isEmoji = emojiPackage.is_emoji();
        emojiGrid.setAdapter(new EmojiGridAdapter(emojis, DTStorePackageDetailActivity.this, isEmoji));
        if (isEmoji) {
            emojiGrid.setNumColumns(5);
        } else {
            emojiGrid.setNumColumns(4);
        }
        emojiGrid.setVisibility(View.VISIBLE);
        emojiGrid.setPositionListener(this);
        emojiGrid.setSelector(DrawableUtils.getGridSelector(this));
        emojiGrid.setOnItemLongClickListener(new PackageDetailLongClickListener(this));
    }

    @Override
    public void setRootView() {
        setContentView(contentView = new PackageDetailView(this));
    }

    @Override
    public void onPositionChanged(int position) {
        // -1 means the press ended, so the preview is closed.
        if (position == -1) {
            dismissPopup();
            return;
        }
        // getChildAt works on visible children, so the position is offset by the first visible
        // one.
        View anchor = emojiGrid.getChildAt(position - emojiGrid.getFirstVisiblePosition());
        dismissPopup();
        showEmojiPopup(anchor, position);
    }

    /**
     * The field keeps the last popup even after it is dismissed, so dismissing it again is
     * harmless.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void initData() {
        // Must be set before super.initData and initWidget, because everything in initWidget
        // dereferences emojiPackage.
        emojiPackage = (EmojiPackage) getIntent().getSerializableExtra("EmojiPackages");
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        View titleView = contentView.titleView;
        // The title view's tag maps element names to view ids, which is used to find the back
        // button and the title text.
        Map<Object, Integer> titleMap = (Map<Object, Integer>) titleView.getTag();
        LinearLayout back = (LinearLayout) titleView.findViewById(titleMap.get("titleViewButtonBack"));
        back.setClickable(true);
        back.setOnClickListener(new PackageDetailBackClickListener(this));
        TextView titleText = (TextView) titleView.findViewById(titleMap.get("titleViewTextViewText"));
        titleText.setText(Strings.packageDetailTitle);

        emojiGrid = contentView.emojiGrid;
        bannerView = contentView.bannerView;
        nameView = contentView.nameView;
        introView = contentView.introView;
        downloadButton = contentView.downloadButton;

        headerView = contentView.headerView;
        headerView.actionButton.setOnClickListener(new PackageDetailHeaderClickListener(this));
        downloadButton.setClickable(true);
        downloadButton.setOnClickListener(new PackageDetailDownloadClickListener(this));

        String title = "copyright \u00A9 " + emojiPackage.getCopyright();
        contentView.copyrightView.setText(title);

        contentView.footerButton.setOnClickListener(new PackageDetailFooterClickListener(this));
        showPackageInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
    }

    private PackageEventListener eventListener = new PackageDetailDownloadListener(this);

    @Override
    protected void onPause() {
        super.onPause();
        EventCenter.getInstance().unregister(eventListener);
        // On pause and resume, the visitTimeOnPackageDetailPage event type is posted through
        // StoreManager, and the download listener is unregistered and registered to match.
        StoreManager.postSearch(EventType.visitTimeOnPackageDetailPage.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventCenter.getInstance().register(eventListener);
        StoreManager.postCollectionId(EventType.visitTimeOnPackageDetailPage.toString());
    }
}
