/*
 * Edits or creates a shop full-reduction or new-customer coupon activity from a form of threshold,
 * discount, quantity and start and end dates. The "IsTrue" intent extra decides the mode: "1"
 * pre-fills the form from intent extras and labels the submit button 确认修改, and anything else
 * labels it 立即创建. The submit listener reads that label back to choose between sending an
 * UpdateYhqBean built in place and calling creatYhq. The two type buttons share the newCustomer
 * flag, which becomes the MultiUse value in both requests. The two date rows share isEndTime,
 * which tells the single date picker which text field to fill.
 */
package com.shop.manger.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.CreatYhqBean;
import com.shop.manger.model.ShopOrderfs;
import com.shop.manger.model.UpdateYhqBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopHdBjActivity extends BaseActivity {
    TextView txt_tjcdpl, endtime, starTime;
    ImageView txt_mjq, txt_xkh;
    TextView txt_wenan;
    EditText txt_ingput, txt_ing, txt_num;
    RelativeLayout real2, real3;
    DatePicker datepicker;
    /**
     * True when the new-customer type is selected; mapped to MultiUse 0 on submit, while false
     * maps to 1.
     */
    boolean newCustomer;
    /**
     * Set by the start-date row (false) or end-date row (true) before the picker is shown, so the
     * one picker knows which field to write.
     */
    boolean isEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_hd_bj);
        setTitleVisibale(1);
        setTitle("店铺活动");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intintView();
    }

    private void intintView() {
        real2 = findViewById(R.id.real2);
        real3 = findViewById(R.id.real3);
        txt_mjq = findViewById(R.id.txt_mjq);
        txt_xkh = findViewById(R.id.txt_xkh);

        txt_wenan = findViewById(R.id.txt_wenan);
        datepicker = findViewById(R.id.datepicker);
        //初始化日期控件，并且设置当选择一个日期时会调用的方法
        datepicker.init(2020, 8, 4, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth) {
                // Only year, month and day are overwritten below, so the hour, minute and second
                // keep the current time; picking a day at 14:05:09 yields a text ending in
                // "14:05:09".
                Calendar calendar = Calendar.getInstance();
//                将用户选择的日期放到日历中
                calendar.set(year, month, dayOfMonth);
//                获取格式化器
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Both branches hide the picker again, so each pick fills exactly one field and
                // needs another row tap to reopen.
                if (!isEndTime) {
                    starTime.setText(sdf.format(calendar.getTime()));
                    datepicker.setVisibility(View.GONE);
                } else {
                    endtime.setText(sdf.format(calendar.getTime()));
                    datepicker.setVisibility(View.GONE);
                }
            }
        });
        // Starts with the full-reduction notice, regardless of which type the MultiUse extra
        // selects at the end of this method.
        txt_wenan.setText("满减活动设置需知：\n" +
                "满减金额门槛金额必须大于优惠力度金额，且金额设置为整数；\n" +
                "活动数量默认10000份，建议设置为1000的倍数；\n" +
                "活动对象默认全平台；\n" +
                "活动开始时间按店铺实际情况设置，结束时间与开始时间必须大于1天；\n" +
                "长期活动按钮打开后，此活动将设置为长期活动，若不删除此活动，活动将一直延续；\n" +
                "\n" +
                "活动设置如遇问题可拨打客服热线：000-00000000");
        // Selects the full-reduction type: clears newCustomer, swaps both button images and shows
        // the matching notice text.
        txt_mjq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newCustomer = false;
                txt_mjq.setBackgroundResource(R.mipmap.maj);
                txt_xkh.setBackgroundResource(R.mipmap.unxk);
                txt_wenan.setText("满减活动设置需知：\n" +
                        "满减金额门槛金额必须大于优惠力度金额，且金额设置为整数；\n" +
                        "活动数量默认10000份，建议设置为1000的倍数；\n" +
                        "活动对象默认全平台；\n" +
                        "活动开始时间按店铺实际情况设置，结束时间与开始时间必须大于1天；\n" +
                        "长期活动按钮打开后，此活动将设置为长期活动，若不删除此活动，活动将一直延续；\n" +
                        "\n" +
                        "活动设置如遇问题可拨打客服热线：000-00000000");
            }
        });
        // Selects the new-customer type, the mirror of the listener above.
        txt_xkh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newCustomer = true;
                txt_mjq.setBackgroundResource(R.mipmap.unmaj);
                txt_xkh.setBackgroundResource(R.mipmap.xk);
                txt_wenan.setText("新客设置需知：\n" +
                        "新客活动优惠金额设置必须为整数；\n" +
                        "活动数量默认10000份，建议设置为1000的倍数；\n" +
                        "活动对象默认全平台；\n" +
                        "活动开始时间按店铺实际情况设置，结束时间与开始时间必须大于1天；\n" +
                        "长期活动按钮打开后，此活动将设置为长期活动，若不删除此活动，活动将一直延续；\n" +
                        "\n" +
                        "活动设置如遇问题可拨打客服热线：000-00000000");
            }
        });
        txt_ingput = findViewById(R.id.txt_ingput);
        txt_ing = findViewById(R.id.txt_ing);
        txt_num = findViewById(R.id.txt_num);
        starTime = findViewById(R.id.starTime);
        endtime = findViewById(R.id.endtime);
        // The start-date row opens the picker in start mode; real3 below does the same for the end
        // date.
        real2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker.setVisibility(View.VISIBLE);
                isEndTime = false;
            }
        });
        real3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker.setVisibility(View.VISIBLE);
                isEndTime = true;
            }
        });
        txt_tjcdpl = findViewById(R.id.txt_tjcdpl);
        // Edit mode copies Min, Discount and Total (each defaulting to 0 when absent) and the two
        // time strings into the form.
        if (getIntent().getStringExtra("IsTrue").equals("1")) {
            txt_tjcdpl.setText("确认修改");
            // Concatenating with "" turns the int into text, so setText gets a CharSequence and
            // not a resource id.
            txt_ingput.setText("" + getIntent().getIntExtra("Min", 0));
            txt_ing.setText("" + getIntent().getIntExtra("Discount", 0));
            txt_num.setText("" + getIntent().getIntExtra("Total", 0));
            starTime.setText(getIntent().getStringExtra("StartTime"));
            endtime.setText(getIntent().getStringExtra("EndTime"));
        } else {
            txt_tjcdpl.setText("立即创建");
        }
        // Submitting always validates with checkData first; on failure it shows a toast and
        // re-enables the button.
        txt_tjcdpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling blocks repeated taps while a request is in flight; every outcome path
                // below, including failed validation and both network callbacks, enables it again.
                txt_tjcdpl.setEnabled(false);
                // The label set from "IsTrue" above is the only mode switch, so changing either
                // label string breaks this comparison.
                if (txt_tjcdpl.getText().toString().equals("确认修改")) {
                    if (checkData()) {
                        UpdateYhqBean updateYhqBean = new UpdateYhqBean();
                        // Every field not on the form is copied unchanged from the intent extras,
                        // so the update sends back the values it was opened with.
                        updateYhqBean.setAddTime(getIntent().getStringExtra("AddTime"));
                        updateYhqBean.setBelongsType(getIntent().getIntExtra("BelongsType",0));
                        updateYhqBean.setBelongsValue(getIntent().getIntExtra("BelongsValue",0));
                        updateYhqBean.setCouponType(getIntent().getIntExtra("CouponType",0));
                        updateYhqBean.setDays(getIntent().getIntExtra("Days",0));
                        updateYhqBean.setDeleted(getIntent().getBooleanExtra("isDeleted",false));
                        updateYhqBean.setDesc(getIntent().getStringExtra("Desc"));
                        // Only discount, min, total, name and the two times come from the form;
                        // the rest are from the intent.
                        updateYhqBean.setDiscount(Integer.parseInt(txt_ing.getText().toString()));
                        updateYhqBean.setEndTime(endtime.getText().toString());
                        updateYhqBean.setGoodsType(getIntent().getIntExtra("GoodsType",0));
                        updateYhqBean.setId(getIntent().getIntExtra("Id",0));
                        updateYhqBean.setLimit(getIntent().getIntExtra("Limit",0));
                        updateYhqBean.setMin(Integer.parseInt(txt_ingput.getText().toString()));
                        // The name is built from the form, e.g. threshold 100 and discount 20 give
                        // "满100减20".
                        updateYhqBean.setName("满"+txt_ingput.getText().toString()+"减"+txt_ing.getText().toString());
                        updateYhqBean.setPic(getIntent().getStringExtra("Pic"));
                        updateYhqBean.setReceivedNum(getIntent().getIntExtra("ReceivedNum",0));
                        updateYhqBean.setStartTime(starTime.getText().toString());
                        updateYhqBean.setStatus(getIntent().getIntExtra("Status",0));
                        updateYhqBean.setTag(getIntent().getStringExtra("Tag"));
                        updateYhqBean.setTimeType(getIntent().getIntExtra("TimeType",0));
                        updateYhqBean.setTotal(Integer.parseInt(txt_num.getText().toString()));
                        updateYhqBean.setType(getIntent().getIntExtra("Type",0));
                        updateYhqBean.setUpdateTime(getIntent().getStringExtra("UpdateTime"));
                        if (!newCustomer) {
                            updateYhqBean.setMultiUse(1);


                        } else {
                            updateYhqBean.setMultiUse(0);


                        }
                        // Both callbacks run after the request completes; success shows a toast
                        // and closes the screen, any other errno shows the server message plus the
                        // code.
                        Enqueue.UpdateYhq(updateYhqBean).enqueue(new Callback<ShopOrderfs>() {
                            @Override
                            public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                                // An empty body is treated silently: the button comes back but no
                                // toast is shown.
                                if (response == null || response.body() == null) {
                                    txt_tjcdpl.setEnabled(true);
                                    return;
                                }
                                if (response.body().getErrno() == 0) {
                                    showToast("修改成功！");
                                    txt_tjcdpl.setEnabled(true);
                                    finish();


                                } else {
                                    showToast(response.body().getErrmsg() + "   " + response.body().getErrno());
                                    txt_tjcdpl.setEnabled(true);
                                }


                            }

                            @Override
                            public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                                showToast(t.toString());
                                txt_tjcdpl.setEnabled(true);

                            }
                        });


                    } else {
                        showToast("请完善所有信息！");
                        txt_tjcdpl.setEnabled(true);
                    }


                } else {
                    if (checkData()) {
                        creatYhq();
                    } else {
                        showToast("请完善所有信息！");
                        txt_tjcdpl.setEnabled(true);
                    }
                }


            }
        });
        // Picks the initial type from the MultiUse extra; when it is absent the default 0 selects
        // new-customer, matching the 0 that newCustomer true is sent as.
        if (getIntent().getIntExtra("MultiUse", 0) == 0) {
            newCustomer = true;
            txt_mjq.setBackgroundResource(R.mipmap.unmaj);
            txt_xkh.setBackgroundResource(R.mipmap.xk);
        } else {
            newCustomer = false;
            txt_mjq.setBackgroundResource(R.mipmap.maj);
            txt_xkh.setBackgroundResource(R.mipmap.unxk);
        }

    }

    /**
     * Builds a CreatYhqBean from the form plus fixed values and posts it, with the same success,
     * error and failure handling as the update path.
     */
    private void creatYhq() {
        CreatYhqBean creatYhqBean = new CreatYhqBean();
        // BelongsType and CouponType are always 2 here, whereas the update path takes them from
        // the intent.
        creatYhqBean.setBelongsType(2);
        creatYhqBean.setCouponType(2);
        // Desc and Name receive the same "满<threshold>减<discount>" text.
        creatYhqBean.setDesc("满" + txt_ingput.getText().toString() + "减" + txt_ing.getText().toString());
        creatYhqBean.setDiscount(Integer.parseInt(txt_ing.getText().toString()));
        creatYhqBean.setEndTime(endtime.getText().toString());
        creatYhqBean.setMin(Integer.parseInt(txt_ingput.getText().toString()));
        if (!newCustomer) {
            creatYhqBean.setMultiUse(1);
        } else {
            creatYhqBean.setMultiUse(0);
        }
        creatYhqBean.setName("满" + txt_ingput.getText().toString() + "减" + txt_ing.getText().toString());
        creatYhqBean.setStartTime(starTime.getText().toString());
        // New activities are always sent with status -1.
        creatYhqBean.setStatus(-1);
        creatYhqBean.setTotal(Integer.parseInt(txt_num.getText().toString()));
        Enqueue.creatYhq(creatYhqBean).enqueue(new Callback<ShopOrderfs>() {
            @Override
            public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                if (response == null || response.body() == null) {
                    txt_tjcdpl.setEnabled(true);
                    return;
                }
                ShopOrderfs shopOrderfs = response.body();
                if (shopOrderfs.getErrno() == 0) {
                    showToast("创建成功！");
                    txt_tjcdpl.setEnabled(true);
                    finish();
                } else {
                    showToast(shopOrderfs.getErrmsg() + "   " + shopOrderfs.getErrno());
                    txt_tjcdpl.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                showToast(t.toString());
                txt_tjcdpl.setEnabled(true);
            }
        });


    }

    /**
     * Checks the five fields in form order and stops at the first empty one; only when all five
     * have text does it return true, and whitespace counts as text.
     */
    private boolean checkData() {
        if (txt_ingput.getText().toString().equals("")) {
            return false;
        } else {
            if (txt_ing.getText().toString().equals("")) {
                return false;
            } else {
                if (txt_num.getText().toString().equals("")) {
                    return false;
                } else {
                    if (starTime.getText().toString().equals("")) {
                        return false;
                    } else {
                        if (endtime.getText().toString().equals("")) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns 0; the layout is installed directly by setContentView in onCreate.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }
}
