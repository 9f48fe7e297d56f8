/*
 * Feeds synthetic camera frames to the shared LivenessDetector and checks the prompts and results
 * it reports. The callback set in the instance initialiser records each result as the success flag
 * and message, plus " saved" when a non-empty image file came with it, and each prompt in order.
 * The tests poll these thread-safe lists with Wait.until while the callbacks add to them. The
 * detector is a singleton whose action is a static field, so it is released after every test.
 */
package face.liveness;

import static com.bradavel.live.CameraFrames.face;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bradavel.live.JpegYuvImage;
import com.bradavel.live.R;
import com.bradavel.live.Wait;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegYuvImage.class)
public class LivenessDetectorTest {

    /**
     * DARK holds no face; FACING and TURNED differ only in their first argument, 320 against 480.
     */
    private static final byte[] DARK = face(0, 0, 0);
    private static final byte[] FACING = face(320, 240, 80);
    private static final byte[] TURNED = face(480, 240, 80);

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final List<String> prompts = new CopyOnWriteArrayList<>();
    private final LivenessDetector detector = LivenessDetector.getInstance();

    {
        detector.setCallback(new LivenessDetector.Callback() {
            @Override
            public void onResult(boolean success, String msg, String imageFile) {
                results.add(success + " " + msg + (imageFile != null && new File(imageFile).length() > 0 ? " saved" : ""));
            }

            @Override
            public void showPrompt(String msg) {
                prompts.add(msg);
            }
        });
    }

    @After
    public void release() {
        detector.release();
    }

    @Test
    public void framesWithoutAFaceOrWithAnUnknownActionAreRefused() throws Exception {
        LivenessDetector.action = "shake";
        // A frame with no face gives a failure with the record tip straight away.
        detector.submitFrame(DARK);
        Wait.until(() -> results.size() == 1);
        assertEquals("false " + app.getString(R.string.appface_verify_record_tips2), results.get(0));

        // An action the detector does not know fails even when a face is seen.
        LivenessDetector.action = "wink";
        detector.submitFrame(FACING);
        Wait.until(() -> results.size() == 2);
        assertEquals("false " + app.getString(R.string.verify_failed_action_error), results.get(1));
    }

    @Test
    public void theActionPassesOnTwoChangedFramesWhileVerifyingAndThenWaitsForARestart() throws Exception {
        LivenessDetector.action = "shake";
        // the face is found and the action asked for; frames count only while verifying
        submit(FACING, 1);
        // The first prompt asks the user to shake their head.
        assertEquals(app.getString(R.string.shake_head), prompts.get(0));
        // The turned frame only prompts, because verifying is still off, so it does not count
        // toward the action.
        submit(TURNED, 2);
        detector.setVerifying(true);
        // two turned frames pass, with an unturned one between them
        submit(TURNED, 3);
        submit(FACING, 4);
        // One changed frame is not enough, and the unturned frame in between does not reset the
        // count.
        assertTrue(results.isEmpty());
        submit(TURNED, 5);
        Wait.until(() -> results.size() == 1);
        // Passing saves an image file, so the result ends in " saved".
        assertEquals("true " + app.getString(R.string.passed) + " saved", results.get(0));

        // later frames are dropped until the check restarts
        detector.submitFrame(TURNED);
        // The pause gives a dropped frame time to show up, and the prompt count must still be 5
        // afterwards.
        Thread.sleep(300);
        assertEquals(5, prompts.size());
        // After restart, two more turned frames are enough for a second result.
        detector.restart();
        submit(TURNED, 6);
        submit(TURNED, 7);
        Wait.until(() -> results.size() == 2);
    }

    /**
     * Waits until the total prompt count reaches the given number, so each frame is known to be
     * handled before the next is sent.
     */
    private void submit(byte[] frame, int prompt) throws InterruptedException {
        detector.submitFrame(frame);
        Wait.until(() -> prompts.size() == prompt);
    }
}
