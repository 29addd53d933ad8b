/*
 * Receives the result map of a payment, as passed by AlipayRequest.
 */
package com.shop.manger.pay;

import java.util.Map;

public interface PayCallback {
    void payResult(Map<String, String> resultInfo);
}
