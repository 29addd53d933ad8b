/*
 * Body for accepting, rejecting and refunding orders. orderId is an int sent as 0 if unset, and
 * refundMoney is the amount as text. While refundMoney is null, fastjson leaves it out of the
 * JSON.
 */
package com.shop.manger.model;

import java.io.Serializable;

/**
 * 接单/拒单/退款请求.
 */
public class OrderBean implements Serializable {
    private int orderId;
    private String refundMoney;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }
}
