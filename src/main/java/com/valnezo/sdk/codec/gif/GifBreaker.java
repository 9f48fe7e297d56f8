/*
 * Splits an animated GIF into one standalone GIF file per image in an output directory, and
 * gathers per-frame timing and placement into a GifFrameInfo. readHeader must run first: it checks
 * the signature, reads the screen descriptor and the global color table, prepares the directory,
 * and sets valid. splitFrames then walks the remaining blocks, keeping the latest graphic control
 * block so that it applies to the next image, and hands each image to GifBlockIo.writeFrame. The
 * instance keeps the stream position, scratch buffer and frame lists between these calls.
 */
package com.valnezo.sdk.codec.gif;

import com.valnezo.util.FileUtils;
import com.valnezo.util.IoUtils;
import com.valnezo.sdk.resource.GifFrameInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GifBreaker {
    /**
     * Two-byte scratch buffer shared by every GifBlockIo and IoUtils read on this stream.
     */
    private final byte[] buffer = new byte[2];
    private boolean valid;
    private ScreenDescriptor screen;
    private ColorTable globalTable;
    private final InputStream input;
    private final File outputDir;
    private GraphicControl graphicControl;
    private final ArrayList<File> frameFiles = new ArrayList<File>();
    private final ArrayList<Integer> frameDelays = new ArrayList<Integer>();
    private final ArrayList<GraphicControl.DisposalMethod> disposals = new ArrayList<GraphicControl.DisposalMethod>();

    public GifBreaker(InputStream inputStream, File file) {
        this.input = inputStream;
        this.outputDir = file;
    }

    /**
     * Block codes 0 to 127 drop the pending graphic control. The image separator falls in that
     * range, so a control block applies to one image only, while labels above 127, such as the
     * control and application extensions, leave it in place.
     */
    private void clearGraphicControl(int blockCode) {
        if (blockCode >= 0 && blockCode <= 127) {
            this.graphicControl = null;
        }
    }

    public boolean readHeader() throws IOException {
        this.valid = GifBlockIo.isGifSignature(this.input, this.buffer);
        if (this.valid) {
            this.screen = GifBlockIo.readScreenDescriptor(this.input, this.buffer);
            if (this.screen != null) {
                if (this.screen.hasGlobalTable) {
                    this.globalTable = new ColorTable(this.screen.globalTableSize, this.input, this.buffer);
                }
            } else {
                this.valid = false;
            }
        }
        if (this.valid) {
            // An existing plain file at the output path is deleted and replaced by a directory; an
            // existing directory is reused as it is.
            if (this.outputDir.exists()) {
                if (!this.outputDir.isDirectory()) {
                    FileUtils.delete(this.outputDir);
                    this.valid = this.outputDir.mkdirs();
                }
            } else {
                this.valid = this.outputDir.mkdirs();
            }
        }
        return this.valid;
    }

    public GifFrameInfo splitFrames() throws IOException {
        if (this.valid) {
            int loopCount = 0;
            int frameIndex = 0;
            boolean done = false;
            ArrayList<Integer> backgroundColors = new ArrayList<Integer>();
            ArrayList<int[]> offsets = new ArrayList<int[]>();
            while (!done) {
                // Bytes 33, 44 and 59 start an extension, an image and the trailer; any other byte
                // is passed over and the loop reads on.
                int blockType = IoUtils.readUnsignedByte(this.input, this.buffer);
                if (blockType != 33) {
                    if (blockType != 44) {
                        if (blockType == 59) {
                            done = true;
                        }
                    } else {
                        ImageDescriptor imageDescriptor = GifBlockIo.readImageDescriptor(this.input, this.buffer);
                        // The background color comes from the global table only when a control
                        // block without transparency precedes the image; otherwise it is 0.
                        int backgroundColor = (this.graphicControl != null && this.graphicControl.transparentIndex < 0 && this.globalTable != null) ? this.globalTable.getColor(this.screen.backgroundIndex) : 0;
                        // A local table is read here, before writeFrame, so the stream has reached
                        // the image data when the copy starts.
                        ColorTable colorTable = imageDescriptor.hasLocalTable ? new ColorTable(imageDescriptor.localTableSize, this.input, this.buffer) : this.globalTable;
                        offsets.add(new int[]{imageDescriptor.left, imageDescriptor.top});
                        backgroundColors.add(Integer.valueOf(backgroundColor));
                        // Frames are named by their order: 0.gif, 1.gif and so on.
                        File frameFile = new File(this.outputDir, frameIndex + ".gif");
                        frameIndex++;
                        GifBlockIo.writeFrame(frameFile, this.screen, colorTable, imageDescriptor, this.graphicControl, this.input, this.buffer);
                        this.frameFiles.add(frameFile);
                        // Each image adds one entry to every list, so offsets, backgrounds, files,
                        // delays and disposals share indexes; without a control block the delay is
                        // 0 and the disposal is NOT_SPECIFIED.
                        this.frameDelays.add(Integer.valueOf(this.graphicControl == null ? 0 : this.graphicControl.delay));
                        GraphicControl.DisposalMethod disposalMethod = this.graphicControl == null ? GraphicControl.DisposalMethod.NOT_SPECIFIED : this.graphicControl.disposal;
                        this.disposals.add(disposalMethod);
                        clearGraphicControl(blockType);
                    }
                } else {
                    int label = IoUtils.readUnsignedByte(this.input, this.buffer);
                    if (label != 249) {
                        if (label != 255) {
                            GifBlockIo.skipSubBlocks(this.input, this.buffer);
                        } else if (GifBlockIo.isNetscapeExtension(this.input, this.buffer)) {
                            // Only the last Netscape extension in the file sets the loop count;
                            // with none, it stays 0.
                            loopCount = new NetscapeExtension(this.input, this.buffer).getLoopCount();
                        } else {
                            GifBlockIo.skipSubBlocks(this.input, this.buffer);
                        }
                    } else {
                        this.graphicControl = GifBlockIo.readGraphicControl(this.input, this.buffer);
                    }
                    clearGraphicControl(label);
                }
            }
            File[] files = this.frameFiles.toArray(new File[this.frameFiles.size()]);
            int size = this.frameFiles.size();
            int[][] offsetArray = new int[size][];
            int[] backgroundArray = new int[size];
            int[] delayArray = new int[size];
            for (int i = 0; i < size; i++) {
                offsetArray[i] = offsets.get(i);
                backgroundArray[i] = backgroundColors.get(i).intValue();
                // Delays are read in hundredths of a second and scaled by 10 here, so a delay of 5
                // becomes 50.
                delayArray[i] = this.frameDelays.get(i).intValue() * 10;
            }
            GraphicControl.DisposalMethod[] disposalMethodArr = this.disposals.toArray(new GraphicControl.DisposalMethod[this.disposals.size()]);
            return new GifFrameInfo(this.screen.width, this.screen.height, loopCount, files, offsetArray, backgroundArray, delayArray, disposalMethodArr);
        } else {
            // Reached when readHeader was never called or returned false.
            throw new IllegalStateException("This is not a gif, I'm not able to break it.");
        }
    }
}
