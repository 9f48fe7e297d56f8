/*
 * Runs the sticker store SDK's jobs end to end against the backend: sign-in, package list, detail
 * and download, the offline sticker page, collections, GIF search and trending, and image loading.
 * setUp calls StoreSdk.start, so each test begins with empty SDK caches. It also reads the
 * backend's StoreState, where each test adds its own packages and GIFs and later checks what the
 * SDK sent. SDK callbacks complete CompletableFutures, and StoreSdk.await polls them while idling
 * the main looper. Collection changes report through the static outcome future that listener() and
 * outcome(...) share, so only one change may be pending at a time.
 */
package com.valnezo.store;

import static com.valnezo.store.StoreSdk.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradavel.live.R;
import com.ixdetec.baseframe.util.PathUtils;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.sdk.SdkFacade;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.listener.HotWordsListener;
import com.valnezo.sdk.loader.StickerSession;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.activity.DTStorePackageListActivity;
import com.valnezo.store.api.EmojiCountApi;
import com.valnezo.store.model.api.collection.CollectionItem;
import com.valnezo.store.packages.CollectionManager;
import com.valnezo.store.packages.CollectionManager.CollectionType;
import com.valnezo.store.remote.ResultCallback;
import com.valnezo.store.remote.model.EmojiCountInfo;
import com.valnezo.store.visible.callback.CollectionExistsCallback;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import server.BackendServer;
import server.StoreState;

/** The store's jobs at the SDK level, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreJobsTest {
    private Application app;
    private BackendServer server;
    /**
     * The backend's store state: tests seed it with packages and GIFs and read back tokens,
     * reports and collections from it.
     */
    private StoreState store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test so that collection managers, package caches, preferences and
        // database rows left by an earlier test are gone.
        server = StoreSdk.start(app);
        store = server.state.store;
    }

    @Test
    public void signsInAndKeepsTheStoreToken() throws Exception {
        // The package's two stickers make the new-sticker count at least 2.
        store.addPackage("Owls", "Ada", "hoot", "blink");
        CompletableFuture<EmojiCountInfo> count = new CompletableFuture<>();
        // The count request must be signed, so its success also shows that the SDK obtained a
        // token.
        new EmojiCountApi().request(new ResultCallback<EmojiCountInfo>() {
            @Override
            protected void onData(EmojiCountInfo data, long expiresIn) {
                count.complete(data);
            }

            @Override
            public void onFailure(int code, String message) {
                // A failure completes the future exceptionally, so await stops at once and
                // count.get() rethrows the AssertionError as the cause of an ExecutionException.
                count.completeExceptionally(new AssertionError(code + " " + message));
            }
        });
        await("new sticker count", count::isDone);
        assertTrue(count.get().getNewEmojiCount() >= 2);
        // The SDK saves its token under "token" in the "accessToken" preferences, and the backend
        // maps tokens to open ids, so the saved token must belong to an issued open id.
        String token = StoreManager.getAppContext().getSharedPreferences("accessToken", 0).getString("token", null);
        assertTrue(store.openIds.containsValue(store.tokens.get(token)));
    }

    @Test
    public void listsShowsAndDownloadsAPackage() throws Exception {
        StoreState.Pack cats = store.addPackage("Cats", "Mia", "hello", "bye");
        Activity shop = Robolectric.buildActivity(DTStorePackageListActivity.class).setup().get();
        // With null text, find returns the first ListView in the decor tree, searched depth first.
        ListView list = find(shop.getWindow().getDecorView(), ListView.class, null);
        // row builds fresh views from the adapter on each poll, so the check passes once the
        // recommended list has loaded Cats.
        await("the recommended packages", () -> row(list, "Cats") != null);
        // Runs main-looper work due in the next 100 ms of looper time so delayed UI updates settle
        // before the click.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        row(list, "Cats").performClick();
        // Robolectric only records started intents, so the detail page is built from the recorded
        // intent.
        Intent detail = Shadows.shadowOf(shop).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(DTStorePackageDetailActivity.class, detail).setup().get();
        GridView grid = find(page.getWindow().getDecorView(), GridView.class, null);
        await("the package's stickers", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Each poll advances the looper 20 ms so the thumbnail loads can finish; the wait ends
        // when the grid has two cells and the second shows a BitmapDrawable.
        await("their thumbnails", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(1)).getDrawable() instanceof BitmapDrawable;
        });

        // The first Button inside the Cats row starts the package download.
        find(row(list, "Cats"), Button.class, null).performClick();
        String hello = cats.emojis.get(0).guid;
        // The download counts as done once the database holds both stickers for the package and
        // the file PathUtils names for the first sticker exists.
        await("the downloaded stickers", () -> EmojiDatabase.getInstance().findEmojisByPackageId(cats.guid).size() == 2
                && new File(PathUtils.getEmojiPath(BqmmManager.getInstance().getAppContext(), cats.guid, hello, 2)).isFile());
        // The backend records each callback as its path followed by the event, and here it must
        // hold the download event for this package.
        await("the download reported", () -> store.reports.contains("/api/v1/callback/package/" + cats.guid + " download"));

        // Opening a sticker by its code starts the sticker page, which must show the name of the
        // package the sticker belongs to.
        BqmmManager.getInstance().openEmojiDetail(shop, cats.emojis.get(1).code);
        Activity sticker = Robolectric.buildActivity(DTStoreEmojiDetailActivity.class,
                Shadows.shadowOf(shop).getNextStartedActivity()).setup().get();
        await("the sticker's package", () -> find(sticker.getWindow().getDecorView(), TextView.class, "Cats") != null);
    }

    @Test
    public void aStickersPageOpenedOfflineShowsTheError() throws Exception {
        StoreState.Pack cats = store.addPackage("Cats", "Mia", "hello");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the page opens.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        // Any started Activity can open the sticker page, so a bare one is used.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BqmmManager.getInstance().openEmojiDetail(chat, cats.emojis.get(0).code);
        Activity sticker = Robolectric.buildActivity(DTStoreEmojiDetailActivity.class,
                Shadows.shadowOf(chat).getNextStartedActivity()).setup().get();
        // Offline, the error view is already shown and the content hidden right after setup, with
        // no waiting.
        assertEquals(View.VISIBLE, sticker.findViewById(R.id.bqmm_emoji_error).getVisibility());
        assertEquals(View.GONE, sticker.findViewById(R.id.bqmm_emoji_content).getVisibility());
    }

    @Test
    public void collectsMovesToTopAndDeletes() throws Exception {
        StoreState.Pack frogs = store.addPackage("Frogs", "Bo", "croak", "leap");
        String croak = frogs.emojis.get(0).code;
        String leap = frogs.emojis.get(1).code;
        String gif = store.addGif("frog party", 40, 30).id;
        // Each change reports through listener(): "ok" on success, otherwise the code and message.
        assertEquals("ok", outcome(m -> m.addCollectionItem(CollectionType.STICKER, croak, listener())));
        assertEquals("ok", outcome(m -> m.addCollectionItem(CollectionType.STICKER, leap, listener())));
        assertEquals("ok", outcome(m -> m.addCollectionItem(CollectionType.GIF, gif, listener())));
        // Adding croak a second time fails with code 2 and leaves the collection as it was.
        assertEquals("2 Already in collection.", outcome(m -> m.addCollectionItem(CollectionType.STICKER, croak, listener())));
        // Newest first: the GIF added last leads, then leap, then croak.
        assertEquals(Arrays.asList(gif, leap, croak), collected().subList(0, 3));

        // Topping croak moves it to the front, and the other two keep their relative order.
        assertEquals("ok", outcome(m -> m.topCollectionItems(Collections.singletonList(new Pair<>(CollectionType.STICKER, croak)), listener())));
        assertEquals(Arrays.asList(croak, gif, leap), collected().subList(0, 3));
        // The cache persists the list as a JSON array in this preferences file, and after the move
        // its first entry must be croak.
        String saved = StoreManager.getAppContext().getSharedPreferences("valnezo.api.plus.COLLECTION", 0).getString("L_LLa", null);
        assertEquals(croak, new CollectionItem(new JSONArray(saved).getJSONObject(0)).getCode());

        assertEquals("ok", outcome(m -> m.removeCollectionItems(Collections.singletonList(new Pair<>(CollectionType.STICKER, leap)), listener())));
        assertEquals(Arrays.asList(croak, gif), collected().subList(0, 2));
        // The local list and the server's list for the user must match item for item and in order.
        assertEquals(collected(), serverCodes());
        CompletableFuture<Boolean> exists = new CompletableFuture<>();
        // After the sticker removal, the GIF must still be found in the collection.
        StoreManager.useCollectionCache(m -> m.checkCollectionExists(CollectionType.GIF, gif, new CollectionExistsCallback() {
            @Override
            public void onSuccess(boolean found) {
                exists.complete(found);
            }

            @Override
            public void onFailure(int code, String message) {
                exists.completeExceptionally(new AssertionError(code + " " + message));
            }
        }));
        await("exists", exists::isDone);
        assertTrue(exists.get());
    }

    @Test
    public void searchesAndTrendsGifs() throws Exception {
        String sleepy = store.addGif("sleepy sloth", 40, 30).id;
        String happy = store.addGif("happy sloth", 40, 30).id;
        store.addGif("tiger", 40, 30);
        store.hotWords.add("sloth");
        StickerSession session = new StickerSession(50, true);
        CompletableFuture<FrameData[]> page = new CompletableFuture<>();
        session.setListener(new StickerSession.Listener() {
            @Override
            public void onCleared() {
            }

            @Override
            public void onLoaded(StickerSession loader, FrameData[] frames) {
                page.complete(frames);
            }
        });
        // onLoaded receives the first result page, and the session also keeps the results in its
        // items.
        session.search("sloth", true);
        await("the search", page::isDone);
        List<String> found = new ArrayList<>();
        for (StickerSession.StickerItem item : session.items) {
            found.add(item.frameData.id);
        }
        // Only the two GIFs whose names contain "sloth" match, in the order they were added; the
        // tiger GIF is left out.
        assertEquals(Arrays.asList(sleepy, happy), found);
        // The first frame's url ends in the matching GIF's id followed by .gif.
        assertTrue(page.get()[0].url.endsWith(sleepy + ".gif"));

        session.loadTrending();
        // Trending lists every GIF in the store, so the wait compares the item count with the
        // store's size.
        await("the trending list", () -> session.items.size() == store.gifs.size());
        CompletableFuture<List<String>> hot = new CompletableFuture<>();
        ValnezoCore.fetchData(new HotWordsListener() {
            @Override
            public void onResults(List<String> words) {
                hot.complete(words);
            }

            @Override
            public void onError(int code, String message) {
                hot.completeExceptionally(new AssertionError(code + " " + message));
            }
        });
        await("the hot words", hot::isDone);
        // The word added to the store's hot words above must be among the results.
        assertTrue(hot.get().contains("sloth"));
    }

    @Test
    public void loadsAMessageImageIntoItsView() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DTImageView image = new DTImageView(chat);
        chat.setContentView(image);
        // Loads a GIF from the backend's image path into the view, and the READY state marks a
        // finished load.
        ValnezoStore.loadImageInto(image, server.url() + "/store/images/cat.gif", "g1", 120, 90);
        await("the image", () -> image.getState() == DTImageView.LoadState.READY);

        // a sent GIF's token is read by the native codec, which the JVM has not: no image
        CompletableFuture<Integer> failed = new CompletableFuture<>();
        // The listener completes the future either way, with 0 standing for success, so the
        // assertion can show that the failure code is 400.
        SdkFacade.showImage("g2", "A1B2C3", image, 120, 90, new DTOutcomeListener() {
            @Override
            public void onSuccess() {
                failed.complete(0);
            }

            @Override
            public void onFailure(int code, String message) {
                failed.complete(code);
            }
        });
        assertEquals(400, (int) failed.get());
    }

    /**
     * Registers a weak listener on the collection cache and returns the codes from the first list
     * it delivers, in the cache's order.
     */
    private static List<String> collected() throws Exception {
        CompletableFuture<List<String>> codes = new CompletableFuture<>();
        StoreManager.useCollectionCache(m -> m.addWeakListener(items -> {
            List<String> list = new ArrayList<>();
            for (CollectionItem item : items) {
                list.add(item.getCode());
            }
            codes.complete(list);
        }));
        await("the collection", codes::isDone);
        return codes.get();
    }

    /**
     * Reads the first collection the backend holds, since these tests use only one user, and takes
     * index 1 of each entry as its code; an empty map would throw NoSuchElementException.
     */
    private List<String> serverCodes() {
        List<String> codes = new ArrayList<>();
        for (String[] item : store.collections.values().iterator().next()) {
            codes.add(item[1]);
        }
        return codes;
    }

    /**
     * Every listener completes whatever future is current here, so a new one is created for each
     * change and changes must not overlap.
     */
    private static CompletableFuture<String> outcome;

    private static DTOutcomeListener listener() {
        return new DTOutcomeListener() {
            @Override
            public void onSuccess() {
                outcome.complete("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                outcome.complete(code + " " + message);
            }
        };
    }

    /**
     * The future is set before the change runs, so a listener that answers at once still finds it;
     * the result is "ok" or "code message".
     */
    private static String outcome(Consumer<CollectionManager> change) throws Exception {
        outcome = new CompletableFuture<>();
        StoreManager.useCollectionCache(change::accept);
        await("the collection change", outcome::isDone);
        return outcome.get();
    }

    /**
     * Builds each row anew with getView(i, null, list) and returns the first that contains a
     * TextView with exactly this text, or null when none matches.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, TextView.class, name) != null) {
                return row;
            }
        }
        return null;
    }

    /**
     * Depth-first pre-order search: null text matches any view of the type, while given text needs
     * the view to be a TextView, because any other type is cast and throws.
     */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
