/*
 * Order detail payload, read for its goods lines: each line gives the name, quantity and unit
 * price.
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情.
 */
public class OrderDetalBean implements Serializable {
    private List<OrderGoodsBean> orderGoods;

    public List<OrderGoodsBean> getOrderGoods() {
        return orderGoods;
    }

    public void setOrderGoods(List<OrderGoodsBean> orderGoods) {
        this.orderGoods = orderGoods;
    }

    public static class OrderGoodsBean implements Serializable {
        private String goodsName;
        /**
         * Quantity as an int, 0 when missing from the reply.
         */
        private int number;
        /**
         * Unit price kept as a double, so binary rounding shows up in arithmetic: 3 × 0.1 gives
         * 0.30000000000000004 unless it is formatted before display.
         */
        private double price;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
