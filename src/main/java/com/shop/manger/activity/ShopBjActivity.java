/*
 * Form for editing the shop's name, phone, transaction limit and bank details, prefilled from the
 * static values in Config. On submit the limit is parsed first. upDateShop then builds a
 * ShopUpDate from the edited fields plus the other values read straight from Config, and posts it
 * with Enqueue.adminShop. A reply with errno 0 closes the screen; any other errno shows the server
 * message.
 */
package com.shop.manger.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.config.Config;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.ShopMsgBean;
import com.shop.manger.model.ShopUpDate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopBjActivity extends BaseActivity {
    private EditText edt_shopname;//店铺名称
    private EditText txt_adress;//店铺地址
    private EditText txt_shopphone;//电话
    private EditText txt_money;//限额
    private EditText txt_pname;//开户人姓名
    private EditText txt_card;//卡号
    private EditText txt_bankphone;//银行预留手机号
    private EditText txt_bankname;//银行名
    private EditText txt_bankadress;//分行所在地
    private TextView txt_exit;//提交修改


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_bj);
        setTitleVisibale(1);
        setTitle("编辑商铺信息");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intintView();
    }

    /**
     * Binds the form fields, fills them from Config and wires the submit button. It must run after
     * setContentView, or the findViewById lookups return null.
     */
    private void intintView() {
        edt_shopname = findViewById(R.id.edt_shopname);
        txt_adress = findViewById(R.id.txt_adress);
        txt_shopphone = findViewById(R.id.txt_shopphone);
        txt_money = findViewById(R.id.txt_money);
        txt_pname = findViewById(R.id.txt_pname);
        txt_card = findViewById(R.id.txt_card);
        txt_bankphone = findViewById(R.id.txt_bankphone);
        txt_bankname = findViewById(R.id.txt_bankname);
        txt_bankadress = findViewById(R.id.txt_bankadress);
        txt_exit = findViewById(R.id.txt_exit);
        //初始化数据
        edt_shopname.setText(Config.merchantName);
        // Province, city and street are joined with no separator, so parts "A", "B" and "C" show
        // as "ABC". Submit does not read this field back; the address sent comes from Config.
        txt_adress.setText(Config.businessProvince + Config.businessCity + Config.businessAdress);
        txt_bankname.setText(Config.bankName);
        txt_bankphone.setText(Config.bankMobile);
        txt_card.setText(Config.bankCode);
        txt_bankadress.setText(Config.bankAdress);
        txt_shopphone.setText(Config.mobile);
        txt_pname.setText(Config.bankPersonName);
        // Submit turns this text back into a number with Float.parseFloat. An empty or non-numeric
        // value asks for the limit instead, and no request is made.
        txt_money.setText(Config.limitAmount + "");
        // A limit that fails to parse stops here with a prompt. All other fields are sent as
        // typed, empty strings included.
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    upDateShop(edt_shopname.getText().toString(), "", txt_shopphone.getText().toString(),
                            Float.parseFloat(txt_money.getText().toString()), txt_pname.getText().toString(),
                            txt_card.getText().toString(), txt_bankphone.getText().toString(), txt_bankname.getText().toString(), txt_bankadress.getText().toString());
                } catch (NumberFormatException e) {
                    showToast("请输入限额");
                }
            }
        });
    }

    /**
     * Copies every other ShopUpDate field from Config so the request carries the whole shop
     * record. Only the name, mobile, limit and bank fields are replaced by the arguments, and the
     * category name is sent empty.
     */
    private void upDateShop(String MerchantName, String img, String mobile, float money,
                            String BankPersonName, String bankcode, String bankmobile, String bankname,
                            String bankadress) {
        ShopUpDate shopUpDate = new ShopUpDate();
        shopUpDate.setBusinessStatus(Config.businessStatus);
        shopUpDate.setAddTime(Config.addTime);
        shopUpDate.setBankAdress(bankadress);
        shopUpDate.setBankCode(bankcode);
        shopUpDate.setBankMobile(bankmobile);
        shopUpDate.setBankName(bankname);
        shopUpDate.setBankPersonName(BankPersonName);
        shopUpDate.setBusinessAdress(Config.businessAdress);
        shopUpDate.setBusinessArea(Config.buessarea);
        shopUpDate.setBusinessAreaId(Config.businessAreaId);
        shopUpDate.setBusinessCity(Config.businessCity);
        shopUpDate.setBusinessCityId(Config.businessCityId);
        shopUpDate.setBusinessProvince(Config.businessProvince);
        shopUpDate.setBusinessProvinceId(Config.businessProvinceId);
        shopUpDate.setCardCode(Config.CardCode);
        shopUpDate.setCardHand(Config.CardHand);
        shopUpDate.setCardNegative(Config.cardNegative);
        shopUpDate.setCardPositive(Config.cardPositive);
        shopUpDate.setCategoryId(Config.categoryId);
        shopUpDate.setCategoryName("");
        shopUpDate.setCommissionRate(Config.commissionRate);
        shopUpDate.setDeleted(Config.deleted);
        shopUpDate.setDeliveryCoverage(Config.deliveryCoverage);
        shopUpDate.setId(Config.id);
        shopUpDate.setLevel(Config.level);
        // money has already gone through Float.parseFloat, so the text "500" arrives here as
        // 500.0f.
        shopUpDate.setLimitAmount(money);
        shopUpDate.setLogo(Config.logo);
        shopUpDate.setMerchantCode(Config.merchantCode);
        shopUpDate.setMerchantLat(Config.merchantLat);
        shopUpDate.setMerchantLng(Config.merchantLng);
        shopUpDate.setMerchantName(MerchantName);
        shopUpDate.setMobile(mobile);
        shopUpDate.setStatus(Config.status);
        shopUpDate.setUpdateTime(Config.updateTime);
        Enqueue.adminShop(shopUpDate).enqueue(new Callback<Data<ShopMsgBean>>() {
            @Override
            public void onResponse(Call<Data<ShopMsgBean>> call, Response<Data<ShopMsgBean>> response) {
                // A null body, which Retrofit gives for a non-2xx status, returns without closing
                // the screen or showing a message.
                if (response == null || response.body() == null)
                    return;
                Data<ShopMsgBean> data = response.body();
                // Config is not written here, so this screen leaves the submitted values out of
                // Config.
                if (data.getErrno() == 0) {
                    finish();
                } else
                    showToast(data.getErrmsg());
            }

            @Override
            public void onFailure(Call<Data<ShopMsgBean>> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

}
