/*
 * Serializable pair of int values, a merchant id and an order mode, each read and written through
 * plain accessors.
 */
package com.shop.manger.model;

import java.io.Serializable;

public class JdfsBean implements Serializable {
    private int merchantId;

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    /**
     * Unset ints default to 0, so 0 cannot be told apart from never set.
     */
    private int orderMode;
}
