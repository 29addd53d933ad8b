/*
 * Holds an order's data for printing a receipt: header strings, three money amounts and a list of
 * items. Only OrderItemsBean adds behaviour. Its equals and hashCode compare all five item fields,
 * so hash-based sets treat items with the same values as one. Everything else is stored and
 * returned unchanged, with money as doubles and times as strings.
 */
package com.shop.manger.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 打印小票的订单数据 (Config.data), built from an order row or a type-2 push message;
 * also the reply body of receive/refuse/refund.
 */
public class ReceOrderBean implements Serializable {
    /**
     * orderId and ordersn are both strings; nothing here relates one to the other or checks their
     * format.
     */
    private String orderId;
    private String ordersn;
    private String merchantName;
    private String title;
    private String consignee;
    /**
     * The field, getAddresss and setAddresss share this spelling. Renaming only one of them breaks
     * their match as a single bean property.
     */
    private String addresss;
    private String message;
    /**
     * orderTime and currentTime are unparsed strings; this class does not fill currentTime by
     * itself.
     */
    private String orderTime;
    private String currentTime;
    /**
     * The three amounts are doubles stored as given. This class does not work out totalPrice from
     * the items, freight or coupon.
     */
    private double freightPrice;
    private double couponDiscountPrice;
    private double totalPrice;
    /**
     * Returned by reference and null until set, so callers that loop over it must handle null.
     */
    private List<OrderItemsBean> orderItems;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getAddresss() {
        return addresss;
    }

    public void setAddresss(String addresss) {
        this.addresss = addresss;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public double getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(double freightPrice) {
        this.freightPrice = freightPrice;
    }

    public double getCouponDiscountPrice() {
        return couponDiscountPrice;
    }

    public void setCouponDiscountPrice(double couponDiscountPrice) {
        this.couponDiscountPrice = couponDiscountPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<OrderItemsBean> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItemsBean> orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * The fields are mutable, yet equals and hashCode depend on every one of them. Changing an
     * item while it sits in a HashSet or serves as a HashMap key leaves it in the wrong bucket,
     * where lookups no longer find it.
     */
    public static class OrderItemsBean implements Serializable {
        private String goodName;
        private int num;
        private double price;
        private double promotionPrice;
        private double actualTotalPrice;

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPromotionPrice() {
            return promotionPrice;
        }

        public void setPromotionPrice(double promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public double getActualTotalPrice() {
            return actualTotalPrice;
        }

        public void setActualTotalPrice(double actualTotalPrice) {
            this.actualTotalPrice = actualTotalPrice;
        }

        /**
         * Two items are equal when all five fields are equal, so the HashSet in BackService and
         * OrderAllAdapter drops repeated items.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass() means a subclass instance never equals an OrderItemsBean, even
            // with the same field values; null gives false.
            if (o == null || getClass() != o.getClass()) return false;
            OrderItemsBean that = (OrderItemsBean) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
            // For example, two items ("Tea", 2, 5.0, 0.0, 10.0) are equal, but changing one
            // promotionPrice to 1.0 makes them unequal.
            return num == that.num
                    && Double.compare(that.price, price) == 0
                    && Double.compare(that.promotionPrice, promotionPrice) == 0
                    && Double.compare(that.actualTotalPrice, actualTotalPrice) == 0
                    && Objects.equals(goodName, that.goodName);
        }

        @Override
        public int hashCode() {
            // Objects.hash boxes each double, and Double.hashCode agrees with Double.compare
            // equality, so items that are equal always produce the same hash.
            return Objects.hash(goodName, num, price, promotionPrice, actualTotalPrice);
        }
    }
}
