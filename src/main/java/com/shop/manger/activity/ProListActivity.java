/*
 * Shows the product list in a single column, reloads it from the server on every resume, and lets
 * the user pick one product. A tap stores that product's id and name in the public static goodsId
 * and goodsName fields and then finishes the activity. Because the fields are static, the last
 * pick outlives this activity; -1 and an empty name are their values before any pick.
 */
package com.shop.manger.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.shop.manger.R;
import com.shop.manger.adapter.ProListAdapter;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.ProBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProListActivity extends  BaseActivity {

    private StaggeredGridLayoutManager mLayoutManager;
    private RecyclerView recyclerView;   // 产品列表的RecyclerView

    /**
     * Replaced on each successful load rather than filled in place, so the click listener indexes
     * the same list that was last passed to the adapter.
     */
    private List<ProBean.ItemsBean> getItems = new ArrayList<>();
    private ProListAdapter proListAdapter;

    public static int goodsId = -1;
    public static String goodsName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_list);
        setTitleVisibale(1);
        setTitle("产品列表");
        intintView();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void intintView(){
        recyclerView = (RecyclerView) findViewById(R.id.recview);
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        proListAdapter = new ProListAdapter(getItems,this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(25));
        recyclerView.setAdapter(proListAdapter);

        proListAdapter.setOnItemClickListener(new ProListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // position indexes getItems, which matches the adapter's contents because both are
                // set together when a load succeeds.
                goodsId = getItems.get(position).getId();
                goodsName = getItems.get(position).getName();
                ProListActivity.this.finish();
            }
        });
    }

    private  void getProList(){
        Enqueue.getProlist(
        ).enqueue(new Callback<Data<ProBean>>() {
            @Override
            public void onResponse(Call<Data<ProBean>> call, Response<Data<ProBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                Data<ProBean> proBean= response.body();

                // Only a zero error code refreshes the list; a non-zero code leaves the old items
                // on screen with no message.
                if (proBean.getErrno() == 0) {
                    getItems = proBean.getData().getItems();
                    proListAdapter.updateData(getItems);
                }
            }

            @Override
            public void onFailure(Call<Data<ProBean>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    /**
     * Loading here rather than in onCreate refreshes the list each time the screen comes back to
     * the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        getProList();
    }
}
