/*
 * Shows the merchant's shop and bank details and opens ShopBjActivity from the txt_exit view. Each
 * time the screen resumes, getShopMsg requests the shop record, and on errno 0 it copies the
 * record's fields into static Config fields before filling the text views and logo from those
 * Config values. Because the request repeats in onResume, returning from ShopBjActivity reloads
 * the data without any extra call.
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
import com.shop.manger.config.Config;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.ShopMsgBean;
import com.shop.manger.shoop.view.GlideRoundTransform;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopMsgActivity extends BaseActivity {
    private ImageView img_logo;
    /**
     * The bank, address and other text views are filled only by getShopMsg and stay as the layout
     * defines them until a successful response arrives.
     */
    private TextView txt_number, txt_shopname, txt_adress, txt_shopphone, txt_jlfw, txt_money, txt_pname, txt_card, txt_bankphone, txt_bankname, txt_bankadress, txt_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_msg);
        setTitleVisibale(1);
        setTitle("商铺信息");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intintView();
    }

    private void intintView() {
        img_logo = findViewById(R.id.img_logo);
        txt_number = findViewById(R.id.txt_number);
        txt_shopname = findViewById(R.id.txt_shopname);
        txt_adress = findViewById(R.id.txt_adress);
        txt_shopphone = findViewById(R.id.txt_shopphone);
        txt_jlfw = findViewById(R.id.txt_jlfw);
        txt_money = findViewById(R.id.txt_money);
        txt_pname = findViewById(R.id.txt_pname);
        txt_card = findViewById(R.id.txt_card);
        txt_bankphone = findViewById(R.id.txt_bankphone);
        txt_bankname = findViewById(R.id.txt_bankname);
        txt_bankadress = findViewById(R.id.txt_bankadress);
        txt_exit = findViewById(R.id.txt_exit);
        // Tapping txt_exit opens ShopBjActivity without finishing this screen, so returning
        // triggers onResume and a fresh load.
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ShopMsgActivity.this, ShopBjActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        getShopMsg();
    }

    /**
     * Enqueues the request asynchronously; views are only touched inside the callback, after the
     * response has arrived.
     */
    public void getShopMsg() {
        Enqueue.getShopMsg().enqueue(new Callback<Data<ShopMsgBean>>() {
            @Override
            public void onResponse(Call<Data<ShopMsgBean>> call, Response<Data<ShopMsgBean>> response) {
                // A missing body ends the callback without a toast, and the views keep their
                // previous values.
                if (response == null || response.body() == null) {
                    return;
                }
                Data<ShopMsgBean> data = response.body();
                // Any errno other than 0 is ignored silently; only transport failures reach the
                // toast in onFailure.
                if (data.getErrno() == 0) {
                    // Config fields are static, so these values stay in place for the rest of the
                    // process after this screen closes; merchantId and id both receive the same
                    // getId value.
                    Config.merchantId = data.getData().getId();
                    Config.merchantName = data.getData().getMerchantName();
                    Config.merchantCode = data.getData().getMerchantCode();
                    Config.addTime = data.getData().getAddTime();
                    Config.level = data.getData().getLevel();
                    Config.status = data.getData().getStatus();
                    Config.businessStatus = data.getData().getBusinessStatus();
                    Config.businessProvince = data.getData().getBusinessProvince();
                    Config.businessCity = data.getData().getBusinessCity();
                    Config.logo = data.getData().getLogo();
                    Config.mobile = data.getData().getMobile();
                    Config.bankPersonName = data.getData().getBankPersonName();
                    Config.commissionRate = data.getData().getCommissionRate();
                    Config.limitAmount = data.getData().getLimitAmount();
                    Config.salesVolumeM = data.getData().getSalesVolumeM();
                    Config.buessarea = data.getData().getBusinessArea();
                    Config.businessAreaId = data.getData().getBusinessAreaId();
                    Config.businessCityId = data.getData().getBusinessCityId();
                    Config.businessProvinceId = data.getData().getBusinessProvinceId();
                    Config.CardCode = data.getData().getCardCode();
                    Config.CardHand = data.getData().getCardHand();
                    Config.cardNegative = data.getData().getCardNegative();
                    Config.cardPositive = data.getData().getCardPositive();
                    Config.categoryId = data.getData().getCategoryId();
                    Config.deleted = data.getData().isDeleted();
                    Config.deliveryCoverage = data.getData().getDeliveryCoverage();
                    Config.id = data.getData().getId();
                    Config.merchantLat = data.getData().getMerchantLat();
                    Config.merchantLng = data.getData().getMerchantLng();
                    Config.updateTime = data.getData().getUpdateTime();
                    Config.businessAdress = data.getData().getBusinessAdress();
                    Config.bankName = data.getData().getBankName();
                    Config.bankMobile = data.getData().getBankMobile();
                    Config.bankCode = data.getData().getBankCode();
                    Config.bankAdress = data.getData().getBankAdress();
                    txt_shopname.setText(Config.merchantName);
                    txt_number.setText(Config.merchantCode);
                    // Province, city and street are joined with no separator between them.
                    txt_adress.setText(Config.businessProvince + Config.businessCity + Config.businessAdress);
                    // Applies CenterCrop and then GlideRoundTransform, in that order, before
                    // placing the logo into img_logo.
                    Glide.with(ShopMsgActivity.this).load(Config.logo).transform(new CenterCrop(ShopMsgActivity.this), new GlideRoundTransform(ShopMsgActivity.this)).into(img_logo);
                    txt_bankname.setText(Config.bankName);
                    txt_bankphone.setText(Config.bankMobile);
                    txt_card.setText(Config.bankCode);
                    txt_bankadress.setText(Config.bankAdress);
                    txt_shopphone.setText(Config.mobile);
                    txt_pname.setText(Config.bankPersonName);
                    // Appending "" converts each value to text whatever its type, so setText
                    // receives a CharSequence.
                    txt_money.setText(Config.limitAmount + "");
                    txt_jlfw.setText(Config.salesVolumeM + "");

                }


            }

            @Override
            public void onFailure(Call<Data<ShopMsgBean>> call, Throwable t) {
                // Shows the exception text itself as the toast message.
                showToast(t.toString());
            }
        });
    }
}
