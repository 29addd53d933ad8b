package com.shop.manger.model;

import java.io.Serializable;

/**
 * 登录/修改密码的回复, 不包在 Data 里; data 是登录 token.
 */
public class AdminLoginBean implements Serializable {
    private int errno;
    private String errmsg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
