package com.shop.manger.model;

/**
 * 优惠券修改请求, the whole coupon record: the same fields as a listed coupon.
 */
public class UpdateYhqBean extends YhqBean.ItemsBean {
}
