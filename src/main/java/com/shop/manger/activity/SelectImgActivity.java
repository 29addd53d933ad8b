/*
 * Shows server images in a three-column staggered grid, 50 per page, and sends the URL of the
 * image the user confirms back to the screen that started this one. onCreate wires the views and
 * requests page 1. Each successful response is appended to getItemsall, which the adapter shows
 * and which item clicks index into. The search button resets page and getItemsall before asking
 * again, with or without a name filter. Load-more asks for the next page of whichever list the
 * search box implies. Pull-to-refresh only ends its animation after two seconds and does not
 * reload.
 */
package com.shop.manger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shop.manger.R;
import com.shop.manger.adapter.SelectImgAdapter;
import com.shop.manger.dialog.SelectImgDilog;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.ImgBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectImgActivity extends BaseActivity {
    private TextView txt_addpro;
    private EditText edt_seach;
    private RecyclerView recview;
    private RefreshLayout ptrRemind;// 刷新，加载的框架
    /**
     * Starts at 1 (pages count from 1) for the request made in onCreate. A search resets it to 1,
     * and each load-more adds 1.
     */
    private int page = 1;// 页数
    private SelectImgAdapter selectImgAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Starts as the list given to the adapter's constructor; each successful response reassigns it
     * to that page's items alone.
     */
    private List<ImgBean.ItemsBean> getItems = new ArrayList<>();
    /**
     * Every page received since the last search, in arrival order. Positions reported by item
     * clicks are looked up here, so it must match what the adapter was last given.
     */
    private List<ImgBean.ItemsBean> getItemsall = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_img);
        setTitleVisibale(1);
        setTitle("图片选择");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ptrRemind = (SmartRefreshLayout) findViewById(R.id.ptrRemind);
        edt_seach = findViewById(R.id.edt_seach);
        recview = findViewById(R.id.recview);
        txt_addpro = findViewById(R.id.txt_addpro);
        mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        selectImgAdapter = new SelectImgAdapter(getItems, this);
        recview.setLayoutManager(mLayoutManager);
        recview.addItemDecoration(new SpaceItemDecoration(10));
        recview.setAdapter(selectImgAdapter);
        selectImgAdapter.setOnItemClickListener(new SelectImgAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Asks for confirmation with the chosen image's URL. Only OK sends that URL back,
                // as the "url" extra with result code 0, and closes this screen.
                selecImgDiolog(new SelectImgDilog.OKButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View view) {
                        Intent intent = new Intent();
                        intent.setClass(SelectImgActivity.this, AddProActivity.class);
                        intent.putExtra("url", getItemsall.get(position).getUrl());
                        setResult(0, intent);
                        finish();
                    }
                }, null, getItemsall.get(position).getUrl());
            }
        });
        //查询
        txt_addpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 1 and an emptied accumulated list make the results replace, rather than
                // extend, what was shown; the adapter keeps its old items until the response
                // arrives.
                page = 1;
                getItemsall.clear();
                // An empty box uses the unfiltered request; any other text, spaces included, is
                // sent as the name filter.
                if (edt_seach.getText().toString().equals("")) {
                    getList(page);
                } else
                    getList(page, edt_seach.getText().toString());
            }
        });
        scroolview();
        getList(page);
    }

    /**
     * The page argument hides the field, so callers pass the page to fetch. On errno 0 the page's
     * items are appended to getItemsall and the adapter gets the whole accumulated list. Any other
     * errno shows the server message, and a transport failure shows the throwable's text. A
     * missing body is ignored.
     */
    private void getList(int page) {
        Enqueue.getImgList(page, 50).enqueue(new Callback<Data<ImgBean>>() {
            @Override
            public void onResponse(Call<Data<ImgBean>> call, Response<Data<ImgBean>> response) {
                if (response == null || response.body() == null)
                    return;
                Data<ImgBean> data = response.body();
                if (data.getErrno() == 0) {
                    // Empties the list object held before the reassignment below; on the first
                    // response that is the list handed to the adapter's constructor.
                    getItems.clear();
                    getItems = data.getData().getItems();
                    getItemsall.addAll(getItems);
                    // When nothing has accumulated, for example an empty first page, updateData is
                    // skipped.
                    if (getItemsall.size() > 0)
                        selectImgAdapter.updateData(getItemsall);
                } else
                    showToast(data.getErrmsg());
            }

            @Override
            public void onFailure(Call<Data<ImgBean>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    /**
     * Same flow as getList(int) with the name filter added, with two differences: the adapter is
     * updated even when the accumulated list is empty, and a non-zero errno shows nothing.
     */
    private void getList(int page, String name) {
        Enqueue.getImgList(page, 50, name).enqueue(new Callback<Data<ImgBean>>() {
            @Override
            public void onResponse(Call<Data<ImgBean>> call, Response<Data<ImgBean>> response) {
                if (response == null || response.body() == null)
                    return;
                Data<ImgBean> data = response.body();
                if (data.getErrno() == 0) {
                    getItems.clear();
                    getItems = data.getData().getItems();
                    getItemsall.addAll(getItems);
                    selectImgAdapter.updateData(getItemsall);
                }
            }

            @Override
            public void onFailure(Call<Data<ImgBean>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    /***
     * 刷新与加载更多
     */
    private void scroolview() {
        ptrRemind.setEnableRefresh(true);
        ptrRemind.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only ends the refresh indicator after two seconds; no request is made, so the
                // list stays as it was.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ptrRemind.finishRefresh();
                    }
                }, 2000);// 2秒后执行TimeTask的run方法
            }
        });
        ptrRemind.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // java.util.Timer runs run() on its own thread after two seconds.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The next page of the list shown: the name-filtered one while a search
                        // term is present.
                        page++;
                        if (edt_seach.getText().toString().equals("")) {
                            getList(page);
                        } else
                            getList(page, edt_seach.getText().toString());
                        // Called right after the request is queued, so the load-more indicator
                        // stops before the new page arrives.
                        ptrRemind.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }
}
