/*
 * Wraps each Api endpoint in a static factory that builds a Retrofit proxy and returns the
 * unstarted Call, leaving the caller to run it with enqueue or execute. Every method except
 * getAppVersion takes its Retrofit instance from ConverterFactory.getPostToken(); getAppVersion
 * uses ConverterFactory.WebHostV() instead. A new proxy is made with create(Api.class) on each
 * call, and a Retrofit Call runs only once, so a retry needs clone() or a fresh call to the same
 * method. Arguments pass through unchanged, with no checks.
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

/**
 * Has no state and needs no instance; every member is static and forwards to exactly one Api
 * method.
 */
public class Enqueue {
    //版本更新
    public static Call<Data<VersionBean>> getAppVersion(){
       // The only method here that uses WebHostV(); the trailing 1 is fixed in the Api path, so no
       // argument is taken.
       return  ConverterFactory.WebHostV().create(Api.class).getVersion();
    }
    //登陆
    public static Call<AdminLoginBean> adminLogin(LoginBean loginBean){
        // Login uses the same getPostToken() factory as all other calls except getAppVersion, not
        // a separate one.
        return ConverterFactory.getPostToken().create(Api.class).adminLogin(loginBean);
    }
    //修改密码
    public static Call<AdminLoginBean> adminGpwd(LoginBean loginBean){
        return ConverterFactory.getPostToken().create(Api.class).adminGpwd(loginBean);
    }
    public static Call<GetMoneyVo> shopGetMoney(GetMoneyBean getMoneyBean){
        // Returns GetMoneyVo directly, not wrapped in Data like the other asset call, shopAmount.
        return ConverterFactory.getPostToken().create(Api.class).shopGetMoney(getMoneyBean);
    }
    public static Call<Data<ShopMsgBean>> adminShop(ShopUpDate shopUpDate) {
        return ConverterFactory.getPostToken().create(Api.class).adminShop(shopUpDate);
    }
    public static Call<ShopOrderfs> ShopOrderFS(JdfsBean body) {
        // The reply is ShopOrderfs, the plain result type that most write calls in this class
        // share.
        return ConverterFactory.getPostToken().create(Api.class).ShopOrderFS(body);
    }
    //接单
    public static Call<Data<ReceOrderBean>> ShopJorder(OrderBean orderBean){
        return ConverterFactory.getPostToken().create(Api.class).ShopJorder(orderBean);
    }
    public static Call<Data<ReceOrderBean>> ShopCancelorder(OrderBean orderBean){
        // ShopJorder, ShopCancelorder and ShopOrderTk all take an OrderBean and return
        // Data<ReceOrderBean>; only the endpoint differs, so the body must suit whichever action
        // is called.
        return ConverterFactory.getPostToken().create(Api.class).ShopCancelorder(orderBean);
    }
    public static Call<Data<ReceOrderBean>> ShopOrderTk(OrderBean orderBean){
        return ConverterFactory.getPostToken().create(Api.class).ShopOrderTk(orderBean);
    }
    //商户消息
    public static Call<Data<ShopMsgBean>> getShopMsg() {
        return ConverterFactory.getPostToken().create(Api.class).getShopMsg();
    }
    public static Call<Data<ShopJrBean>> getStatistics(){
        return ConverterFactory.getPostToken().create(Api.class).getStatistics();
    }
    public static Call<Data<TodayOrderBean>> getTodayOrder(int merchantId){
        // Sends only merchantId to admin/order/list; paging and order number are left out, unlike
        // getHistory on the same path.
        return ConverterFactory.getPostToken().create(Api.class).getTodayOrder(merchantId);
    }
    public static Call<Data<TodayOrderBean>> getHistory(int merchantId,int page,int limit,String orderSn){
        // Retrofit omits a null orderSn from the query, so history can be listed without filtering
        // by order number.
        return ConverterFactory.getPostToken().create(Api.class).
                getHistory(merchantId,page,limit,orderSn);
    }
    //订单详情
    public static Call<Data<OrderDetalBean>> getTodayDetalOrder(int id){
        return ConverterFactory.getPostToken().create(Api.class).getTodayDetalOrder(id);
    }
    public static Call<Data<ShopMoneyBean>> shopAmount(int merchantId){
        return ConverterFactory.getPostToken().create(Api.class).shopAmount(merchantId);
    }
    //获取菜单列表
    public static Call<Data<CdListBean>> getShopCdlist(){
        return ConverterFactory.getPostToken().create(Api.class).getShopCdlist();

    }
    //创建菜单
    public static Call<ShopOrderfs> Addcd(AddCdBean addCdBean){
        // Named Addcd here but calls Api.AddCd, so callers must use this casing.
        return ConverterFactory.getPostToken().create(Api.class).AddCd(addCdBean);
    }
    public static Call<ShopOrderfs> UpdateCd(updaeCdBean updaeCdBean){
        return ConverterFactory.getPostToken().create(Api.class).UpdateCd(updaeCdBean);
    }
    public static Call<ShopOrderfs> DeletCd(int id){
        return ConverterFactory.getPostToken().create(Api.class).DeletCd(id);
    }
    //获取活动列表
    public static Call<Data<HdBean>> getHdlist(){
        return ConverterFactory.getPostToken().create(Api.class).getHdlist();
    }
    //创建商家活动
    public static Call<ShopOrderfs> createHd(CreatHdBean creatHdBean){
        return ConverterFactory.getPostToken().create(Api.class).createHd(creatHdBean);
    }
    //获取商品列表
    public static Call<Data<ProBean>> getProlist(){
        return ConverterFactory.getPostToken().create(Api.class).getProlist();
    }
    //优惠券列表获取
    public static Call<Data<YhqBean>> getYhqlist(){
        return ConverterFactory.getPostToken().create(Api.class).getYhqlist();
    }
    //修改优惠券
    public static Call<ShopOrderfs> UpdateYhq(UpdateYhqBean updateYhqBean){
        return ConverterFactory.getPostToken().create(Api.class).UpdateYhq(updateYhqBean);
    }
    //删除优惠券
    public static Call<ShopOrderfs> deletYhq(int id){
        // The id is substituted into the {id} segment of the path rather than sent as a query or
        // body.
        return ConverterFactory.getPostToken().create(Api.class).deletYhq(id);
    }
    //创建优惠券
    public static Call<ShopOrderfs> creatYhq(CreatYhqBean creatYhqBean){
        return ConverterFactory.getPostToken().create(Api.class).creatYhq(creatYhqBean);
    }
    //获取商品列表
    public static Call<Data<ProListBean>> getProPro(int page, int limit){
        // Named getProPro but calls Api.getProList; the two overloads differ only in whether
        // menuitemid and merchantId are sent.
        return ConverterFactory.getPostToken().create(Api.class).getProList(page,limit);
    }
    public static Call<Data<ProListBean>> getProPro(int menuitemid, int merchantId,int page, int limit){
        // Arguments pass straight through in the order menuitemid, merchantId, page, limit; all
        // are ints, so a swapped pair still compiles.
        return ConverterFactory.getPostToken().create(Api.class).getProList(menuitemid,merchantId,page,limit);
    }
    //下架
    public static Call<ShopOrderfs> putOff(int id){
        // putOff and putOn each send only the product id as a query parameter on a GET.
        return ConverterFactory.getPostToken().create(Api.class).putOff(id);
    }
    //上架
    public static Call<ShopOrderfs> putOn(int id){
        return ConverterFactory.getPostToken().create(Api.class).putOn(id);
    }
    //删除商品
    public static Call<ShopOrderfs> deletPro(DeletProBean deletProBean){
        // Unlike putOff and DeletCd, product deletion sends a DeletProBean body instead of a bare
        // id.
        return ConverterFactory.getPostToken().create(Api.class).deletPro(deletProBean);
    }
    //创建商品
    public static Call<ShopOrderfs> creatPro(CreatProBean creatProBean){
        return ConverterFactory.getPostToken().create(Api.class).creatPro(creatProBean);
    }
    //查找商品详情
    public static Call<Data<ProXqBean>> getProDetil(int id){
        return ConverterFactory.getPostToken().create(Api.class).getProDetil(id);
    }
    //修改商品。
    public static Call<ShopOrderfs> updatePro(ProUpdateBean proUpdateBean){
        // Sends a ProUpdateBean, a separate type from the CreatProBean that creatPro sends.
        return ConverterFactory.getPostToken().create(Api.class).updatePro(proUpdateBean);
    }
    public static Call<Data<ImgBean>> getImgList(int page,int limit){
        return ConverterFactory.getPostToken().create(Api.class).getImgList(page,limit);
    }
    public static Call<Data<ImgBean>> getImgList(int page,int limit,String name){
        // A null name yields the same request as the two-argument getImgList.
        return ConverterFactory.getPostToken().create(Api.class).getImgList(page,limit,name);
    }
    public static Call<Data<FlMsgBean>> getProFl(){
        return ConverterFactory.getPostToken().create(Api.class).getProFl();
    }

}
