/*
 * Random int in [min, max] inclusive; max below min returns max.
 */
package com.tencent.ysdk.shell;

public class RandomUtils {
    @SuppressWarnings("all")
    public static int randomInt(int min, int max) {
        if (max < min)
            return max;
        return (int) Math.round(Math.random() * (max - min) + min);
    }
}
