/*
 * Lists orders with status 106 that pass a date check, for Config.merchantId, in a single-column
 * list with pull-to-refresh and load-more. The root view is built once and reused across view
 * rebuilds, and each rebuild restarts at page 1. Every request goes through getHistory, whose
 * callback merges the received page into an unfiltered running list, used against the server
 * total, and a filtered running list, handed to the adapter. Refresh and load-more only move the
 * page field and schedule getHistory 2000 ms later.
 */
package com.shop.manger.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * 今日处理中
 */
public class TodayingOrderFragment extends BaseFragment {
    private View view;
    protected WeakReference<View> mRootView;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Holds the page most recently returned; each successful response replaces it.
     */
    private List<TodayOrderBean.ItemsBean> getItems = new ArrayList<>();
    /**
     * Filtered rows from page 1 onward; the list given to updateData after a response is accepted.
     */
    private List<TodayOrderBean.ItemsBean> getItemsAll = new ArrayList<>();
    /**
     * Unfiltered rows from page 1 onward, kept so its size can be compared with the server's
     * total.
     */
    private List<TodayOrderBean.ItemsBean> getItemsQb = new ArrayList<>();
    private RecyclerView recview_recy;
    private RefreshLayout ptrRemind;
    private OrderAllAdapter orderAllAdapter;
    /**
     * Next page to ask for. Refresh sets it to 1, load-more adds one, and a failed request puts it
     * one below the page that failed.
     */
    private int page = 1;
    private TextView txt_tsy;
    private RelativeLayout real_real;
    private LinearLayout linlay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        intintView(inflater);
        return view;
    }

    private void intintView(LayoutInflater inflater) {
        // Reusing the cached view needs it detached from its previous parent first; adding a view
        // that still has a parent to a new container makes Android throw.
        if (mRootView == null || mRootView.get() == null) {
            view = inflater.inflate(R.layout.order, null);
            mRootView = new WeakReference<>(view);

        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        txt_tsy=(TextView)view.findViewById(R.id.txt_tsy);

        real_real = (RelativeLayout) view.findViewById(R.id.real_real);
        // Neither of these views is used on this screen, and nothing here makes them visible
        // again.
        real_real.setVisibility(View.GONE);
        linlay = (LinearLayout) view.findViewById(R.id.linlay);
        linlay.setVisibility(View.GONE);

        ptrRemind = (RefreshLayout) view.findViewById(R.id.ptrRemind);
        recview_recy = (RecyclerView) view.findViewById(R.id.recview_recy);

        // One span makes this a plain single-column list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        orderAllAdapter = new OrderAllAdapter(getItems, mActivity, "0", null);
        recview_recy.setLayoutManager(mLayoutManager);
        // The reused RecyclerView still holds the decoration from the last build, so it is added
        // once; otherwise spacing would stack up with each rebuild.
        if (recview_recy.getItemDecorationCount() == 0) {
            recview_recy.addItemDecoration(new SpaceItemDecoration(12));
        }
        recview_recy.setAdapter(orderAllAdapter);

        // A view made again starts over from page 1, since the lists keep the pages already held.
        page = 1;
        getHistory(Config.merchantId, page, 10);
        scroolview();

    }

    private void scroolview(){

        ptrRemind.setEnableRefresh(true);
        ptrRemind.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page resets now, but the request waits 2000 ms on a Timer thread, and the
                // refresh header closes right after the request is queued rather than on its
                // answer.
                page=1;
                //结束下拉刷新
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        getHistory(Config.merchantId, page, 10);
                        ptrRemind.finishRefresh();
                        timer.cancel();
                    }
                },2000);

            }
        });
        ptrRemind.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Counting up before the delay means the delayed request uses the new number: with
                // pages 1 and 2 shown, the next load-more fetches page 3.
                page++;
                //加载更多
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getHistory(Config.merchantId, page, 10);
                        ptrRemind.finishLoadMore();
                        // Cancel stops the Timer's background thread once its one task has run;
                        // each gesture makes a fresh Timer.
                        timer.cancel();
                    }
                },2000);
            }
        });
    }

    private void getHistory(int merchantId, int page, int pagesize){
        // Asynchronous call; inside the callback, page is this method's parameter, so each
        // response is handled by the page it asked for, not the field's current value.
        Enqueue.getHistory(merchantId,page,pagesize,"").enqueue(new Callback<Data<TodayOrderBean>>() {
            @Override
            public void onResponse(Call<Data<TodayOrderBean>> call, Response<Data<TodayOrderBean>> response) {

                // Without a body nothing changes, and a non-zero errno below is ignored the same
                // way; in both cases the page field is not rolled back.
                if (response == null || response.body() == null) {
                    return;
                }
                Data<TodayOrderBean> data = response.body();
                if (data.getErrno() == 0) {

                    getItems.clear();
                    getItems = data.getData().getItems();
                    if (page == 1) {
                        getItemsAll.clear();
                        getItemsQb.clear();

                    }
                    // Page 1 is always shown. For a later page, getItemsQb counts all rows received,
                    // before filtering, against total. With total 25 and size 10, page 4 finds 25
                    // already received and only shows the toast.
                    if (page == 1 || getItemsQb.size() < data.getData().getTotal()) {
                        getItemsQb.addAll(getItems);
                        getItemsAll.addAll(getItems);
                        // Rows are removed from the end backwards so earlier indices stay valid
                        // after each remove; rows kept from earlier pages are tested again on
                        // every accepted response.
                        for (int h = getItemsAll.size() - 1; h >= 0; h--) {
                            if (!StringUtil.nowime().equals(StringUtil.Jqyear(getItemsAll.get(h).getAddTime()))) {
                                getItemsAll.remove(h);
                            }
                        }
                        //只保留状态为106的订单
                        for (int h = getItemsAll.size() - 1; h >= 0; h--) {
                            if (getItemsAll.get(h).getOrderStatus() != 106) {
                                getItemsAll.remove(h);
                            }
                        }
                        // The adapter is updated with the filtered rows, even none. If none pass
                        // both filters, the hint is shown too.
                        orderAllAdapter.updateData(getItemsAll);
                        if (getItemsAll.size() > 0) {
                            txt_tsy.setVisibility(View.GONE);
                        } else {
                            txt_tsy.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mActivity.showToast("暂无更多数据！");
                    }

                }
            }

            @Override
            public void onFailure(Call<Data<TodayOrderBean>> call, Throwable t) {
                // The next load-more asks again for the page that failed.
                TodayingOrderFragment.this.page = page - 1;
                mActivity.showToast(t.toString());
            }
        });
    }
}
