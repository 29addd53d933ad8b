/*
 * Holds process-wide settings and merchant profile data as public static fields with no methods
 * and no locking, so any class can read or overwrite them and every reader sees the last value
 * written. Most String fields start as empty strings. updateTime, buessarea, the four card fields
 * and data start as null, and numeric and boolean fields start as zero or false until assigned.
 */
package com.shop.manger.config;

import com.shop.manger.http.Data;
import com.shop.manger.model.ReceOrderBean;

public class Config {
    public static String merchantName="";
    public static String mobile="";
    public static int id;
    public static int categoryId;
    public static String merchantCode="";
    public static String logo="";
    public static int status;
    public static int merchantId;
    public static int level;
    public static String updateTime;
    public static Data<ReceOrderBean> data;
    public static double commissionRate;
    /**
     * TOKEN starts empty, so code that reads it before it is assigned gets an empty string rather
     * than null.
     */
    public static String  TOKEN="";
    /**
     * DOMAIN below repeats the host used by these three base URLs and by the socket URL. Each is a
     * separate literal, so a host change must be made in all five.
     */
    public static String WebHost="https://www.shop-service.example/demo/";
    public static String WebHostV="https://www.shop-service.example/app/android/";
    public static String WebHostBB="https://www.shop-service.example/demo/wx/";
    public static String DOMAIN="www.shop-service.example";
    public static int businessStatus;
    public static String addTime="";
    public static boolean deleted;
    public static String businessAdress="";
    public static String businessProvince="";
    public static String businessCity="";
    public static int businessProvinceId;
    public static int businessCityId;
    public static int businessAreaId;
    public static String buessarea;
    public static int limitAmount;
    public static String  bankName="";
    public static String  bankAdress="";
    public static String  bankPersonName="";
    public static String  bankMobile="";
    public static int  deliveryCoverage;
    public static double  merchantLat;
    public static double  merchantLng;
    public static String  adressCity="";
    public static String  adressLongitude="";
    public static String  adressLatitude="";
    public static String CardHand;
    public static String CardCode;
    public static String cardPositive;
    public static String cardNegative;
    public  static  int  salesVolumeM;
    public static String WEBSOCKET_HOST_AND_PORT="wss://www.shop-service.example/demo/admin/ws/order/notify";
    public static String bankCode="";
    public static String cityCode="";
    public static String province="";
    /**
     * This is the only final field here, so unlike the rest it cannot be reassigned at run time.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";   //微信APP_ID
}
