package com.shop.manger.model;

import java.io.Serializable;

/**
 * 商家修改请求 (admin/merchant/update).
 */
public class ShopUpDate implements Serializable {
    private int id;
    private String merchantCode;
    private String merchantName;
    private String logo;
    private String mobile;
    private int level;
    private int status;
    private int businessStatus;
    private String businessProvince;
    private int businessProvinceId;
    private String businessCity;
    private int businessCityId;
    private String businessArea;
    private int businessAreaId;
    private String businessAdress;
    private double merchantLat;
    private double merchantLng;
    private int categoryId;
    private double commissionRate;
    private int deliveryCoverage;
    private String bankPersonName;
    private String bankName;
    private String bankCode;
    private String bankMobile;
    private String bankAdress;
    private String cardCode;
    private String cardHand;
    private String cardNegative;
    private String cardPositive;
    private boolean deleted;
    private String addTime;
    private String updateTime;
    private float limitAmount;
    private String categoryName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getBusinessProvince() {
        return businessProvince;
    }

    public void setBusinessProvince(String businessProvince) {
        this.businessProvince = businessProvince;
    }

    public int getBusinessProvinceId() {
        return businessProvinceId;
    }

    public void setBusinessProvinceId(int businessProvinceId) {
        this.businessProvinceId = businessProvinceId;
    }

    public String getBusinessCity() {
        return businessCity;
    }

    public void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public int getBusinessCityId() {
        return businessCityId;
    }

    public void setBusinessCityId(int businessCityId) {
        this.businessCityId = businessCityId;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(String businessArea) {
        this.businessArea = businessArea;
    }

    public int getBusinessAreaId() {
        return businessAreaId;
    }

    public void setBusinessAreaId(int businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public String getBusinessAdress() {
        return businessAdress;
    }

    public void setBusinessAdress(String businessAdress) {
        this.businessAdress = businessAdress;
    }

    public double getMerchantLat() {
        return merchantLat;
    }

    public void setMerchantLat(double merchantLat) {
        this.merchantLat = merchantLat;
    }

    public double getMerchantLng() {
        return merchantLng;
    }

    public void setMerchantLng(double merchantLng) {
        this.merchantLng = merchantLng;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public int getDeliveryCoverage() {
        return deliveryCoverage;
    }

    public void setDeliveryCoverage(int deliveryCoverage) {
        this.deliveryCoverage = deliveryCoverage;
    }

    public String getBankPersonName() {
        return bankPersonName;
    }

    public void setBankPersonName(String bankPersonName) {
        this.bankPersonName = bankPersonName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankMobile() {
        return bankMobile;
    }

    public void setBankMobile(String bankMobile) {
        this.bankMobile = bankMobile;
    }

    public String getBankAdress() {
        return bankAdress;
    }

    public void setBankAdress(String bankAdress) {
        this.bankAdress = bankAdress;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardHand() {
        return cardHand;
    }

    public void setCardHand(String cardHand) {
        this.cardHand = cardHand;
    }

    public String getCardNegative() {
        return cardNegative;
    }

    public void setCardNegative(String cardNegative) {
        this.cardNegative = cardNegative;
    }

    public String getCardPositive() {
        return cardPositive;
    }

    public void setCardPositive(String cardPositive) {
        this.cardPositive = cardPositive;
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

    public float getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(float limitAmount) {
        this.limitAmount = limitAmount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
