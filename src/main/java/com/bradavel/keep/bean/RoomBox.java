/*
 * Holds three values for a room box: two integer timing fields and a hash string. They are reached
 * through plain getters and setters, with no checks and no defaults beyond Java's 0 and null.
 */
package com.bradavel.keep.bean;

/**
 * <pre>
 *
 *     desc : 神秘宝箱
 * </pre>
 */
public class RoomBox {

    private int boxTime;

    private int countDown;

    private String hashSign;

    public int getBoxTime() {
        return boxTime;
    }

    public int getCountDown() {
        return countDown;
    }

    public String getHashSign() {
        return hashSign;
    }

    public void setBoxTime(int boxTime) {
        this.boxTime = boxTime;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setHashSign(String hashSign) {
        this.hashSign = hashSign;
    }
}
