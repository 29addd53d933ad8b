/*
 * onCreateView builds or reuses a root view, binds the list, search box and refresh layout, and
 * loads page 1. Search, pull-to-refresh, load-more and mhandler messages all go through
 * getHistory, which enqueues one request. The fields page and orderSn are state shared by all four
 * paths. getHistory's response puts each page into getItemsAll and hands that list to the adapter.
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
import android.widget.EditText;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Paged history orders for Config.merchantId, 10 per page, with a search by order number,
 * pull-to-refresh and load-more.
 */
public class HistoryOrderFragment extends BaseFragment {
    /**上拉刷新框架初始化*/
    private RefreshLayout ptrRemind;
    private RecyclerView recview_recy;
    private StaggeredGridLayoutManager mLayoutManager;
    private OrderAllAdapter orderAllAdapter;
    private List<TodayOrderBean.ItemsBean> getItems=new ArrayList<>();
    private List<TodayOrderBean.ItemsBean> getItemsAll=new ArrayList<>();
    private RelativeLayout real_real;
    private EditText edt_seach;
    private TextView txt_tsy;
    private TextView txt_sousuo;
    /**
     * Only a weak reference, but the view field also keeps the same root strongly.
     */
    protected WeakReference<View> mRootView;
    private View view;
    private int page=1;
    /** The search text of the list shown; load-more asks for the next page of the same search. */
    private String orderSn="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        intintView(inflater);
        return view;
    }

    private void intintView(LayoutInflater inflater) {
        // The first call inflates the layout. A later call reuses view and detaches it from its
        // old parent, since a View that still has a parent cannot be added to another one.
        if (this.mRootView == null || mRootView.get() == null) {
            view= inflater.inflate(R.layout.order, null);
            mRootView = new WeakReference<>(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }

        ptrRemind=(RefreshLayout)view.findViewById(R.id.ptrRemind);
        edt_seach=(EditText)view.findViewById(R.id.edt_seach);
        txt_tsy=(TextView)view.findViewById(R.id.txt_tsy);
        txt_sousuo=(TextView)view.findViewById(R.id.txt_sousuo);
        recview_recy=(RecyclerView)view.findViewById(R.id.recview_recy);
        real_real=(RelativeLayout)view.findViewById(R.id.real_real);
        real_real.setVisibility(View.VISIBLE);

        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // A new adapter is made on every call, so it receives the current getItems list and
        // mhandler.
        orderAllAdapter = new OrderAllAdapter(getItems, mActivity,"1",mhandler);
        recview_recy.setLayoutManager(mLayoutManager);
        // A reused RecyclerView keeps its decorations, so without this check each new view would
        // add another 12 spacing.
        if (recview_recy.getItemDecorationCount()==0) {
            recview_recy.addItemDecoration(new SpaceItemDecoration(12));
        }
        recview_recy.setAdapter(orderAllAdapter);

        txt_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=1;
                // A search restarts at page 1 and keeps its text for load-more; refresh sends an
                // empty order number.
                orderSn=edt_seach.getText().toString();
                getHistory(Config.merchantId,page,10,orderSn);
            }
        });

        // A view made again starts over from page 1, since the lists keep the pages already held.
        page=1;
        getHistory(Config.merchantId,page,10,orderSn);
        /**
         * 滚动刷新监听
         */
        scroolview();
    }

    /**
     * 滚动视图
     */
    private void scroolview() {
        ptrRemind.setEnableRefresh(true);
        //下拉刷新
        ptrRemind.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh also clears orderSn, so a later load-more pages the unfiltered list even
                // if edt_seach still shows text.
                page=1;
                orderSn="";
                // Timer runs the task on its own thread after 2000 ms. Cancelling the timer inside
                // the task ends that thread after this one run.
                Timer timer=new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getHistory(Config.merchantId,page,10,"");
                        ptrRemind.finishRefresh();
                        timer.cancel();
                    }
                },2000);

            }
        });
        //上拉加载
        ptrRemind.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised at once, before the 2-second delay, and the task reads the field
                // when it runs.
                page++;
                Timer timer=new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getHistory(Config.merchantId,page,10,orderSn);
                        ptrRemind.finishLoadMore();
                        timer.cancel();
                    }
                },2000);
            }
        });

    }

    /**
     * handleMessage ignores msg.what, so every message from the adapter reloads.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A refund's reply reloads page 1 of the list shown.
            page=1;
            getHistory(Config.merchantId,page,10,orderSn);
        }
    };

    /**
     * The final page parameter shadows the field. The callback therefore uses the page this
     * request asked for, even if the field changes before the reply.
     */
    private void getHistory(int merchantId,final int page,int size,String orderSn){
        Enqueue.getHistory(merchantId,page,size,orderSn).enqueue(new Callback<Data<TodayOrderBean>>() {
            @Override
            public void onResponse(Call<Data<TodayOrderBean>> call, Response<Data<TodayOrderBean>> response) {
                // A null response or body changes nothing, and the page field stays where it was.
                if (response==null || response.body()==null)return;
                Data<TodayOrderBean> todayOrderBeanData=response.body();
                // A nonzero errno is dropped with no message, and the list stays as it was.
                if (todayOrderBeanData.getErrno()==0){
                    getItems.clear();
                    // getItems now holds only this page's items, and getItemsAll holds what has
                    // been shown.
                    getItems=todayOrderBeanData.getData().getItems();
                    // Page 1 drops the items held before, so a search, refresh or reload replaces
                    // the list instead of adding to it.
                    if (page==1){
                        getItemsAll.clear();
                    }
                    // Page 1 is always shown; a later page is appended only while fewer than total
                    // items are held. For example, with total 23, pages 1–3 (10+10+3) hold 23, so a
                    // page-4 result only shows the no-more-data toast.
                    if (page==1 || getItemsAll.size()<todayOrderBeanData.getData().getTotal()){
                        getItemsAll.addAll(getItems);
                        orderAllAdapter.updateData(getItemsAll);
                        if (getItemsAll.size()>0){
                            txt_tsy.setVisibility(View.GONE);
                        }else {
                            // An empty first page shows the txt_tsy hint over the emptied list.
                            txt_tsy.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mActivity.showToast("暂无更多数据！");
                    }

                }



            }

            @Override
            public void onFailure(Call<Data<TodayOrderBean>> call, Throwable t) {
                // The next load-more asks again for the page that failed.
                HistoryOrderFragment.this.page=page-1;
                mActivity.showToast(t.toString());
            }
        });


    }
}
