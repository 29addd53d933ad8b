/*
 * Shows the merchant's product categories in one list and the products of the selected category in
 * another, with buttons to add a category or a product. On every resume it loads the categories,
 * selects the first one and then loads that category's products. Tapping a category selects it and
 * loads its products. The adapters and lists are static so that the static loaders getShopCdlist
 * and getProList can update them, which means intintView must have created the adapters before
 * either loader's callback arrives.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.adapter.CdAdapter;
import com.shop.manger.adapter.ProProAdapter;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.CdListBean;
import com.shop.manger.model.ProListBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  产品栏目
 */

public class ProductActivity extends BaseActivity {

    private TextView txt_addcd;
    private TextView txt_addpro;
    private RecyclerView recview;
    private RecyclerView  recview_recview;

    private StaggeredGridLayoutManager mLayoutManager;   // 产品 的 layoutManager
    /**
     * Static so the static getProList callback can reach it; it is reassigned each time intintView
     * runs.
     */
    private static ProProAdapter proProAdapter;            // 产品 的 适配器
    private static List<ProListBean.ItemsBean> getItems = new ArrayList<>();         //加载的栏目的产品List

    private static CdAdapter cdAdapter;   // 栏目 的 适配器
    private StaggeredGridLayoutManager LayoutManager;   // 栏目 的 layoutManager
    /**
     * Category list. It is replaced with the server's list on each successful load and read by
     * position in the category click listener.
     */
    private static List<CdListBean.ItemsBean> getItem = new ArrayList<> ();  //获取的栏目的List

    /**
     * Passed to CdAdapter; handleMessage is empty, so any message sent to it is dropped.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        }
    }
            ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        setTitleVisibale(1);
        setTitle("产品管理");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intintView();

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    private void intintView(){
        recview = (RecyclerView) findViewById(R.id.recview);
        recview_recview = (RecyclerView) findViewById(R.id.recview_recview);

        txt_addcd = (TextView)findViewById(R.id.txt_addcd);
        txt_addpro = (TextView)findViewById(R.id.txt_addpro);


        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        proProAdapter = new ProProAdapter(getItems,this);
        recview.setLayoutManager(mLayoutManager);
        recview.addItemDecoration(new SpaceItemDecoration(20));
        recview.setAdapter(proProAdapter);


        txt_addcd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopCd(0,0,"",null,null,1);
            }
        });

        LayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        cdAdapter = new CdAdapter(getItem,this,mhandler,this,0);
        recview_recview.setLayoutManager(LayoutManager);
        recview_recview.addItemDecoration(new SpaceItemDecoration(12));
        recview_recview.setAdapter(cdAdapter);


        cdAdapter.setOnItemClickListener(new CdAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The selection is kept in a static CdAdapter field, so the whole list is redrawn
                // to move the highlight. The tapped category's products are then fetched using its
                // id and merchant id.
                CdAdapter.setSelectPosition(position);
                cdAdapter.notifyDataSetChanged();

                getProList(getItem.get(position).getId(),getItem.get(position).getMerchantId());

            }
        });


        txt_addpro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddProActivity with type 0 and every product field passed as an empty
                // string.
                Intent intent = new Intent(ProductActivity.this,AddProActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("name","");
                intent.putExtra("prono","");
                intent.putExtra("kewords","");
                intent.putExtra("proyj","");
                intent.putExtra("proxjg","");
                intent.putExtra("picurl","");
                intent.putExtra("cateId","");
                intent.putExtra("mutId","");
                startActivity(intent);
            }
        });



    }

    /**
     *   获取栏目下的产品
     *   @param    id    栏目的id
     *             merchantId   栏目的商户的id
     */
    private static void getProList(int id,int merchantId){
        Enqueue.getProPro(id, merchantId,1,300).enqueue(new Callback<Data<ProListBean>>() {
            @Override
            public void onResponse(Call<Data<ProListBean>> call, Response<Data<ProListBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                Data<ProListBean>  proListBean =  response.body();

                // On success the product list is swapped for the server's list and pushed to the
                // adapter. A non-zero code or a failure only goes to the log, so the previous
                // category's products stay on screen.
                if(proListBean.getErrno() == 0){
                    getItems.clear();
                    getItems = proListBean.getData().getItems();
                    proProAdapter.updateData(getItems);

                }else {
                    Log.e("RRRFFF",proListBean.getErrmsg());
                }

            }

            @Override
            public void onFailure(Call<Data<ProListBean>> call, Throwable t) {
                Log.e("RRRFFF",t.toString());
            }
        });

    }

    /**
     *  查询商户产品栏目
     */
    public static void getShopCdlist(){
        Enqueue.getShopCdlist(
        ).enqueue(new Callback<Data<CdListBean>>() {
            @Override
            public void onResponse(Call<Data<CdListBean>> call, Response<Data<CdListBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                Data<CdListBean>   cdListBean = response.body();

                if(cdListBean.getErrno() == 0){
                    getItem  = cdListBean.getData().getItems();
                    // An empty category list leaves both adapters untouched, so the previously
                    // shown categories and products remain. Otherwise the selection resets to the
                    // first category and its products are requested, which chains the two requests
                    // on every resume.
                    if(getItem.size()>0){
                        CdAdapter.setSelectPosition(0);
                        cdAdapter.updateData(getItem);
                        getProList(getItem.get(0).getId(),getItem.get(0).getMerchantId());
                    }
                }
            }

            // Failures are ignored, leaving the last loaded categories in place.
            @Override
            public void onFailure(Call<Data<CdListBean>> call, Throwable t) {

            }
        });
    }



    /**
     * Reloading on resume picks up changes made while this screen was in the background and resets
     * the selection to the first category.
     */
    @Override
    public void onResume() {
        super.onResume();
        getShopCdlist();
    }
}
