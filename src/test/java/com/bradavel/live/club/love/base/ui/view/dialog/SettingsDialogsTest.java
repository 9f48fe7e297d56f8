/*
 * Opens two dialogs on a bare Activity and follows the intent each one starts. The optimisation
 * dialog leads to H5WebViewActivity, whose web view is shadowed by PostingWebView so the loaded
 * page's text can be checked. The permission dialog leads to the system's app-details settings for
 * this package. Both dialogs close when their button is pressed.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.bradavel.live.PostingWebView;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.live.activity.H5WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PostingWebView.class)
public class SettingsDialogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theOptimisationDialogOpensItsPageFromTheServer() throws Exception {
        Session.signedIn("Mira", 2);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OptimizationDialog dialog = new OptimizationDialog(host);
        dialog.show();
        dialog.findViewById(R.id.optim_btn).performClick();
        // The button dismisses the dialog as well as starting the page.
        assertFalse(dialog.isShowing());

        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        // Shadow.extract gives the PostingWebView shadow of the screen's web view, through which
        // the loaded page's text is read.
        PostingWebView web = Shadow.extract(page.findViewById(R.id.activity_webview));
        assertTrue(web.page().contains("Optimise your profile"));
    }

    @Test
    public void thePermissionDialogOpensTheAppsSettings() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionSettingsDialog dialog = new PermissionSettingsDialog(host);
        dialog.show();
        dialog.findViewById(R.id.dialog_position_ok_btn).performClick();
        Intent settings = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI is "package:" plus this app's package name, so the settings screen opens on
        // this app.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());
    }
}
