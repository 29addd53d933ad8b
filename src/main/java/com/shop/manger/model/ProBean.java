/*
 * Holds one page of goods for picking items for a platform activity: a total count plus a list of
 * items, each with only an id, name, picture and counter price. The outer class and ItemsBean are
 * both Serializable, so the whole object and its list elements can be serialized together.
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表 (平台活动选商品用).
 */
public class ProBean implements Serializable {
    /**
     * Set independently of items, so nothing here makes it equal items.size(); a page can hold
     * fewer entries than this total.
     */
    private int total;
    private List<ItemsBean> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * The four fields keep Java defaults until set: 0, 0.0 or null.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        private String name;
        private String picUrl;
        private double counterPrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public double getCounterPrice() {
            return counterPrice;
        }

        public void setCounterPrice(double counterPrice) {
            this.counterPrice = counterPrice;
        }
    }
}
