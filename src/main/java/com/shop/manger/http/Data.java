/*
 * Envelope for every reply. errno 0 means success and data holds the payload; otherwise errmsg
 * carries the text shown to the user, as VersionActivity does. T fixes the payload type for each
 * call.
 */
package com.shop.manger.http;

import java.io.Serializable;

/**
 * 接口统一返回：{"errno":0,"errmsg":"成功","data":...}
 */
public class Data<T> implements Serializable {
    private int errno;
    private String errmsg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
