/*
 * Payload of the menu-item list. total is read from the reply as given and is not derived from
 * items, so it can differ from items.size().
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单列表.
 */
public class CdListBean implements Serializable {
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
     * One menu entry: its own id, the id of the merchant it belongs to, and its display name.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        private int merchantId;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
