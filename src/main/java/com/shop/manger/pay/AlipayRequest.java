/*
 * Runs an Alipay payment off the calling thread and hands the SDK's result map to a callback.
 */
package com.shop.manger.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayRequest {
    public static void StartAlipay(final Activity activity, final String payInfo, final PayCallback payCallback) {
        // payV2 blocks until the payment ends, so it runs on a new thread rather than the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(payInfo, true);
                // The callback runs on this worker thread, so any UI update it makes has to be
                // posted to the main thread.
                payCallback.payResult(result);
            }
        }).start();
    }

}
