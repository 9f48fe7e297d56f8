/*
 * Tests how JsonResponseHandler turns an HTTP answer into either a bean through onSuccess or a
 * Throwable through onFailure. plainHttp starts the local backend and configures HttpManager with
 * plain form bodies and a callback that passes params through unchanged, and tearDown clears
 * HttpManager's static config so that the next init takes effect. Each request stores its answer
 * in an AtomicReference, which await polls while idling the main looper so that callbacks posted
 * to the main thread can run.
 */
package com.mt.http.net;

import android.app.Application;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bradavel.keep.net.bean.GetBuvidResponse;
import com.bradavel.live.Backend;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.loopj.android.http.RequestParams;
import com.mt.http.iface.IHttpCallback;

import app.net.response.BaseResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
// written before the app could start here: runs on a bare Application
@Config(application = Application.class)
public class JsonResponseHandlerTest {

    /**
     * A fresh server for each test; tearDown stops it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = plainHttp();
    }

    /** The backend stand-in, and the HTTP module set up on it with plain form bodies. */
    static BackendServer plainHttp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BackendServer server = Backend.start(app);
        // Cleared before init as well, so a callback left over from an earlier setup does not stay
        // in place.
        HttpManager.callback = null;
        // plain form bodies (encryption type 0); the real keys stay with the native checker
        HttpManager.init(app, new HttpManager.HttpConfig.Builder().productName("test").appId("test")
                .channel("gp").signSalt("test").key("none").iv("none").encryptionType(0).build(), new IHttpCallback() {
            @Override
            public RequestParams processParams(RequestParams params) {
                // Params go out unchanged; this callback adds no fields of its own.
                return params;
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public boolean isHostAllowed(String host) {
                return false;
            }

            @Override
            public boolean shouldDelayRequest(String url) {
                return false;
            }
        });
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
        // HttpManager.init takes the first set-up only; leave none behind for the next test
        HttpManager.callback = null;
        HttpManager.config = null;
    }

    private String buvidOf(String androidId) throws InterruptedException {
        // Holds the bean on success or the Throwable on failure, and stays null until either
        // arrives.
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.put("android_id", androidId);
        HttpManager.post(ApiUrls.getUrl(ApiUrls.BUVID), params, new JsonResponseHandler(GetBuvidResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                answer.set(baseResponse);
            }

            @Override
            public void onFailure(Throwable throwable) {
                answer.set(throwable);
            }
        });
        // A failure leaves a Throwable that breaks the cast, and a timeout leaves null that breaks
        // the next line, so either way the test fails.
        GetBuvidResponse response = (GetBuvidResponse) await(answer);
        assertEquals(1, response.getResult());
        return response.getData().getBuvid();
    }

    @Test
    public void aResultComesBackAsItsBean() throws Exception {
        String first = buvidOf("device-a");
        assertNotNull(first);
        // The same android_id must map to the same buvid, and a different one to a different
        // buvid.
        assertEquals(first, buvidOf("device-a"));
        assertTrue(!first.equals(buvidOf("device-b")));
    }

    @Test
    public void anUnreachableServerAndUnreadableJsonGoToOnFailure() throws Exception {
        // The route echoes n into a body cut off after the value, for example {"result":1 when n
        // is 1, which cannot be parsed.
        server.route("/test/half", request -> "{\"result\":" + request.get("n"));
        assertTrue(post(ApiUrls.getUrl("/test/half")) instanceof Throwable);

        // With the server stopped, the connection itself fails, and that must reach onFailure too.
        server.stop();
        assertTrue(post(ApiUrls.getUrl(ApiUrls.BUVID)) instanceof Throwable);
    }

    @Test
    public void aPlainTextBodyGoesToOnFailure() throws Exception {
        server.route("/test/text", request -> "Service busy");
        assertTrue(post(ApiUrls.getUrl("/test/text")) instanceof Throwable);
    }

    private Object post(String url) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestParams params = new RequestParams();
        // Gives the half route a value to put into its truncated body.
        params.put("n", "1");
        HttpManager.post(url, params, new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                answer.set(baseResponse);
            }

            @Override
            public void onFailure(Throwable throwable) {
                answer.set(throwable);
            }
        });
        return await(answer);
    }

    private static Object await(AtomicReference<Object> answer) throws InterruptedException {
        // Up to 3000 rounds of 10 ms, about 30 seconds, ending as soon as either callback sets the
        // answer; null is returned on timeout.
        for (int i = 0; i < 3000 && answer.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return answer.get();
    }
}
