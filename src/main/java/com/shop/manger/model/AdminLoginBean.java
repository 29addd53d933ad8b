package com.shop.manger.model;

import com.shop.manger.http.Data;

/**
 * 登录/修改密码的回复; data 是登录 token.
 */
public class AdminLoginBean extends Data<String> {
}
