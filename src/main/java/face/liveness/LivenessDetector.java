package face.liveness;

import android.text.TextUtils;

import com.bradavel.live.R;
import com.bradavel.live.club.love.AppConstants;
import com.bradavel.live.club.love.util.LoveClubUtils;
import face.image.BackgroundHandlerThread;
import face.image.ImageSaver;

import java.util.concurrent.atomic.AtomicBoolean;

import webank.com.facetracker.FaceTracker;

/**
 * Runs an action-based liveness check on camera frames. submitFrame posts each frame to a
 * dedicated background thread. There processFrame finds faces, applies position hints and quality,
 * starts the static action once per tracked face, shows a prompt and counts frames where the
 * action is detected. The shared instance holds all state, and processFrame calls the Callback
 * without a null check, so setCallback must come before frames arrive. After requiredCount passes,
 * verification stops and either the best frame is saved or success is reported; restart re-enables
 * it.
 */
public class LivenessDetector {

    private static LivenessDetector instance;

    public static String action;

    private byte[] bestFrame;

    public interface Callback {

        void onResult(boolean success, String msg, String imageFile);

        void showPrompt(String msg);
    }

    private Callback callback;
    private int lastTraceId = -1;

    private boolean stopped = false;

    private boolean verifying = false;
    private boolean saveImage=true;
    // 保证同一时间只处理一帧
    private AtomicBoolean processing = new AtomicBoolean(false);

    private BackgroundHandlerThread thread = new BackgroundHandlerThread("we-live-action");
    private void processFrame(final byte[] frame) {
        thread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Posts run one at a time on the handler thread. The success path never clears
                // this flag, so every later frame returns here until restart resets it.
                if (!processing.compareAndSet(false, true)) return;
                FaceTracker.TrackedFace[] result = FaceAnalyzer.detectFaces(frame, 640, 480);

                if (result == null || result.length == 0) {
                    callback.onResult(false, LoveClubUtils.getString(R.string.appface_verify_record_tips2), null);
                    processing.set(false);
                    return;
                }

                if (result.length > 1) {
                    callback.onResult(false, LoveClubUtils.getString(R.string.verity_failed_more_face), null);
                    processing.set(false);
                    return;
                }

                final FaceTracker.TrackedFace face = result[0];
                // A non-empty hint means the face must be moved; it is sent as a failure message
                // and the frame is dropped.
                String mustChange=FaceAnalyzer.getFaceHint(face,480,640);
                if(!TextUtils.isEmpty(mustChange)){
                    callback.onResult(false, mustChange,null);
                    processing.set(false);
                    return;
                }

                float q=FaceAnalyzer.getFaceQuality(face,frame,640,480);
                // bestFrame keeps the latest frame scoring above qualityThreshold (0), not the
                // highest-scoring one.
                if(q>qualityThreshold){
                    bestFrame=frame;
                }

                // The action is started once per face track; a new traceId starts it again. A
                // failed start leaves lastTraceId unchanged, so the next frame retries.
                if (lastTraceId != face.traceId) {
                    if (FaceAnalyzer.startAction(action) == 0) {
                        lastTraceId = face.traceId;
                    } else {
                        callback.onResult(false, LoveClubUtils.getString(R.string.verify_failed_action_error), null);
                        processing.set(false);
                        return;
                    }
                }

                int tipRes;

                switch (action) {
                    case "mouth":
                        tipRes = R.string.open_mouth;
                        break;
                    case "blink":
                        tipRes = R.string.shake_eyes;
                        break;
                    case "nod":
                        tipRes = R.string.nod_head;
                        break;
                    case "shake":
                        tipRes = R.string.shake_head;
                        break;
                    default:
                        tipRes = R.string.error_type;
                        break;
                }

                callback.showPrompt(LoveClubUtils.getString(tipRes));

                // While not verifying, the prompt is still shown but no action is checked.
                if (!verifying) {
                    processing.set(false);
                    return;
                }

                int actionResult = -1;

                // An unknown action leaves actionResult at -1, so it can never pass.
                switch (action) {
                    case "mouth":
                        actionResult = FaceAnalyzer.detectMouthOpen(face.bbox, face.xyAllPoints);
                        break;
                    case "blink":
                        actionResult = FaceAnalyzer.detectBlink(face.bbox, face.xyAllPoints);
                        break;
                    case "nod":
                        actionResult = FaceAnalyzer.detectNod(face.pitch);
                        break;
                    case "shake":
                        actionResult = FaceAnalyzer.detectShake(face.yaw);
                        break;
                }

                // A detector result of 0 counts as a pass. Failed frames do not reset passCount,
                // so with requiredCount 2 any two passing frames finish the check, not only
                // consecutive ones.
                if (actionResult == 0) {
                    passCount++;
                    if (passCount < requiredCount) {
                        processing.set(false);
                        return;
                    }

                    if(saveImage){
                        // If no frame ever beat the threshold, bestFrame is null and the saved
                        // file ends up empty.
                        ImageSaver.saveImageAsync(AppConstants.getImagePath(),bestFrame,callback);
                    }else{
                        callback.onResult(true,LoveClubUtils.getString(R.string.verify_ok),null);
                    }
                    passCount=0;
                    setVerifying(false);
                    return;
                }

                processing.set(false);
            }
        });
    }

    public static LivenessDetector getInstance() {
        // Lazily creates the shared instance; after release clears it, the next call builds a new
        // one with a fresh thread.
        if (instance == null) {
            instance = new LivenessDetector();
        }
        return instance;
    }

    public void restart() {
        // Clears the flag left set after a success, so frames are handled again.
        instance.setVerifying(true);
        processing.set(false);
    }

    public void setVerifying(boolean verifying) {
        this.verifying = verifying;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void submitFrame(byte[] frame) {
        // Once release has set this, frames are ignored, which also keeps processFrame away from
        // the nulled thread.
        if (stopped) return;
        processFrame(frame);
    }

    public void release() {
        setStopped(true);
        if (thread != null) {
            thread.quitThread();
            thread = null;
        }
        if(instance!=null){
            instance=null;
        }
    }

    private float qualityThreshold = 0f;

    int requiredCount = 2;    // 需要通过的帧数
    int passCount=0;      // 当前已通过帧数

}
