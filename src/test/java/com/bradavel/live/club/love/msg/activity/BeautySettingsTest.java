/*
 * Exercises the beauty panel of the call settings screen. A seek bar level, a chosen sticker or a
 * chosen filter must reach both the stored parameters and the camera preprocessor that
 * AgoraManager holds. Each test opens the panel's popup, switches tab and waits for the list to
 * fill from the server's resources. It then starts the file downloader's service by hand so the
 * files download. Downloads report back through the main looper, so the waits advance its clock
 * while polling.
 */
package com.bradavel.live.club.love.msg.activity;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.navigation.Navigator;
import com.elretec.agora.beauty.adapter.FilterAdapter;
import com.elretec.agora.beauty.bean.BeautyInfoDepository;
import com.elretec.agora.beauty.db.SenseDatabase;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import core.media.beauty.data.store.BeautyParamStore;
import ext.beauty.camera.CameraPreprocessor3;
import server.BeautyState;
import server.State;

import static com.bradavel.live.club.love.agora.avchat.CallTest.home;
import static com.bradavel.live.club.love.agora.avchat.CallTest.started;
import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The beauty panel of the settings a woman's first video call opens, against the stand-in's lists. */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingsTest {

    @Test
    public void aWomansFirstVideoCallOpensBeautySettingsWhoseLevelAndStickerAreKeptAndApplied() throws Exception {
        State state = TestLoveClubApplication.server.state;
        Session.signedIn("Ivy", 2);
        State.User peer = state.register("Max", 1);
        Activity home = home();
        // The scheme's payload is the peer's uid and nickname joined by a comma. The chat starts
        // first, then the settings screen, and started is asked in that order.
        Navigator.handleScheme(new WeakReference<>(home), "imchat_video", peer.uid + "," + peer.nickname);
        started(P2PMessageActivity.class);
        AVChatBeautySettingsActivity screen = started(AVChatBeautySettingsActivity.class);
        View panel = openPanel(screen);
        CameraPreprocessor3 engine = (CameraPreprocessor3) AgoraManager.getInstance().getPreprocessor();

        // the first face control (smoothing, type 3) dragged to 80
        SeekBar level = panel.findViewById(R.id.beauty_popup_seekbar);
        // The listener is called directly with fromUser true, as a drag would call it, and 80 on
        // the bar is stored and applied as 0.8.
        Shadows.shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 80, true);
        assertEquals(0.8f, BeautyParamStore.getBeautyValue(3, 0f), 0f);
        assertEquals(0.8f, engine.getStyleValue(3), 0f);

        // Position 1 is the first server sticker, stickers.get(0), since the list holds one extra
        // item ahead of them.
        RecyclerView list = tab(panel, R.id.beauty_tab_sticker, state.beauty.stickers.size() + 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        runDownloader();
        waitUntil(() -> engine.getEffect() != null);
        BeautyState.Resource ears = state.beauty.stickers.get(0);
        Application app = RuntimeEnvironment.getApplication();
        // The applied effect must be the cache path the filter table records for the sticker
        // file's md5, and also the path the depository keeps.
        assertEquals(engine.getEffect(), SenseDatabase.Companion.getDatabase(app).getFilterDao().findByMd5(state.beauty.md5(ears.file)).getCachePath());
        assertEquals(engine.getEffect(), BeautyInfoDepository.Companion.getInstance().getStickerPath());
    }

    @Test
    public void listedFiltersAreDownloadedAndKeptAtOnceAndTheChosenOneIsApplied() throws Exception {
        State state = TestLoveClubApplication.server.state;
        Session.signedIn("Zoe", 2);
        AVChatBeautySettingsActivity screen = Robolectric.buildActivity(AVChatBeautySettingsActivity.class).setup().get();
        View panel = openPanel(screen);
        // Filters download as soon as the list loads, with no click, which is why the downloader
        // runs before any selection. Position 2 is filters.get(1).
        RecyclerView list = tab(panel, R.id.beauty_tab_filter, state.beauty.filters.size() + 1);
        runDownloader();
        Application app = RuntimeEnvironment.getApplication();
        BeautyState.Resource film = state.beauty.filters.get(1);
        waitUntil(() -> SenseDatabase.Companion.getDatabase(app).getBeautyDao().findByMd5(state.beauty.md5(film.file)) != null);
        String path = SenseDatabase.Companion.getDatabase(app).getBeautyDao().findByMd5(state.beauty.md5(film.file)).getCachePath();
        // Waiting until the adapter's item 2 carries the downloaded cache path makes sure the
        // click below has that path to apply.
        waitUntil(() -> path.equals(((FilterAdapter) list.getAdapter()).getItem(2).getCachePath()));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        CameraPreprocessor3 engine = (CameraPreprocessor3) AgoraManager.getInstance().getPreprocessor();
        assertEquals(path, engine.getStyle());
        // The choice is also kept in the beauty_params preferences under filter_path.
        assertEquals(path, app.getSharedPreferences("beauty_params", 0).getString("filter_path", null));

        // Idling first lets the previous click's posted work finish before position 0, the panel's
        // own item, clears the style.
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(engine.getStyle());
    }

    private static View openPanel(Activity screen) {
        screen.findViewById(R.id.to_beauty_setting).performClick();
        // The panel is the latest popup window shown; its content view holds the tabs and the
        // list.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** The tab's list once the stand-in's items came, after the panel's own first item. */
    private static RecyclerView tab(View panel, int tab, int items) throws InterruptedException {
        panel.findViewById(tab).performClick();
        RecyclerView list = panel.findViewById(R.id.beauty_popup_list);
        // A partial load is not accepted: the adapter must hold exactly the expected count.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == items);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** Android's part: creates and starts the downloader's service the app started (once a process). */
    private static void runDownloader() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // If the downloader is already connected there is nothing left to start, so the method
        // returns.
        if (FileDownloader.getImpl().isServiceConnected()) {
            return;
        }
        until(() -> Shadows.shadowOf(app).peekNextStartedService() != null);
        // Robolectric only records a service start request, so the service is built from that
        // intent, created and given one start command with flags 0 and start id 1.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** The downloader hands its messages to the main thread at intervals: the clock runs on. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        until(() -> {
            // Each poll advances the main looper by 50 ms. This runs messages posted with a delay,
            // which a plain idle would leave pending.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }
}
