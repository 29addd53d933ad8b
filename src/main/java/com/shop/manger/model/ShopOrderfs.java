package com.shop.manger.model;

import java.io.Serializable;

/**
 * 只带 errno/errmsg 的通用回复, 不包在 Data 里.
 */
public class ShopOrderfs implements Serializable {
    private int errno;
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
