/*
 * Gives today's date, or a stored date-time, as date-only text.
 */
package com.shop.manger.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

    /**
     * 今天的日期，yyyy-MM-dd
     */
    public static String nowime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    /**
     * 截取 yyyy-MM-dd HH:mm:ss 的日期部分，格式同 nowime()
     */
    public static String Jqyear(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse reads only the leading date and ignores the rest, so re-formatting drops the
            // time part.
            return sdf.format(sdf.parse(time));
        } catch (ParseException e) {
            // Text with no parsable date at its start is returned unchanged.
            return time;
        }
    }
}
