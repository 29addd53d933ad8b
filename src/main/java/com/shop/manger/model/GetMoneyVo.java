package com.shop.manger.model;

import com.shop.manger.http.Data;

/**
 * 提现回复, 只看 errno/errmsg.
 */
public class GetMoneyVo extends Data<Object> {
}
