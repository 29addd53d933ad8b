/*
 * One request body serves both login and password change. A login fills username and password, and
 * a change fills the three password fields. fastjson leaves the unset ones out, so each request's
 * JSON holds only the keys it needs.
 */
package com.shop.manger.model;

import java.io.Serializable;

/**
 * 登录请求 (username/password) 与修改密码请求 (oldPassword/newPassword/newPassword2).
 * Fields never set stay null.
 */
public class LoginBean implements Serializable {
    private String username;
    private String password;
    /**
     * Used only for a password change, together with newPassword and newPassword2.
     */
    private String oldPassword;
    private String newPassword;
    private String newPassword2;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getNewPassword2() {
        return newPassword2;
    }

    public void setNewPassword2(String newPassword2) {
        this.newPassword2 = newPassword2;
    }
}
