/*
 * Serializable holder of a single business-status string, null until its setter is called.
 */
package com.shop.manger.model;

import java.io.Serializable;

public class MerchantInfo implements Serializable {

    public String getBussinessStatus() {
        return bussinessStatus;
    }

    public void setBussinessStatus(String bussinessStatus) {
        this.bussinessStatus = bussinessStatus;
    }

    private String bussinessStatus;
}
