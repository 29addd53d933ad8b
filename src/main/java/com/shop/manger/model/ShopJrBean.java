/*
 * Serializable holder of five int counters: not yet received, received, cancelled, today's total
 * count and today's total money. Each is read and written through a plain getter and setter,
 * nothing is computed or cross-checked, and all start at 0.
 */
package com.shop.manger.model;

import java.io.Serializable;

public class ShopJrBean implements Serializable {
    public int getUnReceiveNum() {
        return unReceiveNum;
    }

    public void setUnReceiveNum(int unReceiveNum) {
        this.unReceiveNum = unReceiveNum;
    }

    public int getReceivedNum() {
        return receivedNum;
    }

    public void setReceivedNum(int receivedNum) {
        this.receivedNum = receivedNum;
    }

    public int getCancelNum() {
        return cancelNum;
    }

    public void setCancelNum(int cancelNum) {
        this.cancelNum = cancelNum;
    }

    public int getTodayTotalNum() {
        return todayTotalNum;
    }

    public void setTodayTotalNum(int todayTotalNum) {
        this.todayTotalNum = todayTotalNum;
    }

    /**
     * Money is held as an int, so any unit or scaling is decided outside this class.
     */
    public int getTodayTotalMoney() {
        return todayTotalMoney;
    }

    public void setTodayTotalMoney(int todayTotalMoney) {
        this.todayTotalMoney = todayTotalMoney;
    }

    private int unReceiveNum;
    private int receivedNum;
    private int cancelNum;
    private int todayTotalNum;
    private int todayTotalMoney;
}
