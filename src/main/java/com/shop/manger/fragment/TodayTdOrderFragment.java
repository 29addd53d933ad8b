/*
 * Shows the merchant's orders from today whose status is one of five codes, built from the paged
 * order history. getHistory requests pages of ten, appends each page to getItemsQb and
 * getItemsAll, then cuts getItemsAll down to today's orders in the allowed statuses and hands it
 * to the adapter. Pull-to-refresh resets page to 1 and load-more increments it, and each fetches
 * after a two-second Timer delay. A message to mhandler, which the adapter is given, also reloads
 * page 1. The page field is shared by all three paths.
 */
package com.shop.manger.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shop.manger.R;
import com.shop.manger.adapter.OrderAllAdapter;
import com.shop.manger.config.Config;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.TodayOrderBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;
import com.shop.manger.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 今日订单列表（按订单状态筛选）
 */
public class TodayTdOrderFragment extends BaseFragment {
    private RelativeLayout real_real;
    protected WeakReference<View> mRootView;
    private LinearLayout linlay;
    private RecyclerView recview_recy;
    private StaggeredGridLayoutManager mLayoutManager;
    private RefreshLayout ptrRemind;
    private View view;
    private TextView txt_tsy;
    private OrderAllAdapter orderAllAdapter;
    /**
     * Holds only the most recent page returned by the server; each successful response replaces
     * it.
     */
    private List<TodayOrderBean.ItemsBean> getItems = new ArrayList<>();
    /**
     * The filtered list the adapter displays: accumulated pages minus orders not from today or not
     * in an allowed status.
     */
    private List<TodayOrderBean.ItemsBean> getItemsAll = new ArrayList<>();
    /**
     * Every order received since the last page-1 load, unfiltered; its size is compared with the
     * server total to decide whether another page is appended.
     */
    private List<TodayOrderBean.ItemsBean> getItemsQb = new ArrayList<>();
    /**
     * 1-based. A refresh resets it to 1, each load-more adds 1 and a failed request steps back.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        intintView(inflater);

        return view;
    }

    private void intintView(LayoutInflater inflater) {
        if (mRootView != null && mRootView.get() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        } else {
            view = inflater.inflate(R.layout.order, null);
            mRootView = new WeakReference<View>(view);
        }

        real_real = view.findViewById(R.id.real_real);
        // Both of these sections of the shared order layout stay hidden on this screen.
        real_real.setVisibility(View.GONE);
        ptrRemind = view.findViewById(R.id.ptrRemind);
        linlay = view.findViewById(R.id.linlay);
        linlay.setVisibility(View.GONE);
        recview_recy = view.findViewById(R.id.recview_recy);
        txt_tsy = view.findViewById(R.id.txt_tsy);
        // One span gives a single-column vertical list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // The adapter receives mhandler, so it can ask this fragment to reload page 1.
        orderAllAdapter = new OrderAllAdapter(getItems, mActivity, "0", mhandler);

        recview_recy.setLayoutManager(mLayoutManager);
        // The RecyclerView survives when the cached root is reused, so the spacing decoration is
        // added only once; adding it again would stack the gaps.
        if (recview_recy.getItemDecorationCount() == 0) {
            recview_recy.addItemDecoration(new SpaceItemDecoration(12));
        }
        recview_recy.setAdapter(orderAllAdapter);

        // A view made again starts over from page 1, since the lists keep the pages already held.
        page = 1;
        getHistory(Config.merchantId, page, 10);

        scroolview();
    }

    private void scroolview() {
        // 刷新  Refresh_Down
        ptrRemind.setEnableRefresh(true);
        ptrRemind.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                Timer timer = new Timer();
                // run executes on the Timer's background thread after 2000 ms; cancelling the
                // timer inside its own task lets that thread end after one run.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getHistory(Config.merchantId, page, 10);
                        ptrRemind.finishRefresh();
                        timer.cancel();
                    }
                }, 2000);
            }
        });
        // 加载 Refresh_Up
        ptrRemind.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the delayed request, so the number sent is the new
                // page.
                page = page + 1;
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getHistory(Config.merchantId, page, 10);
                        ptrRemind.finishLoadMore();
                        timer.cancel();
                    }
                }, 2000);
            }
        });
    }

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message reloads page 1 and sets the page field back to it, so a later load-more
            // asks for page 2.
            page = 1;
            getHistory(Config.merchantId, page, 10);
        }
    };

    /**
     * 获取商家历史订单
     *
     * @param shopId     店铺id
     * @param page       页码
     * @param pagesize   每页条数
     */
    private void getHistory(int shopId, final int page, int pagesize) {
        // The page parameter shadows the field and is final, so the callback sees the page that
        // was requested even if the field has moved on since.
        Enqueue.getHistory(shopId, page, pagesize,"")
                .enqueue(new Callback<Data<TodayOrderBean>>() {
                    @Override
                    public void onResponse(Call<Data<TodayOrderBean>> call, Response<Data<TodayOrderBean>> response) {
                        // A missing body is ignored, and the page field is not stepped back in
                        // this case.
                        if (response == null || response.body() == null) {
                            return;
                        }

                        Data<TodayOrderBean> mData = response.body();

                        // A non-zero errno shows nothing and leaves page at the value that was
                        // requested.
                        if (mData.getErrno() == 0) {

                            getItems.clear(); //本页商家历史订单列表

                            // The previous page list is emptied, then the field is pointed at the
                            // list from this response.
                            getItems = mData.getData().getItems();
                            //第一页时清空已有列表
                            if (page == 1) {
                                // Only page 1 starts over, so load-more pages accumulate on top of
                                // what earlier pages held.
                                getItemsAll.clear(); //当天时间的订单列表
                                getItemsQb.clear(); //全部订单列表
                            }
                            // Page 1 is always shown; appending stops once the accumulated count
                            // reaches the server total. For example, with total 23 and pages of 10,
                            // page 3 brings the count to 23, and a request for page 4 shows the
                            // toast instead.
                            if (page == 1 || getItemsQb.size() < mData.getData().getTotal()) {
                                getItemsQb.addAll(getItems);
                                getItemsAll.addAll(getItems);
                                //筛选出当天的订单
                                for (int i = getItemsAll.size() - 1; i >= 0; i--) {

                                    // An order stays only when StringUtil.Jqyear of its add time
                                    // equals StringUtil.nowime(); both helpers return strings
                                    // compared with equals.
                                    if (!StringUtil.nowime().equals(StringUtil.Jqyear(getItemsAll.get(i).getAddTime()))) {

                                        getItemsAll.remove(i);
                                    }
                                }

                                for (int i = getItemsAll.size() - 1; i >= 0; i--) {

                                    //只保留状态为 102、103、104、202、203 的订单
                                    if (getItemsAll.get(i).getOrderStatus() != 102 && getItemsAll.get(i).getOrderStatus() != 103 &&
                                            getItemsAll.get(i).getOrderStatus() != 104 && getItemsAll.get(i).getOrderStatus() != 202 && getItemsAll.get(i).getOrderStatus() != 203) {
                                        getItemsAll.remove(i);
                                    }
                                }

                                // The hint text is shown only when no order survives both filters.
                                if (getItemsAll.size() > 0) {
                                    txt_tsy.setVisibility(View.GONE);
                                } else {
                                    txt_tsy.setVisibility(View.VISIBLE);
                                }
                                // The adapter always gets the filtered list, never the raw page.
                                orderAllAdapter.updateData(getItemsAll); //刷新列表
                            } else {
                                mActivity.showToast("暂无更多数据！");
                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<Data<TodayOrderBean>> call, Throwable t) {
                        // The next load-more asks again for the page that failed.
                        TodayTdOrderFragment.this.page = page - 1;
                        mActivity.showToast(t.toString());
                    }
                });
    }

}
