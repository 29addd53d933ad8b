/*
 * Holds one page of goods for goods management: a total and a list of items with pricing, sales,
 * status and purchase settings. ItemsBean is a plain holder whose getters return exactly what was
 * last set. Its numeric fields start at 0, its booleans at false and its references at null until
 * assigned. The outer class and ItemsBean are both Serializable, so an item can be passed on as a
 * whole object.
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表 (商品管理).
 */
public class ProListBean implements Serializable {
    /**
     * Set separately from items; nothing here ties it to items.size().
     */
    private int total;
    /**
     * Returned by reference from getItems, so a caller that adds or removes entries changes this
     * bean's own list. Serialization succeeds only when the concrete List assigned is itself
     * Serializable.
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

    /**
     * purchaseSingle and purchaseGroup are booleans because AddProActivity reads them back with
     * getBooleanExtra; the other purchase flags are ints read with getIntExtra.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        private String goodsSn;
        private String name;
        private String keywords;
        private String picUrl;
        private int categoryId;
        private int menuItemId;
        /**
         * Both prices are doubles stored exactly as given, with no rounding or currency handling
         * in this class.
         */
        private double counterPrice;
        private double retailPrice;
        /**
         * sales, status and promotionShare are plain ints with no range check here, and an unset
         * value reads 0.
         */
        private int sales;
        private int status;
        private int promotionShare;
        /**
         * purchaseLimit and purchaseInit are ints, so an absent value reads 0 rather than null.
         */
        private int purchaseLimit;
        private int purchaseInit;
        /**
         * Unset, both flags read false. ProUpdateBean.GoodsBean declares the same two names as
         * ints, so copying a value between the two classes needs an explicit conversion.
         */
        private boolean purchaseSingle;
        private boolean purchaseGroup;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoodsSn() {
            return goodsSn;
        }

        public void setGoodsSn(String goodsSn) {
            this.goodsSn = goodsSn;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getMenuItemId() {
            return menuItemId;
        }

        public void setMenuItemId(int menuItemId) {
            this.menuItemId = menuItemId;
        }

        public double getCounterPrice() {
            return counterPrice;
        }

        public void setCounterPrice(double counterPrice) {
            this.counterPrice = counterPrice;
        }

        public double getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(double retailPrice) {
            this.retailPrice = retailPrice;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPromotionShare() {
            return promotionShare;
        }

        public void setPromotionShare(int promotionShare) {
            this.promotionShare = promotionShare;
        }

        public int getPurchaseLimit() {
            return purchaseLimit;
        }

        public void setPurchaseLimit(int purchaseLimit) {
            this.purchaseLimit = purchaseLimit;
        }

        public int getPurchaseInit() {
            return purchaseInit;
        }

        public void setPurchaseInit(int purchaseInit) {
            this.purchaseInit = purchaseInit;
        }

        public boolean getPurchaseSingle() {
            return purchaseSingle;
        }

        public void setPurchaseSingle(boolean purchaseSingle) {
            this.purchaseSingle = purchaseSingle;
        }

        public boolean getPurchaseGroup() {
            return purchaseGroup;
        }

        public void setPurchaseGroup(boolean purchaseGroup) {
            this.purchaseGroup = purchaseGroup;
        }
    }
}
