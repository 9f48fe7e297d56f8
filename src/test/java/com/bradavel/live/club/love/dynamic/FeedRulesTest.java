/*
 * Robolectric tests that drive the feed list, video trim and video record screens against the
 * in-process server state reached through TestLoveClubApplication.server. Each test signs a user
 * in with Session.signedIn before building an activity, since the screens and the server calls act
 * for that user. The tests then seed posts or fake video metadata and poll with waitFor and
 * lastToast, borrowed from FeedJobsTest, until the asynchronous work lands. For the trim tests,
 * videoOf writes an empty clip into the cache directory and registers its metadata, video names
 * that file, and trim runs VideoTrimActivity on it and returns the activity's result.
 */
package com.bradavel.live.club.love.dynamic;

import static com.bradavel.live.club.love.dynamic.FeedJobsTest.lastToast;
import static com.bradavel.live.club.love.dynamic.FeedJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicEmpty;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.dynamic.activity.DynamicListActivity;
import com.bradavel.live.club.love.dynamic.activity.VideoRecordActivity;
import com.bradavel.live.club.love.dynamic.activity.VideoTrimActivity;
import com.bradavel.live.club.love.dynamic.adapter.DynamicListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.FeedState;
import server.State;

/** The rules the feed's jobs rest on: the list's paging, the recording and trimming bounds. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    /**
     * Read once per test instance; state and feed are the same objects the app's requests reach,
     * so changes made here show up in the screens' responses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final State state = TestLoveClubApplication.server.state;
    private final FeedState feed = state.feed;

    @Test
    public void listWithNothingOfItsOwnPagesOthersPostsToTheEndAndKeepsItOnARefusal() throws Exception {
        // Ann has posted nothing, so her list starts empty and falls through to the other users'
        // posts.
        State.User me = Session.signedIn("Ann", 2);
        State.User bob = state.register("Bob", 1);
        // Eleven posts: the first load fills eleven items, the end mark plus ten posts, so a
        // second page holding only post 1 remains; posts come back newest first, which puts post
        // 11 at index 1.
        for (int i = 1; i <= 11; i++) {
            feed.post(bob.uid, "text", "post " + i, null, null);
        }

        Activity list = Robolectric.buildActivity(DynamicListActivity.class).setup().get();
        DynamicListAdapter adapter = (DynamicListAdapter) ((RecyclerView) list.findViewById(R.id.list_view)).getAdapter();
        SmartRefreshLayout refresh = list.findViewById(R.id.smart_refresh_layout);
        // an empty first list: the end mark, then the others' first page
        waitFor(() -> adapter.getData().size() == 11);
        assertTrue(adapter.getData().get(0) instanceof DynamicEmpty);
        assertEquals("post 11", ((Dynamic) adapter.getData().get(1)).getContent());
        assertFalse(refresh.B());

        // the others' last page ends the list: no more loading
        waitFor(refresh::autoLoadMore);
        waitFor(() -> adapter.getData().size() == 12);
        assertEquals("post 1", ((Dynamic) adapter.getData().get(11)).getContent());
        assertTrue(refresh.B());
        // Once the last page has arrived, autoLoadMore returns false and no further page is
        // requested.
        assertFalse(refresh.autoLoadMore());

        // a refused refresh shows the stand-in's message and leaves the list as it is
        state.users.remove(me.uid);
        waitFor(refresh::autoRefresh);
        waitFor(() -> "[not signed in]".equals(lastToast()));
        assertEquals(12, adapter.getData().size());
    }

    @Test
    public void trimKeepsAtMostFifteenAndAHalfSecondsAndAShortRecordingIsRefused() throws Exception {
        Session.signedIn("Ann", 2);

        // a minute-long video: the tip shows and 15.5 s are kept
        Intent trimmed = trim(60000, true);
        // 60000 ms is over the limit, so the tip shows and the result carries 15500 ms, not the
        // full length.
        assertEquals(15500, trimmed.getLongExtra("duration", 0));
        // an 8 s video is kept whole
        assertEquals(8000, trim(8000, false).getLongExtra("duration", 0));
        // a video whose length can't be read
        videoOf(0);
        Robolectric.buildActivity(VideoTrimActivity.class, new Intent(app, VideoTrimActivity.class).putExtra("path", video().getPath())).setup();
        assertEquals("[" + app.getString(R.string.get_video_fail) + "]", lastToast());

        // recording: a section shorter than 5 s can't be finished
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        Activity record = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        View button = record.findViewById(R.id.activity_video_show_record_btn);
        // The press is held for 2 s of main-looper time before release, giving a 2 s section,
        // under the 5 s minimum.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        record.findViewById(R.id.activity_video_show_record_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[" + app.getString(R.string.video_too_short) + "]", lastToast());
        // No activity was started, so the short section was not passed on.
        assertEquals(null, Shadows.shadowOf(record).getNextStartedActivity());
    }

    @Test
    public void recordingOpensOnAPhoneWithOnlyABackCamera() {
        Session.signedIn("Ann", 2);
        // Only a back camera is registered; the screen must still open and not finish itself.
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        Activity record = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        assertFalse(record.isFinishing());
    }

    @Test
    public void aRecordingStartsItsBarAndTimeFromNothing() {
        Session.signedIn("Ann", 2);
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, front);
        Activity record = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        record.findViewById(R.id.activity_video_show_record_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // One second into a held press, the section is running but the time label has not yet
        // moved past 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the bar, shown when the section starts, draws its first frame
        View bar = record.findViewById(R.id.activity_video_show_record_progress);
        // Bitmap.createBitmap rejects a width or height of 0, so this draw also needs the shown
        // bar to have a laid-out size.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("0s", ((TextView) record.findViewById(R.id.activity_video_show_record_time)).getText().toString());
    }

    private Intent trim(long durationMs, boolean tip) throws Exception {
        videoOf(durationMs);
        Activity trim = Robolectric.buildActivity(VideoTrimActivity.class,
                new Intent(app, VideoTrimActivity.class).putExtra("path", video().getPath())).setup().get();
        // The length tip is shown only for videos over the limit and is gone otherwise.
        assertEquals(tip ? View.VISIBLE : View.GONE, trim.findViewById(R.id.activity_video_length_tips).getVisibility());
        trim.findViewById(R.id.activity_video_trim_ok).performClick();
        // Confirming finishes the screen, and only then is its result intent ready to return.
        waitFor(trim::isFinishing);
        return Shadows.shadowOf(trim).getResultIntent();
    }

    private File video() {
        return new File(app.getCacheDir(), "clip.mp4");
    }

    private void videoOf(long durationMs) throws Exception {
        // Creates or empties the file so the path exists; the screen reads the duration only
        // through the retriever.
        new FileOutputStream(video()).close();
        String path = video().getPath();
        // Clears metadata from earlier calls, so a later zero-length call really leaves the path
        // without any.
        ShadowMediaMetadataRetriever.reset();
        if (durationMs > 0) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        }
    }
}
