/*
 * Covers the settings screens against the test server. The main settings screen shows the
 * account's default area and opens its entries. The app settings screen clears the cache. The
 * language screen saves a new language, restarts the app in it, and keeps the old one when nothing
 * changed or the server refuses. Screens opened by a click are built from the intent that click
 * started.
 */
package com.bradavel.live.club.love.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bradavel.keep.HomeActivity;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.locale.LocaleManager;
import com.bradavel.live.club.love.my.activity.PrivacyActivity;
import com.bradavel.live.club.love.start.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsShowTheDefaultAreaAndOpenTheirEntries() throws Exception {
        State.User user = Session.signedIn("Mira", 2);
        // The screen shows the second entry as the area's text once its settings request returns.
        TestLoveClubApplication.server.state.settings.defaultAreas.put(user.uid, new String[]{"MY", "Malaysia"});
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Wait.until(() -> Screens.texts(settings.getWindow().getDecorView()).contains("Malaysia"));

        settings.findViewById(R.id.settings_account_safety).performClick();
        assertEquals(AccountSafetyActivity.class.getName(), next().getComponent().getClassName());
        settings.findViewById(R.id.settings_privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Session.signedIn("Mira", 2);
        // A 3000-byte file in the cache directory makes the shown cache size nonzero.
        File cached = new File(app.getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        View row = settings.findViewById(R.id.settings_clear_cache);
        // The row holds a label and a size. The wait ends once the size has been worked out and is
        // not "0B".
        Wait.until(() -> Screens.texts(row).size() == 2 && !Screens.texts(row).contains("0B"));

        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        Wait.until(() -> Screens.texts(row).contains("0B"));
        assertFalse(cached.exists());
    }

    @Test
    public void aNewLanguageIsSavedAndTheAppRestartsInIt() throws Exception {
        State.User user = Session.signedIn("Mira", 2);
        // from the launcher: the me tab's settings, then their language row
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(StartActivity.class).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next()).setup().get();
        home.findViewById(R.id.home_tab_discover).performClick();
        // Idling lets the tab switch finish, so the settings entry on that tab can be found.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.setting_app).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next()).setup().get();
        settings.findViewById(R.id.settings_language).performClick();
        LanguageSettingsActivity languages = Robolectric.buildActivity(LanguageSettingsActivity.class, next()).setup().get();
        View save = languages.findViewById(R.id.language_settings_save);
        // Choosing a language other than the one in use makes the save button visible.
        languages.findViewById(R.id.language_settings_zh_cn).performClick();
        assertEquals(View.VISIBLE, save.getVisibility());

        save.performClick();
        // The restart intent appears only after the save request has been answered, so it is
        // polled for.
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent restart = next();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("zh-CN", TestLoveClubApplication.server.state.settings.languages.get(user.uid));
        assertEquals("zh-CN", LocaleManager.getInstance().getLanguageCode());
        assertTrue(languages.isFinishing());
        // a new process starts in it too
        TestLoveClubApplication.newProcess();
        // The new process still reads zh-CN, so the choice does not depend on the old process's
        // in-memory state.
        assertEquals("zh-CN", LocaleManager.getInstance().getLanguageCode());

        // Starting again from the restart intent leads to the home screen, now built with the
        // zh-CN resources.
        Robolectric.buildActivity(StartActivity.class, restart).setup();
        Intent again = next();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        // and its screens show the chosen language's texts
        HomeActivity restarted = Robolectric.buildActivity(HomeActivity.class, again).setup().get();
        // The text checked comes from the zh-CN resources, so finding it shows the displayed
        // strings changed along with the saved code.
        assertTrue(Screens.texts(restarted.getWindow().getDecorView()).contains("匹配"));
    }

    @Test
    public void theLanguageStaysWhenNothingChangedOrTheServerRefuses() throws Exception {
        State.User user = Session.signedIn("Mira", 2);
        // Read first so the refusal below can be checked against it.
        String before = LocaleManager.getInstance().getLanguageCode();
        LanguageSettingsActivity languages = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        View save = languages.findViewById(R.id.language_settings_save);
        // back to the language in use: nothing to save
        languages.findViewById(R.id.language_settings_zh_tw).performClick();
        languages.findViewById(R.id.language_settings_en).performClick();
        // Switching away and back to English, the language in use here, hides the save button
        // again because nothing would change.
        assertEquals(View.GONE, save.getVisibility());

        // the server no longer knows the session: its answer is shown and the app goes on as it was
        TestLoveClubApplication.server.state.users.remove(user.uid);
        languages.findViewById(R.id.language_settings_ms).performClick();
        save.performClick();
        Wait.until(() -> "Please sign in".equals(Wait.toast()));
        assertEquals(before, LocaleManager.getInstance().getLanguageCode());
        // No intent was started, so the app did not restart.
        assertEquals(null, Shadows.shadowOf(app).peekNextStartedActivity());
    }

    private Intent next() {
        // Unlike peek, this removes the intent, so successive calls return the screens in the
        // order they were started.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }
}
