/*
 * Request body for creating a product: the base goods record plus three lists. attributes holds
 * name/value pairs, specifications holds name/value entries with an optional picture, and products
 * holds the concrete variants, each with its own price, number and weight. fastjson writes the
 * object through its getters and, by default, leaves out fields that are null. A list that is
 * never set is therefore absent from the JSON rather than sent as an empty array. Nothing here
 * validates the values.
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品新增请求.
 */
public class CreatProBean implements Serializable {
    /**
     * The base product record; if it is null, no goods key is sent at all.
     */
    private GoodsBean goods;
    /**
     * Each of these three lists can be empty or null independently. Null drops the key, while an
     * empty list sends [].
     */
    private List<AttributesBean> attributes;
    private List<ProductsBean> products;
    private List<SpecificationsBean> specifications;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AttributesBean> attributes) {
        this.attributes = attributes;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public List<SpecificationsBean> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<SpecificationsBean> specifications) {
        this.specifications = specifications;
    }

    /**
     * Prices are sent as the text typed in the form.
     */
    public static class GoodsBean implements Serializable {
        private String goodsSn;
        private String name;
        /**
         * Ids are ints, so one that is never set is sent as 0 rather than left out. For example, a
         * form that picks no menu sends menuItemId 0.
         */
        private int categoryId;
        private int menuItemId;
        private String brief;
        private String detail;
        /**
         * List of picture strings; it is left out of the JSON when null and sent as [] when empty.
         */
        private List<String> gallery;
        /**
         * Keywords travel as one string, in whatever form the form produced.
         */
        private String keywords;
        private String picUrl;
        /**
         * Entered text such as "12.50" is sent as the string "12.50", keeping trailing zeros that
         * a number would lose.
         */
        private String counterPrice;
        private String retailPrice;
        /**
         * These five ints default to 0 when the form does not set them, and fastjson still writes
         * each 0.
         */
        private int purchaseLimit;
        private int purchaseInit;
        private int promotionShare;
        private int purchaseSingle;
        private int purchaseGroup;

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

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public List<String> getGallery() {
            return gallery;
        }

        public void setGallery(List<String> gallery) {
            this.gallery = gallery;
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

        public String getCounterPrice() {
            return counterPrice;
        }

        public void setCounterPrice(String counterPrice) {
            this.counterPrice = counterPrice;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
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

        public int getPromotionShare() {
            return promotionShare;
        }

        public void setPromotionShare(int promotionShare) {
            this.promotionShare = promotionShare;
        }

        public int getPurchaseSingle() {
            return purchaseSingle;
        }

        public void setPurchaseSingle(int purchaseSingle) {
            this.purchaseSingle = purchaseSingle;
        }

        public int getPurchaseGroup() {
            return purchaseGroup;
        }

        public void setPurchaseGroup(int purchaseGroup) {
            this.purchaseGroup = purchaseGroup;
        }
    }

    /**
     * One attribute name with its value, both plain strings.
     */
    public static class AttributesBean implements Serializable {
        private String attribute;
        private String value;

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One product variant. Its price, number and cargoWeight are all strings, so stock and weight
     * are also sent as typed text, like the goods prices.
     */
    public static class ProductsBean implements Serializable {
        /**
         * An int, so it stays 0 unless set and is sent as 0.
         */
        private int id;
        /**
         * The value strings that make up this variant, sent in list order.
         */
        private List<String> specifications;
        private String price;
        private String number;
        private String url;
        private String cargoWeight;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<String> getSpecifications() {
            return specifications;
        }

        public void setSpecifications(List<String> specifications) {
            this.specifications = specifications;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCargoWeight() {
            return cargoWeight;
        }

        public void setCargoWeight(String cargoWeight) {
            this.cargoWeight = cargoWeight;
        }
    }

    /**
     * One specification name and value; picUrl is optional and is left out of the JSON while null.
     */
    public static class SpecificationsBean implements Serializable {
        private String specification;
        private String value;
        private String picUrl;

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
