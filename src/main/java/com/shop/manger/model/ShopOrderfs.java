package com.shop.manger.model;

import com.shop.manger.http.Data;

/**
 * 只看 errno/errmsg 的通用回复.
 */
public class ShopOrderfs extends Data<Object> {
}
