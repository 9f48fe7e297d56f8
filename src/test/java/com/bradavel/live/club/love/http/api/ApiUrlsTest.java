package com.bradavel.live.club.love.http.api;

import android.app.Application;
import org.robolectric.annotation.Config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
// written before the app could start here: runs on a bare Application
@Config(application = Application.class)
public class ApiUrlsTest {

    @Test
    public void theSavedEnvironmentPicksTheHostAndTheCustomDomainIsKept() {
        Context app = RuntimeEnvironment.getApplication();
        AppContext.init(app);

        ApiUrls.load();
        assertEquals(0, ApiUrls.ENV_TYPE);
        String online = ApiUrls.getUrl(ApiUrls.BUVID);

        // Saving environment 3 changes defaultEnv and the host getUrl returns at once, with no
        // load(), and buildUrl gives the same result as getUrl.
        ApiUrls.saveDomain(3, "typed but not chosen");
        assertEquals(3, ApiUrls.defaultEnv);
        assertNotEquals(online, ApiUrls.getUrl(ApiUrls.BUVID));
        assertEquals(ApiUrls.getUrl(ApiUrls.BUVID), ApiUrls.buildUrl(ApiUrls.BUVID));

        ApiUrls.saveDomain(4, "127.0.0.1:8123/");
        assertEquals("127.0.0.1:8123/", PrefsStore.open(app, "version_sp").get("domain_custom_save", ""));
        ApiUrls.load();
        assertEquals(4, ApiUrls.ENV_TYPE);
        assertEquals("http://127.0.0.1:8123/app/config", ApiUrls.getUrl(ApiUrls.APP_CONFIG));
        assertEquals("http://127.0.0.1:8123/upload/file", ApiUrls.getUploadUrl());
    }
}
