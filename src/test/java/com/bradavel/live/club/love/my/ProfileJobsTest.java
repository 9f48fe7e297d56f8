package com.bradavel.live.club.love.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradavel.keep.HomeActivity;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.msg.activity.MsgChatSettingActivity;
import com.bradavel.live.club.love.my.activity.ReportActivity;
import com.bradavel.live.club.love.my.activity.UserInfoActivity;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.start.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ProfileState;
import server.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    /** Another user's profile: what the stand-in holds of her, follow, chat, report. */
    @Test
    public void userProfile() throws Exception {
        State state = TestLoveClubApplication.server.state;
        State.User bea = state.register("Bea", 2);
        ProfileState.Profile beas = state.profiles.profile(bea.uid);
        beas.realPersonVerify = 1;
        beas.intro = "Hiking on weekends";
        beas.impressions.add("Funny");
        beas.tags.put(3, new ArrayList<>(List.of("31")));
        beas.photos.add(state.profiles.upload(bea.uid, "pic", new byte[]{1}));
        beas.photos.add(state.profiles.upload(bea.uid, "pic", new byte[]{2}));
        HomeActivity home = start("Ann", 1);
        int ann = UserLoginInfo.getInstance().getUid();

        Navigator.openUserInfo(home, bea.uid, null);
        UserInfoActivity profile = next(UserInfoActivity.class);
        TextView nickname = profile.findViewById(R.id.activity_userinfo_nickname);
        waitFor(() -> "Bea".equals(nickname.getText().toString()));
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.activity_userinfo_viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.verify_layout).getVisibility());
        List<String> texts = Screens.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Hiking on weekends", "Funny", "Jazz")));
        Screens.show(profile);

        View follow = profile.findViewById(R.id.activity_userinfo_follow_btn);
        follow.performClick();
        waitFor(() -> follow.getVisibility() == View.INVISIBLE);
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_follower)).getText().toString());
        assertTrue(state.profiles.following(ann).contains(bea.uid));

        profile.findViewById(R.id.activity_userinfo_im_btn).performClick();
        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(bea.uid), chat.getStringExtra("account"));

        profile.findViewById(R.id.activity_userinfo_more_icon).performClick();
        MsgChatSettingActivity settings = next(MsgChatSettingActivity.class);
        settings.findViewById(R.id.chat_settings_report).performClick();
        ReportActivity report = next(ReportActivity.class);
        RecyclerView reasons = report.findViewById(R.id.recycler_view);
        waitFor(() -> reasons.getAdapter().getItemCount() == 3);
        layout(reasons);
        reasons.getChildAt(1).performClick();
        report.findViewById(R.id.report_submit).performClick();
        waitFor(report::isFinishing);
        assertEquals(List.of(ann + "," + bea.uid + ",2"), state.profiles.reports);
    }

    private static HomeActivity start(String nickname, int sex) {
        Session.signedIn(nickname, sex);
        Robolectric.buildActivity(StartActivity.class).setup();
        return next(HomeActivity.class);
    }

    static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Lays a list out so that its rows exist as views. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
