package com.shop.manger.model;

import java.io.Serializable;

/**
 * 菜单修改请求 (admin/menuItem/update).
 */
public class updaeCdBean implements Serializable {
    private int id;
    private int merchantId;
    private String name;
    private boolean deleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
