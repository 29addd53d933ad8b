/*
 * Declares the Retrofit endpoints of the merchant admin backend: each method maps an HTTP verb and
 * relative path to a Call whose reply is deserialized into a model type, mostly wrapped in Data.
 * Nothing here runs on its own; a Retrofit instance turns the interface into a proxy, and Enqueue
 * builds one such proxy per request. Parameters marked @Body are serialized whole by the
 * converter, while @Query and @Path values go into the URL. Some paths are declared more than once
 * with different parameters or result types, so the variant chosen decides both what the server
 * receives and how the reply is parsed.
 */
package com.shop.manger.http;

import com.shop.manger.model.AddCdBean;
import com.shop.manger.model.AdminLoginBean;
import com.shop.manger.model.CdListBean;
import com.shop.manger.model.CreatHdBean;
import com.shop.manger.model.CreatProBean;
import com.shop.manger.model.CreatYhqBean;
import com.shop.manger.model.DeletProBean;
import com.shop.manger.model.FlMsgBean;
import com.shop.manger.model.GetMoneyBean;
import com.shop.manger.model.GetMoneyVo;
import com.shop.manger.model.HdBean;
import com.shop.manger.model.ImgBean;
import com.shop.manger.model.JdfsBean;
import com.shop.manger.model.LoginBean;
import com.shop.manger.model.OrderBean;
import com.shop.manger.model.OrderDetalBean;
import com.shop.manger.model.ProBean;
import com.shop.manger.model.ProListBean;
import com.shop.manger.model.ProUpdateBean;
import com.shop.manger.model.ProXqBean;
import com.shop.manger.model.ReceOrderBean;
import com.shop.manger.model.ShopJrBean;
import com.shop.manger.model.ShopMoneyBean;
import com.shop.manger.model.ShopMsgBean;
import com.shop.manger.model.ShopOrderfs;
import com.shop.manger.model.ShopUpDate;
import com.shop.manger.model.TodayOrderBean;
import com.shop.manger.model.UpdateYhqBean;
import com.shop.manger.model.VersionBean;
import com.shop.manger.model.YhqBean;
import com.shop.manger.model.updaeCdBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL of whichever
 * Retrofit instance creates the proxy, keeping any path prefix that base URL carries.
 */
public interface Api {
    //@Body :自定义类作为参数，不能有多余的参数
    @POST("admin/auth/login")
    Call<AdminLoginBean> adminLogin(@Body LoginBean loginBean);
    //修改
    @POST("admin/profile/password")
    Call<AdminLoginBean> adminGpwd(@Body LoginBean loginBean);
    //获取版本号
    @GET("appVersion/lastVersion/1")
    Call<Data<VersionBean>>  getVersion();
    //修改接单方式
    @POST("admin/merchant/orderModeModify")
    Call<ShopOrderfs> ShopOrderFS(@Body JdfsBean JdfsBean);

    /**
     * Parses its reply into the same Data<ShopMsgBean> type that getShopMsg reads.
     */
    @POST("admin/merchant/update")
    Call<Data<ShopMsgBean>> adminShop(@Body ShopUpDate shopUpDate);
    //接单
    @POST("admin/order/receive")
    Call<Data<ReceOrderBean>> ShopJorder(@Body OrderBean orderBean);
    //拒单取消
    @POST("admin/order/refuse")
    Call<Data<ReceOrderBean>> ShopCancelorder(@Body OrderBean orderBean);
      //退单退款
    @POST("admin/order/refund")
    Call<Data<ReceOrderBean>> ShopOrderTk(@Body OrderBean orderBean);
    /**
     * No query or body is sent, so nothing in this call names the merchant.
     */
    @GET("admin/merchant/detail")
    Call<Data<ShopMsgBean>> getShopMsg();
    //订单统计
    @GET("admin/merchant/orderStatistics")
    Call<Data<ShopJrBean>> getStatistics();
    //历史订单
    @GET("admin/order/list")
    Call<Data<TodayOrderBean>> getHistory(@Query("merchantId") int merchantId,@Query("page") int page,@Query("limit") int limit
            ,@Query("orderSn") String orderSn);
    //当日订单
    @GET("admin/order/list")
    Call<Data<TodayOrderBean>> getTodayOrder(@Query("merchantId") int merchantId);
    //订单详情
    @GET("admin/order/detail")
    Call<Data<OrderDetalBean>> getTodayDetalOrder(@Query("id") int id);
    //资产汇总
    @GET("admin/merchantAsset/summary")
    Call<Data<ShopMoneyBean>> shopAmount(@Query("merchantId") int merchantId);
    //提现
    @POST("admin/merchantAsset/withdraw")
    Call<GetMoneyVo> shopGetMoney(@Body GetMoneyBean getMoneyBean);
    //获取菜单列表
    @GET("admin/menuItem/list")
    Call<Data<CdListBean>> getShopCdlist();
    //增加菜单
    @POST("admin/menuItem/create")
    Call<ShopOrderfs> AddCd(@Body AddCdBean addCdBean);
    //修改菜单
    @POST("admin/menuItem/update")
    Call<ShopOrderfs> UpdateCd(@Body updaeCdBean updaeCdBean);
    //删除菜单
    @POST("admin/menuItem/delete")
    Call<ShopOrderfs> DeletCd(@Query("id") int id);

    //获取商家活动列表
    @GET("admin/promotionDetails/listEvents")
    Call<Data<HdBean>> getHdlist();

    //增加商家活动
    @POST("admin/promotionDetails/create")
    Call<ShopOrderfs> createHd(@Body CreatHdBean creatHdBean);
    //获取商品列表
    @GET("admin/goods/list")
    Call<Data<ProBean>> getProlist();
    //获取商家优惠券列表
    @GET("admin/coupon/list")
    Call<Data<YhqBean>> getYhqlist();
    //修改优惠券
    @POST("admin/coupon/update")
    Call<ShopOrderfs> UpdateYhq(@Body UpdateYhqBean updateYhqBean);
    //删除优惠券
    @POST("admin/coupon/delete/{id}")
    Call<ShopOrderfs> deletYhq(@Path("id") int id);
    //增加优惠券
    @POST("admin/coupon/create")
    Call<ShopOrderfs> creatYhq(@Body CreatYhqBean creatYhqBean);
    //获取新商品列表
    @GET("admin/goods/list")
    Call<Data<ProListBean>> getProList(@Query("page") int page,@Query("limit") int limit);
    /**
     * Overload on the same path as the two-argument getProList: Retrofit builds each method's
     * request separately, so this one adds menuitemid and merchantId to the paging values while
     * the other sends only page and limit.
     */
    @GET("admin/goods/list")
    Call<Data<ProListBean>> getProList(@Query("menuitemid") int menuitemid,@Query("merchantId") int merchantId,@Query("page") int page,@Query("limit") int limit);
    //下架
    @GET("admin/goods/putOff")
    Call<ShopOrderfs> putOff(@Query("id") int id);
    //上架
    @GET("admin/goods/putOn")
    Call<ShopOrderfs> putOn(@Query("id") int id);
    //删除商品
    @POST("admin/goods/delete")
    Call<ShopOrderfs> deletPro(@Body DeletProBean deletProBean);
    //增加商品
    @POST("admin/goods/create")
    Call<ShopOrderfs> creatPro(@Body CreatProBean creatProBean);
    //查找商品详情
    @GET("admin/goods/detail")
    Call<Data<ProXqBean>> getProDetil(@Query("id") int id);
    //修改商品
    @POST("admin/goods/update")
    Call<ShopOrderfs> updatePro(@Body ProUpdateBean proUpdateBean);

    /**
     * Both getImgList overloads hit admin/storage/list; this one leaves name out of the URL
     * entirely.
     */
    @GET("admin/storage/list")
    Call<Data<ImgBean>> getImgList(@Query("page") int page,@Query("limit") int limit);
    /**
     * Retrofit drops a null query value from the URL, so passing a null name sends the same
     * request as the two-argument overload.
     */
    @GET("admin/storage/list")
    Call<Data<ImgBean>> getImgList(@Query("page") int page,@Query("limit") int limit,@Query("name") String name);

    /**
     * The reply is read as one Data<FlMsgBean>, with no paging arguments, unlike the goods and
     * image lists.
     */
    @GET("admin/goods/catAndBrand")
    Call<Data<FlMsgBean>> getProFl();
}
