/*
 * Follows the app from its launch intent through at most ten activities. Each one is built with
 * its intent and set up, the main looper is idled, and a PNG with a text listing is saved. A
 * TermsPrivacyDialog found showing is saved and agreed to, and the next intent is whatever the
 * screen started. The backend server is stopped when the chain ends.
 */
package com.bradavel.live;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.bradavel.live.club.love.base.ui.view.dialog.TermsPrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * The start command (README): runs the app from its launcher under Robolectric, as Android would,
 * following each screen that the app opens, and prints what each one shows, with the backend
 * stand-in started and the app pointed at it (Backend). Not part of the test run (its name matches
 * none of surefire's patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        BackendServer server = Backend.start(app);
        System.out.println("Backend stand-in: " + server.url());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A build whose manifest declares no launcher activity yields no intent; the server is
        // still stopped before returning.
        if (intent == null) {
            System.out.println("No launcher activity in the build yet.");
            server.stop();
            return;
        }
        // The cap of ten stops screens that keep starting each other from looping forever; a null
        // intent means the last screen started nothing.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("saved " + Screens.show(activity));
            // The latest dialog may belong to an earlier screen, hence the isShowing check before
            // clicking it.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof TermsPrivacyDialog && dialog.isShowing()) {
                // the terms, asked for on a first start: agreed to as a user would
                System.out.println("saved " + Screens.show("TermsPrivacyDialog", dialog.getWindow().getDecorView()));
                dialog.findViewById(R.id.dialog_sysn_btn_on).performClick();
                ShadowLooper.idleMainLooper();
            }
            // Pops the oldest started intent not yet taken; if a screen starts two activities, the
            // second is followed on a later round.
            intent = Shadows.shadowOf(app).getNextStartedActivity();
        }
        server.stop();
    }
}
