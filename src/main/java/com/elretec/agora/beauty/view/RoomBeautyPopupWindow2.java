/*
 * Drives a popup with four tabs. showType swaps the shared horizontal list to the tab's adapter
 * and shows or hides the strength slider. The select methods record the chosen item and send it
 * through beautyListener, and onStrength sends slider moves for whichever tab is open. Face items
 * load at once; the sticker, makeup and filter lists arrive by callback on the first visit and get
 * a blank entry at position 0. beautyListener wraps a PanelForwarder, which turns each call into
 * BeautyPanelListener events.
 */
package com.elretec.agora.beauty.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;
import com.elretec.agora.beauty.adapter.BeautyFaceAdapter;
import com.elretec.agora.beauty.adapter.FilterAdapter;
import com.elretec.agora.beauty.adapter.MakeupAdapter;
import com.elretec.agora.beauty.adapter.StickerAdapter;
import com.elretec.agora.beauty.bean.BeautyInfoDepository;
import com.elretec.agora.beauty.bean.BeautyParamItem;
import com.elretec.agora.beauty.bean.FilterItem;
import com.elretec.agora.beauty.bean.MakeupsItem;
import com.elretec.agora.beauty.bean.StickBean;
import com.elretec.agora.beauty.bean.StickerState;

import app.beauty.cache.BeautyResourceManager;
import app.beauty.callback.BeautyListener;
import app.beauty.callback.PersistingBeautyListener;
import ext.beauty.camera.api.panel.BeautyConfig;
import ext.beauty.camera.api.panel.BeautyPanelListener;

import java.io.File;
import java.util.List;

/**
 * Beauty panel shown over a call or a preview: four tabs (face controls, stickers, makeup,
 * filters), a strength slider and the list of the open tab. Every choice goes to the camera's
 * preprocessor through the BeautyPanelListener and is remembered in BeautyInfoDepository.
 * Stickers, makeup looks and filters come from the server; a first empty item takes them off.
 */
public class RoomBeautyPopupWindow2 extends PopupWindow {

    /**
     * The ordinal indexes tabs, so this order has to match the array built in the constructor.
     */
    public enum BeautyType {
        MEIYAN, STICKER, MAKEUP, FILTER
    }

    /**
     * Needed to get back to the UI thread when a sticker download ends.
     */
    private final Activity activity;
    private final BeautyPanelListener panelListener;
    /**
     * Every choice except the filter strength goes through this wrapper; onStrength sends that one
     * to panelListener and saves it to BeautyInfoDepository itself.
     */
    private final BeautyListener beautyListener;
    private final RecyclerView listView;
    private final SeekBar seekBar;
    private final TextView[] tabs;

    /**
     * The open tab; the load callbacks check it, so a list that arrives after the user has moved
     * on is not shown.
     */
    private BeautyType type;
    /**
     * A null in any of these means nothing is chosen on that tab, which hides the slider and makes
     * onStrength ignore it.
     */
    private BeautyParamItem selectedBeauty;
    private MakeupsItem selectedMakeup;
    private FilterItem selectedFilter;

    /**
     * Only the face adapter exists from the start; the other three stay null until their items
     * first arrive.
     */
    private BeautyFaceAdapter beautyAdapter;
    private StickerAdapter stickerAdapter;
    private MakeupAdapter makeupAdapter;
    private FilterAdapter filterAdapter;

    public RoomBeautyPopupWindow2(Activity activity, BeautyPanelListener panelListener, BeautyConfig config) {
        // Full width, wrap height and focusable; the content is inflated without a parent.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_room_beauty, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.panelListener = panelListener;
        // A background is set so that, with outside touches on, a tap outside dismisses the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Resources live in a beauty folder under the app's files directory; the path ends with a
        // separator.
        BeautyResourceManager.Companion.getInstance().init(activity, activity.getFilesDir().getAbsolutePath() + File.separator + "beauty" + File.separator);
        beautyListener = new PersistingBeautyListener(new PanelForwarder(panelListener));

        View root = getContentView();
        listView = root.findViewById(R.id.beauty_popup_list);
        listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        seekBar = root.findViewById(R.id.beauty_popup_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user count, so setProgress in showSeekBar does not echo back
                // into onStrength; progress 35 becomes strength 0.35.
                if (fromUser) {
                    onStrength(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Reset notifies the listener, reloads the face items from BeautyInfoDepository so the
        // list shows them, and selects the first one again.
        root.findViewById(R.id.beauty_popup_reset).setOnClickListener(v -> {
            beautyListener.resetBeauty();
            beautyAdapter.replaceData(BeautyInfoDepository.Companion.getInstance().getBeautyItems());
            selectBeauty(0);
        });

        tabs = new TextView[]{root.findViewById(R.id.beauty_tab_meiyan), root.findViewById(R.id.beauty_tab_sticker),
                root.findViewById(R.id.beauty_tab_makeup), root.findViewById(R.id.beauty_tab_filter)};
        // Each tab opens its own type; t is captured once per loop turn.
        for (BeautyType t : BeautyType.values()) {
            tabs[t.ordinal()].setOnClickListener(v -> showType(t));
        }

        beautyAdapter = new BeautyFaceAdapter(BeautyInfoDepository.Companion.getInstance().getBeautyItems());
        beautyAdapter.setOnItemClickListener((adapter, view, position) -> selectBeauty(position));
        // showType runs with no face item chosen and hides the slider; selectBeauty(0) then picks
        // the first item and shows its value.
        showType(BeautyType.MEIYAN);
        selectBeauty(0);
    }

    private void showType(BeautyType newType) {
        // Set first, since the load callbacks below compare against it.
        type = newType;
        for (TextView tab : tabs) {
            tab.setSelected(tab == tabs[newType.ordinal()]);
        }
        switch (newType) {
            case MEIYAN:
                listView.setAdapter(beautyAdapter);
                showSeekBar(selectedBeauty == null ? -1 : selectedBeauty.getValue());
                break;
            case STICKER:
                seekBar.setVisibility(View.INVISIBLE);
                if (stickerAdapter == null) {
                    // The blank StickBean at position 0 is the clear-sticker entry;
                    // selectByCachePath marks the sticker stored in BeautyInfoDepository.
                    BeautyInfoDepository.Companion.getInstance().getStickerItems(data -> {
                        data.add(0, new StickBean());
                        stickerAdapter = new StickerAdapter(data);
                        stickerAdapter.setOnItemClickListener((adapter, view, position) -> selectSticker(position));
                        stickerAdapter.selectByCachePath(BeautyInfoDepository.Companion.getInstance().getStickerPath());
                        if (type == BeautyType.STICKER) {
                            listView.setAdapter(stickerAdapter);
                        }
                    });
                }
                // If the items have not arrived yet, stickerAdapter is still null here, and the
                // list stays empty until the callback sets it.
                listView.setAdapter(stickerAdapter);
                break;
            case MAKEUP:
                // The slider shows the single makeup strength kept in BeautyInfoDepository, and
                // only when a look is chosen.
                showSeekBar(selectedMakeup == null ? -1 : BeautyInfoDepository.Companion.getInstance().getMakeupsStrength());
                if (makeupAdapter == null) {
                    BeautyInfoDepository.Companion.getInstance().getMakeupsItems(data -> {
                        data.add(0, new MakeupsItem());
                        makeupAdapter = new MakeupAdapter(data);
                        makeupAdapter.setOnItemClickListener((adapter, view, position) -> selectMakeup(position));
                        makeupAdapter.selectByCachePath(BeautyInfoDepository.Companion.getInstance().getMakeupsPath());
                        if (type == BeautyType.MAKEUP) {
                            listView.setAdapter(makeupAdapter);
                        }
                    });
                }
                listView.setAdapter(makeupAdapter);
                break;
            case FILTER:
                // Here the strength is requested with a null path, while selectFilter requests it
                // with the chosen filter's path.
                showSeekBar(selectedFilter == null ? -1 : BeautyInfoDepository.Companion.getInstance().getFilterStrenth(null));
                if (filterAdapter == null) {
                    BeautyInfoDepository.Companion.getInstance().getFilterItems(data -> {
                        data.add(0, new FilterItem());
                        filterAdapter = new FilterAdapter(data);
                        filterAdapter.setOnItemClickListener((adapter, view, position) -> selectFilter(position));
                        filterAdapter.selectByCachePath(BeautyInfoDepository.Companion.getInstance().getFilterPath());
                        if (type == BeautyType.FILTER) {
                            listView.setAdapter(filterAdapter);
                        }
                    });
                }
                listView.setAdapter(filterAdapter);
                break;
        }
    }

    /**
     * A negative value hides the slider (nothing chosen on this tab).
     */
    private void showSeekBar(float value) {
        // Example: 0.35 sets the progress to 35; at -1 the progress keeps its old value while the
        // slider is hidden.
        seekBar.setVisibility(value < 0 ? View.INVISIBLE : View.VISIBLE);
        if (value >= 0) {
            seekBar.setProgress(Math.round(value * 100));
        }
    }

    private void onStrength(float value) {
        // The sticker tab has no branch, and a tab with nothing chosen ignores the slider.
        if (type == BeautyType.MEIYAN && selectedBeauty != null) {
            // The value is written into the item, so the slider shows it again when this face
            // control is picked.
            selectedBeauty.setValue(value);
            beautyListener.saveBeauty(value, selectedBeauty.getBeauty_type(), true);
        } else if (type == BeautyType.MAKEUP && selectedMakeup != null) {
            beautyListener.setMakeup(selectedMakeup.getCachePath(), value);
        } else if (type == BeautyType.FILTER && selectedFilter != null) {
            // Filter strength is stored per cachePath, then sent straight to the panel without
            // going through beautyListener.
            BeautyInfoDepository.Companion.getInstance().setFilterStrenth(selectedFilter.getCachePath(), value);
            panelListener.onIntensityChanged(selectedFilter.getCachePath(), value);
        }
    }

    private void selectBeauty(int position) {
        // The slider shows the chosen control's own value, such as 50 for 0.5.
        selectedBeauty = beautyAdapter.getItem(position);
        beautyAdapter.setSelectedPosition(position);
        showSeekBar(selectedBeauty.getValue());
    }

    /**
     * A sticker not on the device yet is downloaded first and put on when its file is there.
     */
    private void selectSticker(int position) {
        StickBean bean = stickerAdapter.getItem(position);
        stickerAdapter.setSelectedPosition(position);
        // Stickers are told apart by url: a null or empty url clears the effect.
        if (TextUtils.isEmpty(bean.getUrl())) {
            beautyListener.clearSticker();
        } else if (bean.getState() == StickerState.DONE_STATE) {
            beautyListener.setSticker(bean.getCachePath());
        } else if (bean.getState() == StickerState.NORMAL_STATE) {
            bean.setState(StickerState.LOADING_STATE);
            // Redraws only this cell, to show it loading.
            stickerAdapter.notifyItemChanged(position);
            BeautyResourceManager.Companion.getInstance().downloadSticker(bean, () -> {
                // The state, the list and the effect change on the UI thread, whatever thread ends
                // the download.
                activity.runOnUiThread(() -> {
                    bean.setState(StickerState.DONE_STATE);
                    stickerAdapter.notifyDataSetChanged();
                    beautyListener.setSticker(bean.getCachePath());
                });
                // The callback is a Kotlin function returning Unit, so Java has to return
                // Unit.INSTANCE.
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    private void selectMakeup(int position) {
        MakeupsItem item = makeupAdapter.getItem(position);
        makeupAdapter.setSelectedPosition(position);
        // Makeup looks and filters are told apart by cachePath, not url: an item without one
        // clears the look and hides the slider.
        if (TextUtils.isEmpty(item.getCachePath())) {
            selectedMakeup = null;
            beautyListener.clearMakeup();
            showSeekBar(-1);
        } else {
            selectedMakeup = item;
            // A new look gets the shared makeup strength, so switching looks keeps the same
            // intensity.
            beautyListener.setMakeup(item.getCachePath(), BeautyInfoDepository.Companion.getInstance().getMakeupsStrength());
            showSeekBar(BeautyInfoDepository.Companion.getInstance().getMakeupsStrength());
        }
    }

    private void selectFilter(int position) {
        FilterItem item = filterAdapter.getItem(position);
        filterAdapter.setSelectedPosition(position);
        // As with makeup, an item without a cachePath is the blank entry: the filter is cleared
        // and the slider hidden.
        if (TextUtils.isEmpty(item.getCachePath())) {
            selectedFilter = null;
            beautyListener.clearFilter();
            showSeekBar(-1);
        } else {
            selectedFilter = item;
            beautyListener.setFilter(item.getCachePath());
            // Unlike makeup, each filter's strength is looked up by its own path.
            showSeekBar(BeautyInfoDepository.Companion.getInstance().getFilterStrenth(item.getCachePath()));
        }
    }

    /**
     * Puts the panel's choices to the preprocessor: a filter is its style, the face controls its
     * style values by type, a makeup look its beauty with an intensity, a sticker its effect.
     */
    private static class PanelForwarder implements BeautyListener {
        private final BeautyPanelListener panel;

        PanelForwarder(BeautyPanelListener panel) {
            this.panel = panel;
        }

        @Override
        public void saveBeauty(float value, int beautyType, boolean isOn) {
            panel.onStyleValueChanged(value, beautyType, isOn);
        }

        @Override
        public void resetBeauty() {
            panel.onBeautyReset();
        }

        @Override
        public void setFilter(String path) {
            panel.onStyleSelected(path);
        }

        @Override
        public void clearFilter() {
            panel.onStyleCleared();
        }

        @Override
        public void setMakeup(String path, float strength) {
            // Selects the look, then sends the given strength for the same path.
            panel.onBeautySelected(path);
            panel.onIntensityChanged(path, strength);
        }

        @Override
        public void clearMakeup() {
            panel.onBeautyCleared();
        }

        @Override
        public void setMakeupPath(String path) {
            // Selects a look without sending an intensity.
            panel.onBeautySelected(path);
        }

        @Override
        public void setSticker(String path) {
            panel.onEffectSelected(path);
        }

        @Override
        public void clearSticker() {
            panel.onEffectReset();
        }
    }
}
