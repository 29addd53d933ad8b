/*
 * Serializable holder pairing a goods id with a promotion-event string, both read and written
 * through plain accessors with no checks.
 */
package com.shop.manger.model;

import java.io.Serializable;

/**
 * 创建活动
 */
public class CreatHdBean implements Serializable {
    private String goodsId;

    public String getPromotionEvent() {
        return promotionEvent;
    }

    public void setPromotionEvent(String promotionEvent) {
        this.promotionEvent = promotionEvent;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Declared below its accessors, which changes nothing about how they read or write it.
     */
    private String promotionEvent;
}
