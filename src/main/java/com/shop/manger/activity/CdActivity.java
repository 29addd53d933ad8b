/*
 * Menu management screen: it lists menu items in a one-column grid and lets the user open the item
 * dialog to add one. The list data and adapter are static, so the static getShopCdlist can reload
 * the menu from any caller and push the reply into whichever screen is alive. onCreate builds the
 * adapter over the last loaded items, then starts a fresh load; the reply replaces the list and
 * refreshes the adapter.
 */
package com.shop.manger.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.adapter.CdAdapter;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.CdListBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 菜单
 */

public class CdActivity extends BaseActivity {

    /**
     * Static, so the static getShopCdlist can reach them; cdAdapter is the adapter of the most
     * recently created CdActivity until that one is destroyed, then null, so a late reply fills
     * nothing.
     */
    private static List<CdListBean.ItemsBean> getItems = new ArrayList<>();
    private static CdAdapter cdAdapter;
    private RecyclerView recview;
    private TextView txt_tjcdpl;
    private StaggeredGridLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd);
        setTitleVisibale(1);
        setTitle("菜单管理");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recview = (RecyclerView) findViewById(R.id.recview);
        txt_tjcdpl = (TextView) findViewById(R.id.txt_tjcdpl);
        // A staggered grid with one column lays items out as a plain vertical list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // Built over the items kept from the last load, so a reopened screen shows them until the
        // new reply arrives.
        cdAdapter = new CdAdapter(getItems, this, mhandler, this, 1);
        recview.setLayoutManager(mLayoutManager);
        // Adds 12 of spacing between items through the shared decoration.
        recview.addItemDecoration(new SpaceItemDecoration(12));
        recview.setAdapter(cdAdapter);
        txt_tjcdpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zeros, an empty name and null listeners open the item dialog with nothing
                // preset.
                showPopCd(0, 0, "", null, null, 0);
            }
        });
        // Runs after the adapter is set, so the reply always has a live adapter to update unless
        // the screen was destroyed meanwhile.
        getShopCdlist();
    }

    /**
     * Loads the menu from the server into the shared adapter; an empty result empties the list.
     * Failures are ignored.
     */
    public static void getShopCdlist() {
        Enqueue.getShopCdlist().enqueue(new Callback<Data<CdListBean>>() {
            @Override
            public void onResponse(Call<Data<CdListBean>> call, Response<Data<CdListBean>> response) {
                // A reply without a body, or with a non-zero errno, leaves the list as it was.
                if (response == null || response.body() == null)
                    return;
                Data<CdListBean> data = response.body();
                if (data.getErrno() == 0) {
                    // Replaces the shared list itself, so the next CdActivity starts from these
                    // items.
                    getItems = data.getData().getItems();
                    if (cdAdapter != null) {
                        cdAdapter.updateData(getItems);
                    }
                }
            }

            @Override
            public void onFailure(Call<Data<CdListBean>> call, Throwable t) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static adapter keeps a late reply from updating a destroyed screen.
        cdAdapter = null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

}
