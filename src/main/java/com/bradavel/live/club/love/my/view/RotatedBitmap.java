/*
 * Pairs a bitmap with a rotation in degrees and derives the size it covers once rotated, plus the
 * matrix that draws it that way.
 */
package com.bradavel.live.club.love.my.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
    private Bitmap bitmap;
    private int    rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // The constructor reduces the rotation modulo 360, e.g. 450 becomes 90, while setRotation
        // stores its value as given.
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotatedHeight() {
        if (bitmap == null) return 0;
        return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /**
     * 返回这个图像根据所选的旋转的旋转矩阵。矩阵将要求在它会显示的画布上移动图像。
     * 注意，如果该对象为空，则返回身份矩阵。
     */
    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        // Example: a 200x100 bitmap at 90 degrees is translated by (-100, -50), rotated, then
        // translated by (50, 100), half the rotated 100x200 size, so it lands back at the
        // top-left.
        if (bitmap != null && rotation != 0) {
            // 让中心成为原点，这样换次就可以发生。
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            // 将图像移动到新的中心位置
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }

    public int getRotation() {
        return rotation;
    }

    public int getRotatedWidth() {
        if (bitmap == null) return 0;
        return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    /**
     * 返回是否有90度或270度
     *
     * @return true if rotated sideways, otherwise false
     */
    public boolean isSideways() {
        // 90 and 270 give odd quotients 1 and 3, so true; 0 and 180 give 0 and 2, so false.
        return (rotation / 90) % 2 != 0;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
