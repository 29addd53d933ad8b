/*
 * Shows today's orders as rows in a RecyclerView, each row holding a two-column nested grid of
 * that order's goods, fetched per row through Enqueue.getTodayDetalOrder. Binding a row tags its
 * grid with the order id and starts the detail request; the reply installs a ChildAdapter only if
 * the tag still matches, so a recycled row never shows another order's goods. The cancel button
 * calls cancelOrder, which shows a progress dialog, posts the request and, when errno is 0, sends
 * a what=0 Message to the Handler given at construction. Network failures and server error
 * messages are shown as toasts through the BaseActivity.
 */
package com.shop.manger.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.config.Config;
import com.shop.manger.fragment.SyFragment;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.OrderBean;
import com.shop.manger.model.OrderDetalBean;
import com.shop.manger.model.ReceOrderBean;
import com.shop.manger.model.TodayOrderBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Outer adapter with one row per TodayOrderBean.ItemsBean; the adapter position is used directly
 * as the index into dataList.
 */
public class ShopTodayAdapter extends RecyclerView.Adapter<ShopTodayAdapter.ViewHolder>{

    /**
     * The same list object the caller passed in, so updateData's clear and addAll change the
     * caller's list too.
     */
    private List<TodayOrderBean.ItemsBean> dataList;
    private OnItemClickListener listener;
    public BaseActivity mContext; // 上下文
    /**
     * Overwritten by every successful detail reply, whichever row it came for.
     */
    private List<OrderDetalBean.OrderGoodsBean> getOrderGoods = new ArrayList<>();
    /**
     * Must be non-null whenever a cancel succeeds, since the success path calls sendMessage on it.
     */
    public Handler handler;


    /**
     * 构造方法
     *
     * @param dataList 填充到每个item的数据
     * @param mainActivity 上下文
     * @param handler 订单操作成功后接收消息
     */
    public ShopTodayAdapter(List<TodayOrderBean.ItemsBean> dataList, BaseActivity mainActivity,Handler handler) {
        this.dataList = dataList;
        this.mContext = mainActivity;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定item
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_title, parent, false);
      

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The grid has no adapter until a detail reply for it installs one, because setAdapter is
        // only called in getOrderDetial's callback.
        ChildAdapter adapter = (ChildAdapter) holder.recview.getAdapter();
        // The order the grid now belongs to; a detail reply for any other order is dropped.
        holder.recview.setTag(dataList.get(position).getId());

        if (adapter == null) {//首次加载

            // Two columns laid out vertically, so goods fill left to right and then down.
            final GridLayoutManager manager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
            holder.recview.setLayoutManager(manager);
            holder.recview.addItemDecoration(new SpaceItemDecoration(20));
            // The reply arrives asynchronously, so the grid stays empty until then.
            getOrderDetial(dataList.get(position).getId(),holder.recview);

        } else {//数据更新后加载
            getOrderDetial(dataList.get(position).getId(),holder.recview);
            // Empties the grid, which showed the previous order's goods, until this order's arrive.
            adapter.setData(new ArrayList<OrderDetalBean.OrderGoodsBean>());
            adapter.notifyDataSetChanged();
        }

        if (dataList.size()>0){
            // For example, order id 15 is shown as "15号".
            holder.orderno.setText(dataList.get(position).getId()+"号");
            holder.txt_time.setText("下单时间："+dataList.get(position).getAddTime());
            holder.adress.setText("地址："+dataList.get(position).getAddress());
            holder.phone.setText("手机号："+dataList.get(position).getMobile());
            holder.txt_bz.setText("备注:"+dataList.get(position).getMessage());
            holder.txt_amount.setText(dataList.get(position).getPromotionPrice()+"元");

            // Listeners are replaced on every bind and capture the position of that bind.
            holder.txt_recver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the order id to the static SyFragment.PrintInt; this adapter does
                    // nothing more on that click.
                    SyFragment.PrintInt(dataList.get(position).getId());
                }
            });
            holder.txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrder(dataList.get(position).getId());
                }
            });


        }



    }




    /**
     * A null list counts as zero rows, so onBindViewHolder is never called for an empty adapter.
     */
    @Override
    public int getItemCount() {
        //返回需要展示的item数量
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 设置点击事件监听器
     *
     * @param listener 设置点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 替换数据的方法
     *
     * @param list 新的数据集合
     */
    public void updateData(List<TodayOrderBean.ItemsBean> list) {
        // Clearing and refilling followed by a full refresh rebinds every visible row, which
        // refetches each row's goods.
        this.dataList.clear();
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * 内部类的ViewHolder作用是保存item的所有控件对象
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView recview;

        public TextView orderno;

        private TextView txt_time,txt_bz,adress,phone,txt_amount,txt_recver,txt_cancel;

        /**
         * Views are looked up once per holder and reused on each rebind.
         */
        public ViewHolder(View view) {
            super(view);
            //获取控件

            orderno = view.findViewById(R.id.orderno);
            txt_time = view.findViewById(R.id.txt_time);
            txt_bz = view.findViewById(R.id.txt_bz);
            adress = view.findViewById(R.id.adress);
            phone = view.findViewById(R.id.phone);
            recview = view.findViewById(R.id.recview);
            txt_amount = view.findViewById(R.id.txt_amount);
            txt_recver = view.findViewById(R.id.txt_recver);
            txt_cancel = view.findViewById(R.id.txt_cancel);
        }
    }



    //---------------------begin---item里再次添加recyclerview-----------------------

    public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {

        /**
         * setData replaces this list without notifying, so callers must call notifyDataSetChanged
         * themselves, as the outer onBindViewHolder does.
         */
        public List<OrderDetalBean.OrderGoodsBean> childList;



        public ChildAdapter(List<OrderDetalBean.OrderGoodsBean> childList) {
            this.childList = childList;
        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the outer adapter's mContext, which this non-static inner class can
            // reach.
            View view = LayoutInflater.from(mContext).inflate(R.layout.order_item, parent, false);
            return new ChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChildViewHolder holder, int pos) {


            if (childList.size()>0){
                // A position past the end leaves the cell's previous text in place instead of
                // throwing.
                if (pos<childList.size()){
                    holder.goodsname.setText(childList.get(pos).getGoodsName());
                    holder.goodsnumber.setText("x"+childList.get(pos).getNumber());
                    // Concatenating with an empty string turns the price into a String before it
                    // is set as text.
                    holder.goodsprice.setText(childList.get(pos).getPrice()+"");
                }

            }

        }

        @Override
        public int getItemCount() {
            // A null goods list counts as zero cells.
            return childList == null ? 0 : childList.size();
        }

        public void setData(List<OrderDetalBean.OrderGoodsBean> childList) {
            this.childList = childList;

        }

        /**
         * Holds one goods cell: name, quantity prefixed with "x", and price.
         */
        public class ChildViewHolder extends RecyclerView.ViewHolder {

            private TextView goodsname,goodsnumber,goodsprice;

            public ChildViewHolder(View view) {
                super(view);
                goodsname = view.findViewById(R.id.goodsname);
                goodsnumber = view.findViewById(R.id.goodsnumber);
                goodsprice = view.findViewById(R.id.goodsprice);
            }
        }
    }

    //---------------------end---item里再次添加recyclerview-----------------------


    public interface OnItemClickListener {
        /**
         * 当item被点击时候的回调
         *
         * @param position 点击item的位置
         */
        void onClick(int position);
    }

    /***

     * 接单

     *

     * @param orderId 订单id

     */

    private void senOrder(int orderId){
        // The request body carries only the order id.
        OrderBean bean = new OrderBean();
        bean.setOrderId(orderId);

        // Retrofit on Android delivers these callbacks on the main thread, so touching views and
        // the Handler here stays on the UI thread.
        Enqueue.ShopJorder(bean).enqueue(new Callback<Data<ReceOrderBean>>() {
            @Override
            public void onResponse(Call<Data<ReceOrderBean>> call, Response<Data<ReceOrderBean>> response) {

                // A missing response or body is ignored without a toast.
                if(response == null || response.body() == null){
                    return;
                }

                Data<ReceOrderBean> data = response.body();

                // Errno 0 means success: the whole reply is stored in the static Config.data
                // before the Handler is told with what=0 and an empty Bundle.
                if (data.getErrno()==0){
                    Config.data = data;
                    Message message = new Message();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else {
                    mContext.showToast(data.getErrmsg());
                }

            }

            @Override
            public void onFailure(Call<Data<ReceOrderBean>> call, Throwable t) {

                mContext.showToast(t.toString());

            }
        });
    }

    /***

     * 取消订单

     *

     * @param orderId 订单id

     */

    private void cancelOrder(int orderId){
        // The request body carries only the order id.
        OrderBean bean = new OrderBean();
        bean.setOrderId(orderId);
        // The dialog is shown before the call; both callbacks dismiss it first, so it closes
        // however the call ends, even when the body is null.
        mContext.showLoadProgressDilog(mContext);
        Enqueue.ShopCancelorder(bean).enqueue(new Callback<Data<ReceOrderBean>>() {
            @Override
            public void onResponse(Call<Data<ReceOrderBean>> call, Response<Data<ReceOrderBean>> response) {

                mContext.dismissProgressDialog();

                if(response == null || response.body() == null){
                    return;
                }

                Data<ReceOrderBean> data = response.body();

                // On success the Handler gets what=0 with an empty Bundle; unlike senOrder,
                // Config.data is left untouched.
                if (data.getErrno()==0){
                    Message message = new Message();
                    message.what = 0;
                    Bundle bundle = new Bundle();
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else {
                    // Any non-zero errno shows the server's message and sends nothing to the
                    // Handler.
                    mContext.showToast(data.getErrmsg());
                }

            }

            @Override
            public void onFailure(Call<Data<ReceOrderBean>> call, Throwable t) {

                mContext.dismissProgressDialog();

                mContext.showToast(t.toString());

            }
        });
    }

    /**
     * Loads one order's goods into the given grid. For example, a row bound to order 7 and rebound
     * to order 9 before 7's reply arrives has tag 9, so 7's reply is dropped and only 9's reply
     * fills the grid.
     */
    private void getOrderDetial(int orderid, final RecyclerView recyclerView){
        Enqueue.getTodayDetalOrder(orderid).enqueue(new Callback<Data<OrderDetalBean>>() {
            @Override
            public void onResponse(Call<Data<OrderDetalBean>> call, Response<Data<OrderDetalBean>> response) {

                // A reply for an order the row no longer shows is dropped like a missing one.
                if(response == null || response.body() == null || !Integer.valueOf(orderid).equals(recyclerView.getTag())){
                    return;
                }

                Data<OrderDetalBean> data = response.body();

                // Each success installs a fresh ChildAdapter, replacing whatever adapter the grid
                // had; a non-zero errno leaves the grid as it was emptied at bind time.
                if (data.getErrno()==0){
                    getOrderGoods = data.getData().getOrderGoods();
                    recyclerView.setAdapter(new ChildAdapter(data.getData().getOrderGoods()));
                }

            }

            // Failures are ignored, so the grid stays empty until the row is bound again.
            @Override
            public void onFailure(Call<Data<OrderDetalBean>> call, Throwable t) {


            }
        });
    }


}
