/*
 * Request body for creating a coupon. Its int fields are codes and amounts whose meanings the
 * server defines, and each is sent as 0 when unset. The name, description and both times are
 * strings sent exactly as set, so the time format is whatever the form produced.
 */
package com.shop.manger.model;

import java.io.Serializable;

/**
 * 优惠券新增请求.
 */
public class CreatYhqBean implements Serializable {
    private String name;
    private String desc;
    /**
     * belongsType, couponType, multiUse and status are int codes; nothing here limits them to a
     * range.
     */
    private int belongsType;
    private int couponType;
    /**
     * discount, min and total are whole numbers, so an amount such as 5.5 has no form in this
     * body.
     */
    private int discount;
    private int min;
    private int multiUse;
    private int total;
    private int status;
    /**
     * The start and end times travel as plain strings, with no parsing or comparison in this
     * class.
     */
    private String startTime;
    private String endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getBelongsType() {
        return belongsType;
    }

    public void setBelongsType(int belongsType) {
        this.belongsType = belongsType;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMultiUse() {
        return multiUse;
    }

    public void setMultiUse(int multiUse) {
        this.multiUse = multiUse;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
