package com.bradavel.live.ui.activitys.appfaceauth;

import static com.bradavel.live.CameraFrames.face;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.bradavel.live.JpegYuvImage;
import com.bradavel.live.R;
import com.bradavel.live.Screens;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.livedetection.camera.CameraHelper;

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
import org.robolectric.shadows.ShadowLooper;

import server.SettingsState;
import server.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegYuvImage.class)
public class AppfaceAuthActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void aPhoneWithAFrontCamera() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    @Test
    public void theLivePhotoGoesToTheServerAndItsVerdictIsShown() throws Exception {
        State.User user = Session.signedIn("Mira", 2);

        // no profile picture to compare the photo with: the check fails
        AppfaceAuthResultActivity failed = takeTheCheck();
        assertTrue(Screens.texts(failed.getWindow().getDecorView()).contains(app.getString(R.string.appface_verify_fail)));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.appface_auth_result_update_btn).getVisibility());

        user.appface = TestLoveClubApplication.server.url() + "/store/images/mira.png";
        AppfaceAuthResultActivity passed = takeTheCheck();
        assertTrue(Screens.texts(passed.getWindow().getDecorView()).contains(app.getString(R.string.appface_verify_success)));
        assertEquals(View.GONE, passed.findViewById(R.id.appface_auth_result_update_btn).getVisibility());
        SettingsState.FaceVerdict verdict = TestLoveClubApplication.server.state.settings.faceVerdicts.get(user.uid);
        assertEquals(1, verdict.reason);
    }

    /** The front camera's preview, which CameraHelper opened. */
    private static ShadowCamera camera() throws ReflectiveOperationException {
        Field field = CameraHelper.class.getDeclaredField("camera");
        field.setAccessible(true);
        return Shadows.shadowOf((Camera) field.get(null));
    }

    /** From the entry screen through the live check (a face that turns and comes closer) to the verdict. */
    private AppfaceAuthResultActivity takeTheCheck() throws Exception {
        AppfaceAuthActivity entry = Robolectric.buildActivity(AppfaceAuthActivity.class).setup().get();
        entry.findViewById(R.id.activity_appface_auth_btn).performClick();
        Intent check = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(AppfaceActionActivity.class.getName(), check.getComponent().getClassName());

        ActivityController<AppfaceActionActivity> controller = Robolectric.buildActivity(AppfaceActionActivity.class, check).setup();
        ShadowCamera camera = camera();
        // frames of the first moments are not looked at
        Thread.sleep(1600);
        List<byte[]> frames = Arrays.asList(face(320, 240, 80), face(480, 320, 120), face(480, 320, 120));
        for (int i = 0; i < frames.size(); i++) {
            camera.invokePreviewCallback(frames.get(i));
            Thread.sleep(300);
            // the check starts 800 ms after the face is found
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent result = Shadows.shadowOf(app).getNextStartedActivity();
        controller.pause().stop().destroy();
        return Robolectric.buildActivity(AppfaceAuthResultActivity.class, result).setup().get();
    }
}
