/*
 * Helpers that let login tests act on the app under Robolectric: they tap buttons, replay the
 * screen a sign-in provider opens and feed its answer back, accept the terms dialog, type into
 * fields and read toasts. Everything runs on the main looper, so each action is followed by idling
 * it so that posted work finishes before the test looks. waitUntil is the shared polling loop, and
 * started relies on it to wait for a launched screen.
 */
package com.bradavel.live.ui.activitys.login;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavel.live.R;
import com.bradavel.live.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the sign-in screens as a user would: buttons, the providers' screens, what opens next. */
final class SignIn {

    /**
     * Holds only static helpers, so no instance is made.
     */
    private SignIn() {
    }

    /**
     * Polls up to 600 times with 50 ms sleeps, about 30 seconds in all, idling the main looper
     * before each check so that callbacks posted from background threads can run; on timeout the
     * failure lists the toast texts as a clue.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out; toasts: " + toasts());
    }

    /** The next screen of that class the app starts (earlier ones it started are passed over). */
    static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array, because the lambda may only capture effectively final locals but must
        // hand the match back.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each poll drains the queue of started intents, and non-matching intents are consumed
            // for good.
            for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * setup() runs the screen through create, start and resume and makes it visible; the extra
     * idle lets work posted during setup finish.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps a provider's button; its sign-in screen answers and hands its result back as on a phone. */
    static void tapProvider(LoginActivity login, int button) throws Exception {
        login.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // This provider replies by starting an activity, not by returning a result, so its answer
        // is looked for among the started intents.
        if (button == R.id.login_wx_btn) {
            // WeChat answers by starting the app's WXEntryActivity
            Intent answer = null;
            for (Intent next; answer == null && (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(WXEntryActivity.class.getName())) {
                    answer = next;
                }
            }
            // If no answer screen was started, the tap has no follow-up.
            if (answer != null) {
                open(WXEntryActivity.class, answer);
            }
            return;
        }
        // Other providers are started for a result: the requested screen is built from the class
        // named in its intent, and the result code and data it set are delivered back to the login
        // screen.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(login).getNextStartedActivityForResult();
        Activity screen = open(Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent);
        Shadows.shadowOf(login).receiveResult(request.intent, Shadows.shadowOf(screen).getResultCode(),
                Shadows.shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Agrees to the terms that the launcher asks for on a first start. */
    static void acceptTerms() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sysn_btn_on).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the toasts shown so far, oldest first. */
    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        // Relies on every toast having a custom view that contains toast_content.
        for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString());
        }
        return texts;
    }

    static String lastToast() {
        List<String> texts = toasts();
        // Null rather than an exception when no toast has been shown.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
