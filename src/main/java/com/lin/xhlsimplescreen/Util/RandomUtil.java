/*
 * Random integer helper.
 */
package com.lin.xhlsimplescreen.Util;

import java.util.Random;

public class RandomUtil {

    /**
     * min 到 max 之间的随机整数，包含两端
     */
    public static int getRandomNum(int min, int max) {
        // nextInt(max - min + 1) yields 0 to max - min, so min 3 and max 5 give 3, 4 or 5.
        return min + new Random().nextInt(max - min + 1);
    }
}
