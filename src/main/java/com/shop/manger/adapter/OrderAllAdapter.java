/*
 * Shows a list of orders as cards and drives the actions on each card. onBindViewHolder fills a
 * card from dataList, picks its status labels from the order status code, and starts
 * getOrderDetial, whose reply installs a ChildAdapter that lays the order's goods out in a nested
 * two-column grid. Each grid is tagged with its order id, so a reply for an order the card no
 * longer shows is dropped. The refund button posts through resuhMoney and reports back through
 * handler. The print button turns the card's order and its grid's goods into a ReceOrderBean,
 * stores it in Config.data and then calls SyFragment.PrintInt(-1).
 */
package com.shop.manger.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderAllAdapter extends RecyclerView.Adapter<OrderAllAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy: updateData clears and refills this same object, so the
     * list passed to the constructor changes with it.
     */
    private List<TodayOrderBean.ItemsBean> dataList;
    public BaseActivity mContext;
    private OnItemClickListener listener;
    /**
     * Goods of whichever detail request answered most recently, whatever row asked for it.
     */
    private List<OrderDetalBean.OrderGoodsBean> getOrderGoods = new ArrayList<>();
    /**
     * One flag for the whole adapter, not one per card. Every tap on any card's order number flips
     * it, so a tap shows lianerall only when the flag ends up true; after a tap on card A sets it
     * true, a tap on card B sets it false and hides B's section.
     */
    public boolean IsTure;
    /**
     * Selects the card layout at bind time: "0" hides linvsib and shows lianerall, "1" does the
     * reverse, and any other value leaves both as the recycled view last had them.
     */
    private String num = "";
    /**
     * Receives a message with what == 0 after each refund response that has a body.
     */
    public Handler handler;

    /**
     * Scratch list for the print button, cleared and refilled on each tap, so it holds only the
     * items of the most recent print.
     */
    private List<ReceOrderBean.OrderItemsBean> orderItems = new ArrayList<>();

    public OrderAllAdapter(List<TodayOrderBean.ItemsBean> data, BaseActivity context, String nums, Handler handler) {
        this.dataList = data;
        this.mContext = context;
        this.handler = handler;
        this.num = nums;
    }

    /**
     * Looks up each card view once when the holder is created, so each bind only sets text,
     * visibility and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linvsib;
        private RelativeLayout real_order;
        private TextView txt_status;
        public TextView orderno;
        public RecyclerView recview;
        private TextView ddcl;
        private TextView txt_no;
        private TextView txt_bz;
        private TextView txt_print;
        private TextView txt_time;
        private TextView txt_recver;
        private TextView txt_cancel;
        private TextView adress;
        private TextView phone;
        private TextView txt_amount;
        private TextView txt_addtime;
        private TextView txt_money;
        private LinearLayout lianerall;

        public ViewHolder(View v) {
            super(v);
            real_order = v.findViewById(R.id.real_order);
            linvsib = v.findViewById(R.id.linvsib);
            ddcl = v.findViewById(R.id.ddcl);
            orderno = v.findViewById(R.id.orderno);
            txt_time = v.findViewById(R.id.txt_time);
            txt_bz = v.findViewById(R.id.txt_bz);
            adress = v.findViewById(R.id.adress);
            phone = v.findViewById(R.id.phone);
            recview = v.findViewById(R.id.recview);
            txt_amount = v.findViewById(R.id.txt_amount);
            txt_recver = v.findViewById(R.id.txt_recver);
            txt_cancel = v.findViewById(R.id.txt_cancel);
            txt_no = v.findViewById(R.id.txt_no);
            txt_addtime = v.findViewById(R.id.txt_addtime);
            txt_money = v.findViewById(R.id.txt_money);
            txt_status = v.findViewById(R.id.txt_status);
            lianerall = v.findViewById(R.id.lianerall);
            txt_print = v.findViewById(R.id.txt_print);
        }
    }

    @Override
    public OrderAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(mContext).inflate(R.layout.order_all, parent, false);
        return new OrderAllAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderAllAdapter.ViewHolder holder, final int position) {
        // A null child adapter marks the holder's first bind: its grid gets a layout manager,
        // spacing and an empty goods list once. Recycled holders skip that setup, so decorations
        // don't pile up.
        ChildAdapter adapter = (ChildAdapter) holder.recview.getAdapter();
        // The order the grid now belongs to; a detail reply for any other order is dropped.
        holder.recview.setTag(dataList.get(position).getId());

        if (adapter == null) {
            //创建2列的表格样式布局
            GridLayoutManager ms = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
            holder.recview.setLayoutManager(ms);
            // Adding the decoration here, and not on every bind, keeps the spacing of 10 from
            // being added again each time the holder is reused.
            holder.recview.addItemDecoration(new SpaceItemDecoration(10));
            holder.recview.setAdapter(new ChildAdapter(new ArrayList<OrderDetalBean.OrderGoodsBean>(), mContext));

            // The empty ChildAdapter just set stays in place until this reply arrives and replaces
            // it.
            getOrderDetial(dataList.get(position).getId(), holder.recview, position);
        } else {
            // A recycled holder shows no goods until this order's request answers and swaps in a
            // new ChildAdapter.
            getOrderDetial(dataList.get(position).getId(), holder.recview, position);
            // Retrofit hands the reply to the main thread later, so clearing after the request
            // starts still removes the previous order's goods before the new ones can arrive.
            adapter.setData(new ArrayList<OrderDetalBean.OrderGoodsBean>());
            adapter.notifyDataSetChanged();
        }

        if (dataList.size() > 0) {
            // Shows the order id with a suffix, e.g. id 42 becomes "42号".
            holder.orderno.setText(dataList.get(position).getId() + "号");
            holder.txt_time.setText("下单时间：" + dataList.get(position).getAddTime());
            holder.adress.setText("地址：" + dataList.get(position).getAddress());
            holder.phone.setText("手机号：" + dataList.get(position).getMobile());
            holder.txt_bz.setText("备注:" + dataList.get(position).getMessage());
            holder.txt_amount.setText(dataList.get(position).getPromotionPrice() + "元");
            holder.txt_addtime.setText(dataList.get(position).getUpdateTime());
            holder.txt_money.setText(dataList.get(position).getOrderPrice() + "元");
            // ddcl is made visible on every bind, before its text is chosen below.
            holder.ddcl.setVisibility(View.VISIBLE);

            // A status not listed here leaves both labels blank. Only 202 shows real_order (the
            // refund panel).
            holder.txt_status.setText("");
            holder.ddcl.setText("");
            holder.real_order.setVisibility(View.GONE);
            // Labels are chosen by exact match on the status code, and getOrderStatus is read
            // again for each comparison, so a code that matches none of the eleven branches costs
            // eleven calls.
            if (dataList.get(position).getOrderStatus() == 201) {
                //已付款
                holder.txt_status.setText("已付款");
                holder.ddcl.setText("等待处理...");
            } else if (dataList.get(position).getOrderStatus() == 103) {
                holder.txt_status.setText("系统取消");
                holder.ddcl.setText("系统取消");
            } else if (dataList.get(position).getOrderStatus() == 104) {
                holder.txt_status.setText("商户取消");
                holder.ddcl.setText("商户取消");
            } else if (dataList.get(position).getOrderStatus() == 105) {
                holder.txt_status.setText("配送员取消");
                holder.ddcl.setText("配送员取消");
            } else if (dataList.get(position).getOrderStatus() == 102) {
                holder.txt_status.setText("用户取消");
                holder.ddcl.setText("用户取消");
            } else if (dataList.get(position).getOrderStatus() == 106) {
                holder.txt_status.setText("已接单");
                holder.ddcl.setText("已接单");
            } else if (dataList.get(position).getOrderStatus() == 402) {
                holder.txt_status.setText("系统收货");
                holder.ddcl.setText("系统收货");
            } else if (dataList.get(position).getOrderStatus() == 203) {
                holder.txt_status.setText("已退款");
                holder.ddcl.setText("已退款");
                holder.real_order.setVisibility(View.GONE);
            } else if (dataList.get(position).getOrderStatus() == 202) {
                holder.txt_status.setText("申请退款");
                holder.real_order.setVisibility(View.VISIBLE);
                holder.ddcl.setText("申请退款");
            } else if (dataList.get(position).getOrderStatus() == 500) {
                holder.txt_status.setText("订单失败");
                holder.ddcl.setText("订单失败");
            } else if (dataList.get(position).getOrderStatus() == 101) {
                holder.txt_status.setText("未付款");
                holder.ddcl.setText("未付款");
            }

            // Both panels are set on each bind, so a recycled card follows the current mode rather
            // than the one it was last bound under.
            if ("0".equals(num)) {
                holder.linvsib.setVisibility(View.GONE);
                holder.lianerall.setVisibility(View.VISIBLE);
            } else if ("1".equals(num)) {
                holder.linvsib.setVisibility(View.VISIBLE);
                holder.lianerall.setVisibility(View.GONE);
            }

            holder.txt_no.setText(dataList.get(position).getOrderSn());

            // The listener captures this holder, so it acts on the card it was bound with, and a
            // rebind replaces it. What it shows depends on the adapter-wide IsTure, not on this
            // card's current visibility.
            holder.txt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IsTure = !IsTure;

                    if (IsTure) {
                        holder.lianerall.setVisibility(View.VISIBLE);
                    } else {
                        holder.lianerall.setVisibility(View.GONE);
                    }
                }
            });

            holder.txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call, and no call permission is needed.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:0000000000"));
                    mContext.startActivity(phoneIntent);
                }
            });

            holder.txt_recver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refunds the order's full actual price, passed in its string form; position
                    // is the one captured when this card was bound.
                    resuhMoney(dataList.get(position).getId(), dataList.get(position).getActualPrice() + "", dataList, position);
                }
            });

            holder.txt_print.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the print payload for this order, with the goods of this row's own
                    // detail response (the ones its goods grid shows).
                    List<OrderDetalBean.OrderGoodsBean> getOrderGoods = ((ChildAdapter) holder.recview.getAdapter()).getOrderGoods;
                    Data<ReceOrderBean> data = new Data<>();
                    ReceOrderBean bean = new ReceOrderBean();

                    // The set only tracks which items were already seen; newOrderItems keeps the
                    // surviving items in their first-seen order.
                    Set<ReceOrderBean.OrderItemsBean> set = new HashSet<>();
                    List<ReceOrderBean.OrderItemsBean> newOrderItems = new ArrayList<>();

                    //地址
                    bean.setAddresss(dataList.get(position).getAddress());
                    //收货人
                    bean.setConsignee(dataList.get(position).getConsignee());
                    //优惠金额
                    bean.setCouponDiscountPrice(Double.parseDouble(dataList.get(position).getCouponPrice() + ""));
                    // The order's add time serves as the current time here, and again as the order
                    // time below.
                    bean.setCurrentTime(dataList.get(position).getAddTime());
                    //配送费
                    bean.setFreightPrice(Double.parseDouble(dataList.get(position).getFreightPrice() + ""));
                    //商家名称
                    bean.setMerchantName(Config.merchantName);
                    //下单留言
                    bean.setMessage(dataList.get(position).getMessage());
                    //订单id号
                    bean.setOrderId(dataList.get(position).getId() + "");

                    // Clears whatever the previous print tap left, before this order's items are
                    // added.
                    orderItems.clear();

                    // Walks the goods from last to first, so the printed items come out reversed:
                    // goods A, B, C give orderItems C, B, A.
                    for (int i = getOrderGoods.size() - 1; i >= 0; i--) {
                        // Each goods line becomes one new OrderItemsBean. Prices become doubles by
                        // parsing their string form, e.g. a price of 12.5 becomes "12.5" and then
                        // 12.5.
                        ReceOrderBean.OrderItemsBean orderItem = new ReceOrderBean.OrderItemsBean();
                        //商品名称
                        orderItem.setGoodName(getOrderGoods.get(i).getGoodsName());
                        //商品原价
                        orderItem.setPrice(Double.parseDouble(getOrderGoods.get(i).getPrice() + ""));
                        //商品优惠金额
                        orderItem.setPromotionPrice(Double.parseDouble(getOrderGoods.get(i).getPrice() + ""));
                        //商品数量
                        orderItem.setNum(getOrderGoods.get(i).getNumber());
                        // Price and promotion price take the unit price; the actual total is that
                        // price times the quantity.
                        orderItem.setActualTotalPrice(Double.parseDouble(getOrderGoods.get(i).getPrice() + "") * getOrderGoods.get(i).getNumber());

                        orderItems.add(orderItem);
                    }

                    // drop duplicate items, keeping their order
                    for (ReceOrderBean.OrderItemsBean item : orderItems) {
                        // HashSet uses OrderItemsBean's equals and hashCode, which compare all its
                        // fields, so an item equal to an earlier one is dropped.
                        if (set.add(item)) {
                            newOrderItems.add(item);
                        }
                    }

                    // orderItems is emptied and refilled in place with the deduplicated items, so
                    // the same list object is handed to the bean next.
                    orderItems.clear();
                    orderItems.addAll(newOrderItems);

                    //订单商品
                    bean.setOrderItems(orderItems);
                    //下单时间
                    bean.setOrderTime(dataList.get(position).getAddTime());
                    //订单号
                    bean.setOrdersn(dataList.get(position).getOrderSn());
                    //手机号
                    bean.setTitle(dataList.get(position).getMobile());
                    //订单总额
                    bean.setTotalPrice(Double.parseDouble(dataList.get(position).getActualPrice() + ""));

                    data.setData(bean);

                    // The payload is handed over through the static Config.data, so it must be
                    // stored before SyFragment.PrintInt runs; a later print tap overwrites it.
                    Config.data = data;

                    SyFragment.PrintInt(-1);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty here, while updateData calls methods on dataList and needs
        // it non-null.
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Refills the existing list in place and redraws the rows, which rebinds the visible cards,
     * each starting a fresh detail request. Passing this adapter's own list leaves it empty,
     * because clear runs before addAll.
     */
    public void updateData(List<TodayOrderBean.ItemsBean> data) {
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * An inner class, not static, so each instance keeps a reference to the enclosing
     * OrderAllAdapter. It holds the goods list of one order's detail reply and shows one goods
     * line per grid cell.
     */
    public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {
        /**
         * Read directly by the print button to build the print items, so those are the goods this
         * grid shows.
         */
        public List<OrderDetalBean.OrderGoodsBean> getOrderGoods;
        public BaseActivity mContext;

        public ChildAdapter(List<OrderDetalBean.OrderGoodsBean> data, BaseActivity context) {
            this.getOrderGoods = data;
            this.mContext = context;
        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(mContext).inflate(R.layout.order_item, parent, false);
            return new ChildViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ChildViewHolder holder, final int position) {
            if (getOrderGoods.size() > 0) {
                holder.goodsname.setText(getOrderGoods.get(position).getGoodsName());
                // Quantity is shown with an "x" prefix, e.g. 3 becomes "x3".
                holder.goodsnumber.setText("x" + getOrderGoods.get(position).getNumber());
                holder.goodsprice.setText(getOrderGoods.get(position).getPrice() + "");
            }
        }

        @Override
        public int getItemCount() {
            // A null goods list from a reply shows no cells instead of failing.
            return getOrderGoods == null ? 0 : getOrderGoods.size();
        }

        public class ChildViewHolder extends RecyclerView.ViewHolder {
            private TextView goodsname;
            private TextView goodsnumber;
            private TextView goodsprice;

            public ChildViewHolder(View v) {
                super(v);

                goodsname = v.findViewById(R.id.goodsname);
                goodsnumber = v.findViewById(R.id.goodsnumber);
                goodsprice = v.findViewById(R.id.goodsprice);
            }
        }

        /**
         * Only swaps the list reference; the caller must then call notifyDataSetChanged, as the
         * recycled-card path in onBindViewHolder does.
         */
        public void setData(List<OrderDetalBean.OrderGoodsBean> data) {
            this.getOrderGoods = data;
        }

    }

    /**
     * Posts a refund for orderId. Any response with a body sends handler a what == 0 message with
     * an empty Bundle, whether errno is 0 or not; a nonzero errno also shows the server's errmsg.
     * A missing body sends nothing, and a network failure shows the throwable's text.
     */
    private void resuhMoney(int orderId, String refundMoney,
                            final List<TodayOrderBean.ItemsBean> dataList, final int itemPosition) {
        OrderBean bean = new OrderBean();

        // The refund request carries only the order id and the amount string.
        bean.setOrderId(orderId);
        bean.setRefundMoney(refundMoney);

        // Enqueue.ShopOrderTk builds the call, and enqueue sends it in the background and runs the
        // callback on the main thread, so the toast and handler calls need no thread switch.
        Call<Data<ReceOrderBean>> call = Enqueue.ShopOrderTk(bean);
        call.enqueue(new Callback<Data<ReceOrderBean>>() {
            @Override
            public void onResponse(Call<Data<ReceOrderBean>> call, Response<Data<ReceOrderBean>> response) {
                // No body means no message to handler and no toast.
                if (response == null || response.body() == null) {
                    return;
                }
                if (response.body().getErrno() == 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle bd = new Bundle();
                    msg.setData(bd);
                    handler.sendMessage(msg);
                } else {//接口调用成功，但是返回码是处理失败
                    mContext.showToast(response.body().getErrmsg());
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle bd = new Bundle();
                    msg.setData(bd);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(Call<Data<ReceOrderBean>> call, Throwable t) {
                // handler gets no message on failure.
                mContext.showToast(t.toString());
            }
        });
    }

    /**
     * Asynchronous: responses may return in any order. A response for an order other than the one
     * recview is now tagged with is dropped. On errno 0 it overwrites the adapter-wide
     * getOrderGoods and installs a new ChildAdapter in recview. Otherwise it shows the server's
     * errmsg.
     */
    private void getOrderDetial(int orderid, final RecyclerView recview, int postion) {
        // Enqueue.getTodayDetalOrder builds the detail request for this order id.
        Call<Data<OrderDetalBean>> call = Enqueue.getTodayDetalOrder(orderid);
        call.enqueue(new Callback<Data<OrderDetalBean>>() {
            @Override
            public void onResponse(Call<Data<OrderDetalBean>> call, Response<Data<OrderDetalBean>> response) {
                // The tag is the boxed id set in onBindViewHolder, so Integer equality matches it.
                // For example, a card bound to order 17 is recycled for order 42 before 17's reply
                // arrives; the tag is now 42, so the reply for 17 is dropped.
                if (response == null || response.body() == null || !Integer.valueOf(orderid).equals(recview.getTag())) {
                    return;
                }
                Data<OrderDetalBean> data = response.body();
                if (data.getErrno() == 0) {
                    getOrderGoods = data.getData().getOrderGoods();
                    // A new ChildAdapter, rather than setData on the old one, both swaps the list
                    // and makes the grid redraw.
                    recview.setAdapter(new ChildAdapter(data.getData().getOrderGoods(), mContext));
                } else {
                    mContext.showToast(data.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Data<OrderDetalBean>> call, Throwable t) {
                // On failure the grid keeps the empty list it was given at bind time.
                mContext.showToast(t.toString());
            }
        });
    }
}
