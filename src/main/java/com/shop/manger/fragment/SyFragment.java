/*
 * Home screen for a merchant: it loads the shop record, today's pending orders and today's
 * counters from the server. It lets the merchant open or close the shop and switch between manual
 * and automatic order taking. It also connects a Bluetooth printer and prints accepted orders. One
 * refresh runs as a chain: getShopMsg stores the reply in static fields and Config, then calls
 * getToadyOrder, which on success calls getTodayMsg. Most views and data are static so the static
 * entry points upOrder and PrintInt can refresh the screen; they act on whichever views intintView
 * bound last. Printer state lives in the DeviceConnFactoryManager slot at index id, and connection
 * broadcasts are only received between onStart and onStop.
 */
package com.shop.manger.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.shop.manger.AppInfo;
import com.shop.manger.BtService;
import com.shop.manger.R;
import com.shop.manger.activity.LoginActivity;
import com.shop.manger.activity.SearchBluetoothActivity;
import com.shop.manger.adapter.ShopTodayAdapter;
import com.shop.manger.config.Config;
import com.shop.manger.dialog.showDilog;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.JdfsBean;
import com.shop.manger.model.OrderBean;
import com.shop.manger.model.ReceOrderBean;
import com.shop.manger.model.ShopJrBean;
import com.shop.manger.model.ShopMsgBean;
import com.shop.manger.model.ShopOrderfs;
import com.shop.manger.model.ShopUpDate;
import com.shop.manger.model.TodayOrderBean;
import com.shop.manger.printer.BluetoothListActivity;
import com.shop.manger.printer.DeviceConnFactoryManager;
import com.shop.manger.printer.ThreadPool;
import com.shop.manger.service.BackService;
import com.shop.manger.shoop.view.GlideRoundTransform;
import com.shop.manger.shoop.view.SpaceItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyFragment extends BaseFragment implements View.OnClickListener {
    private TextView txt_dyj, txt_dwsx;
    /**
     * Static so the static network callbacks can write to it; intintView rebinds it on every view
     * creation.
     */
    private static TextView txt_tsy;
    /**
     * Filled by getShopMsg and getTodayMsg callbacks, which run without a fragment instance.
     */
    private static TextView shop_name, jryye, order_wjdd, yjjd, order_ztd, order_finshed, txt_jdjd;
    /**
     * Its label text doubles as the order-mode state that the click listener in intintView
     * branches on.
     */
    private static TextView txt_jdfs;
    private static ImageView img_shop;
    private RecyclerView recivew;
    /**
     * Static so getToadyOrder can push the filtered order list into it.
     */
    private static ShopTodayAdapter shopTodayAdapter;
    private RelativeLayout real_wjdz, real_cancel, real_finsh, real_amount;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Holds the inflated root weakly; intintView inflates again only when it is unset or has been
     * cleared.
     */
    protected WeakReference<View> mRootView;
    /**
     * Backing list for the adapter; getToadyOrder replaces the reference with the server list and
     * then filters it in place.
     */
    private static List<TodayOrderBean.ItemsBean> getItems = new ArrayList<>();
    /**
     * Sent with the BluetoothListActivity request and matched again in onActivityResult.
     */
    public static final int BLUETOOTH_REQUEST_CODE = 2;
    /**
     * Last shop reply from getShopMsg, stored even when its errno is nonzero; upDateShop copies
     * every field from it.
     */
    private static Data<ShopMsgBean> data;
    private static CheckBox check_dpdy;
    /**
     * Mirrors the last orderMode of 1, 2 or 3; any other mode leaves the previous value in place.
     */
    public static int orderType;
    private View view;
    /**
     * Checked one at a time by checkPermission; the missing ones are collected in per.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH,
    };
    /**
     * Missing permissions appended by checkPermission and turned into the request in
     * requestPermission.
     */
    private ArrayList<String> per = new ArrayList<>();
    private static final int REQUEST_CODE = 1;

// 标识
    private static final int CONN_PRINTER = 3;
    /**
     * Message codes for mHandler, together with CONN_PRINTER above.
     */
    private static final int PRINTER_COMMAND_ERROR = 4;
    private static final int CONN_STATE_DISCONN = 5;
    /**
     * Index of the printer slot in DeviceConnFactoryManager's array; nothing in this class assigns
     * it, so it stays 0.
     */
    private static int id = 0;


    /**
     * Order matters: intintView binds the views and starts the first shop fetch, checkPermission
     * then collects what is missing, and requestPermission asks only for those.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        intintView(inflater);
        checkPermission();
        requestPermission();
        return view;
    }

    /**
     * Binds every view and listener, builds the order list, and ends by starting a refresh with no
     * popup.
     */
    private void intintView(LayoutInflater inflater) {
        // On the first call, or after the weakly held view has been collected, a fresh layout is
        // inflated; otherwise the existing view is reused.
        if (mRootView == null || mRootView.get() == null) {
            view = inflater.inflate(R.layout.fragment_sy, null);
            mRootView = new WeakReference<>(view);
        } else {
            // A reused view may still be attached to its old container, and Android refuses to add
            // a view that already has a parent. Removing it here lets onCreateView return it
            // again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        txt_dyj = (TextView) view.findViewById(R.id.txt_dyj);
        // The printer label opens a dialog; the listener passed here starts BluetoothListActivity,
        // and the chosen device comes back through onActivityResult.
        txt_dyj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showPopHd("连接打印设备", "关闭", "搜索设备", new showDilog.OKButtonOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        startActivityForResult(new Intent(mActivity, BluetoothListActivity.class),
                                SyFragment.BLUETOOTH_REQUEST_CODE);
                    }
                }, null);

            }
        });
        real_wjdz = (RelativeLayout) view.findViewById(R.id.real_wjdz);
        real_wjdz.setOnClickListener(this);
        real_cancel = (RelativeLayout) view.findViewById(R.id.real_cancel);
        real_cancel.setOnClickListener(this);
        real_finsh = (RelativeLayout) view.findViewById(R.id.real_finsh);
        real_finsh.setOnClickListener(this);
        real_amount = (RelativeLayout) view.findViewById(R.id.real_amount);
        real_amount.setOnClickListener(this);
        img_shop = (ImageView) view.findViewById(R.id.img_shop);
        recivew = (RecyclerView) view.findViewById(R.id.recivew);
        recivew.setNestedScrollingEnabled(false);
        txt_tsy = (TextView) view.findViewById(R.id.txt_tsy);
        shop_name = (TextView) view.findViewById(R.id.shop_name);
        check_dpdy = (CheckBox) view.findViewById(R.id.check_dpdy);
        order_wjdd = (TextView) view.findViewById(R.id.order_wjdd);
        yjjd = (TextView) view.findViewById(R.id.yjjd);
        order_ztd = (TextView) view.findViewById(R.id.order_ztd);
        order_finshed = (TextView) view.findViewById(R.id.order_finshed);
        txt_jdjd = (TextView) view.findViewById(R.id.txt_jdjd);
        jryye = (TextView) view.findViewById(R.id.jryye);
        txt_jdfs = (TextView) view.findViewById(R.id.txt_jdfs);
        // Branches on the label that getShopMsg set from orderMode. Mode 3 shows the
        // switch-to-manual label, and a tap sends mode 1. Mode 1 shows the apply-for-auto label,
        // and a tap sends mode 3 after the notice dialog. Mode 2 shows the under-review label, and
        // a tap only shows a toast.
        txt_jdfs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under review: the request is refused locally and no call is made.
                if (txt_jdfs.getText().toString().equals("审核中")){
                    mActivity.showToast("正在审核中不能重复申请...");
                }else if (txt_jdfs.getText().toString().equals("切换手动")){
                    mActivity.showPopHd("确认转为手动接单吗？转为手动接单后，如需自动接单，需要再次申请，请知悉！","确定", "取消", null, new showDilog.OKButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View v) {
                            // Mode 1 means manual; ChanngJd refreshes the screen on success, so
                            // the labels follow the server's new mode.
                            ChanngJd(Config.merchantId,1);
                        }
                    });
                }else {
                    mActivity.showPopHd("自动接单需知\n" +
                            "商户选择开通自动接单后，默认商户商品库存充足，已经接取得订单商户端无法取消，请打开后优先确认商品库存。\n" +
                            "商户选择开通自动接单后，如连接打印设备，自动接取的订单会直接打印，而不再向商户提示打印。\n" +
                            "商户选择开通自动接单后，所有因自动接单期间产生的退单需在接单后5分钟内完成退单操作，若超过5分钟则需支付2元每笔的违约配送费用。\n" +
                            "若因自动接单产生的任何商品无法完成的问题，商户需承担主要责任。", "确定", "取消", null, new showDilog.OKButtonOnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, View v) {
                            // Requests mode 3; while that request is pending, a later refresh may
                            // return mode 2 and show the under-review label.
                            ChanngJd(Config.merchantId,3);
                        }
                    });
                }
            }
        });

        txt_dwsx = (TextView) view.findViewById(R.id.txt_dwsx);
        // Manual refresh with type "1", so an empty pending list also shows the popup saying
        // orders are on their way.
        txt_dwsx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShopMsg("1");
            }
        });

        // One vertical column, so the staggered grid behaves as a plain list.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);//单列布局
        // mhandler is handed to the adapter; any message on that handler reloads the whole screen
        // through getShopMsg.
        shopTodayAdapter = new ShopTodayAdapter(getItems, mActivity, mhandler);
        recivew.setLayoutManager(mLayoutManager);

        // 添加分割线
        recivew.addItemDecoration(new SpaceItemDecoration(12));
        recivew.setAdapter(shopTodayAdapter);
        // Reads the box state after the click: checked sends businessStatus 1, unchecked sends 0.
        // On an error reply only a toast is shown, so the box keeps its clicked state until the
        // next refresh.
        check_dpdy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_dpdy.isChecked()) {
                    upDateShop(1);
                } else {
                    upDateShop(0);
                }
            }
        });
        // First load, with an empty type so no popup appears.
        getShopMsg("");
    }

    /**
     * Ignores what the message carries; every message triggers the same silent refresh.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getShopMsg("");
        }
    };

    /**
     * Static hook for refreshing the screen without a fragment instance; it relies on the static
     * views already being bound.
     */
    public static void upOrder() {
        getShopMsg("");
    }

    /**
     * Sends the whole shop record back with only businessStatus changed. Every other field is
     * copied from the last getShopMsg result, so nothing is sent until data holds a shop record.
     */
    private void upDateShop(int action) {
        if (data == null || data.getData() == null) {
            return;
        }
        ShopUpDate shopUpDate = new ShopUpDate();
        shopUpDate.setBusinessStatus(action);
        shopUpDate.setAddTime(data.getData().getAddTime());
        shopUpDate.setBankAdress(data.getData().getBankAdress());
        shopUpDate.setBankCode(data.getData().getBankCode());
        shopUpDate.setBankMobile(data.getData().getBankMobile());
        shopUpDate.setBankName(data.getData().getBankName());
        shopUpDate.setBankPersonName(data.getData().getBankPersonName());
        shopUpDate.setBusinessAdress(data.getData().getBusinessAdress());
        shopUpDate.setBusinessArea(data.getData().getBusinessArea());
        shopUpDate.setBusinessAreaId(data.getData().getBusinessAreaId());
        shopUpDate.setBusinessCity(data.getData().getBusinessCity());
        shopUpDate.setBusinessCityId(data.getData().getBusinessCityId());
        shopUpDate.setBusinessProvince(data.getData().getBusinessProvince());
        shopUpDate.setBusinessProvinceId(data.getData().getBusinessProvinceId());
        shopUpDate.setCardCode(data.getData().getCardCode());
        shopUpDate.setCardHand(data.getData().getCardHand());
        shopUpDate.setCardNegative(data.getData().getCardNegative());
        shopUpDate.setCardPositive(data.getData().getCardPositive());
        shopUpDate.setCategoryId(data.getData().getCategoryId());

        // The category name is sent empty instead of being copied from data.
        shopUpDate.setCategoryName("");
        shopUpDate.setCommissionRate(data.getData().getCommissionRate());
        shopUpDate.setDeleted(data.getData().isDeleted());
        shopUpDate.setDeliveryCoverage(data.getData().getDeliveryCoverage());
        shopUpDate.setId(data.getData().getId());
        shopUpDate.setLevel(data.getData().getLevel());
        shopUpDate.setLimitAmount(data.getData().getLimitAmount());
        shopUpDate.setLogo(data.getData().getLogo());
        shopUpDate.setMerchantCode(data.getData().getMerchantCode());
        shopUpDate.setMerchantLat(data.getData().getMerchantLat());
        shopUpDate.setMerchantLng(data.getData().getMerchantLng());
        shopUpDate.setMerchantName(data.getData().getMerchantName());
        shopUpDate.setMobile(data.getData().getMobile());

        shopUpDate.setStatus(data.getData().getStatus());
        shopUpDate.setUpdateTime(data.getData().getUpdateTime());
        // On success the shop is fetched again, so the checkbox and Config reflect what the server
        // stored.
        Enqueue.adminShop(shopUpDate).enqueue(new Callback<Data<ShopMsgBean>>() {
            @Override
            public void onResponse(Call<Data<ShopMsgBean>> call, Response<Data<ShopMsgBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                // This local shadows the static data field, so the update reply never replaces the
                // cached shop record.
                Data<ShopMsgBean> data = response.body();
                if (data.getErrno() == 0) {
                    getShopMsg("");
                } else {
                    mActivity.showToast(data.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Data<ShopMsgBean>> call, Throwable t) {
                mActivity.showToast(t.toString());
            }
        });
    }

    /**
     * The type value only passes through to getToadyOrder: "1" lets an empty order list show a
     * popup, and any other value keeps it quiet.
     */
    public static void getShopMsg(String type) {
        Enqueue.getShopMsg().enqueue(new Callback<Data<ShopMsgBean>>() {
            @Override
            public void onResponse(Call<Data<ShopMsgBean>> call, Response<Data<ShopMsgBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                // The static field is replaced before errno is checked, so upDateShop works from
                // whatever the latest reply held.
                data = response.body();
                if (data.getErrno() == 0) {
                    Glide.with(mActivity).load(data.getData().getLogo())
                            .transform(new CenterCrop(mActivity), new GlideRoundTransform(mActivity)).into(img_shop);
                    shop_name.setText(data.getData().getMerchantName());
                    // The checkbox tracks the server: businessStatus 1 checks it, and any other
                    // value clears it.
                    if (data.getData().getBusinessStatus() == 1) {
                        check_dpdy.setChecked(true);
                    } else {
                        check_dpdy.setChecked(false);
                    }
                    // Copies the shop record into Config so other screens can read the merchant's
                    // details without another request.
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
                    // Maps orderMode to labels. For example, mode 3 sets automatic mode with a
                    // switch-to-manual button, mode 2 sets manual mode with an under-review
                    // button, and mode 1 sets manual mode with an apply-for-auto button.
                    if (data.getData().getOrderMode() == 3) {
                        orderType = 3;
                        txt_jdjd.setText("接单方式：自动");
                        txt_jdfs.setText("切换手动");
                    } else if (data.getData().getOrderMode() == 2) {
                        orderType = 2;
                        txt_jdfs.setText("审核中");
                        txt_jdjd.setText("接单方式：手动");
                    } else if (data.getData().getOrderMode() == 1) {
                        orderType = 1;
                        txt_jdfs.setText("申请自动");
                        txt_jdjd.setText("接单方式：手动");
                    }
                    // Chains the order fetch with this merchant's id, passing on the popup type.
                    getToadyOrder(data.getData().getId(), type);
                } else {
                    // Any nonzero errno sends the user to LoginActivity; network failures only
                    // raise a toast.
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<Data<ShopMsgBean>> call, Throwable t) {
                mActivity.showToast(t.toString());
            }
        });
    }

    /**
     * Asks the server to change the order mode for the merchant. The progress dialog is dismissed
     * first in both callbacks, so it closes even when the body is empty.
     */
    private void ChanngJd(int id, int type) {
        JdfsBean jdfsBean = new JdfsBean();
        jdfsBean.setMerchantId(id);
        jdfsBean.setOrderMode(type);
        mActivity.showLoadProgressDilog(mActivity);
        Enqueue.ShopOrderFS(jdfsBean).enqueue(new Callback<ShopOrderfs>() {
            @Override
            public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                mActivity.dismissProgressDialog();
                if (response == null || response.body() == null) {
                    return;
                }
                // Success refreshes the screen so txt_jdfs and orderType pick up the new mode.
                if (response.body().getErrno() == 0) {
                    getShopMsg("");
                } else {
                    mActivity.showToast("更改失败");
                }

            }

            @Override
            public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                mActivity.dismissProgressDialog();
                mActivity.showToast(t.toString());
            }
        });
    }

    /**
     * Fills the five counters on the screen with the unreceived, received, cancelled and total
     * order counts and today's total amount.
     */
    private static void getTodayMsg() {
        Enqueue.getStatistics().enqueue(new Callback<Data<ShopJrBean>>() {
            @Override
            public void onResponse(Call<Data<ShopJrBean>> call, Response<Data<ShopJrBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                Data<ShopJrBean> data = response.body();
                if (data.getErrno() == 0) {
                    // Appending "" turns the number into text; setText with a bare int would be
                    // read as a string resource id.
                    order_wjdd.setText(data.getData().getUnReceiveNum() + "");
                    yjjd.setText(data.getData().getReceivedNum() + "");
                    order_ztd.setText(data.getData().getCancelNum() + "");
                    order_finshed.setText(data.getData().getTodayTotalNum() + "");
                    jryye.setText(data.getData().getTodayTotalMoney() + "");
                } else {
                    mActivity.showToast(data.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Data<ShopJrBean>> call, Throwable t) {
                mActivity.showToast(t.toString());
            }
        });
    }

    /**
     * Loads today's orders for the merchant and keeps only those with orderStatus 201. It shows
     * the placeholder text when none remain, then fetches the counters.
     */
    private static void getToadyOrder(int id, String type) {
        Enqueue.getTodayOrder(id).enqueue(new Callback<Data<TodayOrderBean>>() {
            @Override
            public void onResponse(Call<Data<TodayOrderBean>> call, Response<Data<TodayOrderBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                Data<TodayOrderBean> data = response.body();
                if (data.getErrno() == 0) {
                    // The list reference is replaced, not copied into, so the adapter receives the
                    // new list through updateData below.
                    getItems = data.getData().getItems();
                    if (getItems.size() > 0) {
                        // Walks backwards so a removal never shifts an unvisited item. For
                        // example, with statuses [201, 100, 100], index 2 and then index 1 are
                        // removed, and index 0 stays.
                        for (int i = getItems.size() - 1; i >= 0; i--) {
                            if (getItems.get(i).getOrderStatus() != 201) {
                                getItems.remove(i);
                            }
                        }
                        shopTodayAdapter.updateData(getItems);
                        // The filter can empty a non-empty list, so the size is checked again
                        // before the placeholder text is hidden.
                        if (getItems.size() > 0) {
                            txt_tsy.setVisibility(View.GONE);
                        } else {
                            txt_tsy.setVisibility(View.VISIBLE);
                            if ("1".equals(type)) {
                                mActivity.showPopHd("您的订单正在赶来的路上", "确定", "取消", null, null);
                            }
                        }
                    } else {
                        shopTodayAdapter.updateData(getItems);
                        txt_tsy.setVisibility(View.VISIBLE);
                        if ("1".equals(type)) {
                            mActivity.showPopHd("您的订单正在赶来的路上", "确定", "取消", null, null);
                        }
                    }
                    // The counters load only after a successful order reply; on a nonzero errno
                    // neither area changes.
                    getTodayMsg();
                }
            }

            @Override
            public void onFailure(Call<Data<TodayOrderBean>> call, Throwable t) {
                mActivity.showToast(t.toString());
            }
        });
    }

    private void checkPermission() {
        //逐个判断你需要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            // Only permissions not yet granted are added, so requestPermission asks for nothing
            // when all are held.
            if (ContextCompat.checkSelfPermission(mActivity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                per.add(permissions[i]);
            }
        }
    }

    private void requestPermission() {
        if (per.size() > 0) {//有权限没有通过，需要申请
            // The array is sized to per, so toArray fills it and returns it directly.
            String[] permiss = new String[per.size()];
            ActivityCompat.requestPermissions(mActivity, per.toArray(permiss), REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful device pick from BluetoothListActivity; other results fall
        // through untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == BLUETOOTH_REQUEST_CODE) {
            // Any port already open in slot id is closed before a new connection is built for the
            // same slot.
            closePort();
            // The device address is taken from the address extra of the returned intent.
            String address = data.getStringExtra("address");// 蓝牙连接
            new DeviceConnFactoryManager.Build()
                    .setId(id)
                    .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(address)
                    .build();
            Log.i("TAG", "onActivityResult: 连接蓝牙"+id);
            // openPort runs as a ThreadPool task instead of on the caller's thread; progress
            // arrives later through the ACTION_CONN_STATE broadcast.
            ThreadPool.getInstantiation().addTask(new Runnable() {
                @Override
                public void run() {
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].openPort();
                }
            });
        }
    }

    private void closePort() {
        // Acts only when the slot exists and still has a port. It cancels the reader before
        // closing the port, and nulls mPort so a second call does nothing.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort != null) {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].reader.cancel();
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort.closePort();
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so connection broadcasts update the label
        // only while the fragment is started.
        IntentFilter filter = new IntentFilter();
        //添加其他操作action
        filter.addAction("action_query_printer_state");
        filter.addAction(DeviceConnFactoryManager.ACTION_CONN_STATE);//蓝牙连接
        mActivity.registerReceiver(receiver, filter);
    }

    //消息监听
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Turns connection-state broadcasts into a toast and a new printer label; a successful
        // connection also opens SearchBluetoothActivity.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 蓝牙连接
            if (DeviceConnFactoryManager.ACTION_CONN_STATE.equals(action)) {
                // A missing state gives -1, which matches no case, so nothing changes.
                int state = intent.getIntExtra(DeviceConnFactoryManager.STATE, -1);
                intent.getIntExtra(DeviceConnFactoryManager.DEVICE_ID, -1);
                switch (state) {
                    case DeviceConnFactoryManager.CONN_STATE_DISCONNECT://断开连接
                        Toast.makeText(mActivity, "未连接", Toast.LENGTH_SHORT).show();
                        txt_dyj.setText("连接打印机");
                        break;
                    case DeviceConnFactoryManager.CONN_STATE_CONNECTING://连接中
                        Toast.makeText(mActivity, "连接中", Toast.LENGTH_SHORT).show();
                        txt_dyj.setText("连接中...");
                        break;
                    case DeviceConnFactoryManager.CONN_STATE_CONNECTED://已连接
                        Toast.makeText(mActivity, "已连接", Toast.LENGTH_SHORT).show();
                        // The label shows the device name kept in AppInfo.btName.
                        txt_dyj.setText("已连："+AppInfo.btName);
                        mActivity.startActivity(new Intent(mActivity,SearchBluetoothActivity.class));
                        break;
                    case DeviceConnFactoryManager.CONN_STATE_FAILED://连接失败
                        Toast.makeText(mActivity, "连接失败！重试或重启打印机试试", Toast.LENGTH_SHORT).show();
                        txt_dyj.setText("重新连接");
                        break;
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Disconnect handling is posted to mHandler, which closes the port only if it is
                // still connected.
                mHandler.obtainMessage(CONN_STATE_DISCONN).sendToTarget();
            }
        }
    };

    /**
     * Static so the static PrintInt task can post to it; it shows toasts and closes the printer
     * port in response to the message codes above.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONN_STATE_DISCONN:
                    // Skips the close when the slot is empty or already disconnected, so the
                    // success toast appears only after a real disconnect.
                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState()) {
                        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].closePort(id);
                        Toast.makeText(mActivity, "成功断开连接", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case PRINTER_COMMAND_ERROR:
                    Toast.makeText(mActivity, "请选择正确的打印机指令", Toast.LENGTH_SHORT).show();
                    break;
                case CONN_PRINTER:
                    Toast.makeText(mActivity, "请先连接打印机", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * 传订单的ID 做测试的时候传-1
     *
     * @param id
     */
    public static void PrintInt(int id) {
        // Sets the static num field of BackService to 1 before the print task is queued.
        BackService.num = 1;
        ThreadPool.getInstantiation().addTask(new Runnable() {
            @Override
            public void run() {
                // The parameter id shadows the static field, so SyFragment.id picks the printer
                // slot and the plain id is the order. With a connected printer, an empty stored
                // address opens SearchBluetoothActivity. Otherwise -1 prints the test page
                // directly and any other id is accepted first through senOrder.
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[SyFragment.id] != null && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[SyFragment.id].getConnState()) {
                    if (TextUtils.isEmpty(AppInfo.btAddress)) {
                        Config.data = new Data<>();
                        mActivity.startActivity(new Intent(mActivity, SearchBluetoothActivity.class));
                    } else {
                        if (id != -1) {
                            SyFragment.senOrder(id);
                        } else {

                            Intent serService = new Intent(mActivity.getApplicationContext(), BtService.class);
                            serService.setAction(BtService.ACTION_PRINT_TEST);
                            mActivity.startService(serService);
                        }
                    }
                } else {
                    // No connected printer: the warning toast is raised through mHandler instead
                    // of directly from this pool task, and Config.data is reset to an empty reply.
                    mHandler.obtainMessage(CONN_PRINTER).sendToTarget();
                    Config.data = new Data<>();
                }
            }
        });
    }

    /**
     * Accepts the order on the server. On success it refreshes the screen, stores the reply in
     * Config.data and starts BtService with the same action the test path uses; only Config.data
     * differs.
     */
    private static void senOrder(int id) {
        OrderBean orderBean = new OrderBean();
        orderBean.setOrderId(id);
        Enqueue.ShopJorder(orderBean).enqueue(new Callback<Data<ReceOrderBean>>() {
            @Override
            public void onResponse(Call<Data<ReceOrderBean>> call, Response<Data<ReceOrderBean>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                Data<ReceOrderBean> receOrderBeanData = response.body();
                if (receOrderBeanData.getErrno() == 0) {
                    getShopMsg("");
                    // Config.data is set before the service starts, so the service finds this
                    // order's reply when it runs.
                    Config.data = receOrderBeanData;
                    Intent serService = new Intent(mActivity.getApplicationContext(), BtService.class);
                    serService.setAction(BtService.ACTION_PRINT_TEST);
                    mActivity.startService(serService);
                } else {
                    // On an error reply nothing is printed and only the server's message is shown.
                    mActivity.showToast(receOrderBeanData.getErrmsg());
                }
            }

            @Override
            public void onFailure(Call<Data<ReceOrderBean>> call, Throwable t) {
                mActivity.showToast(t.toString());
            }
        });
    }

}
