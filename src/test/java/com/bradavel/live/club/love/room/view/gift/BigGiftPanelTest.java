/*
 * Checks the big-gift panel and the gift image view under Robolectric. The first two tests put
 * gift files on the in-process test server and save a pay config that lists them. They wait until
 * GiftCacheStore reports a local path for each gift id, then queue gifts on a BigGiftPanel.
 * Advancing the main looper's clock then shows the order in which the SVGA view and the MP4
 * AnimView take their turns. The third test watches a GiftImageView step through its frames while
 * attached and stop once detached. bigGift builds config entries whose URL and md5 both come from
 * the server, so what is fetched matches what is checked.
 */
package com.bradavel.live.club.love.room.view.gift;

import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;

import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.gift.cache.GiftCacheStore;
import com.bradavel.live.club.love.live.view.GiftImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import server.BackendServer;
import server.PayState;

@RunWith(RobolectricTestRunner.class)
public class BigGiftPanelTest {

    @Test
    public void giftFilesFromTheConfigAreDownloadedKeptAndPlayedToTheirEnd() throws Exception {
        Session.signedIn("Eve", 2);
        BackendServer server = TestLoveClubApplication.server;
        PayState pay = server.state.pay;
        // These bytes are what the server returns for each file name, and the assertArrayEquals
        // calls below compare the cached files with them byte for byte.
        pay.giftFiles.put("103.svga", "movie of gift 103".getBytes(StandardCharsets.UTF_8));
        pay.giftFiles.put("104.mp4", "video of gift 104".getBytes(StandardCharsets.UTF_8));
        // the app's config, as the server hands it at the end of the sign-up
        PayProportionResponse.PayBean config = new PayProportionResponse.PayBean();
        // Gift ids go into the config as strings, but GiftCacheStore is later queried with the
        // ints 103 and 104.
        config.setBiggift(List.of(bigGift(server, "103", "103.svga"), bigGift(server, "104", "104.mp4")));
        // Nothing else in the test starts a download, so the wait below depends on this save, or
        // work it sets off, fetching both files.
        LoginManager.getInstance().savePayBean(config);
        Application app = RuntimeEnvironment.getApplication();
        // until polls until both ids have a non-empty cached path; the MP4 gift is also looked up
        // through getSvgaPath.
        until(() -> !TextUtils.isEmpty(GiftCacheStore.getSvgaPath(103, app)) && !TextUtils.isEmpty(GiftCacheStore.getSvgaPath(104, app)));
        assertArrayEquals(pay.giftFiles.get("103.svga"), Files.readAllBytes(new File(GiftCacheStore.getSvgaPath(103, app)).toPath()));
        String video = GiftCacheStore.getSvgaPath(104, app);
        assertArrayEquals(pay.giftFiles.get("104.mp4"), Files.readAllBytes(new File(video).toPath()));
        // Robolectric's shadow retriever now reports a 3000 ms duration for this path, and the
        // later 3100 ms advance is set just past it.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BigGiftPanel panel = new BigGiftPanel(activity);
        activity.setContentView(panel);
        SVGAImageView movie = panel.findViewById(R.id.room_gift_svga_image);
        AnimView mp4 = panel.findViewById(R.id.room_gift_mp4);
        // The two calls differ only in gift id and last argument: 0 for the .svga gift and 1 for
        // the .mp4 gift, as in the second test.
        panel.addGift(103, 1, 1, null, null, null, 0, 0, 0);
        panel.addGift(104, 1, 1, null, null, null, 0, 0, 1);
        // Runs what is already due on the main looper without moving its clock, so only the start
        // of the first gift is seen.
        ShadowLooper.idleMainLooper();
        assertTrue(movie.b());
        assertFalse(mp4.isRunning());

        // Moves the clock 5.1 s. By then the first gift's turn is over and the queued MP4 gift has
        // started.
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertFalse(movie.b());
        assertTrue(mp4.isRunning());
        // 3100 ms is just over the 3000 ms duration set above, so the video has played to its end
        // and nothing else is queued.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertFalse(mp4.isRunning());
    }

    @Test
    public void anMp4GiftWithNoKeptFileIsSkippedAndTheQueueGoesOn() throws Exception {
        Session.signedIn("Eve", 2);
        BackendServer server = TestLoveClubApplication.server;
        // Only gift 103 gets a file and a config entry, so gift 105 below never has a cached path.
        server.state.pay.giftFiles.put("103.svga", "movie of gift 103".getBytes(StandardCharsets.UTF_8));
        PayProportionResponse.PayBean config = new PayProportionResponse.PayBean();
        config.setBiggift(List.of(bigGift(server, "103", "103.svga")));
        LoginManager.getInstance().savePayBean(config);
        Application app = RuntimeEnvironment.getApplication();
        until(() -> !TextUtils.isEmpty(GiftCacheStore.getSvgaPath(103, app)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BigGiftPanel panel = new BigGiftPanel(activity);
        activity.setContentView(panel);
        SVGAImageView movie = panel.findViewById(R.id.room_gift_svga_image);
        // while the first movie plays, an MP4 gift whose file was never kept, then another movie
        panel.addGift(103, 1, 1, null, null, null, 0, 0, 0);
        panel.addGift(105, 1, 1, null, null, null, 0, 0, 1);
        panel.addGift(103, 1, 1, null, null, null, 0, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(movie.b());

        // The same assertion holds again after 5.1 s, so the queue moved past 105 to the second
        // 103 instead of stalling on the missing file.
        ShadowLooper.idleMainLooper(5100, TimeUnit.MILLISECONDS);
        assertTrue(movie.b());
    }

    @Test
    public void aGiftImageCyclesItsFramesWhileOnTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftImageView image = new GiftImageView(activity);
        image.setResIds(new int[]{R.drawable.room_loading, R.drawable.default_im_gift_icon});
        activity.setContentView(image);
        ShadowLooper.idleMainLooper();
        // getCreatedFromResId tells which resource id the shown drawable was loaded from.
        assertEquals(R.drawable.room_loading, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        // Within 150 ms of looper time the image has moved on to the second id.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.default_im_gift_icon, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());

        // off the screen it stops
        activity.setContentView(new View(activity));
        // Replacing the content view detaches the image. After another 150 ms it still shows the
        // second id rather than wrapping back to the first.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.default_im_gift_icon, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /**
     * Builds a config entry pointing at the server's /gift/file/ route with version 1 and the md5
     * the server computes for the same file name, so a download can be checked against it.
     */
    static PayProportionResponse.BigGift bigGift(BackendServer server, String giftId, String file) {
        PayProportionResponse.BigGift gift = new PayProportionResponse.BigGift();
        gift.setGiftid(giftId);
        gift.setUrl(server.url() + "/gift/file/" + file);
        gift.setVersion(1);
        gift.setMd5_file(server.state.pay.md5(file));
        return gift;
    }
}
