// Stand-in for the face analysis of the WeBank face SDK (face tracking, quality and live actions
// run natively there). It reads the luminance plane of an NV21 camera frame: a frame too dark to
// show anyone has no face; otherwise the lit part is the face, its box the lit pixels' bounds, its
// quality their share of the frame, and its centre's offset from the frame's centre its yaw and
// pitch. An action passes once the face has changed since the action started: turned sideways for
// a shake, up or down for a nod, and grown or shrunk (the lit area) for a blink or an open mouth.
package face.liveness;

import webank.com.facetracker.FaceTracker;

public class FaceAnalyzer {
    private static final int DARK = 40;
    private static final int TURN = 10;

    private static int lastYaw;
    private static int lastPitch;
    private static float lastArea;
    private static int startYaw;
    private static int startPitch;
    private static float startArea;

    public static FaceTracker.TrackedFace[] detectFaces(byte[] frame, int width, int height) {
        if (frame == null || frame.length < width * height) {
            return null;
        }
        long sumX = 0;
        long sumY = 0;
        long count = 0;
        int minX = width;
        int minY = height;
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((frame[y * width + x] & 0xff) > DARK) {
                    count++;
                    sumX += x;
                    sumY += y;
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (count < width * height / 100) {
            return new FaceTracker.TrackedFace[0];
        }
        FaceTracker.TrackedFace face = new FaceTracker.TrackedFace();
        face.bbox = new int[]{minX, minY, maxX, maxY};
        face.faceWidth = maxX - minX + 1;
        face.faceHeight = maxY - minY + 1;
        face.yaw = (int) ((sumX / count - width / 2) * 90 / width);
        face.pitch = (int) ((sumY / count - height / 2) * 90 / height);
        face.traceId = 1;
        face.xyAllPoints = new float[]{(float) count / (width * height)};
        lastYaw = face.yaw;
        lastPitch = face.pitch;
        lastArea = face.xyAllPoints[0];
        return new FaceTracker.TrackedFace[]{face};
    }

    /** Nothing to correct: the face found is taken as placed well. */
    public static String getFaceHint(FaceTracker.TrackedFace face, int width, int height) {
        return null;
    }

    public static float getFaceQuality(FaceTracker.TrackedFace face, byte[] frame, int width, int height) {
        return face.xyAllPoints[0];
    }

    /** Starts watching for the action from the face found last; -1 for an unknown action. */
    public static int startAction(String action) {
        if (!"mouth".equals(action) && !"blink".equals(action) && !"nod".equals(action) && !"shake".equals(action)) {
            return -1;
        }
        startYaw = lastYaw;
        startPitch = lastPitch;
        startArea = lastArea;
        return 0;
    }

    public static int detectMouthOpen(int[] bbox, float[] points) {
        return areaChanged(points[0]);
    }

    public static int detectBlink(int[] bbox, float[] points) {
        return areaChanged(points[0]);
    }

    public static int detectNod(int pitch) {
        return Math.abs(pitch - startPitch) >= TURN ? 0 : 1;
    }

    public static int detectShake(int yaw) {
        return Math.abs(yaw - startYaw) >= TURN ? 0 : 1;
    }

    private static int areaChanged(float area) {
        return Math.abs(area - startArea) >= startArea / 10 ? 0 : 1;
    }
}
