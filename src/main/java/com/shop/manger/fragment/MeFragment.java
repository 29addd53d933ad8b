/*
 * Builds the merchant's account screen: shop and bank details read from static Config fields, the
 * account balance fetched from the server, a seven-item grid that opens feature screens, two
 * tappable policy links, a dial button, a withdraw button and a logout confirmation. onCreateView
 * inflates the layout once and keeps it behind a weak reference. Later calls reuse that root while
 * it is still reachable, but still re-bind all text, listeners and the grid each time. The balance
 * is loaded by getShopMoney on each view build, on pull-to-refresh after a two-second delay, and
 * whenever the handler passed to the withdraw flow receives a message. shopAmount holds the last
 * value the server returned.
 */
package com.shop.manger.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.activity.CdActivity;
import com.shop.manger.activity.ForgetPwdActivity;
import com.shop.manger.activity.ProductActivity;
import com.shop.manger.activity.PtXyMsgActivity;
import com.shop.manger.activity.PthdActivity;
import com.shop.manger.activity.ShopHdActivity;
import com.shop.manger.activity.ShopMsgActivity;
import com.shop.manger.activity.SuperBaseActivity;
import com.shop.manger.activity.VersionActivity;
import com.shop.manger.config.Config;
import com.shop.manger.dialog.showDilog;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.ShopMoneyBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的
 */
public class MeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
    private TextView txt_exit, txt_txt;
    private TextView shop_name, shop_no, creat_time, txt_level, txt_zylm, txt_adress, txt_bankname, bank_phone, bank_card, bank_adress, txt_amount, txt_sqtx;
    private TextView txt_phone;
    private View view;
    /**
     * Caches the inflated root so a later onCreateView can return the same view instead of
     * inflating again; once the referent is collected, a fresh layout is inflated.
     */
    protected WeakReference<View> mRootView;
    private GridView gridview;//gridview
    private SimpleAdapter sim_adapter;//适配器
    private List<Map<String, Object>> data_list;//图片标题

    //下拉刷新控件
    private SwipeRefreshLayout mSwipeRefreshLayout;

    //图片封装为一个数组
    private int[] icon = {R.drawable.cdgl, R.drawable.shopxm, R.drawable.zjhd,  R.drawable.pthd, R.drawable.cdgl,
            R.drawable.pthd, R.drawable.zjhd};

    /**
     * Parallel to icon by index, and getData reads both with icon.length, so this array must be at
     * least as long; the order must also match the click positions handled in GridviewDada (0
     * through 5 open activities, 6 opens the version screen).
     */
    private String[] iconName = {"菜单管理", "商品管理", "自建活动", "平台活动", "商户信息", "修改密码", "版本升级"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the view field, which intintView has either just inflated or kept from an
        // earlier call.
        intintView(inflater);

        return view;
    }

    private void intintView(LayoutInflater inflater) {
        if (mRootView != null && mRootView.get() != null) {
            // A View can have only one parent, so the reused root is detached from its old
            // container before it is returned; adding a view that still has a parent throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        } else {
            view = inflater.inflate(R.layout.fragment_me, null);
            mRootView = new WeakReference<View>(view);
        }

        //下拉刷新控件
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        // The fragment itself is the listener, so a pull gesture lands in onRefresh below.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        txt_exit = view.findViewById(R.id.txt_exit);
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout happens only from the OK listener; the login flag is written before
                // exitApp is called.
                mActivity.showPopHd("确定退出登录吗？", "确定", "取消", null, new showDilog.OKButtonOnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        // 清除登录状态
                        SuperBaseActivity.mPreferencesManager.setIfLogin(false);

                        // 退出程序
                        mActivity.exitApp();

                    }
                });
            }
        });

        gridview = view.findViewById(R.id.gridview);
        txt_txt = view.findViewById(R.id.txt_txt);
        shop_name = view.findViewById(R.id.shop_name);
        shop_no = view.findViewById(R.id.shop_no);
        creat_time = view.findViewById(R.id.creat_time);

        txt_level = view.findViewById(R.id.txt_level);
        txt_zylm = view.findViewById(R.id.txt_zylm);
        txt_adress = view.findViewById(R.id.txt_adress);
        txt_bankname = view.findViewById(R.id.txt_bankname);
        bank_phone = view.findViewById(R.id.bank_phone);
        bank_card = view.findViewById(R.id.bank_card);
        bank_adress = view.findViewById(R.id.bank_adress);
        txt_amount = view.findViewById(R.id.txt_amount);
        txt_sqtx = view.findViewById(R.id.txt_sqtx);

        // Everything from here runs on both the inflate and the reuse path, so labels show
        // whatever Config holds at the time the view is built and are not refreshed afterwards.
        shop_name.setText("店铺名称： " + Config.merchantName);
        shop_no.setText("店铺编号： " + Config.merchantCode);
        creat_time.setText("创建时间： " + Config.addTime);

        txt_level.setText("店铺等级： " + Config.level + "级");
        // The three address parts are joined with no separator between them.
        txt_adress.setText("经营地址： " + Config.businessProvince + Config.businessCity + Config.businessAdress);
        txt_zylm.setText("主营类目： 外卖");
        txt_bankname.setText("开户行名称： " + Config.bankName);
        bank_phone.setText("开户行预留手机号： " + Config.bankMobile);
        bank_card.setText("提现卡号： " + Config.bankCode);
        bank_adress.setText("开户行地址： " + Config.bankAdress);


        txt_sqtx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current balance, which is 0.0 until the first successful getShopMoney
                // response, together with the handler that reloads the balance on any message.
                mActivity.getMoney(null, null, shopAmount, handler);
            }
        });
        txt_phone = view.findViewById(R.id.txt_phone);
        txt_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to start the call.
                callPhone("055501234567");
            }
        });

        // Runs on every view build, including when the cached root is reused.
        getShopMoney();

        //文字两端加点击事件
        SpannableStringBuilder spanText = new SpannableStringBuilder("《隐私政策》与《用户协议》");
        // In the 13-character text, indices 0 to 6 cover the first bracketed title and 7 to 13 the
        // second, leaving index 6, the joining character, not clickable.
        spanText.setSpan(new firstClick(), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new secondClick(), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to its ClickableSpans.
        txt_txt.setMovementMethod(LinkMovementMethod.getInstance());
        txt_txt.setText(spanText);
        GridviewDada();
    }

    private double shopAmount; // 当前账户金额

    private void GridviewDada() {

        // A new list on every call keeps a rebuilt grid from showing doubled items, because
        // getData only appends.
        data_list = new ArrayList<Map<String, Object>>();
        getData();

        //新建适配器
        String[] from = {"image", "text"};
        int[] to = {R.id.image, R.id.text};

        // SimpleAdapter binds the Integer under "image" to R.id.image as an image resource, and
        // the String under "text" to R.id.text.
        sim_adapter = new SimpleAdapter(mActivity, data_list, R.layout.item, from, to);
        //配置适配器
        gridview.setAdapter(sim_adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent intent = new Intent();
                //启动相应的activity页面
                //第一个参数是带有上下文意义的，这个一般是指当前的activity页面
                //第二个参数是指要跳转的Activity的.Class文件，全称类名
                if (position == 0) {
                    intent.setClass(mActivity, CdActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    intent.setClass(mActivity, ProductActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    intent.setClass(mActivity, ShopHdActivity.class);
                    startActivity(intent);
                } else if (position == 3) {
                    intent.setClass(mActivity, PthdActivity.class);
                    startActivity(intent);
                } else if (position == 4) {
                    intent.setClass(mActivity, ShopMsgActivity.class);
                    startActivity(intent);
                } else if (position == 5) {
                    intent.setClass(mActivity, ForgetPwdActivity.class);
                    startActivity(intent);
                } else {
                    CheckVsersion();
                }
            }
        });

    }

    /**
     * 在getData ()中定义一个Map<String，Object>映射，
     * 将图片ID存储映射中“image”所对应的value中
     * 将图片描述存入到映射中“text”所对应的value中
     * 最后将映射添加到List中
     *
     * @return
     */
    public List<Map<String, Object>> getData() {

        // Appends one map per icon to data_list, so data_list must already exist; it returns that
        // same list rather than a copy.
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);

            data_list.add(map);
        }
        return data_list;
    }


    //版本
    public static void CheckVsersion() {
        // A static method can reach mActivity only if BaseFragment declares it static, so this
        // works without a fragment instance.
        Intent intent1 = new Intent(mActivity, VersionActivity.class);
        mActivity.startActivity(intent1);
    }

    //打开拨号界面
    public void callPhone(String phoneNum) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The tel: scheme is what lets the dialer recognise the data as a phone number.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Opens PtXyMsgActivity with a title and a page name as extras, and colours its span blue.
     */
    private class firstClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mActivity, PtXyMsgActivity.class);
            intent.putExtra("title", "示例隐私权政策");
            intent.putExtra("url", "useryszc.html");
            mActivity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super skips ClickableSpan's default styling, so the link is blue but not
            // underlined.
            ds.setColor(Color.BLUE);
        }
    }

    private class secondClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mActivity, PtXyMsgActivity.class);
            intent.putExtra("title", "示例服务协议");
            intent.putExtra("url", "userfwxy.html");
            mActivity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.BLUE);
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there; it ignores the message content and
     * only reloads the balance.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getShopMoney();
        }
    };

    /**
     * 获取店铺账户余额
     */
    private void getShopMoney() {
        // Asynchronous; the callbacks run on the main thread, which is why they can touch
        // txt_amount directly.
        Enqueue.shopAmount(Config.merchantId)
                .enqueue(new Callback<Data<ShopMoneyBean>>() {
                    @Override
                    public void onResponse(Call<Data<ShopMoneyBean>> call, Response<Data<ShopMoneyBean>> response) {
                        // A missing body is dropped silently, and the balance shown stays as it
                        // was.
                        if (response == null || response.body() == null) {
                            return;
                        }

                        Data<ShopMoneyBean> mData = response.body();

                        if (mData.getErrno() == 0) {

                            // For example, a remaining amount of 100 is stored as 100.0 and shown
                            // as "￥100.0", since the double is concatenated without formatting.
                            shopAmount = mData.getData().getRemainAmount();

                            txt_amount.setText("￥" + (shopAmount));
                        } else {
                            // A non-zero errno leaves shopAmount unchanged and shows the server's
                            // message.
                            mActivity.showToast(mData.getErrmsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<Data<ShopMoneyBean>> call, Throwable t) {
                        mActivity.showToast(t.toString());
                    }
                });
    }


    @Override
    public void onRefresh() {
        //先显示刷新状态，延时后结束刷新并重新获取数据
        mSwipeRefreshLayout.setRefreshing(true);
        // The no-argument Handler posts to the main looper here, so the runnable can stop the
        // spinner; the spinner stops as the request starts, not when it finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
                getShopMoney();

            }
        }, 2000); // 2秒后结束刷新并加载数据
    }

    @Override
    public void onResume() {
        // Does nothing beyond the superclass, so returning to this screen does not reload the
        // balance.
        super.onResume();

    }
}
