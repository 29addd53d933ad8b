/*
 * Lets the user pick a product category in two steps: a top-level list loaded from the server, and
 * a second list showing the children of whichever top-level entry was tapped. Both lists start
 * empty. The fetch fills the first list. A tap there copies that entry's children and label into
 * fields. A tap on the second list returns the child's value and label, plus the stored parent
 * label, to the caller and closes the screen.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.shop.manger.R;
import com.shop.manger.adapter.Fl1Adapter;
import com.shop.manger.adapter.Fl2Adapter;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.FlMsgBean;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
选择商品分类
 */
public class SelectFlActivity extends BaseActivity {
    private RecyclerView recview1;
    private RecyclerView recview2;
    private StaggeredGridLayoutManager mLayoutManager;
    private StaggeredGridLayoutManager mLayoutManager1;

    /**
     * Replaced wholesale by the server response; the first list's tap handler indexes into this
     * field.
     */
    private List<FlMsgBean.CategoryListBean> getCategoryList = new ArrayList<>();

    private Fl1Adapter fl1Adapter;
    private Fl2Adapter fl2Adapter;

    /**
     * Within this activity it is refilled only from a top-level tap, which also sets catName. So
     * by the time a child is chosen, the parent label is known.
     */
    private List<FlMsgBean.CategoryListBean.ChildrenBean> getChildren = new ArrayList<>();
    /**
     * Label of the most recently tapped top-level entry, sent back alongside the chosen child.
     */
    private String catName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_fl);
        setTitle("选择商品分类");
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
        recview2 = (RecyclerView) findViewById(R.id.recview2);

        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recview1.setLayoutManager(mLayoutManager);
        fl1Adapter = new Fl1Adapter(getCategoryList, this);
        recview1.addItemDecoration(new SpaceItemDecoration(15));
        recview1.setAdapter(fl1Adapter);


        mLayoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recview2.setLayoutManager(mLayoutManager1);
        fl2Adapter = new Fl2Adapter(getChildren, this);
        recview2.addItemDecoration(new SpaceItemDecoration(15));
        recview2.setAdapter(fl2Adapter);

        fl1Adapter.setOnItemClickListener(new Fl1Adapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Pointing getChildren at the tapped entry's own list keeps the second tap handler
                // indexing the same items the second adapter displays.
                getChildren = getCategoryList.get(pos).getChildren();
                fl2Adapter.updateData(getChildren);

                fl1Adapter.setSelectPosition(pos);
                // Resets the child highlight to the first row, because the previous index referred
                // to another parent's children.
                fl2Adapter.setSelectPosition(0);

                // Redraws the first list so its highlight moves to the tapped row.
                fl1Adapter.notifyDataSetChanged();
                catName = getCategoryList.get(pos).getLabel();
            }
        });

        fl2Adapter.setOnItemClickListener(new Fl2Adapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                fl2Adapter.setSelectPosition(pos);
                fl2Adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.setClass(SelectFlActivity.this, AddProActivity.class);
                // The child's value becomes the category id, and its label the category name; the
                // parent's label goes in catName.
                intent.putExtra("CategoryId", getChildren.get(pos).getValue());
                intent.putExtra("CategoryName", getChildren.get(pos).getLabel());
                intent.putExtra("catName", catName);
                // Result code 1 marks this result as a category choice.
                setResult(1, intent);
                finish();
            }
        });

        getFlList();
    }

    private void getFlList() {
        Enqueue.getProFl().enqueue(new Callback<Data<FlMsgBean>>() {
            @Override
            public void onResponse(Call<Data<FlMsgBean>> call, Response<Data<FlMsgBean>> response) {
                if (response == null) {
                    return;
                }
                Data<FlMsgBean> data = response.body();
                if (data == null) {
                    return;
                }
                if (data.getErrno() == 0) {
                    getCategoryList = data.getData().getCategoryList();
                    // When the server returns no categories, the adapter is left unchanged and
                    // nothing is selected.
                    if (getCategoryList.size() > 0) {
                        fl1Adapter.updateData(getCategoryList);
                        fl1Adapter.setSelectPosition(0);
                    }

                } else {
                    // Shows the server's message, two spaces, then the errno, so a failure with
                    // code 5 ends in "  5".
                    showToast(data.getErrmsg() + "  " + data.getErrno());
                }
            }

            @Override
            public void onFailure(Call<Data<FlMsgBean>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
