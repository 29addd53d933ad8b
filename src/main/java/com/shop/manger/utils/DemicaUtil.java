/*
 * Compares two decimal strings with BigDecimal, so no floating-point rounding enters the check.
 */
package com.shop.manger.utils;

import java.math.BigDecimal;

public class DemicaUtil {

    /**
     * 提现金额不大于可用余额时返回 true
     */
    public static boolean DecimalChange(String balance, String amount) {
        // An amount equal to the balance passes. A string that is not a number throws
        // NumberFormatException.
        return new BigDecimal(amount).compareTo(new BigDecimal(balance)) <= 0;
    }
}
