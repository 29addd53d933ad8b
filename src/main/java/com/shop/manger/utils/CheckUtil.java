/*
 * Small checks on input and time text: whether an input field holds anything, the current time as
 * text, and whether one such time is later than another.
 */
package com.shop.manger.utils;

import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckUtil {

    /**
     * 输入框有内容时返回 true
     */
    public static boolean checkData(EditText editText) {
        // Trimming means a field holding only spaces counts as empty.
        return editText.getText().toString().trim().length() > 0;
    }

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String nowTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * 结束时间在当前时间之后（活动还在进行）返回 true
     */
    public static boolean isDateOneBigger1(String nowTime, String endTime) {
        // Both strings must match this exact pattern, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date now = sdf.parse(nowTime);
            Date end = sdf.parse(endTime);
            // The comparison is strict, so an end equal to now gives false.
            return end.getTime() > now.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is reached only when either string fails to parse, so unparsable input reads as
        // "ended".
        return false;
    }
}
