package com.bradavel.live.club.love.util;

/**
 * The screen's size in pixels and its density, set by ScreenAdapter when it adapts the display.
 */
public class ScreenSize {
    public static int width;
    public static int height;
    public static float density;
}
