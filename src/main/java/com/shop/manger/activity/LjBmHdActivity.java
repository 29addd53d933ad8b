/*
 * Event sign-up screen: it shows the event image from the "url" extra, lets the user pick a
 * product in ProListActivity, and submits that product with the event id. The pick is read back
 * from static fields of ProListActivity, not from an activity result: onResume shows the chosen
 * name, and the submit button sends the chosen id. A successful submit closes the screen.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.shop.manger.R;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.CreatHdBean;
import com.shop.manger.model.ShopOrderfs;
import com.shop.manger.shoop.view.GlideRoundTransform;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LjBmHdActivity extends BaseActivity {
    private ImageView imgv;
    private TextView txt_chooser;
    private TextView txt_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lj_bm_hd);
        setTitleVisibale(1);
        setTitle("活动报名");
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

    private void intintView() {
        txt_exit = (TextView) findViewById(R.id.txt_exit);
        imgv = (ImageView) findViewById(R.id.imgv);
        txt_chooser = (TextView) findViewById(R.id.txt_chooser);
        // CenterCrop runs before the rounding transform, so the image is first cropped to fill the
        // view and then gets rounded corners.
        Glide.with(this).load(getIntent().getStringExtra("url")).transform(new CenterCrop(this), new GlideRoundTransform(this)).into(imgv);
        txt_chooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened without a result request, so the choice comes back only through
                // ProListActivity's static fields.
                Intent intent = new Intent(LjBmHdActivity.this, ProListActivity.class);
                startActivity(intent);
            }
        });
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means no product chosen yet, so nothing is sent.
                if (ProListActivity.goodsId != -1) {
                    // The event id comes from the "id" extra and becomes 0 when it is missing.
                    goBmpro(ProListActivity.goodsId + "", getIntent().getIntExtra("id", 0) + "");
                } else {
                    showToast("您还未选择商品，请先选择参加活动的商品");
                }

            }
        });
    }

    private void goBmpro(String goods_id, String promotion_event_id) {
        CreatHdBean creatHdBean = new CreatHdBean();
        creatHdBean.setGoodsId(goods_id);
        creatHdBean.setPromotionEvent(promotion_event_id);
        Enqueue.createHd(creatHdBean).enqueue(new Callback<ShopOrderfs>() {
            @Override
            public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                if (response == null || response.body() == null)
                    return;
                ShopOrderfs shopOrderfs = response.body();
                if (shopOrderfs.getErrno() == 0) {
                    // Closes the screen on success, while the toast still shows afterwards; a
                    // non-zero errno shows the server message and keeps the screen open.
                    finish();
                    showToast("加入成功！");
                } else {
                    showToast(shopOrderfs.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when returning from ProListActivity, so the label picks up a new
        // choice; an empty name shows the default prompt.
        if (!ProListActivity.goodsName.equals("")) {
            txt_chooser.setText(ProListActivity.goodsName);
        } else {
            txt_chooser.setText("请选择");
        }


    }


}
