/*
 * Robolectric tests of the IM kit's one-to-one chat screen as the app sets it up, along with the
 * app's sticker store keyboard, gift dialog and store pages. Each test first calls
 * openChatWithBob(), which starts the store SDK, signs Dora in, puts BOB in the server's users and
 * in ImServer, and opens the chat from the home screen's messages tab; that call also sets me. The
 * tests then drive the screen with clicks, dispatched touches and messages delivered through
 * ImServer. They check the laid-out message list, ImServer's histories, the server's coins, gold,
 * backpack and store records, and the next started activity. The helpers search the view tree and
 * pump the main looper until a condition holds, and tearDown lets loads still running finish
 * first.
 */
package com.bradavel.live.club.love.msg;

import static com.bradavel.live.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradavel.keep.HomeActivity;
import com.bradavel.keep.bqmm.BQMMContent;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.agora.avchat.CallTest;
import com.bradavel.live.club.love.msg.session.extension.BQMMValneZoAttachment;
import com.bradavel.live.club.love.msg.session.extension.GiftAttachment;
import com.bradavel.live.club.love.pay.activity.PayDialogActivity;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.emojidata.EmojiCodePoints;
import com.ixdetec.bqmmsdk.ui.EmojiTextView;
import com.ixdetec.bqmmsdk.ui.ProgressButton;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.valnezo.sdk.visible.load.Loadable;
import com.valnezo.sdk.widget.ActionImageView;
import com.valnezo.store.StoreSdk;
import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.activity.DTStorePackageListActivity;
import com.valnezo.store.activity.DTStorePackageSettingActivity;
import com.valnezo.store.banner.view.BannerItemView;
import com.valnezo.store.banner.view.DownloadProgressView;
import com.valnezo.store.keyboard.paging.EmojiGridView;
import com.valnezo.store.keyboard.paging.ResultContainerView;
import com.valnezo.store.keyboard.paging.TabIconView;
import com.valnezo.store.widget.DTStoreKeyboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.State;
import server.StoreState;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * BOB's account id as ImServer takes it; it is parsed to an int for the server's maps.
     */
    private static final String BOB = "20002";

    /**
     * The test server's state, shared with the app under test; the tests write balances, packages
     * and GIFs into it directly.
     */
    private final State state = TestLoveClubApplication.server.state;
    /**
     * The signed-in user's uid as a string; it is set by openChatWithBob, so every test calls that
     * first.
     */
    private String me;

    /** What the keyboard still loads lands while this test's app is up, not in the next test's start. */
    @After
    public void tearDown() throws InterruptedException {
        Wait.settle();
    }

    /** Signs in, has a chat with Bob on record and opens it from the messages tab. */
    private P2PMessageActivity openChatWithBob() {
        // The store SDK is started on the application before the chat opens, because the chat's
        // sticker keyboard and the store pages run on it.
        StoreSdk.start(RuntimeEnvironment.getApplication());
        me = String.valueOf(Session.signedIn("Dora", 2).uid);
        // The server knows BOB as "bob", but ImServer's user info says "Bob", and the title check
        // in the first test expects "Bob".
        state.users.put(Integer.parseInt(BOB), new State.User(Integer.parseInt(BOB), "bob"));
        ImServer.get().setUserInfo(BOB, "Bob", null);
        return openChat(me, BOB);
    }

    /** The user (me) wrote to another account; the chat is opened from the messages tab. */
    static P2PMessageActivity openChat(String me, String other) {
        // A text whose session is the other account; delivering it from me puts one message on
        // record, so the recents list has a row for this chat.
        IMMessage text = new IMMessage(other, SessionTypeEnum.P2P, MsgTypeEnum.text);
        text.setContent("See you at eight");
        ImServer.get().deliver(me, other, text);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Lets the home screen's posted work run before the tab is clicked, and again afterwards
        // so the recents list fills.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.home_tab_msg).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView recents = home.findViewById(R.id.msg_list_view);
        // The chat's row is expected at child index 1 of the recents list.
        recents.getChildAt(1).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The row's click only queues an intent, so the chat activity is built by hand from that
        // intent, which carries the chat's account.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), intent.getComponent().getClassName());
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return chat;
    }

    static List<String> listed(P2PMessageActivity chat) {
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        // The RecyclerView is measured at exactly 480 by 2000 px and laid out by hand, because
        // rows are bound only in layout; without this its children can be missing or stale when
        // their texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return Screens.texts(list);
    }

    @Test
    public void aChatOpensFromTheMessagesTabWithItsRecord() {
        P2PMessageActivity chat = openChatWithBob();
        assertEquals("Bob", ((android.widget.TextView) chat.findViewById(R.id.nim_message_title)).getText().toString());
        // The record shows the text openChat delivered.
        assertTrue(listed(chat).contains("See you at eight"));
    }

    /** Typed text and sends it once the chat's profile (what the checks read) is in. */
    private void send(P2PMessageActivity chat, String text) throws InterruptedException {
        // The wait needs the chat's profile to be in first, because the send checks read it.
        until(() -> chat.getIMEnergyQMDBean() != null);
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
    }

    @Test
    public void typedTextIsCheckedSentListedStoredAndPaid() throws Exception {
        P2PMessageActivity chat = openChatWithBob();
        state.pay.coins.put(Integer.parseInt(me), 100);
        send(chat, "Dinner at nine?");

        until(() -> listed(chat).contains("Dinner at nine?"));
        // A sent text empties the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        List<IMMessage> bobs = ImServer.get().history(BOB, me);
        assertEquals("Dinner at nine?", bobs.get(bobs.size() - 1).getContent());
        // Two entries: the text openChat delivered and the one just sent.
        assertEquals(2, ImServer.get().history(me, BOB).size());
        // The charge reaches the server later, so the wait looks for 100 minus state.messagePrice.
        until(() -> state.pay.coins(Integer.parseInt(me)) == 100 - state.messagePrice);
    }

    @Test
    public void aMessageWithTooFewCoinsOpensTheRechargeOfferAndIsNotSent() throws Exception {
        P2PMessageActivity chat = openChatWithBob();
        // One coin short of the message price.
        state.pay.coins.put(Integer.parseInt(me), state.messagePrice - 1);
        send(chat, "Dinner at nine?");

        CallTest.started(PayDialogActivity.class);
        // BOB's history still holds only the opening text, and the balance is untouched.
        assertEquals(1, ImServer.get().history(BOB, me).size());
        assertEquals(state.messagePrice - 1, state.pay.coins(Integer.parseInt(me)));
    }

    @Test
    public void theChatOffersTheAppsActionsAndSendsAGiftFromTheKitsGiftDialog() throws Exception {
        P2PMessageActivity chat = openChatWithBob();
        state.pay.coins.put(Integer.parseInt(me), 100);
        state.pay.gold.put(Integer.parseInt(me), 35);
        // The actions bar must list exactly these four labels, in this order.
        assertEquals(List.of(chat.getString(R.string.msg_type_img), chat.getString(R.string.pick_image),
                chat.getString(R.string.msg_type_avchat_video), chat.getString(R.string.msg_type_avchat_audio)),
                Screens.texts(chat.findViewById(R.id.nim_actions_layout)));
        // The gift button needs both the chat's profile and the filled gift cache before it can
        // show gifts.
        until(() -> chat.getIMEnergyQMDBean() != null && !GiftCache.getInstance().getGiftList().isEmpty());

        chat.findViewById(R.id.nim_gift_button).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        TextView coins = gifts.findViewById(R.id.im_gift_bottom_coin);
        TextView gold = gifts.findViewById(R.id.im_gift_bottom_score);
        // The dialog's balances come from the server, 100 coins and 35 gold as set above.
        until(() -> "100".contentEquals(coins.getText()) && "35".contentEquals(gold.getText()));
        ViewPager pages = gifts.findViewById(R.id.im_gift_bottom_viewPager);
        until(() -> pages.getChildCount() > 0);
        // The first page of the pager is a GridView of gifts.
        GridView grid = (GridView) pages.getChildAt(0);
        // the first gift, 10 coins, confirmed as the big-gift tips ask
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Confirms the tips dialog that the gift pick raises.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gift_tips_btn).performClick();
        until(() -> !ImServer.get().history(BOB, me).isEmpty()
                && ImServer.get().history(BOB, me).get(ImServer.get().history(BOB, me).size() - 1).getAttachment() instanceof GiftAttachment);
        // 100 coins less the first gift's 10 leaves 90.
        assertEquals(90, state.pay.coins(Integer.parseInt(me)));
        // The dialog's coin label catches up with the server's balance.
        until(() -> "90".contentEquals(coins.getText()));
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        // The newest row of the list must hold the gift layout.
        until(() -> listed(chat).size() > 0 && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.im_gift_layout) != null);

        // the last gift costs more than is left: the recharge offer
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gift_tips_btn).performClick();
        CallTest.started(PayDialogActivity.class);
        // The recharge offer is opened in place of a send, so the balance stays at 90.
        assertEquals(90, state.pay.coins(Integer.parseInt(me)));
    }

    @Test
    public void aBackpackGiftIsSentFromTheBackpackUntilItIsUsedUp() throws Exception {
        P2PMessageActivity chat = openChatWithBob();
        int uid = Integer.parseInt(me);
        state.pay.coins.put(uid, 100);
        // two roses the server gave
        state.pay.backpack(uid).put("101", 2);
        until(() -> chat.getIMEnergyQMDBean() != null && !GiftCache.getInstance().getGiftList().isEmpty());
        chat.findViewById(R.id.nim_gift_button).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        gifts.findViewById(R.id.im_backpack_bottom_menu).performClick();
        ViewPager pages = gifts.findViewById(R.id.im_backpack_bottom_viewPager);
        until(() -> pages.getChildCount() > 0);
        GridView grid = (GridView) pages.getChildAt(0);
        // The cell shows the gift's name and the count the server gave, ×2.
        assertEquals(List.of("Rose", "\u00d72"), Screens.texts(grid.getAdapter().getView(0, null, grid)));

        // Each round sends one rose from the backpack, and the cell's count falls from ×2 to ×1
        // and then to ×0.
        for (int left = 1; left >= 0; left--) {
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gift_tips_btn).performClick();
            String count = "\u00d7" + left;
            until(() -> Screens.texts(grid.getAdapter().getView(0, null, grid)).contains(count));
        }
        // Backpack gifts are not paid with coins: the balance is still 100 after two sends.
        assertEquals(100, state.pay.coins(uid));
        assertTrue(ImServer.get().history(BOB, me).get(ImServer.get().history(BOB, me).size() - 1).getAttachment() instanceof GiftAttachment);
        // used up: the backpack, opened again, holds nothing
        gifts.findViewById(R.id.im_gift_bottom_menu).performClick();
        gifts.findViewById(R.id.im_backpack_bottom_menu).performClick();
        until(() -> pages.getAdapter().getCount() == 0);
    }

    @Test
    public void aMessageFromBobReachesTheOpenChat() {
        P2PMessageActivity chat = openChatWithBob();
        // A text from BOB, delivered while the chat is open; the idle lets it reach the list.
        ImServer.get().receiveText(BOB, "Sure, eight it is");
        ShadowLooper.idleMainLooper();

        assertTrue(listed(chat).contains("Sure, eight it is"));
        // A message that arrives while its chat is open counts as read, so no unread message is
        // left.
        assertEquals(0, ImServer.get().totalUnreadCount());
    }

    @Test
    public void aStickerIsShownByTheAppsStickerHolder() {
        P2PMessageActivity chat = openChatWithBob();
        // A custom message of type 2 with a sticker payload: code sticker01, 120 by 120.
        ImServer.get().receiveCustom(BOB, me, "{\"type\":2,\"data\":{\"type\":1,\"content\":\"sticker01\",\"imageId\":\"sticker01\",\"width\":120,\"height\":120}}");
        ShadowLooper.idleMainLooper();

        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        // Laying the list out binds the new row, so the last child is the sticker.
        listed(chat);
        View sticker = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_item_bqmm_sticker);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        // A static sticker is shown in the sticker view, and the GIF view stays hidden.
        assertEquals(View.GONE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_item_bqmm_gif).getVisibility());
    }

    @Test
    public void aStickerPickedOnTheKeyboardIsSent() throws Exception {
        // A store package named Cats with the stickers hello and bye.
        StoreState.Pack cats = TestLoveClubApplication.server.state.store.addPackage("Cats", "Mia", "hello", "bye");
        P2PMessageActivity chat = openChatWithBob();
        state.pay.coins.put(Integer.parseInt(me), 100);
        // The chat's profile must be in before the sticker is sent below.
        await("the chat's profile", () -> chat.getIMEnergyQMDBean() != null);
        chat.findViewById(R.id.nim_sticker_button).performClick();
        DTStoreKeyboard keyboard = (DTStoreKeyboard) ((ViewGroup) chat.findViewById(R.id.nim_sticker_keyboard)).getChildAt(0);
        // recommend, unicode emojis, collection, the builtin package
        await("the keyboard's tabs", () -> tabs(keyboard).size() == 4);
        // The first tab is the recommendation.
        tap(chat, tabs(keyboard).get(0), 0.5f, 0.5f);
        // The recommended package shows a download button on its page.
        await("the recommended package", () -> visible(page(keyboard), DownloadProgressView.class) != null);
        // offline, a tap only says so, and the button stays ready for a tap once online
        ConnectivityManager network = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline tap.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the app sees the device as offline.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        tap(chat, visible(page(keyboard), DownloadProgressView.class), 0.5f, 0.5f);
        // The offline tap leaves the button enabled, so the next tap can still start the download.
        assertTrue(visible(page(keyboard), DownloadProgressView.class).isEnabled());
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        tap(chat, visible(page(keyboard), DownloadProgressView.class), 0.5f, 0.5f);
        // the recommendation gives way to the downloaded package's tab, before the builtin one
        await("the downloaded package", () -> tabs(keyboard).size() == 4 && visible(page(keyboard), DownloadProgressView.class) == null);
        // After the download the tabs are unicode emojis, collection, Cats and builtin, so index 2
        // is Cats.
        tap(chat, tabs(keyboard).get(2), 0.5f, 0.5f);
        await("its stickers", () -> Screens.texts(page(keyboard)).contains("hello"));
        // the first cell of the page's four by two
        tap(chat, page(keyboard), 0.125f, 0.25f);

        // the page draws its cells (they were 0x0)
        assertTrue(visible(page(keyboard), BannerItemView.class).getWidth() > 0);

        // Two entries: the opening text and the sticker.
        await("the sticker sent", () -> ImServer.get().history(BOB, me).size() == 2);
        List<IMMessage> bobs = ImServer.get().history(BOB, me);
        BQMMContent sticker = ((BQMMValneZoAttachment) bobs.get(bobs.size() - 1).getAttachment()).getBQMMContent();
        assertEquals(1, sticker.getType());
        // The sticker's content is its code joined to its package's guid by @, for example hello@
        // followed by the Cats guid.
        assertEquals("hello@" + cats.guid, sticker.getContent());
        // the sent sticker shows its image, and a tap on it opens its page
        EmojiTextView image = visible(lastItem(chat), EmojiTextView.class);
        // The sent sticker's image loads later, and getCurrentCode stays null until then.
        await("the sent sticker's image", () -> image.getCurrentCode() != null);
        // A click on a sent sticker opens its detail page.
        lastItem(chat).findViewById(R.id.message_item_bqmm_sticker).performClick();
        assertEquals(DTStoreEmojiDetailActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmojiTappedOnTheKeyboardIsTypedIntoTheInput() throws Exception {
        P2PMessageActivity chat = openChatWithBob();
        DTStoreKeyboard keyboard = openKeyboard(chat);
        // the keyboard opens on the unicode emojis, seven by three with the delete key last
        await("the emoji page", () -> page(keyboard) != null && visible(page(keyboard), EmojiGridView.class) != null);
        EditText input = chat.findViewById(R.id.editTextMessage);
        input.setText("Hi ");
        input.setSelection(3);
        // For seven columns and three rows, 0.5/7 and 0.5/3 are the centre of the first cell, so
        // the first unicode emoji goes in at the caret after "Hi ".
        tap(chat, page(keyboard), 0.5f / 7, 0.5f / 3);
        String typed = input.getText().toString();
        assertEquals(EmojiCodePoints.getEmojiStrings().get(0).toString(), typed.substring(3));
        // 6.5/7 and 2.5/3 are the centre of the last cell, the delete key, which removes the emoji
        // and leaves "Hi ".
        tap(chat, page(keyboard), 6.5f / 7, 2.5f / 3);
        assertEquals("Hi ", input.getText().toString());
    }

    @Test
    public void aReceivedStickersPageOffersItsPackageAndDownloadsIt() throws Exception {
        StoreState.Pack owls = TestLoveClubApplication.server.state.store.addPackage("Owls", "Ada", "hoot", "blink");
        P2PMessageActivity chat = openChatWithBob();
        // A received sticker from the Owls package, which is not on the device.
        ImServer.get().receiveCustom(BOB, me, "{\"type\":2,\"data\":{\"type\":1,\"content\":\"hoot@" + owls.guid + "\"}}");
        ShadowLooper.idleMainLooper();
        EmojiTextView received = visible(lastItem(chat), EmojiTextView.class);
        await("the received sticker", () -> received.getCurrentCode() != null);
        lastItem(chat).findViewById(R.id.message_item_bqmm_sticker).performClick();
        Activity page = Robolectric.buildActivity(DTStoreEmojiDetailActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // the package is not on the device: its button offers the download
        Button download = page.findViewById(R.id.bqmm_emoji_download);
        // The button's isEnabled serves as the condition: it turns true once the page knows that
        // the package is missing.
        await("the package offered", download::isEnabled);
        download.performClick();
        // Two stickers stored for the package, and the button is disabled once it is downloaded.
        await("the package downloaded", () -> EmojiDatabase.getInstance().findEmojisByPackageId(owls.guid).size() == 2 && !download.isEnabled());
    }

    @Test
    public void aLongPressOnAKeyboardStickerShowsItsPreview() throws Exception {
        P2PMessageActivity chat = openChatWithBob();
        DTStoreKeyboard keyboard = openKeyboard(chat);
        // the builtin package's tab, after the unicode emojis' and the collection's
        await("the keyboard's tabs", () -> tabs(keyboard).size() == 3);
        tap(chat, tabs(keyboard).get(2), 0.5f, 0.5f);
        await("its stickers", () -> visible(page(keyboard), BannerItemView.class) != null);
        View stickers = page(keyboard);
        // The page's position in the window; x and y are the centre of the first cell of its four
        // by two.
        int[] at = new int[2];
        stickers.getLocationInWindow(at);
        float x = at[0] + stickers.getWidth() / 8f;
        float y = at[1] + stickers.getHeight() / 4f;
        // The down and up events share this down time, so they form one gesture.
        long now = SystemClock.uptimeMillis();
        View root = chat.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves the looper's clock 100 ms past the long-press timeout while the finger is still
        // down, so the long press fires.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The preview lies in a separate popup window, not in the chat's own decor view.
        assertTrue(popupShowing(chat, ResultContainerView.class));
        // Lifting the finger closes the preview.
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(popupShowing(chat, ResultContainerView.class));
    }

    @Test
    public void aLongPressOnAReceivedStickerAddsItToTheCollection() throws Exception {
        StoreState store = TestLoveClubApplication.server.state.store;
        StoreState.Pack owls = store.addPackage("Owls", "Ada", "hoot", "blink");
        P2PMessageActivity chat = openChatWithBob();
        ImServer.get().receiveCustom(BOB, me, "{\"type\":2,\"data\":{\"type\":1,\"content\":\"blink@" + owls.guid + "\"}}");
        ShadowLooper.idleMainLooper();
        EmojiTextView received = visible(lastItem(chat), EmojiTextView.class);
        await("the received sticker", () -> received.getCurrentCode() != null);
        // The long press goes to the sticker's parent view.
        View content = (View) lastItem(chat).findViewById(R.id.message_item_bqmm_sticker).getParent();
        content.performLongClick();
        await("the collected sticker", () -> "Added to your stickers".equals(Wait.toast()));
        // The first collection's first entry holds the sticker's code at index 1.
        assertEquals("blink@" + owls.guid, store.collections.values().iterator().next().getFirst()[1]);
        content.performLongClick();
        // A second long press on the same sticker only reports that it is already in the
        // collection.
        await("the second long press", () -> "Already in collection.".equals(Wait.toast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theKeyboardsGifSearchSendsAPickedGif() throws Exception {
        StoreState store = TestLoveClubApplication.server.state.store;
        store.addGif("dancing cat", 40, 30);
        P2PMessageActivity chat = openChatWithBob();
        state.pay.coins.put(Integer.parseInt(me), 100);
        await("the chat's profile", () -> chat.getIMEnergyQMDBean() != null);
        // The GIF search opens inside the chat's content view.
        openKeyboard(chat).gifSearchEntry.performClick();
        ViewGroup content = chat.findViewById(android.R.id.content);
        // Waits until a GIF of the trending list has loaded its image.
        await("the trending GIFs", () -> ready(content) != null);
        // not drawn here: the chat's GIF cell logs the token through the native codec, null on this host
        chat.findViewById(R.id.nim_message_list).setVisibility(View.GONE);
        ready(content).performClick();

        await("the GIF sent", () -> ImServer.get().history(BOB, me).size() == 2);
        List<IMMessage> bobs = ImServer.get().history(BOB, me);
        BQMMContent gif = ((BQMMValneZoAttachment) bobs.get(bobs.size() - 1).getAttachment()).getBQMMContent();
        // Type 2 marks a GIF, where the sticker above was type 1; the content ends with the first
        // stored GIF's key followed by ".gif".
        assertEquals(2, gif.getType());
        assertTrue(gif.getContent(), gif.getContent().endsWith(store.gifs.keySet().iterator().next() + ".gif"));
        // the search closes once a GIF is sent
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void theKeyboardOpensThePackageSettings() {
        P2PMessageActivity chat = openChatWithBob();
        // The keyboard's settings entry starts the package settings activity.
        openKeyboard(chat).settingsEntry.performClick();
        assertEquals(DTStorePackageSettingActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShopShowsEachPackagesStateAsItsPageDoes() throws Exception {
        StoreState store = TestLoveClubApplication.server.state.store;
        StoreState.Pack otters = store.addPackage("Otters", "Ada", "splash", "dive");
        store.addPackage("Cats", "Mia", "hello", "bye");
        ListView shop = openShop(openChatWithBob());
        // The shop loads its packages from the server, so the wait runs with a moving clock until
        // both rows are there.
        ticking("the shop's packages", () -> shopButton(shop, "Otters") != null && shopButton(shop, "Cats") != null);
        shopButton(shop, "Otters").performClick();
        // Right after the click, the row shows Downloading and refuses a second tap.
        assertEquals("Downloading", shopButton(shop, "Otters").getText().toString());
        assertFalse(shopButton(shop, "Otters").isEnabled());

        // Once stored, the row shows Downloaded, while the untouched Cats row still offers its
        // download.
        ticking("Otters stored and shown so", () -> "Downloaded".contentEquals(shopButton(shop, "Otters").getText()));
        assertEquals(2, EmojiDatabase.getInstance().findEmojisByPackageId(otters.guid).size());
        assertFalse(shopButton(shop, "Otters").isEnabled());
        assertEquals("Download", shopButton(shop, "Cats").getText().toString());
        assertTrue(shopButton(shop, "Cats").isEnabled());
    }

    @Test
    public void aPackagesPageShowsItDownloadedOnceItsDownloadEnds() throws Exception {
        StoreState.Pack cats = TestLoveClubApplication.server.state.store.addPackage("Cats", "Mia", "hello", "bye");
        ListView shop = openShop(openChatWithBob());
        ticking("the shop's packages", () -> shopButton(shop, "Cats") != null);
        ((View) shopButton(shop, "Cats").getParent()).performClick();
        Activity page = Robolectric.buildActivity(DTStorePackageDetailActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ProgressButton download = page.findViewById(R.id.bqmm_package_download);
        // The label is read through reflection, since the button draws it rather than showing it
        // in a child view.
        ticking("the package offered", () -> "Download".equals(label(download)) && download.isEnabled());
        download.performClick();
        ticking("the package stored", () -> EmojiDatabase.getInstance().findEmojisByPackageId(cats.guid).size() == 2);
        ticking("the page's button", () -> "Downloaded".equals(label(download)));
        assertFalse(download.isEnabled());
    }

    /** The shop, from the keyboard: its package settings, the builtin package's page there, that page's footer. */
    private static ListView openShop(P2PMessageActivity chat) throws InterruptedException {
        chat.findViewById(R.id.nim_sticker_button).performClick();
        ((DTStoreKeyboard) ((ViewGroup) chat.findViewById(R.id.nim_sticker_keyboard)).getChildAt(0)).settingsEntry.performClick();
        Activity settings = Robolectric.buildActivity(DTStorePackageSettingActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ticking("the stored packages", () -> visible(settings.getWindow().getDecorView(), ListView.class) != null);
        ListView stored = visible(settings.getWindow().getDecorView(), ListView.class);
        // Row 1 of the settings list is built from its adapter and clicked, which starts the
        // package page built next.
        stored.getAdapter().getView(1, null, stored).performClick();
        Activity page = Robolectric.buildActivity(DTStorePackageDetailActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The page's footer starts the shop's package list.
        page.findViewById(R.id.bqmm_package_footer).performClick();
        Activity shop = Robolectric.buildActivity(DTStorePackageListActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The shop's first visible ListView, searched from the decor view.
        return visible(shop.getWindow().getDecorView(), ListView.class);
    }

    /**
     * As await, with the clock going on between the main looper's tasks as a phone's does: the
     * chat's keyboard below scrolls its tab strip frame by frame until the scroll's time is up.
     */
    private static void ticking(String what, BooleanSupplier done) throws InterruptedException {
        // Unlike await, this loop runs the main looper's due tasks one at a time and then moves
        // the clock on 20 ms, and it sleeps 20 ms of real time for the background threads; 1500
        // rounds give 30 s of each.
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            // At most 100 tasks a round, so tasks that keep posting new due work cannot stop the
            // clock from moving on.
            for (int j = 0; j < 100 && !main.isIdle(); j++) {
                main.runOneTask();
            }
            // Moving the clock brings delayed tasks and animation frames, such as the tab strip's
            // scroll, due in the next round.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The button of the shop's row of that package, as the list shows it. */
    private static Button shopButton(ListView shop, String name) {
        // Measuring and laying out at 480 by 2000 makes the list create the rows its children are
        // read from.
        shop.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        shop.layout(0, 0, 480, 2000);
        for (int i = 0; i < shop.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) shop.getChildAt(i);
            // Child 0 of a row is the package's name and child 1 its button; the method returns
            // null until a row with that name exists.
            if (name.contentEquals(((TextView) row.getChildAt(0)).getText())) {
                return (Button) row.getChildAt(1);
            }
        }
        return null;
    }

    /** The label a progress button draws. */
    private static String label(ProgressButton button) {
        try {
            // The private field "text" holds what the button draws; a missing field fails the test
            // as an AssertionError.
            Field text = ProgressButton.class.getDeclaredField("text");
            text.setAccessible(true);
            return String.valueOf(text.get(button));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static DTStoreKeyboard openKeyboard(P2PMessageActivity chat) {
        chat.findViewById(R.id.nim_sticker_button).performClick();
        // Lets the keyboard inflate before its container's first child is taken.
        ShadowLooper.idleMainLooper();
        return (DTStoreKeyboard) ((ViewGroup) chat.findViewById(R.id.nim_sticker_keyboard)).getChildAt(0);
    }

    /** Whether a popup window of the chat shows a view of this type. */
    private static boolean popupShowing(P2PMessageActivity chat, Class<? extends View> type) {
        // The shadow lists every view added to the chat's window manager, so any root other than
        // the chat's decor view is a popup.
        ShadowWindowManagerImpl windows = Shadow.extract(chat.getWindowManager());
        for (View window : windows.getViews()) {
            if (window != chat.getWindow().getDecorView() && visible(window, type) != null) {
                return true;
            }
        }
        return false;
    }

    /** A GIF of the search whose image has loaded. */
    private static ActionImageView ready(View view) {
        // A depth-first search that returns the first image whose load state is READY, or null
        // while none has loaded.
        if (view instanceof ActionImageView && ((ActionImageView) view).getState() == Loadable.LoadState.READY) {
            return (ActionImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionImageView found = ready(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The newest item of the chat's list, laid out. */
    private static View lastItem(P2PMessageActivity chat) {
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        listed(chat);
        // The list is laid out first, so its last child is the newest bound item.
        return list.getChildAt(list.getChildCount() - 1);
    }

    /**
     * Pumps the main looper and then sleeps 50 ms, up to 600 rounds, about 30 s of real time; the
     * failure message names what was waited for.
     */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** The tab icons of the keyboard's strip, left to right. */
    private static List<View> tabs(DTStoreKeyboard keyboard) {
        List<View> icons = new ArrayList<>();
        for (int i = 0; i < keyboard.tabs.getChildCount(); i++) {
            if (keyboard.tabs.getChildAt(i) instanceof TabIconView) {
                icons.add(keyboard.tabs.getChildAt(i));
            }
        }
        // Sorted by left edge, so index 0 is the leftmost tab whatever the child order.
        icons.sort(Comparator.comparingInt(View::getLeft));
        return icons;
    }

    /** The keyboard's page on screen. */
    private static ViewGroup page(DTStoreKeyboard keyboard) {
        for (int i = 0; i < keyboard.pagingView.getChildCount(); i++) {
            // The pager's page at left 0 is the one on screen; the pages beside it sit at other
            // offsets, and null means none is in place yet.
            if (keyboard.pagingView.getChildAt(i).getLeft() == 0) {
                return (ViewGroup) keyboard.pagingView.getChildAt(i);
            }
        }
        return null;
    }

    private static <T extends View> T visible(View view, Class<T> type) {
        // A view that is not VISIBLE hides its whole subtree from the search.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Depth first, so the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = visible(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap at a point of the view (fractions of its size), as the screen hands it on. */
    private static void tap(P2PMessageActivity chat, View view, float fx, float fy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Fractions of the view's size give window coordinates; fx 0.125 on a 480 px wide view at
        // left 0 gives x 60.
        float x = at[0] + view.getWidth() * fx;
        float y = at[1] + view.getHeight() * fy;
        View root = chat.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well short of the long-press timeout, so it
        // counts as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click that the touch posted on the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachCustomMessageIsShownByTheHolderTheAppRegistered() {
        P2PMessageActivity chat = openChatWithBob();
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        // Each custom payload, keyed by its type number, is paired with the view id that the
        // holder for that type must contain.
        Object[][] messages = {
                {"{\"type\":1,\"data\":{\"giftID\":\"7\",\"giftName\":\"Rose\",\"giftNum\":3}}", R.id.im_gift_layout},
                {"{\"type\":3,\"data\":{\"type\":2,\"msg\":\"01:05\"}}", R.id.message_item_avchat_state},
                {"{\"type\":999,\"data\":{}}", R.id.im_msg_truth_tips_layout},
                {"{\"type\":13,\"data\":{}}", R.id.im_msg_warn_tips_layout},
                {"{\"type\":300,\"data\":{}}", R.id.tips_layout},
        };
        for (Object[] message : messages) {
            ImServer.get().receiveCustom(BOB, me, (String) message[0]);
            ShadowLooper.idleMainLooper();
            listed(chat);
            View item = list.getChildAt(list.getChildCount() - 1);
            // The payload is the failure message, so a failing row shows which type was shown by
            // the wrong holder.
            assertTrue((String) message[0], item.findViewById((Integer) message[1]) != null);
        }
    }
}
