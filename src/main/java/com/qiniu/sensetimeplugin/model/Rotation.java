/*
 * Lists the transform steps that MatrixHelper applies in list order. Each step has a fixed angle
 * in degrees.
 */
package com.qiniu.sensetimeplugin.model;

/**
 * One step of the transform that turns a camera frame upright: a turn clockwise or a mirror.
 */
public enum Rotation {
    ROTATE_0(0),
    ROTATE_90(90),
    ROTATE_180(180),
    ROTATE_270(270),
    /**
     * Its 0 degrees is never used as a rotation, because MatrixHelper checks for this constant
     * first and scales instead.
     */
    FLIPPED_HORIZONTAL(0);

    private final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }
}
