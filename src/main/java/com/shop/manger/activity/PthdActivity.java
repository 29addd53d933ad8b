/*
 * Lists platform activities in a single-column RecyclerView and fetches them from the server each
 * time the screen resumes; the back button finishes the activity. The views and adapter are set up
 * once in onCreate, which runs before the first fetch in onResume, so the callback always finds
 * the adapter in place.
 */
package com.shop.manger.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.shop.manger.R;
import com.shop.manger.adapter.HdAdapter;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.HdBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PthdActivity extends BaseActivity {

    private RecyclerView recview;  // 活动列表的recyclerView

    private StaggeredGridLayoutManager mLayoutManager;
    private HdAdapter hdAdapter;    // 活动列表的适配器
    /**
     * The adapter starts with this empty list, and the list is replaced by the server's list on
     * each successful fetch.
     */
    private List<HdBean.ItemsBean>   getItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pthd);
        setTitleVisibale(1);
        setTitle("平台活动");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PthdActivity.this.finish();
            }
        });
        recview = (RecyclerView)findViewById(R.id.recview);
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        hdAdapter = new HdAdapter(getItems,this);
        recview.setLayoutManager(mLayoutManager);
        recview.addItemDecoration(new SpaceItemDecoration(12));
        recview.setAdapter(hdAdapter);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate refreshes the list whenever the screen comes back
        // to the front.
        getHdListdata();
    }

    private void getHdListdata(){
        Enqueue.getHdlist().enqueue(new Callback<Data<HdBean>>() {
            @Override
            public void onResponse(Call<Data<HdBean>> call, Response<Data<HdBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                Data<HdBean>  hdListBean = response.body();
                if(hdListBean.getErrno() == 0){
                    getItems = hdListBean.getData().getItems();
                    // An empty result is not passed to the adapter, so items from an earlier fetch
                    // stay visible; a non-zero error code also leaves the list unchanged.
                    if(getItems.size()>0){
                        hdAdapter.updateData(getItems);
                    }
                }
            }

            @Override
            public void onFailure(Call<Data<HdBean>> call, Throwable t) {
                // Transport failures show the throwable's text as a toast.
                showToast(t.toString());
            }
        });
    }
}
