/*
 * Drives the face-verification screens end to end under Robolectric with a shadowed front camera
 * and the test server. The @Before step grants permissions and registers camera 0 as front-facing.
 * camera() reads the Camera that CameraHelper holds in a static field, so tests can push preview
 * frames into it. live() feeds a short series of CameraFrames.face frames with real sleeps and
 * looper advances. check() runs one AppfaceActionActivity through live() and builds the result
 * activity it starts. The tests cover a failed check followed by a picture update and a passing
 * retry, the contrast of the prompt text, and the retry dialog after a server failure.
 */
package com.bradavel.live.ui.activitys.appfaceauth;

import static com.bradavel.live.CameraFrames.face;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.live.JpegYuvImage;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.my.activity.PhotoClipActivity;
import com.bradavel.live.livedetection.camera.CameraHelper;
import com.luck.picture.lib.PictureSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;
import server.ProfileState;
import server.SettingsState;
import server.State;

/**
 * NATIVE graphics mode gives real Bitmap pixels and PNG compression, which the contrast test reads
 * with getPixel and the setup writes with compress.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegYuvImage.class)
public class AppfaceAuthActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aPhoneWithAFrontCamera() {
        // Granted on the application's shadow up front, so permission checks in the camera, picker
        // and storage code see them as held.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The shadow now lists camera id 0 as a front-facing camera.
        ShadowCamera.addCameraInfo(0, front);
    }

    @Test
    public void theLivePhotoGoesToTheServerAndItsVerdictIsShown() throws Exception {
        State.User user = Session.signedIn("Mira", 2);
        ProfileState.Profile profile = TestLoveClubApplication.server.state.profiles.profile(user.uid);
        // Storage is marked mounted and a 40x30 PNG is written to the public Pictures folder, so
        // the picture picker below has an image to list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(pictures, "mira.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // from the entry screen; no profile picture to compare the photo with: the check fails
        AppfaceAuthActivity entry = Robolectric.buildActivity(AppfaceAuthActivity.class).setup().get();
        // The button's click starts AppfaceActionActivity; check() asserts that before running it.
        entry.findViewById(R.id.activity_appface_auth_btn).performClick();
        AppfaceAuthResultActivity failed = check(Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(Screens.texts(failed.getWindow().getDecorView()).contains(app.getString(R.string.appface_verify_fail)));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.appface_auth_result_update_btn).getVisibility());
        // The failed check leaves the server's realPersonVerify flag at 0.
        assertEquals(0, profile.realPersonVerify);

        // "update picture": a picture picked, clipped, uploaded and made the profile picture
        failed.findViewById(R.id.appface_auth_result_update_btn).performClick();
        Intent pick = Shadows.shadowOf(app).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        // The list is the first child of the first child of the picker's content view, so this
        // path depends on the picker's layout.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The second child is clicked before the first; the result intent the picker sets after
        // these clicks is handed back to the failed screen below.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        // receiveResult delivers the picker's result to the failed screen as if for the pick
        // intent, and the next started activity is the clipper.
        Shadows.shadowOf(failed).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        Intent clip = Shadows.shadowOf(app).getNextStartedActivity();
        PhotoClipActivity clipper = Robolectric.buildActivity(PhotoClipActivity.class, clip).setup().get();
        clipper.findViewById(R.id.bt_photo_ok).performClick();
        Shadows.shadowOf(failed).receiveResult(clip, Activity.RESULT_OK, Shadows.shadowOf(clipper).getResultIntent());
        // Waits until the upload round trip has started another activity, which check() then
        // expects to be a new live check.
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        // The upload stored under the profile's appfaceKey belongs to this user.
        assertEquals(user.uid, TestLoveClubApplication.server.state.profiles.uploads.get(profile.appfaceKey).uid);

        // the check starts again and passes now, and the account is verified
        AppfaceAuthResultActivity passed = check(Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(Screens.texts(passed.getWindow().getDecorView()).contains(app.getString(R.string.appface_verify_success)));
        assertEquals(View.GONE, passed.findViewById(R.id.appface_auth_result_update_btn).getVisibility());
        SettingsState.FaceVerdict verdict = TestLoveClubApplication.server.state.settings.faceVerdicts.get(user.uid);
        // The server's verdict record for this user carries reason 1.
        assertEquals(1, verdict.reason);
        assertEquals(1, profile.realPersonVerify);
    }

    @Test
    public void thePromptsReadAgainstTheirBackdrop() throws Exception {
        Session.signedIn("Mira", 2);
        AppfaceActionActivity check = Robolectric.buildActivity(AppfaceActionActivity.class).setup().get();
        TextView prompt = check.findViewById(R.id.text_result);
        ImageView backdrop = check.findViewById(R.id.image_bg);
        ShadowCamera camera = camera();
        // Real time passes so the first moments of preview, which are not looked at, are over
        // before frames are sent.
        Thread.sleep(1600);
        // nobody in the frame: the record tip (red); a face: the action's prompt (blue)
        for (byte[] frame : Arrays.asList(face(0, 0, 0), face(320, 240, 80))) {
            CharSequence before = prompt.getText();
            camera.invokePreviewCallback(frame);
            // Waits for the prompt text to change, so the color read next belongs to the frame
            // just sent.
            Wait.until(() -> !prompt.getText().equals(before));
            int text = prompt.getCurrentTextColor();
            // The backdrop bitmap's top-left pixel is taken as the color behind the prompt.
            int behind = ((BitmapDrawable) backdrop.getDrawable()).getBitmap().getPixel(0, 0);
            // Adding 0.05 to each relative luminance, then dividing the larger by the smaller, is
            // the WCAG contrast ratio: white on black gives 1.05 / 0.05 = 21, and equal colors
            // give 1.
            double a = Color.luminance(behind) + 0.05;
            double b = Color.luminance(text) + 0.05;
            double ratio = Math.max(a, b) / Math.min(a, b);
            assertTrue(prompt.getText() + ": contrast " + ratio, ratio >= 2.5);
        }
    }

    @Test
    public void aPhotoTheServerTurnsDownOffersAnotherTry() throws Exception {
        Session.signedIn("Mira", 2);
        // Every request on the face-auth path now gets a failure reply with the message "Busy".
        TestLoveClubApplication.server.route(ApiUrls.PATH_APPFACE_AUTH, request -> BackendServer.Reply.fail("Busy"));
        ActivityController<AppfaceActionActivity> controller = Robolectric.buildActivity(AppfaceActionActivity.class).setup();
        AppfaceActionActivity check = live(controller);
        String again = app.getString(R.string.appface_verify_record_fail_result);
        // Polls until the newest dialog is showing and contains the retry text.
        Wait.until(() -> {
            Dialog retry = ShadowDialog.getLatestDialog();
            return retry != null && retry.isShowing() && Screens.texts(retry.getWindow().getDecorView()).contains(again);
        });
        // The action activity stays open behind the dialog, so another try can be made.
        assertFalse(check.isFinishing());
        controller.pause().stop().destroy();
    }

    /** The front camera's preview, which CameraHelper opened. */
    private static ShadowCamera camera() throws ReflectiveOperationException {
        // The field is private and static, so it is made accessible and read with a null instance.
        Field field = CameraHelper.class.getDeclaredField("camera");
        field.setAccessible(true);
        return Shadows.shadowOf((Camera) field.get(null));
    }

    /** The live check (a face that turns and comes closer) to the verdict. */
    private AppfaceAuthResultActivity check(Intent check) throws Exception {
        // The intent must target AppfaceActionActivity, or the run below would not match what the
        // app started.
        assertEquals(AppfaceActionActivity.class.getName(), check.getComponent().getClassName());
        ActivityController<AppfaceActionActivity> controller = Robolectric.buildActivity(AppfaceActionActivity.class, check).setup();
        live(controller);
        // The result screen is the next started activity; peek leaves it in the queue for
        // getNextStartedActivity below.
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent result = Shadows.shadowOf(app).getNextStartedActivity();
        // The action activity is torn down before the result screen is built.
        controller.pause().stop().destroy();
        return Robolectric.buildActivity(AppfaceAuthResultActivity.class, result).setup().get();
    }

    /** A face that turns and comes closer, shown to the live check's camera. */
    private static AppfaceActionActivity live(ActivityController<AppfaceActionActivity> controller) throws Exception {
        ShadowCamera camera = camera();
        // frames of the first moments are not looked at
        Thread.sleep(1600);
        // Three frames: one, then a different one sent twice.
        List<byte[]> frames = Arrays.asList(face(320, 240, 80), face(480, 320, 120), face(480, 320, 120));
        for (int i = 0; i < frames.size(); i++) {
            camera.invokePreviewCallback(frames.get(i));
            // Each frame gets 300 ms of real time and then one second of looper time, which covers
            // the 800 ms delay before the check starts.
            Thread.sleep(300);
            // the check starts 800 ms after the face is found
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return controller.get();
    }
}
