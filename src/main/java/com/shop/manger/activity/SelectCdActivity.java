/*
 * Fetches the shop's menus from the server, shows them as a single-column list and returns the
 * tapped menu to the caller. onCreate builds the adapter on an empty list, wires the tap handler,
 * then starts the fetch. The callback swaps in the server's items, and the tap handler reads that
 * same field.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.shop.manger.R;
import com.shop.manger.adapter.SelecCdAdapter;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.CdListBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
菜单选择
 */

public class SelectCdActivity extends BaseActivity {
    private RecyclerView recview1;
    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * Starts empty so the adapter can be built before the request completes; it is replaced, not
     * filled, when a successful response arrives.
     */
    private List<CdListBean.ItemsBean> getItems=new ArrayList<>();
    private SelecCdAdapter selecCdAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cd);
        setTitle("菜单选择");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intintView();
    }

    private void intintView() {
        recview1 = (RecyclerView) findViewById(R.id.recview1);
        // A staggered grid with one span lays the items out as a plain vertical list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recview1.setLayoutManager(mLayoutManager);
        selecCdAdapter=new SelecCdAdapter(getItems,this);
        recview1.addItemDecoration(new SpaceItemDecoration(15));
        recview1.setAdapter(selecCdAdapter);

        // getItems is read at tap time, so the handler sees the list assigned in onResponse rather
        // than the empty one the adapter was built with.
        selecCdAdapter.setOnItemClickListener(new SelecCdAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                Intent intent=new Intent();
                intent.setClass(SelectCdActivity.this,AddProActivity.class);
                intent.putExtra("MenuItemId",getItems.get(pos).getId());
                intent.putExtra("cdName",getItems.get(pos).getName());
                // Result code 2 marks this result as a menu choice; the extras carry the menu's id
                // and name.
                setResult(2,intent);
                finish();
            }
        });

        // Runs last so the adapter and listener already exist when the callback updates them.
        getCdList();
    }


    private void getCdList() {
        Enqueue.getShopCdlist().enqueue(new Callback<Data<CdListBean>>() {
            @Override
            public void onResponse(Call<Data<CdListBean>> call, Response<Data<CdListBean>> response) {
                // A null response or body ends the callback with no message to the user.
                if (response==null){
                    return;
                }
                Data<CdListBean> data=response.body();
                if (data==null){
                    return;
                }
                // Only errno 0 counts as success; any other errno is dropped silently here, while
                // a transport failure reaches onFailure and shows a toast.
                if (data.getErrno()==0){
                    getItems=data.getData().getItems();
                    selecCdAdapter.updateData(getItems);
                    selecCdAdapter.setSelectPosition(0);
                }
            }

            @Override
            public void onFailure(Call<Data<CdListBean>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
