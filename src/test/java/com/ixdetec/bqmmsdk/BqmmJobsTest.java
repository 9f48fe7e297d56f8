/*
 * Robolectric tests that drive the sticker SDK end to end against the local BackendServer that
 * setUp starts. The tests cover rendering sticker codes and web stickers as spans, which of two
 * overlapping text loads wins, image caching, GIF decoding, removing and reordering packages
 * through the store's activities, keeping a removed built-in package removed across a restart, and
 * video preview playback. Each test seeds packages through StoreState, drives views or SDK calls,
 * then polls with StoreSdk.await until the asynchronous result appears. Helpers hold a server
 * route on a latch to choose which download ends last, turn ImageLoader and StoreManager callbacks
 * into CompletableFutures, and search view trees by type and text.
 */
package com.ixdetec.bqmmsdk;

import static com.valnezo.store.StoreSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.BuiltinPackageProvider;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.emojidownload.DownloadManager;
import com.ixdetec.bqmmsdk.emojidownload.EmojiPackageTask;
import com.ixdetec.bqmmsdk.image.GifDecoder;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.bqmmsdk.ui.EmojiTextView;
import com.ixdetec.bqmmsdk.ui.span.AnimatedEmojiSpan;
import com.ixdetec.bqmmsdk.web.CachedGif;
import com.valnezo.store.StoreManager;
import com.valnezo.store.StoreSdk;
import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.activity.DTStorePackageSettingActivity;
import com.valnezo.store.activity.DTStorePackageSortingActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import server.BackendServer;
import server.StoreState;

/** The sticker SDK's jobs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BqmmJobsTest {
    private Application app;
    private BackendServer server;
    /**
     * Catalogue held by the server's state; tests add packages here before the SDK fetches them.
     */
    private StoreState store;

    /**
     * Each test restarts the SDK on the Robolectric application, and StoreSdk.start hands back the
     * server whose state the tests seed.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StoreSdk.start(app);
        store = server.state.store;
    }

    @Test
    public void showsEmojiCodesAndWebStickersAsImages() throws Exception {
        // Emojis are created in the order given, so emojis.get(0) is the one named "woof".
        StoreState.Pack dogs = store.addPackage("Dogs", "Leo", "woof", "grr");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        EmojiTextView text = new EmojiTextView(chat);
        chat.setContentView(text);
        // Content is an array of [text, type] pairs: "0" is plain text and "1" a sticker code, as
        // sticker() below builds. This gives "hi " followed by one sticker, hence one span
        // expected.
        text.setContent("m1", "emojitype", new JSONArray().put(new JSONArray().put("hi ").put("0"))
                .put(new JSONArray().put(dogs.emojis.get(0).code).put("1")));
        await("the sticker in the text", () -> emojiSpans(text) == 1);
        assertTrue(text.getText().toString().startsWith("hi "));

        EmojiTextView web = new EmojiTextView(chat);
        chat.setContentView(web);
        web.setWebSticker("w1", server.url() + "/store/images/w1.gif", 80, 80, 1);
        await("the web sticker", () -> emojiSpans(web) == 1);
        // The decoded GIF is kept under the package key "websticker_main_package" and the sticker
        // id w1, so a positive frame count shows it was decoded, not only fetched.
        assertTrue(((CachedGif) SdkPreferences.getInstance().getGifValue("websticker_main_package", "w1")).getFrameCount() > 0);
    }

    @Test
    public void showsTheNewestContentsStickerWhicheverLoadEndsLast() throws Exception {
        StoreState.Pack comets = store.addPackage("Comets", "Ann", "zoom", "glow");
        String zoom = comets.emojis.get(0).code;
        String glow = comets.emojis.get(1).code;
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        EmojiTextView text = new EmojiTextView(chat);
        chat.setContentView(text);
        text.setContent(glow, "emojitype", sticker(glow));
        // Glow's image is stored first, so in the race below only zoom's load is slow.
        await("glow, now stored", () -> glow.equals(text.getCurrentCode()));

        // zoom's image is held until glow shows again, so zoom's load ends last
        CountDownLatch held = hold("/store/images/" + comets.emojis.get(0).guid + ".gif");
        // Zoom and then glow are set back to back, which makes glow the newest content even though
        // zoom's load finishes later.
        text.setContent(zoom, "emojitype", sticker(zoom));
        text.setContent(glow, "emojitype", sticker(glow));
        await("glow again", () -> glow.equals(text.getCurrentCode()));
        held.countDown();
        // The database holding zoom with an image path marks the end of its delayed load.
        await("zoom's image stored", () -> !EmojiDatabase.getInstance().findEmojisByCode(zoom).isEmpty()
                && EmojiDatabase.getInstance().findEmojisByCode(zoom).get(0).getPathofImage() != null);
        // Twenty-five rounds of 20 ms main-looper time plus a real sleep, about half a second,
        // give any late callback from zoom's load time to change the view before the check.
        for (int i = 0; i < 25; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(glow, text.getCurrentCode());
    }

    @Test
    public void cachesImagesAndDecodesGifs() throws Exception {
        String url = server.url() + "/store/images/cached.png";
        // Loading one URL twice must give the same file and a single image record keyed by the
        // URL's hashCode.
        String first = load(url);
        assertTrue(new File(first).isFile());
        assertEquals(first, load(url));
        assertEquals(1, EmojiDatabase.getInstance().findImageRecordsByUrlHash(url.hashCode()).size());

        // an image whose answer is slow holds up no other
        String slow = "/store/images/slow.png";
        CountDownLatch held = hold(slow);
        CompletableFuture<String> slowPath = start(server.url() + slow);
        CompletableFuture<String> quick = start(server.url() + "/store/images/quick.png");
        // Up to 250 rounds of 20 ms, about five seconds, run main-looper tasks while waiting only
        // for the quick image; the slow one stays blocked at the server.
        for (int i = 0; i < 250 && !quick.isDone(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(quick.isDone() && new File(quick.get()).isFile());
        // Releasing the latch lets the held route answer, so the slow load ends here and does not
        // run on into later tests.
        held.countDown();
        await("the slow image", slowPath::isDone);

        // Two 4x4 frames that differ by one red pixel give the GIF two distinct frames to decode.
        BufferedImage dark = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        BufferedImage dot = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        dot.setRGB(1, 1, 0xff0000);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(gif)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(dark, null, null), null);
            writer.writeToSequence(new IIOImage(dot, null, null), null);
            writer.endWriteSequence();
        }
        // The decoder answers 0 here, and the key "pack/two" is then looked up as package "pack"
        // and id "two".
        assertEquals(0, new GifDecoder(app).decode(new ByteArrayInputStream(gif.toByteArray()), "test.gif", "pack/two"));
        CachedGif decoded = (CachedGif) SdkPreferences.getInstance().getGifValue("pack", "two");
        assertEquals(2, decoded.getFrameCount());
        // Frames are file paths, and the second one must exist on disk.
        assertTrue(new File(decoded.getFrames().get(1)).isFile());
    }

    @Test
    public void removesAndReordersDownloadedPackages() throws Exception {
        StoreState.Pack bears = store.addPackage("Bears", "Kim", "roar");
        StoreState.Pack bees = store.addPackage("Bees", "Kim", "buzz");
        // the store's package list is up before the downloads end, as in the app
        showingIds();
        for (StoreState.Pack pack : new StoreState.Pack[]{bears, bees}) {
            // Each package is submitted as a download task carrying its guid, name and an icon URL
            // on the server; the download manager fetches and stores it in the background.
            EmojiPackage emojiPackage = new EmojiPackage();
            emojiPackage.setGuid(pack.guid);
            emojiPackage.setName(pack.name);
            emojiPackage.setChatIcon(server.url() + "/store/images/" + pack.guid + "-icon.png");
            EmojiPackageTask task = new EmojiPackageTask();
            task.setEmojiPackage(emojiPackage);
            DownloadManager.getInstance().submitPackageTask(task);
        }
        await("both packages shown", () -> showingIds().indexOf(bears.guid) >= 0 && showingIds().indexOf(bees.guid) >= 0);

        Activity settings = Robolectric.buildActivity(DTStorePackageSettingActivity.class).setup().get();
        ListView list = find(settings.getWindow().getDecorView(), ListView.class, null);
        await("my packages", () -> list.getAdapter() != null && row(list, "Bears") != null);
        // Pending main-thread work runs before the tap on Remove.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The Remove control is found by its text, case-insensitively, inside the Bears row only.
        find(row(list, "Bears"), TextView.class, "Remove").performClick();
        // Removal must reach all three places: the database, the showing list and the settings
        // list.
        await("the package removed", () -> EmojiDatabase.getInstance().findPackagesByGuid(bears.guid).isEmpty()
                && !showingIds().contains(bears.guid) && row(list, "Bears") == null);

        // The order before sorting is the baseline that the swap is checked against.
        List<String> before = showingIds();
        ActivityController<DTStorePackageSortingActivity> sorting = Robolectric.buildActivity(DTStorePackageSortingActivity.class).setup();
        ListView sortList = find(sorting.get().getWindow().getDecorView(), ListView.class, null);
        await("the packages to sort", () -> {
            // The looper is advanced inside the poll because the sorting list fills on the main
            // thread, and more than one child is needed to have a drop target.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return sortList.getAdapter() != null && sortList.getAdapter().getCount() == before.size() && sortList.getChildCount() > 1;
        });
        // A long click on the first row starts a drag, and releasing just below the second row's
        // top drops it there, swapping the first two packages.
        sortList.getOnItemLongClickListener().onItemLongClick(sortList, sortList.getChildAt(0), 0, 0);
        View second = sortList.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        sortList.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, second.getTop() + 1, 0));
        // then one dropped where it was: the new order stays
        sortList.getOnItemLongClickListener().onItemLongClick(sortList, sortList.getChildAt(0), 0, 0);
        sortList.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, sortList.getChildAt(0).getTop() + 1, 0));
        // Pausing the sorting activity is expected to save the order, which is then read back
        // through showingIds.
        sorting.pause();
        List<String> expected = new ArrayList<>(before);
        // For example, a baseline of [A, B, C] is expected to become [B, A, C].
        Collections.swap(expected, 0, 1);
        await("the new order", () -> showingIds().equals(expected));
    }

    @Test
    public void aRemovedBuiltinPackageStaysRemovedAfterARestart() throws Exception {
        String builtin = BuiltinPackageProvider.getPackage().getGuid();
        await("the builtin package shown", () -> showingIds().contains(builtin));
        Activity settings = Robolectric.buildActivity(DTStorePackageSettingActivity.class).setup().get();
        ListView list = find(settings.getWindow().getDecorView(), ListView.class, null);
        // The built-in package's row is labelled "Emoji".
        await("my packages", () -> list.getAdapter() != null && row(list, "Emoji") != null);
        // a second after the other test's tap on Remove, so this one is no double tap
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(row(list, "Emoji"), TextView.class, "Remove").performClick();
        await("the package removed", () -> !showingIds().contains(builtin) && row(list, "Emoji") == null);

        // the app starts again and reads what it stored
        StoreSdk.start(app);
        // The restarted SDK must read the removal back from storage instead of showing the
        // built-in package again.
        assertFalse(showingIds().contains(builtin));
    }

    @Test
    public void playsTheVideoPreview() throws Exception {
        String url = server.url() + "/store/videos/clip.mp4";
        // The extras carry the video URL, size and title that the detail activity reads.
        Intent intent = new Intent(app, DTStoreEmojiDetailActivity.class).putExtra("video_url", url)
                .putExtra("video_width", 320).putExtra("video_height", 180).putExtra("video_title", "Clip");
        Activity preview = Robolectric.buildActivity(DTStoreEmojiDetailActivity.class, intent).setup().get();
        VideoView video = find(preview.getWindow().getDecorView(), VideoView.class, null);
        // Robolectric's shadow exposes the URI that was set on the VideoView.
        assertEquals(url, Shadows.shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        // The first ImageButton in the tree toggles playback, so clicking it while playing pauses
        // the video.
        find(preview.getWindow().getDecorView(), ImageButton.class, null).performClick();
        assertFalse(video.isPlaying());
    }

    /** The stand-in answers path only once the returned latch is counted down. */
    private CountDownLatch hold(String path) throws Exception {
        // The bytes are fetched once through the normal route, so the held route later answers
        // with the same content.
        byte[] bytes = new URL(server.url() + path).openStream().readAllBytes();
        CountDownLatch held = new CountDownLatch(1);
        // Replacing the route makes each later request for the path wait on the latch inside the
        // server.
        server.route(path, request -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return bytes;
        });
        return held;
    }

    /**
     * Builds a content array holding one sticker item: the code with type "1".
     */
    private static JSONArray sticker(String code) {
        return new JSONArray().put(new JSONArray().put(code).put("1"));
    }

    private static int emojiSpans(TextView view) {
        CharSequence text = view.getText();
        // Text that is not Spanned counts as zero spans.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), AnimatedEmojiSpan.class).length : 0;
    }

    /**
     * Waits until the listener fires; the result is the cached file path, or null when the load
     * failed.
     */
    private static String load(String url) throws Exception {
        CompletableFuture<String> path = start(url);
        await("the image", path::isDone);
        return path.get();
    }

    private static CompletableFuture<String> start(String url) {
        CompletableFuture<String> path = new CompletableFuture<>();
        // The listener completes the future with the file path, or with null on failure, so
        // callers never wait on an exception.
        ImageLoader.load(url, 1, "image", new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(String file) {
                path.complete(file);
            }

            @Override
            public void onFailed() {
                path.complete(null);
            }
        }, null, null);
        return path;
    }

    /**
     * Asks the resource store for the ids of the shown packages and waits for the callback; any
     * failure becomes an AssertionError, so callers, including polling lambdas, need no checked
     * exception handling.
     */
    private static List<String> showingIds() {
        CompletableFuture<List<String>> ids = new CompletableFuture<>();
        StoreManager.useResourceStore(manager -> manager.loadShowingIds(ids::complete, null));
        try {
            await("the showing packages", ids::isDone);
            return ids.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through getView(i, null, list) rather than read from
            // on-screen children, so rows off screen are found too; the result is null when no row
            // matches.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, TextView.class, name) != null) {
                return row;
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first view of the given type whose text, when one is given,
     * matches case-insensitively. A non-null text works only for TextView types, since the view is
     * cast to TextView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equalsIgnoreCase(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // The ViewGroup check in the loop condition ends the search at once on leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
