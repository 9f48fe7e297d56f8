/*
 * Sets the server's reject-tip threshold to 2, fetches the app config and polls until the
 * scheduler settings report a retry count of 2. It then checks CallRejectManager. The audio reject
 * tip becomes showable once the recorded rejects reach the threshold. It is withheld while the
 * "setting_sppedaudio" preference is false. For type 2 it is withheld after recordAudioReject.
 */
package com.bradavel.live.club.love.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.TestLoveClubApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.rpc.records.SchedulerSettings;

@RunWith(RobolectricTestRunner.class)
public class CallRejectManagerTest {

    @Test
    public void theRejectTipShowsOnceADayAfterTheConfiguredNumberOfRejectedCalls() throws Exception {
        Session.signedIn("Evan", 1);
        TestLoveClubApplication.server.state.rejectTipAfter = 2;
        ClubConfigManager.getInstance().fetchAppConfig();
        // fetchAppConfig answers later. The loop runs the main looper and sleeps 50 ms up to 600
        // times, about 30 seconds, and the assertion below reports a config that never arrived.
        for (int i = 0; i < 600; i++) {
            SchedulerSettings settings = ClubConfigManager.getInstance().getConfig().getSchedulerSettings();
            if (settings != null && settings.getRetryCount() == 2) {
                break;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, ClubConfigManager.getInstance().getConfig().getSchedulerSettings().getRetryCount());

        CallRejectManager rejects = CallRejectManager.getInstance();
        // CallRejectManager is a single shared instance, so its count for type 1 is cleared first
        // and the two records below are the only ones counted.
        rejects.clearRejectRecord(1);
        rejects.recordReject(1);
        // With the threshold at 2, one reject is below it and the second reaches it.
        assertFalse(rejects.canShowAudioRejectTip(1));
        rejects.recordReject(1);
        assertTrue(rejects.canShowAudioRejectTip(1));
        UserLoginInfo.getInstance().getSpUtils().put("setting_sppedaudio", false);
        // The same count of 2 is withheld once the preference is false, so the preference is
        // checked as well as the count.
        assertFalse(rejects.canShowAudioRejectTip(1));
        assertTrue(rejects.canShowAudioRejectTip(2));
        rejects.recordAudioReject();
        assertFalse(rejects.canShowAudioRejectTip(2));
        rejects.resetRejectRecord(2);
    }
}
