/*
 * Forms the request body for updating a goods item: the goods record, its attributes, its products
 * and its specifications, held together in one Serializable object. The attributes list reuses
 * ProXqBean.AttributesBean, so a list read from a detail object can be set here as it is, without
 * copying each element. GoodsBean carries the full goods record, with pricing, flags, counters and
 * timestamps. ProductsBean and SpecificationsBean each point back to the goods through goodsId. No
 * class here validates or converts anything: each stores and returns what it is given, and unset
 * fields keep Java defaults (0, 0.0, false, null).
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品修改请求; attributes are the ones read from the detail.
 */
public class ProUpdateBean implements Serializable {
    /**
     * Null until setGoods is called; nothing here rejects a request whose goods was never set.
     */
    private GoodsBean goods;
    /**
     * Because the element type is shared with ProXqBean, adding or renaming a field of
     * ProXqBean.AttributesBean also changes what this request carries.
     */
    private List<ProXqBean.AttributesBean> attributes;
    /**
     * The three lists are stored and returned by reference, so changes a caller makes to a list
     * after setting it show up in this bean.
     */
    private List<ProductsBean> products;
    private List<SpecificationsBean> specifications;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public List<ProXqBean.AttributesBean> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<ProXqBean.AttributesBean> attributes) {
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
     * Holds more fields than ProXqBean.GoodsBean: name, categoryId, menuItemId, keywords, picUrl,
     * shareUrl, both prices, isNew, isHot, freeDelivery and the purchase settings. Copying values
     * from a detail GoodsBean therefore leaves these at their defaults unless they are set
     * separately.
     */
    public static class GoodsBean implements Serializable {
        private int id;
        private String goodsSn;
        private String name;
        private int categoryId;
        private int brandId;
        private int menuItemId;
        private int merchantId;
        /**
         * Gallery entries are strings kept in the order given; the list is returned by reference.
         */
        private List<String> gallery;
        private String keywords;
        private String brief;
        private String detail;
        private String picUrl;
        private String shareUrl;
        private String unit;
        /**
         * Both prices are doubles stored exactly as set, with no rounding here.
         */
        private double counterPrice;
        private double retailPrice;
        /**
         * All five boolean flags default to false. A GoodsBean built without calling setIsOnSale,
         * setIsNew, setIsHot, setFreeDelivery or setDeleted carries each of them as false.
         */
        private boolean isOnSale;
        private boolean isNew;
        private boolean isHot;
        private boolean freeDelivery;
        private boolean deleted;
        /**
         * sortOrder, sales, browse and status are ints with no range check, and each reads 0 when
         * unset.
         */
        private int sortOrder;
        private int sales;
        private int browse;
        private int status;
        private int purchaseLimit;
        private int purchaseInit;
        private int promotionShare;
        /**
         * These two are ints here, while ProListBean.ItemsBean stores the same names as booleans.
         * A value moved between the two classes must be converted explicitly.
         */
        private int purchaseSingle;
        private int purchaseGroup;
        /**
         * Timestamps are kept as strings, with no parsing or format check in this class.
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

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public int getMenuItemId() {
            return menuItemId;
        }

        public void setMenuItemId(int menuItemId) {
            this.menuItemId = menuItemId;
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

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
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

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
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

        /**
         * Named isIsOnSale so that, under JavaBeans naming, the property is isOnSale, the same
         * name as the field and as setIsOnSale.
         */
        public boolean isIsOnSale() {
            return isOnSale;
        }

        public void setIsOnSale(boolean isOnSale) {
            this.isOnSale = isOnSale;
        }

        /**
         * Follows the same pattern as isIsOnSale, keeping the property name isNew; isIsHot does
         * the same for isHot.
         */
        public boolean isIsNew() {
            return isNew;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }

        public boolean isIsHot() {
            return isHot;
        }

        public void setIsHot(boolean isHot) {
            this.isHot = isHot;
        }

        public boolean isFreeDelivery() {
            return freeDelivery;
        }

        public void setFreeDelivery(boolean freeDelivery) {
            this.freeDelivery = freeDelivery;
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
     * One product row of the goods, with its own id and the parent's goodsId. Nothing here checks
     * that goodsId matches goods.id in the same request, so keeping them consistent is the
     * caller's job.
     */
    public static class ProductsBean implements Serializable {
        private int id;
        private int goodsId;
        /**
         * Specification strings are kept in the order given and returned by reference.
         */
        private List<String> specifications;
        private double price;
        /**
         * number is an int, so an unset count reads 0; price and cargoWeight read 0.0.
         */
        private int number;
        private String url;
        private double cargoWeight;
        /**
         * Defaults to false, so a product built without setDeleted is sent as not deleted.
         */
        private boolean deleted;
        private String addTime;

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

        public List<String> getSpecifications() {
            return specifications;
        }

        public void setSpecifications(List<String> specifications) {
            this.specifications = specifications;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public double getCargoWeight() {
            return cargoWeight;
        }

        public void setCargoWeight(double cargoWeight) {
            this.cargoWeight = cargoWeight;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }
    }

    /**
     * Pairs a specification name with a value and an optional picUrl. Unlike
     * ProXqBean.SpecificationsBean it also carries a deleted flag, so an entry converted from a
     * detail starts with deleted set to false.
     */
    public static class SpecificationsBean implements Serializable {
        private int id;
        private int goodsId;
        private String specification;
        private String value;
        private String picUrl;
        private boolean deleted;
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

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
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
