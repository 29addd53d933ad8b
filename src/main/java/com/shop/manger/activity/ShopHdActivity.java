/*
 * Lists the shop's activity entries (YhqBean items) in a single column and opens ShopHdBjActivity
 * from the add button. The list is fetched in onResume, so it loads on first display and again
 * each time the user comes back, including from ShopHdBjActivity.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.adapter.YhqAdapter;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.YhqBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopHdActivity extends BaseActivity {
    private RecyclerView recyview;
    private TextView txt_tjcdpl;
    private StaggeredGridLayoutManager mLayoutManager;
    private YhqAdapter yhqAdapter;
    private List<YhqBean.ItemsBean> getItems = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_hd);
        setTitleVisibale(1);
        setTitle("店铺活动");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyview = findViewById(R.id.recyview);
        txt_tjcdpl = findViewById(R.id.txt_tjcdpl);
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        yhqAdapter = new YhqAdapter(getItems, this);
        recyview.setLayoutManager(mLayoutManager);
        recyview.addItemDecoration(new SpaceItemDecoration(12));
        recyview.setAdapter(yhqAdapter);
        txt_tjcdpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopHdActivity.this, ShopHdBjActivity.class);
                // This button always passes IsTrue as the string "0".
                intent.putExtra("IsTrue", "0");
                startActivity(intent);
            }
        });
    }

    /**
     * A message delivered here reloads the list. The no-argument Handler binds to the Looper of
     * the thread that constructs the activity.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getYhqList();

        }
    };

    /**
     * On errno 0 the list is replaced by the response's items and handed to the adapter. A
     * non-zero errno or a missing body leaves the current list shown with no message, and a
     * transport failure shows the throwable's text.
     */
    private void getYhqList() {
        Enqueue.getYhqlist().enqueue(new Callback<Data<YhqBean>>() {
            @Override
            public void onResponse(Call<Data<YhqBean>> call, Response<Data<YhqBean>> response) {
                if (response == null || response.body() == null)
                    return;
                Data<YhqBean> data = response.body();
                if (data.getErrno() == 0) {
                    getItems = data.getData().getItems();
                    yhqAdapter.updateData(getItems);
                }
            }

            @Override
            public void onFailure(Call<Data<YhqBean>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getYhqList();
    }
}
