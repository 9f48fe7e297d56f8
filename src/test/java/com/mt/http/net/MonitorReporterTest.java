/*
 * Checks that request timings gathered by HttpManager reach the monitor path in batches once
 * MonitorReporter starts. Monitoring is switched on through HttpManager.setDefaultParams with a
 * batch size of two. The test then posts twice, once to a known path and once to an unknown one,
 * and waits for both callbacks. Only after that does it start the reporter and wait for the
 * backend to record two reports. HttpManager's settings, callback and config are static, so the
 * test resets them at the end.
 */
package com.mt.http.net;

import android.app.Application;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.bradavel.live.club.love.http.api.ApiUrls;
import com.loopj.android.http.RequestParams;

import app.model.SettingsInfo;
import app.monitor.MonitorReporter;
import app.net.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
// written before the app could start here: runs on a bare Application
@Config(application = Application.class)
public class MonitorReporterTest {

    @Test
    public void timedRequestsAreSentToTheMonitorPathInBatches() throws Exception {
        // The server that both posts and the monitor reports go to; it is stopped at the end.
        BackendServer server = JsonResponseHandlerTest.plainHttp();
        // as ClubConfigManager sets it from the app config: on, batches of 2, sent to NET_MONITOR
        SettingsInfo settings = new SettingsInfo();
        settings.setEnabled(true);
        // A limit of 2 equals the number of posts below, so both timings fill exactly one batch.
        settings.setLimit(2);
        settings.setLabel(ApiUrls.buildPath(ApiUrls.NET_MONITOR));
        HttpManager.setDefaultParams(settings);
        AtomicInteger answered = new AtomicInteger();
        // One known path and one unknown path give the two reports different statuses, 200 and
        // 404, which the map assertion tells apart.
        for (String path : new String[]{ApiUrls.BUVID, "/no/such/path"}) {
            RequestParams params = new RequestParams();
            params.put("android_id", "device-a");
            HttpManager.post(ApiUrls.getUrl(path), params, new JsonResponseHandler(BaseResponse.class) {
                @Override
                public void onSuccess(BaseResponse response) {
                    answered.incrementAndGet();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    answered.incrementAndGet();
                }
            });
        }
        // Polls up to 3000 times at 10 ms (about 30 s), idling the main looper so queued callbacks
        // run, and stops once both posts have answered with success or failure.
        for (int i = 0; i < 3000 && answered.get() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // the timings wait for the monitor, which sends a full batch at once
        HashMap<String, String> common = new HashMap<>();
        common.put("uid", "7");
        // The reporter starts only after both timings are recorded, so the full batch of two is
        // already waiting to be sent.
        MonitorReporter.init(RuntimeEnvironment.getApplication(), common);
        // Waits up to about 30 s for the backend to hold two reports; the looper is not idled
        // here.
        for (int i = 0; i < 3000 && server.state.monitorReports.size() < 2; i++) {
            Thread.sleep(10);
        }
        // each report: the path, the HTTP status (count) and the elapsed milliseconds (code)
        Map<Object, Object> status = server.state.monitorReports.stream()
                .collect(Collectors.toMap(report -> report.get("message"), report -> report.get("count")));
        // Numbers come back from the JSON as Double, hence 200.0 and 404.0 rather than ints.
        assertEquals(Map.of(ApiUrls.BUVID, 200.0, "/no/such/path", 404.0), status);
        // Elapsed time varies between runs, so only its sign is checked.
        assertTrue((Double) server.state.monitorReports.get(0).get("code") >= 0);

        server.stop();
        HttpManager.setDefaultParams(new SettingsInfo());
        HttpManager.callback = null;
        HttpManager.config = null;
    }
}
