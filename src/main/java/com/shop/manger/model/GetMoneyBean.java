/*
 * Serializable holder of four request values: a memo, a numeric merchant id, an SMS auth code and
 * an amount, each read and written through plain accessors with no validation or conversion.
 */
package com.shop.manger.model;

import java.io.Serializable;

public class GetMoneyBean implements Serializable {
    private String memo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getSmsAuthCode() {
        return smsAuthCode;
    }

    public void setSmsAuthCode(String smsAuthCode) {
        this.smsAuthCode = smsAuthCode;
    }

    /**
     * The amount is kept as text, so any parsing or range check is left to the code that reads it.
     */
    public String getWithAmount() {
        return withAmount;
    }

    public void setWithAmount(String withAmount) {
        this.withAmount = withAmount;
    }

    /**
     * An int, so it reads as 0 until set.
     */
    private int merchantId;
    private String smsAuthCode;
    private String withAmount;
}
