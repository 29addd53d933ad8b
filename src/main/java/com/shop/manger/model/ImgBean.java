/*
 * Image library listing: a total count and entries that each carry only a url string.
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 图片库列表.
 */
public class ImgBean implements Serializable {
    private int total;
    /**
     * total is taken from the reply as given, not counted from items.
     */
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

    public static class ItemsBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
