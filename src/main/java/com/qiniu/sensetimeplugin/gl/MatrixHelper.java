/*
 * Keeps two 4x4 matrices for FrameRenderer's shader. setRotations rebuilds the input matrix from a
 * list of steps and derives the output matrix as its exact inverse.
 */
package com.qiniu.sensetimeplugin.gl;

import android.opengl.Matrix;

import com.qiniu.sensetimeplugin.model.Rotation;

import java.util.List;

/**
 * The texture transform of the input pass (the rotations and mirror, in order) and of the output
 * pass (its inverse, back to the caller's orientation).
 */
public class MatrixHelper {

    private final float[] input = new float[16];
    private final float[] output = new float[16];

    public MatrixHelper() {
        Matrix.setIdentityM(input, 0);
        Matrix.setIdentityM(output, 0);
    }

    public void setRotations(List<Rotation> rotations) {
        // Resetting first keeps repeated calls from piling up.
        Matrix.setIdentityM(input, 0);
        // Each step multiplies onto the right of the matrix so far, so list order changes the
        // result.
        for (Rotation rotation : rotations) {
            if (rotation == Rotation.FLIPPED_HORIZONTAL) {
                // Scaling x by -1 mirrors across the vertical axis. The shader centres coordinates
                // first, so the mirror is about the texture's middle.
                Matrix.scaleM(input, 0, -1f, 1f, 1f);
            } else {
                Matrix.rotateM(input, 0, rotation.getDegrees(), 0f, 0f, 1f);
            }
        }
        // Inverting undoes the input transform exactly. For example, ROTATE_90 alone gives an
        // output that turns by -90.
        Matrix.invertM(output, 0, input, 0);
    }

    /**
     * Returns the live array, not a copy. A renderer holding it sees later setRotations calls.
     */
    public float[] getInputMatrix() {
        return input;
    }

    public float[] getOutputMatrix() {
        return output;
    }
}
