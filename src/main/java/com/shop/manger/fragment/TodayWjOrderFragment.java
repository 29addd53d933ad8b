/*
 * Shows orders with status 402 that pass a date check, for Config.merchantId, as a single-column
 * list with pull-to-refresh and load-more. onCreateView builds or reuses the root view, wires the
 * list, asks for page 1 and installs the gesture listeners. Both gestures only move the page field
 * and call getHistory after a 2000 ms delay. getHistory keeps three lists: getItems holds the
 * latest server page, getItemsQb every unfiltered row since page 1, and getItemsAll the rows
 * passing both filters, which the adapter shows. A page-1 response empties both running lists
 * before adding to them.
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

public class TodayWjOrderFragment extends BaseFragment {
    private View view;
    protected WeakReference<View> mRootView;
    private StaggeredGridLayoutManager mLayoutManager;
    private List<TodayOrderBean.ItemsBean> getItems = new ArrayList<>();
    /**
     * Rows that passed both filters, gathered from page 1 onward; this is what updateData hands
     * the adapter.
     */
    private List<TodayOrderBean.ItemsBean> getItemsAll = new ArrayList<>();
    /**
     * Every row received since page 1, unfiltered; its size is what the end-of-data check compares
     * with the server total.
     */
    private List<TodayOrderBean.ItemsBean> getItemsQb = new ArrayList<>();
    private RecyclerView recview_recy;
    private RefreshLayout ptrRemind;
    private OrderAllAdapter orderAllAdapter;
    private TextView txt_tsy;
    /**
     * Page to request next: set to 1 on create and refresh, raised by load-more, lowered by one
     * when a request fails.
     */
    private int page = 1;
    private RelativeLayout real_real;
    private LinearLayout linlay;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        intintView(inflater);
        return view;
    }

    private void intintView(LayoutInflater inflater) {
        // The first call inflates the layout. A later call reuses the same view, first detaching
        // it from its old parent, because Android does not let a view that still has a parent be
        // added to a new container.
        if (mRootView == null || mRootView.get() == null) {
            view = inflater.inflate(R.layout.order, null);
            mRootView = new WeakReference<>(view);

        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }

        ptrRemind = (RefreshLayout) view.findViewById(R.id.ptrRemind);
        real_real = (RelativeLayout) view.findViewById(R.id.real_real);
        // Both of these views are hidden here, and nothing in this class makes them visible again.
        real_real.setVisibility(View.GONE);
        linlay = (LinearLayout) view.findViewById(R.id.linlay);
        linlay.setVisibility(View.GONE);

        recview_recy = (RecyclerView) view.findViewById(R.id.recview_recy);
        txt_tsy = (TextView) view.findViewById(R.id.txt_tsy);

        // One span gives a single-column list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // A new adapter is made on every build; it starts on getItems, but after the first
        // accepted response it shows getItemsAll through updateData.
        orderAllAdapter = new OrderAllAdapter(getItems, mActivity, "0", null);
        recview_recy.setLayoutManager(mLayoutManager);
        // A reused view keeps its RecyclerView and its decorations, so without this check every
        // rebuild would add another 12 spacing decoration and the gaps between rows would grow.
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

        ptrRemind.setEnableRefresh(true);
        ptrRemind.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1 at once. The fetch runs 2000 ms later on the Timer's
                // thread, and finishRefresh is called as soon as that request is queued, not when
                // it answers.
                page = 1;
                //结束下拉刷新
                Timer timer = new Timer();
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
        ptrRemind.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The number rises when the gesture starts, so with pages 1 and 2 shown, the
                // request after the delay asks for page 3.
                page++;
                //加载更多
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

    private void getHistory(int merchantId, int page, int pagesize) {
        // The call runs asynchronously. Inside the callback, page is this method's parameter, so a
        // response is judged by the page it asked for even if the field has moved on since.
        Enqueue.getHistory(merchantId, page, pagesize, "").enqueue(new Callback<Data<TodayOrderBean>>() {
            @Override
            public void onResponse(Call<Data<TodayOrderBean>> call, Response<Data<TodayOrderBean>> response) {

                // A missing body ends handling quietly, and a non-zero errno below is ignored the
                // same way; neither rolls back the page field.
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
                    // Page 1 is always shown. A later page compares every row received so far,
                    // before filtering, with total. With total 25 and page size 10, pages 1 to 3
                    // bring getItemsQb to 25, and page 4 only shows the toast.
                    if (page == 1 || getItemsQb.size() < data.getData().getTotal()) {
                        getItemsQb.addAll(getItems);
                        getItemsAll.addAll(getItems);
                        // Walking from the end lets rows be removed by index without skipping any:
                        // removing index 4 leaves indices 0 to 3 in place. The whole running list
                        // is filtered, so rows kept from earlier pages are checked again against
                        // StringUtil.nowime().
                        for (int h = getItemsAll.size() - 1; h >= 0; h--) {
                            if (!StringUtil.nowime().equals(StringUtil.Jqyear(getItemsAll.get(h).getAddTime()))) {
                                getItemsAll.remove(h);
                            }
                        }
                        //只保留状态为402的订单
                        for (int h = getItemsAll.size() - 1; h >= 0; h--) {
                            if (getItemsAll.get(h).getOrderStatus() != 402) {
                                getItemsAll.remove(h);
                            }
                        }

                        // The adapter is given the filtered list, empty or not. The hint text shows
                        // when no row survives both filters.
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
                TodayWjOrderFragment.this.page = page - 1;
                mActivity.showToast(t.toString());
            }
        });
    }
}
