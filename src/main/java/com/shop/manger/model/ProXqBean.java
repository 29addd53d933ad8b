/*
 * Holds the result of the admin goods detail request: the goods record, its category ids,
 * attributes, products and specifications. Each class only stores what is set on it and returns it
 * unchanged. The nested types are narrower than their counterparts in ProUpdateBean. GoodsBean
 * here has no name, prices, picture or purchase settings, and ProductsBean carries only goodsId,
 * specifications and addTime. AttributesBean is the one type shared with ProUpdateBean, whose
 * attributes list takes these objects directly.
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情 (admin/goods/detail).
 */
public class ProXqBean implements Serializable {
    /**
     * Null until setGoods is called, so readers should expect a missing goods record.
     */
    private GoodsBean goods;
    /**
     * Elements are boxed Integers, so unlike the int fields elsewhere an entry can be null. The
     * list itself stays null until set.
     */
    private List<Integer> categoryIds;
    /**
     * Returned by reference. Setting this same list on a ProUpdateBean shares one list object
     * between the two beans, so an edit through either shows in both.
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

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        this.categoryIds = categoryIds;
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
     * Holds only part of ProUpdateBean.GoodsBean's fields. Building an update from this class
     * fills just these, and name, prices, picUrl and the rest stay at their defaults.
     */
    public static class GoodsBean implements Serializable {
        private int id;
        private String goodsSn;
        private int brandId;
        private int merchantId;
        /**
         * Gallery strings are kept in order and returned by reference.
         */
        private List<String> gallery;
        private String brief;
        private String detail;
        private String unit;
        /**
         * Both flags read false when absent, so a missing value cannot be told apart from an
         * explicit false.
         */
        private boolean isOnSale;
        private boolean deleted;
        /**
         * sortOrder, sales, browse and status read 0 when unset, and no range is checked.
         */
        private int sortOrder;
        private int sales;
        private int browse;
        private int status;
        /**
         * Timestamps are unparsed strings.
         */
        private String addTime;
        private String updateTime;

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

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public int getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(int merchantId) {
            this.merchantId = merchantId;
        }

        public List<String> getGallery() {
            return gallery;
        }

        public void setGallery(List<String> gallery) {
            this.gallery = gallery;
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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * The getter is named isIsOnSale so that the JavaBeans property name stays isOnSale,
         * matching setIsOnSale.
         */
        public boolean isIsOnSale() {
            return isOnSale;
        }

        public void setIsOnSale(boolean isOnSale) {
            this.isOnSale = isOnSale;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public int getBrowse() {
            return browse;
        }

        public void setBrowse(int browse) {
            this.browse = browse;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Passed unchanged into ProUpdateBean, so it keeps the same fields as
     * CreatProBean.AttributesBean.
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
     * Has no id, price, number, url, cargoWeight or deleted. Turning it into a
     * ProUpdateBean.ProductsBean leaves those fields at 0, 0.0, null or false unless they are set
     * from another source.
     */
    public static class ProductsBean implements Serializable {
        private int goodsId;
        /**
         * Specification strings are kept in order and returned by reference, so changes through
         * the getter alter this bean.
         */
        private List<String> specifications;
        private String addTime;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public List<String> getSpecifications() {
            return specifications;
        }

        public void setSpecifications(List<String> specifications) {
            this.specifications = specifications;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }

    /**
     * Same fields as ProUpdateBean.SpecificationsBean except deleted, so an entry converted from
     * here starts with deleted set to false.
     */
    public static class SpecificationsBean implements Serializable {
        private int id;
        private int goodsId;
        private String specification;
        private String value;
        /**
         * May be null when a specification has no picture; nothing here substitutes a value.
         */
        private String picUrl;
        private String addTime;
        private String updateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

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

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
