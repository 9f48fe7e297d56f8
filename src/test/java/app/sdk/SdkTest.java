/*
 * Robolectric tests of SDK start-up and plumbing, run on a plain Application so that no app
 * start-up code runs first. One test fakes the Play Store and its install referrer service to
 * check that start-up asks for the referrer once and stores it. One checks that local receivers
 * get only the actions in their filter, and one pushes a bean through the Gson converters both
 * ways.
 */
package app.sdk;

import java.lang.reflect.Field;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;

import app.net.response.BaseResponse;
import app.sdk.init.SdkInitializer;
import app.sdk.util.InstallReferrerHelper;
import app.sdk.util.ReceiverUtil;
import app.storage.ActivationChecker;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
// written before the app could start here: runs on a bare Application
@Config(application = Application.class)
public class SdkTest {

    @Test
    public void startUpReadsTheInstallReferrerFromThePlayStoreOnceAndKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fake Play Store package with a version code, which start-up reads once per process.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 83_000_000;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(store);
        // The service is declared under the Play Store package and given the bind action's filter,
        // so an intent for that action resolves to it.
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        List<String> asked = new ArrayList<>();
        // Binding to the service returns this stub; each call records the package asked about and
        // answers with a referrer and a click time in seconds.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                asked.add(request.getString("package_name"));
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=ads&utm_campaign=spring");
                details.putLong("referrer_click_timestamp_seconds", 1_700_000_000L);
                return details;
            }
        });

        // the Play Store's version is read once a process; an earlier test's start read none
        Field vending = InstallReferrerHelper.class.getDeclaredField("vendingVersionCode");
        vending.setAccessible(true);
        vending.set(null, null);
        // Two starts, each followed by an idle so the bind and its reply finish; the asked list
        // then shows the service was queried only once.
        SdkInitializer.init(app);
        ShadowLooper.idleMainLooper();
        SdkInitializer.init(app);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(app.getPackageName()), asked);
        assertEquals("utm_source=ads&utm_campaign=spring", InstallReferrerHelper.getStoredInstallReferrer(app));
        // The click time is kept in milliseconds under the same key name as the seconds value: 1
        // 700 000 000 s × 1000 = 1 700 000 000 000.
        assertEquals(1_700_000_000_000L, app.getSharedPreferences("referrer_state", Context.MODE_PRIVATE)
                .getLong("referrer_click_timestamp_seconds", 0));

        // no licence is bundled, and none is made: the beauty SDK stays unactivated
        assertFalse(ActivationChecker.checkActivation(app));
    }

    @Test
    public void localReceiversHearTheActionsTheirFilterLists() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        // The filter comes from addActions with a null filter, which yields one that lists a.MATCH
        // and a.NOTICE.
        ReceiverUtil.registerLocalReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, ReceiverUtil.addActions(null, "a.MATCH", "a.NOTICE"));
        for (String action : new String[]{"a.MATCH", "a.OTHER", "a.NOTICE"}) {
            LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action));
        }
        // LocalBroadcastManager delivers through a main-thread handler, so nothing is heard until
        // the looper idles; at that point a.OTHER is dropped and the send order is kept.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("a.MATCH", "a.NOTICE"), heard);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void beansGoToJsonBodiesAndBack() throws Exception {
        GsonConverterFactory factory = GsonConverterFactory.create();
        BaseResponse bean = new BaseResponse();
        bean.setResult(1);
        bean.setMsg("ok");
        // The Retrofit argument is null; the Gson factory builds both converters here without it.
        Converter<BaseResponse, RequestBody> out = (Converter<BaseResponse, RequestBody>)
                factory.requestBodyConverter(BaseResponse.class, new Annotation[0], new Annotation[0], null);
        RequestBody body = out.convert(bean);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        assertEquals("{\"result\":1,\"msg\":\"ok\"}", buffer.readUtf8());

        Converter<ResponseBody, BaseResponse> in = (Converter<ResponseBody, BaseResponse>)
                factory.responseBodyConverter(BaseResponse.class, new Annotation[0], null);
        MediaType json = MediaType.get("application/json");
        assertEquals("ok", in.convert(ResponseBody.create(json, "{\"result\":1,\"msg\":\"ok\"}")).getMsg());
        // trailing data is refused, even by a lenient Gson
        Converter<ResponseBody, ?> lenient = GsonConverterFactory.create(new GsonBuilder().setLenient().create())
                .responseBodyConverter(BaseResponse.class, new Annotation[0], null);
        // The first object decodes, then the converter's end-of-document check finds {} and throws
        // JsonIOException.
        assertThrows(JsonIOException.class, () -> lenient.convert(ResponseBody.create(json, "{\"result\":1} {}")));
    }
}
