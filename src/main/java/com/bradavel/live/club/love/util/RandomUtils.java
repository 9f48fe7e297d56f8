package com.bradavel.live.club.love.util;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * A value from 0 up to, not including, bound.
     */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
