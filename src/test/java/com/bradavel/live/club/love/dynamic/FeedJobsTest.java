/*
 * Runs the feed's jobs end to end under Robolectric against the server at
 * TestLoveClubApplication.server. Each test seeds its FeedState and PayState, then drives the feed
 * list, post detail, comment, messages and the picture and video screens. Started screens are
 * taken from the shadow queue of the app or of the starting activity and built from their intents.
 * Results are handed back with receiveResult in the order the screens would return them. All
 * waiting goes through waitFor, which advances the main looper and real time together. The helpers
 * all, find, withText and text search view trees for the assertions.
 */
package com.bradavel.live.club.love.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.HomeActivity;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicComment;
import com.bradavel.keep.bean.dynamic.DynamicEmpty;
import com.bradavel.keep.bean.dynamic.DynamicLoveMsg;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.dynamic.activity.DynamicCommentActivity;
import com.bradavel.live.club.love.dynamic.activity.DynamicDetailActivity;
import com.bradavel.live.club.love.dynamic.activity.DynamicListActivity;
import com.bradavel.live.club.love.dynamic.activity.DynamicMsgActivity;
import com.bradavel.live.club.love.dynamic.activity.PictureSelectActivity;
import com.bradavel.live.club.love.dynamic.activity.VideoRecordActivity;
import com.bradavel.live.club.love.dynamic.activity.VideoTrimActivity;
import com.bradavel.live.club.love.config2.StoragePaths;
import com.bradavel.live.club.love.msg.session.extension.DynamicGiftAttachment;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.bradavel.live.club.love.dynamic.adapter.DynamicListAdapter;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.start.activity.StartActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavel.live.club.love.pay.activity.PayDialogActivity;
import com.google.gson.Gson;
import com.netease.nim.uikit.bean.IMGiftBean;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.FeedState;
import server.PayState;
import server.State;

/** The feed's jobs, each from a signed-in start, through the screens the user reaches. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class FeedJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final State state = TestLoveClubApplication.server.state;
    private final FeedState feed = state.feed;

    @Test
    public void feedListLoadsRefreshesPagesLikesAndOpensDetail() throws Exception {
        State.User me = Session.signedIn("Ann", 2);
        State.User bob = state.register("Bob", 1);
        State.User cara = state.register("Cara", 1);
        feed.follow(me.uid, bob.uid);
        feed.post(cara.uid, "text", "from someone new", null, null);
        // Thirteen posts in all: one from Cara, whom Ann does not follow, and twelve from Bob,
        // whom she does.
        for (int i = 1; i <= 12; i++) {
            feed.post(bob.uid, "text", "Bob's post " + i, null, null);
        }

        Activity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.list_view);
        DynamicListAdapter adapter = (DynamicListAdapter) recycler.getAdapter();
        // The first page holds 10, newest first, so Bob's post 12 leads.
        waitFor(() -> adapter.getData().size() == 10);
        assertEquals("Bob's post 12", ((Dynamic) adapter.getData().get(0)).getContent());

        // load more: Bob's last two, the end mark, then the others' list
        SmartRefreshLayout refresh = list.findViewById(R.id.smart_refresh_layout);
        // autoLoadMore returns false when it cannot start yet, so it is retried inside waitFor.
        waitFor(() -> refresh.autoLoadMore());
        // Worked number: 10 + Bob's last 2 + the end mark + Cara's post = 14. The mark is at index
        // 12 and Cara's post at 13.
        waitFor(() -> adapter.getData().size() == 14);
        assertTrue(adapter.getData().get(12) instanceof DynamicEmpty);
        assertEquals("from someone new", ((Dynamic) adapter.getData().get(13)).getContent());

        // refresh: back to the first page, with Bob's new post on top
        feed.post(bob.uid, "text", "Bob's newest", null, null);
        // The refresh reloads only the first page, so the list drops back to 10 with the new post
        // on top.
        waitFor(() -> refresh.autoRefresh());
        waitFor(() -> adapter.getData().size() == 10 && "Bob's newest".equals(((Dynamic) adapter.getData().get(0)).getContent()));

        // like the top post
        waitFor(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        // The like is checked three ways: the item's zanflg, the server's likers and the count
        // shown on the row.
        row.findViewById(R.id.dynamic_list_item_love).performClick();
        waitFor(() -> ((Dynamic) adapter.getData().get(0)).getZanflg() == 1);
        assertTrue(feed.posts.get(0).likers.contains(me.uid));
        // The row is looked up again on each poll, since the adapter may rebind it after the like.
        waitFor(() -> "1".equals(text(recycler.findViewHolderForAdapterPosition(0).itemView, R.id.dynamic_list_item_love_num)));

        // open the post
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click starts the detail from the app context, with the Dynamic as the
        // serializable extra "dynamic".
        Intent detail = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bob's newest", ((Dynamic) detail.getSerializableExtra("dynamic")).getContent());
    }

    @Test
    public void theFeedLinkOnTheHomeScreenOpensTheFeed() throws Exception {
        State.User me = Session.signedIn("Ann", 2);
        feed.post(me.uid, "text", "my first post", null, null);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(StartActivity.class).setup();
        // This started() takes only the next intent, so StartActivity must go straight to
        // HomeActivity.
        HomeActivity home = started(HomeActivity.class);

        // the app's feed links (handleScheme "dynamic", the me tab's entries) open the home screen with jump key "dynamic"
        Navigator.handleScheme(new WeakReference<>(home), "dynamic", null);
        // The scheme starts HomeActivity again, and that screen starts the feed list. Each one is
        // built in turn from the app's queue.
        started(HomeActivity.class);
        RecyclerView recycler = started(DynamicListActivity.class).findViewById(R.id.list_view);
        waitFor(() -> Screens.texts(recycler).contains("my first post"));
    }

    @Test
    public void detailShowsPostAndCommentsAndSendsGiftUntilCoinsRunOut() throws Exception {
        State.User me = Session.signedIn("Ann", 2);
        State.User bob = state.register("Bob", 1);
        State.User cara = state.register("Cara", 2);
        feed.follow(me.uid, bob.uid);
        // The post has one picture and one comment by Cara, and the detail must show both.
        FeedState.Post post = feed.post(bob.uid, "pic", "sunset", List.of(new FeedState.Media("http://127.0.0.1:9/sunset.png", null, 640, 480)), null);
        post.comments.add(new FeedState.Comment(cara.uid, "comment", "lovely colours", null, 0));
        state.pay.gifts.put("7", new PayState.Gift("7", "Rose", 10));
        // A rose costs 10 and Ann has 15, so one rose goes through and a second does not.
        state.pay.coins.put(me.uid, 15);

        ActivityController<DynamicListActivity> listController = Robolectric.buildActivity(DynamicListActivity.class).setup();
        Activity list = listController.get();
        DynamicListAdapter listAdapter = (DynamicListAdapter) ((RecyclerView) list.findViewById(R.id.list_view)).getAdapter();
        waitFor(() -> listAdapter.getData().size() == 2);

        // the post opened for a gift (type 1), with 15 coins: a rose (10) goes through
        ActivityController<DynamicDetailActivity> first = openForGift(list, (Dynamic) listAdapter.getData().get(0));
        Activity detail = first.get();
        DynamicListAdapter adapter = (DynamicListAdapter) ((RecyclerView) detail.findViewById(R.id.list_view)).getAdapter();
        waitFor(() -> Screens.texts(detail.getWindow().getDecorView()).contains("lovely colours"));
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("sunset"));
        // The gift dialog opens along with the detail, and once loaded it shows the balance, 15.
        Dialog gifts = ShadowDialog.getLatestDialog();
        waitFor(() -> Screens.texts(gifts.getWindow().getDecorView()).contains("15"));
        sendFirstGift(gifts);
        // After the gift, the detail's list grows to 3 items, and the one at index 2 is a comment
        // of type gift.
        waitFor(() -> adapter.getData().size() == 3);
        assertEquals("[" + app.getString(R.string.gift_posted) + "]", lastToast());
        assertEquals(5, state.pay.coins(me.uid));
        assertEquals(1, post.giftnum);
        assertEquals(1, ((Dynamic) adapter.getData().get(0)).getGiftnum());
        assertEquals("gift", ((DynamicComment) adapter.getData().get(2)).getType());

        // back to the list; 5 coins left: not enough for another, the pay dialog opens
        detail.onBackPressed();
        // The detail goes through pause, stop and destroy, and the list is paused and resumed, as
        // going back would do, before the post is opened again.
        first.pause().stop().destroy();
        listController.pause().resume();
        Activity again = openForGift(list, (Dynamic) listAdapter.getData().get(0)).get();
        Dialog gifts2 = ShadowDialog.getLatestDialog();
        // The dialog now shows 5 coins: 15 − 10.
        waitFor(() -> Screens.texts(gifts2.getWindow().getDecorView()).contains("5"));
        sendFirstGift(gifts2);
        // With 5 coins against a 10-coin rose, sending starts PayDialogActivity from the detail,
        // and neither the balance nor the post's gift count changes.
        waitFor(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(PayDialogActivity.class.getName(), Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(5, state.pay.coins(me.uid));
        assertEquals(1, post.giftnum);
    }

    @Test
    public void aFlowerFromTheListIsPaidCountedOnThePostAndReachesItsAuthor() throws Exception {
        State.User me = Session.signedIn("Ann", 1);
        State.User bob = state.register("Bob", 2);
        feed.follow(me.uid, bob.uid);
        FeedState.Post post = feed.post(bob.uid, "text", "morning run", null, null);
        state.pay.coins.put(me.uid, 100);
        // the flower of the IM kit's gift list, loaded when the kit starts
        waitFor(() -> GiftCache.getInstance().getFlower() != null);

        Activity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.list_view);
        waitFor(() -> recycler.getAdapter().getItemCount() == 2 && recycler.findViewHolderForAdapterPosition(0) != null);
        // The gift control on the row sends the flower once its tips dialog is confirmed.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_list_item_gift_parent).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gift_tips_btn).performClick();
        waitFor(() -> "1".equals(text(recycler.findViewHolderForAdapterPosition(0).itemView, R.id.dynamic_list_item_gift_num)));
        assertEquals(1, post.giftnum);
        // Worked number: the balance drops by the flower's price in the server's gift table,
        // giving 100 − coin.
        assertEquals(100 - state.pay.gifts.get(state.pay.flower).coin, state.pay.coins(me.uid));
        List<IMMessage> bobs = ImServer.get().history(String.valueOf(bob.uid), String.valueOf(me.uid));
        // Bob receives an IM message whose DynamicGiftAttachment carries the post's id.
        assertEquals(post.id, ((DynamicGiftAttachment) bobs.get(0).getAttachment()).getDynamic().getDynamic_id());
    }

    @Test
    public void commentFromTheListRefusesAnEmptyOneThenPostsIt() throws Exception {
        State.User me = Session.signedIn("Ann", 2);
        State.User bob = state.register("Bob", 1);
        feed.follow(me.uid, bob.uid);
        FeedState.Post post = feed.post(bob.uid, "text", "morning run", null, null);

        Activity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.list_view);
        waitFor(() -> recycler.getAdapter().getItemCount() == 2 && recycler.findViewHolderForAdapterPosition(0) != null);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_list_item_msg_parent).performClick();
        // The message control starts the detail from the list, and the detail at once starts the
        // comment screen. Each intent is taken from its own starter's queue.
        ActivityController<DynamicDetailActivity> detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup();
        Intent opened = Shadows.shadowOf(detail.get()).getNextStartedActivity();
        Activity comment = Robolectric.buildActivity(DynamicCommentActivity.class, opened).setup().get();
        TextView send = comment.findViewById(R.id.buttonSendMessage);

        send.performClick();
        // An empty comment is refused with a toast: nothing reaches the server and the screen
        // stays open.
        waitFor(() -> "[Please write a comment first]".equals(lastToast()));
        assertTrue(post.comments.isEmpty());
        assertFalse(comment.isFinishing());

        ((EditText) comment.findViewById(R.id.editTextMessage)).setText("nice pace");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        send.performClick();
        // A sent comment finishes the screen with a result.
        waitFor(comment::isFinishing);
        assertEquals("nice pace", post.comments.get(0).content);
        assertEquals("[" + app.getString(R.string.comment_posted) + "]", lastToast());

        // back on the post, the comment shows under it
        Shadows.shadowOf(detail.get()).receiveResult(opened, Activity.RESULT_OK, Shadows.shadowOf(comment).getResultIntent());
        // The result is fed to the detail by hand, matched by the intent that opened the comment
        // screen. The detail then shows the comment and counts commentnum 1.
        waitFor(() -> Screens.texts(detail.get().getWindow().getDecorView()).contains("nice pace"));
        assertEquals(1, ((Dynamic) ((DynamicListAdapter) ((RecyclerView) detail.get().findViewById(R.id.list_view)).getAdapter()).getData().get(0)).getCommentnum());
    }

    @Test
    public void feedMessagesListWhatOthersDidThenOthersPostsAndOpenThePost() throws Exception {
        State.User me = Session.signedIn("Ann", 2);
        State.User bob = state.register("Bob", 1);
        State.User cara = state.register("Cara", 2);
        FeedState.Post mine = feed.post(me.uid, "pic", "my garden", List.of(new FeedState.Media("http://127.0.0.1:9/garden.png", null, 640, 640)), null);
        feed.post(bob.uid, "text", "hello all", null, null);
        // Cara likes and then Bob comments on Ann's post, and Bob also has a post of his own.
        feed.interact(cara.uid, mine, "like");
        feed.interact(bob.uid, mine, "comment");

        Activity messages = Robolectric.buildActivity(DynamicMsgActivity.class).setup().get();
        RecyclerView recycler = messages.findViewById(R.id.list_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recycler.getAdapter();
        // Four items: the two interactions, most recent first (Bob, then Cara), the end mark, then
        // others' posts, here Bob's.
        waitFor(() -> adapter.getData().size() == 4);
        assertEquals("Bob", ((DynamicLoveMsg) adapter.getData().get(0)).getUname());
        assertEquals("Cara", ((DynamicLoveMsg) adapter.getData().get(1)).getUname());
        assertTrue(adapter.getData().get(2) instanceof DynamicEmpty);
        assertEquals(String.valueOf(bob.uid), ((DynamicLoveMsg) adapter.getData().get(3)).getUid());

        waitFor(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        // The image on a message row opens the post the message is about.
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamic_msg_list_item_img).performClick();
        Intent detail = Shadows.shadowOf(messages).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(mine.id, ((Dynamic) detail.getSerializableExtra("dynamic")).getDynamic_id());
        // the post opens with what the message knew, and shows its text once the detail comes
        Activity post = Robolectric.buildActivity(DynamicDetailActivity.class, detail).setup().get();
        waitFor(() -> Screens.texts(post.findViewById(R.id.list_view)).contains("my garden"));
    }

    @Test
    public void postingPicksPicturesAndRecordsAndTrimsAVideo() throws Exception {
        Session.signedIn("Ann", 2);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Two 40×30 PNGs in the public pictures folder give the picker something to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"beach.png", "cat.png"}) {
            try (OutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        // pictures: the picker lists the shared pictures, both are checked and handed back
        ActivityController<PictureSelectActivity> pick = Robolectric.buildActivity(PictureSelectActivity.class,
                new Intent(app, PictureSelectActivity.class).putExtra("fromPublic", true).putExtra("type", 2)).setup();
        // type 2 asks for pictures. The screen forwards to the library picker, which it starts
        // itself, so the intent is in its own queue.
        waitFor(() -> Shadows.shadowOf(pick.get()).peekNextStartedActivity() != null);
        Intent pickerIntent = Shadows.shadowOf(pick.get()).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickerIntent).setup().get();
        // Every CheckBox in the picker is ticked, then the control reading the platform's OK text
        // confirms.
        for (View box : all(picker.getWindow().getDecorView(), CheckBox.class)) {
            box.performClick();
        }
        withText(picker.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        // The picker's result is passed back by hand, and the screen returns both pictures as
        // LocalMedia in media_list, beach.png first.
        Shadows.shadowOf(pick.get()).receiveResult(pickerIntent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(pick.get()).getResultCode());
        List<LocalMedia> picked = (List<LocalMedia>) Shadows.shadowOf(pick.get()).getResultIntent().getSerializableExtra("media_list");
        assertEquals(2, picked.size());
        assertEquals(new File(pictures, "beach.png").getPath(), picked.get(0).getPath());

        // a video: the phone's back and front cameras; recorded in one section of over 5 s, joined, trimmed and handed back
        ActivityController<PictureSelectActivity> shoot = Robolectric.buildActivity(PictureSelectActivity.class,
                new Intent(app, PictureSelectActivity.class).putExtra("fromPublic", true).putExtra("type", 3)).setup();
        waitFor(() -> Shadows.shadowOf(shoot.get()).peekNextStartedActivity() != null);
        Intent recordIntent = Shadows.shadowOf(shoot.get()).getNextStartedActivity();
        // Two cameras are registered before the record screen opens them: a back one with default
        // info and a front one at 270°.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        Activity record = Robolectric.buildActivity(VideoRecordActivity.class, recordIntent).setup().get();
        View button = record.findViewById(R.id.activity_video_show_record_btn);
        // Press, hold and release: the 1 s and 5 s idles run the screen's looper timers, and the
        // real sleep covers its wall-clock timing of sections.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(5100); // the screen times sections by the wall clock
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        // The OK control shows once a long enough section has been recorded.
        assertEquals(View.VISIBLE, record.findViewById(R.id.activity_video_show_record_ok).getVisibility());
        // The retriever shadow is given the recording's metadata: 6000 ms, 720 wide, 1280 high.
        ShadowMediaMetadataRetriever.addMetadata(StoragePaths.recordFilePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(StoragePaths.recordFilePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(StoragePaths.recordFilePath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        record.findViewById(R.id.activity_video_show_record_ok).performClick();
        ShadowLooper.idleMainLooper();
        Intent trimIntent = Shadows.shadowOf(record).getNextStartedActivity();
        // The recorded file goes to the trim screen in the extra "path".
        assertEquals(StoragePaths.recordFilePath, trimIntent.getStringExtra("path"));
        Activity trim = Robolectric.buildActivity(VideoTrimActivity.class, trimIntent).setup().get();
        // A short idle lets the trim screen load before OK is pressed.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        trim.findViewById(R.id.activity_video_trim_ok).performClick();
        waitFor(trim::isFinishing);
        Intent trimmed = Shadows.shadowOf(trim).getResultIntent();
        // Worked numbers: the length stays 6000 ms, and 405 × 720 keeps the recording's shape,
        // since 720 × 720 / 1280 = 405.
        assertEquals(6000, trimmed.getLongExtra("duration", 0));
        assertEquals(405, trimmed.getIntExtra("width", 0));
        assertEquals(720, trimmed.getIntExtra("height", 0));
        assertTrue(new File(trimmed.getStringExtra("path")).isFile());

        // Results go back in reverse order of starting: trim to record, then record to the
        // shooting screen.
        Shadows.shadowOf(record).receiveResult(trimIntent, Activity.RESULT_OK, trimmed);
        Shadows.shadowOf(shoot.get()).receiveResult(recordIntent, Activity.RESULT_OK, Shadows.shadowOf(record).getResultIntent());
        List<LocalMedia> video = (List<LocalMedia>) Shadows.shadowOf(shoot.get()).getResultIntent().getSerializableExtra("media_list");
        // The shooting screen returns one video/mp4 LocalMedia at the trimmed path, with its 6000
        // ms length.
        assertEquals("video/mp4", video.get(0).getPictureType());
        assertEquals(trimmed.getStringExtra("path"), video.get(0).getPath());
        assertEquals(6000, video.get(0).getDuration());
    }

    /** The screen the app started last, built from its intent. */
    private <T extends Activity> T started(Class<T> type) {
        // Unlike CallTest.started, this takes only the next intent, without waiting, and fails if
        // that intent is for another screen.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the first TextView in all()'s depth-first order whose text equals text; buttons and
     * checkboxes count, being TextViews. With no match it throws an AssertionError naming the
     * text.
     */
    static View withText(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Collects every view of type under root, depth-first. A matching view's own children are not
     * searched.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** As DynamicListActivity opens a post for a gift; the gift list is the IM kit's (GiftCache). */
    private ActivityController<DynamicDetailActivity> openForGift(Activity list, Dynamic dynamic) {
        // The IM kit's gift cache is reset to a single Rose at 10 coins before each opening, so
        // the dialog's first gift is that rose.
        GiftCache.getInstance().update(new Gson().fromJson("{gift: [{giftid: '7', name: 'Rose', coin: 10}]}", IMGiftBean.class));
        // The first argument, 1, opens the detail for a gift. The detail is started from the list,
        // so the intent is in the list's queue.
        Navigator.openDynamicDetailForResult(1, dynamic, 0);
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DynamicDetailActivity.class, intent).setup();
    }

    private static void sendFirstGift(Dialog gifts) throws InterruptedException {
        // The dialog's grid is added after it opens, so the wait is for a visible GridView, and
        // then its first child is clicked as position 0.
        waitFor(() -> find(gifts.getWindow().getDecorView(), GridView.class) != null);
        GridView grid = find(gifts.getWindow().getDecorView(), GridView.class);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
    }

    /**
     * Returns the first visible view of type, depth-first. Only the match's own visibility is
     * checked: a visible view inside a hidden parent can still be found, and a hidden match is
     * searched through as a group.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String lastToast() {
        // Gives the latest toast's texts in the list form Screens.texts returns, such as "[Please
        // write a comment first]", or null if no toast was shown.
        return ShadowToast.getLatestToast() == null ? null : Screens.texts(ShadowToast.getLatestToast().getView()).toString();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds. Each runs 50 ms of main-looper time, checks the condition, then sleeps
        // 50 ms of real time for background threads. A wait can therefore last about 30 s of
        // either before it fails with "timed out".
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
