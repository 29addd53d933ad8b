/*
 * Turns a distance in metres into short display text.
 */
package com.shop.manger.utils;

public class LongKm {

    /**
     * 米数转距离文字：不足 1000 米显示 "850m"，否则显示 "1.2km"
     */
    public static String intChange2Str(int number) {
        if (number < 1000) {
            return number + "m";
        }
        // For example, 999 gives "999m" and 1234 gives "1.2km". One decimal is kept, formatted in
        // the default locale.
        return String.format("%.1fkm", number / 1000.0);
    }
}
