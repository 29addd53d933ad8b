/*
 * Trims an amount typed into an EditText to at most two decimals and a capped number of integer
 * digits.
 */
package com.shop.manger.utils;

import android.widget.EditText;

public class EditTextUtil {

    /**
     * 金额输入：小数点后最多两位，小数点前最多 number 位。在 TextWatcher 里每次输入后调用。
     */
    public static void keepTwoDecimals(EditText editText, int number) {
        String text = editText.getText().toString();
        String result = text;
        int point = result.indexOf(".");
        if (point >= 0) {
            // Trace for "12345.678" with number 3: point is 5, and three decimals cut the text to
            // "12345.67". Then 5 > 3 keeps "123" plus ".67", giving "123.67".
            if (result.length() - point - 1 > 2) {
                result = result.substring(0, point + 3);
            }
            if (point > number) {
                result = result.substring(0, number) + result.substring(point);
            }
        } else if (result.length() > number) {
            result = result.substring(0, number);
        }
        // Text is written back only when it changed. When setText re-triggers the watcher, the
        // second call finds nothing to trim and stops.
        if (!result.equals(text)) {
            editText.setText(result);
            editText.setSelection(result.length());
        }
    }
}
