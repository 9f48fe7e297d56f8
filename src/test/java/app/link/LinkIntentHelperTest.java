/*
 * Robolectric tests for opening the app from a link that carries a click_id. They seed the
 * in-process backend's linkClicks with the data stored for a click, then launch an activity with a
 * VIEW intent. Each test checks three effects: the click_id is stripped from the intent's URI,
 * each launch is reported to linkLaunches with a first_launch flag, and only the first launch
 * hands the click's stored data back as the install link.
 */
package app.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.bradavel.keep.HomeActivity;
import com.bradavel.live.Backend;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.my.activity.UserInfoActivity;
import com.bradavel.live.club.love.start.activity.StartActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class LinkIntentHelperTest {

    /**
     * Builds a bare Activity from a VIEW intent on the given link and runs it through create,
     * start and resume, so handleIntent gets an activity whose getIntent() carries the link.
     */
    private static Activity launch(String link) {
        return Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /**
     * Polls up to 3000 times, 10 ms apart (about 30 s), idling the main looper each turn so
     * replies posted back to the main thread are delivered; on timeout it returns quietly and
     * leaves the following asserts to fail.
     */
    private static void await(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 3000 && list.size() < size; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aLinkStartsTheLauncherWhichReportsItAndOpensTheInstallsDeepLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = TestLoveClubApplication.server;
        State.User peer = server.state.register("Noa", 2);
        // The click maps to a userinfo link whose parameter is the peer's uid, which is the screen
        // the launcher should end on.
        server.state.linkClicks.put("c-9", Map.of("uri_type", "userinfo", "uri_param", String.valueOf(peer.uid)));
        Session.signedIn("Eli", 1);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("loveclub://open?click_id=c-9"));
        // The manifest has to route this VIEW link to StartActivity, so building StartActivity
        // directly below exercises the real entry point.
        assertEquals(StartActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(StartActivity.class, link).setup();
        // the last screen started: the profile the link names, over the home screen
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity().getComponent().getClassName().equals(UserInfoActivity.class.getName()));
        assertEquals(peer.uid, Shadows.shadowOf(app).getNextStartedActivity().getIntExtra(ParamKeys.USER_ID, 0));
        // getNextStartedActivity pops the intent it returns, so this second call yields the
        // next-older start.
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("c-9", new JSONObject(server.state.linkLaunches.get(0)).getString("click_id"));
    }

    @Test
    public void aLaunchLinkIsReportedWithoutItsClickIdKeptAndTheInstallLinkHandedBack() throws Exception {
        BackendServer server = Backend.start(RuntimeEnvironment.getApplication());
        server.state.linkClicks.put("c-42", Map.of("page", "profile", "uid", "7"));
        List<JSONObject> installs = new CopyOnWriteArrayList<>();

        Activity first = launch("loveclub://open/profile?uid=7&click_id=c-42&from=ad");
        LinkIntentHelper.handleIntent(first, "link-1", installs::add);
        // Only click_id is removed, and uid and from keep their order.
        assertEquals("loveclub://open/profile?uid=7&from=ad", first.getIntent().getData().toString());
        await(installs, 1);
        assertEquals("profile", installs.get(0).getString("page"));
        assertEquals("7", installs.get(0).getString("uid"));
        JSONObject reported = new JSONObject(server.state.linkLaunches.get(0));
        assertEquals("c-42", reported.getString("click_id"));
        // This is the first report, so it is flagged as the first launch.
        assertTrue(reported.getBoolean("first_launch"));

        // later launches are not the first: no install link, even through a known click
        Activity again = launch("loveclub://open/feed?click_id=c-42");
        LinkIntentHelper.handleIntent(again, "link-1", installs::add);
        assertEquals("loveclub://open/feed", again.getIntent().getData().toString());
        await(server.state.linkLaunches, 2);
        assertEquals(false, new JSONObject(server.state.linkLaunches.get(1)).getBoolean("first_launch"));
        // One more idle lets any late install callback land before checking that the count stayed
        // at 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, installs.size());
        server.stop();
    }
}
