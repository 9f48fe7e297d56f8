/*
 * Tests GiftDownloadManager against the server's PayState, which serves giftFiles under
 * /gift/file/, counts each request in giftFetches and computes digests with md5. Gift 202 is given
 * gift 201's digest, so its check always fails. The test checks that a failing file is fetched
 * exactly twice and never cached, and that a cached file is not requested again.
 */
package com.bradavel.live.club.love.gift.download;

import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.gift.cache.GiftCacheStore;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.PayState;

@RunWith(RobolectricTestRunner.class)
public class GiftDownloadManagerTest {

    @Test
    public void aKeptFileIsNotFetchedAgainAndAFileFailingItsMd5IsFetchedOnceMoreAndNotKept() throws Exception {
        Session.signedIn("Fay", 2);
        BackendServer server = TestLoveClubApplication.server;
        PayState pay = server.state.pay;
        Application app = RuntimeEnvironment.getApplication();
        pay.giftFiles.put("201.svga", "gift 201".getBytes(StandardCharsets.UTF_8));
        pay.giftFiles.put("202.svga", "gift 202".getBytes(StandardCharsets.UTF_8));
        PayProportionResponse.BigGift kept = gift(server, "201", pay.md5("201.svga"));
        PayProportionResponse.BigGift corrupt = gift(server, "202", pay.md5("201.svga"));

        GiftDownloadManager.Companion.getInstance().enqueueGiftsDefault(List.of(kept, corrupt), true);
        // Waits until 201 is cached and 202 has been fetched twice, the first try plus one retry.
        until(() -> !GiftCacheStore.getSvgaPath(201, app).isEmpty() && pay.giftFetches.getOrDefault("202.svga", 0) == 2);
        // The pause leaves time for any further retry before the test checks that 202 was never
        // cached.
        Thread.sleep(1500);
        assertEquals("", GiftCacheStore.getSvgaPath(202, app));

        // The same id, version and digest again: the cached copy should serve, so both fetch
        // counts stay unchanged.
        GiftDownloadManager.Companion.getInstance().enqueueGiftsDefault(List.of(gift(server, "201", pay.md5("201.svga"))), true);
        Thread.sleep(500);
        assertEquals(1, (int) pay.giftFetches.get("201.svga"));
        assertEquals(2, (int) pay.giftFetches.get("202.svga"));
    }

    private static PayProportionResponse.BigGift gift(BackendServer server, String giftId, String md5) {
        PayProportionResponse.BigGift gift = new PayProportionResponse.BigGift();
        gift.setGiftid(giftId);
        // The URL points at the test server's gift file path, so every download is counted in
        // giftFetches.
        gift.setUrl(server.url() + "/gift/file/" + giftId + ".svga");
        gift.setVersion(1);
        gift.setMd5_file(md5);
        return gift;
    }
}
