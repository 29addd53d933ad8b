/*
 * Carries a single remaining amount as a double, which reads 0.0 until set.
 */
package com.shop.manger.model;

import java.io.Serializable;

/**
 * 资产汇总.
 */
public class ShopMoneyBean implements Serializable {
    private double remainAmount;

    public double getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
    }
}
