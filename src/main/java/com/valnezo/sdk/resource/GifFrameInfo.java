/*
 * Describes a decoded GIF as a list of frame files plus, per frame, an offset, a background
 * colour, a delay and a disposal method. It round-trips this through a JSON info file: save writes
 * the keys that the file-reading constructor reads. With zero or one frame, only the paths are
 * kept and the per-frame arrays stay null. The index getters return fixed defaults when an array
 * is null or the index is out of range.
 */
package com.valnezo.sdk.resource;

import android.graphics.Color;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.valnezo.util.FileUtils;
import com.valnezo.sdk.codec.gif.GraphicControl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GifFrameInfo {
    private final int width;
    private final int height;
    private final int loopCount;
    private final File[] frames;
    /** Offset (x, y) of each frame within the full image. */
    private final int[][] frameOffsets;
    private final int[] backgroundColors;
    private final int[] delays;
    private final GraphicControl.DisposalMethod[] disposals;

    /**
     * Stores the arrays by reference, without copying or length checks. Any per-frame array that
     * is not null needs one entry per frame, because save indexes each of them by frame position.
     */
    public GifFrameInfo(int width, int height, int loopCount, File[] frames, int[][] frameOffsets,
            int[] backgroundColors, int[] delays, GraphicControl.DisposalMethod[] disposals) {
        this.width = width;
        this.height = height;
        this.loopCount = loopCount;
        this.frames = frames;
        this.frameOffsets = frameOffsets;
        this.backgroundColors = backgroundColors;
        this.delays = delays;
        this.disposals = disposals;
    }

    /**
     * Parses a file in the format written by save. getInt and getString throw JSONException when a
     * required key is missing, so one incomplete frame entry fails the whole load.
     */
    GifFrameInfo(File infoFile) throws IOException, JSONException {
        JSONObject infoJson = new JSONObject(FileUtils.readText(infoFile));
        this.width = infoJson.getInt("width");
        this.height = infoJson.getInt("height");
        this.loopCount = infoJson.getInt("loop_count");
        JSONArray frameInfos = infoJson.getJSONArray("frames");

        int frameCount = frameInfos.length();
        this.frames = new File[frameCount];
        // Per-frame attributes are kept only for animations. With zero or one frame the arrays
        // stay null, save omits their keys and the getters fall back to defaults.
        if (frameCount > 1) {
            this.frameOffsets = new int[frameCount][2];
            this.backgroundColors = new int[frameCount];
            this.delays = new int[frameCount];
            this.disposals = new GraphicControl.DisposalMethod[frameCount];
        } else {
            this.frameOffsets = null;
            this.backgroundColors = null;
            this.delays = null;
            this.disposals = null;
        }
        for (int i = 0; i < frameInfos.length(); i++) {
            JSONObject frameInfo = frameInfos.getJSONObject(i);
            this.frames[i] = new File(frameInfo.getString("path"));
            if (frameOffsets != null) {
                frameOffsets[i] = new int[] {frameInfo.getInt("x"), frameInfo.getInt("y")};
            }
            if (backgroundColors != null) {
                backgroundColors[i] = frameInfo.getInt("background_color");
            }
            if (delays != null) {
                // optInt yields 0 when "delay" is absent. Every other per-frame key is required.
                delays[i] = frameInfo.optInt("delay");
            }
            if (disposals != null) {
                disposals[i] = GraphicControl.DisposalMethod.fromCode(frameInfo.getInt("disposal"));
            }
        }
    }

    /**
     * Wraps one file with width and height of -1 and a loop count of 0, and no per-frame data.
     * save writes those placeholder values as they are.
     */
    public static GifFrameInfo single(File gif) {
        return new GifFrameInfo(-1, -1, 0, new File[] {gif}, null, null, null, null);
    }

    public File getFrame(int index) {
        // Returns null rather than throwing for an index outside 0 to frameCount-1.
        return 0 <= index && index < frames.length ? frames[index] : null;
    }

    public boolean isAnimated() {
        return frames.length > 1;
    }

    public int getFrameCount() {
        return frames.length;
    }

    /**
     * Any exception from building the JSON or writing the file is printed and swallowed, so
     * callers cannot tell whether the info file was written.
     */
    public void save(File outInfoFile) {
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("width", width);
            infoJson.put("height", height);
            infoJson.put("loop_count", loopCount);
            JSONArray frameInfos = new JSONArray();
            for (int i = 0; i < frames.length; i++) {
                JSONObject frameInfo = new JSONObject();
                frameInfo.put("path", frames[i].getAbsolutePath());
                // Each optional key is written only when its array exists, matching the
                // frame-count rule the constructor uses to allocate them.
                if (frameOffsets != null) {
                    int[] offset = frameOffsets[i];
                    frameInfo.put("x", offset[0]);
                    frameInfo.put("y", offset[1]);
                }
                if (backgroundColors != null) {
                    frameInfo.put("background_color", backgroundColors[i]);
                }
                if (delays != null) {
                    frameInfo.put("delay", delays[i]);
                }
                if (disposals != null) {
                    frameInfo.put("disposal", disposals[i].getCode());
                }
                frameInfos.put(frameInfo);
            }
            infoJson.put("frames", frameInfos);
            BufferedWriter writer = new BufferedWriter(new FileWriter(outInfoFile));
            writer.write(infoJson.toString());
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int[] getFrameOffset(int index) {
        // Returns a new {0, 0} when offsets are absent or the index is out of range. Otherwise it
        // returns the stored array itself, which callers could modify.
        if (frameOffsets == null || index >= frameOffsets.length || index < 0) {
            return new int[] {0, 0};
        }
        return frameOffsets[index];
    }

    public int getBackgroundColor(int index) {
        if (backgroundColors == null || index >= backgroundColors.length || index < 0) {
            // Frames without stored colours report Color.TRANSPARENT.
            return Color.TRANSPARENT;
        }
        return backgroundColors[index];
    }

    public File[] getFrames() {
        // Returns the internal array, not a copy.
        return frames;
    }

    public int getWidth() {
        return width;
    }

    public int getDelay(int index) {
        if (delays == null || index >= delays.length || index < 0) {
            // A fixed default of 10 is returned when delays are absent or the index is out of
            // range.
            return 10;
        }
        return delays[index];
    }

    public int getHeight() {
        return height;
    }

    public GraphicControl.DisposalMethod getDisposal(int index) {
        if (disposals == null || index >= disposals.length || index < 0) {
            // Frames without stored disposals report NOT_SPECIFIED.
            return GraphicControl.DisposalMethod.NOT_SPECIFIED;
        }
        return disposals[index];
    }

}
