/*
 * Base screen that wraps every layout under a shared title bar and gives subclasses helpers for
 * that bar, dialogs, sharing, toasts, banners, dialing and distances. Whichever setContentView
 * overload a subclass calls, the content is placed in a white RelativeLayout below the inflated
 * title bar, and the title and button fields are bound there. The title helpers (setTitle, goBack,
 * ShareVisable, setTitleVisibale, settxtFinish) dereference those fields, so they must run after
 * setContentView. The static geocoding methods turn an address into a distance from the position
 * held in Config, through getDistance.
 */
package com.shop.manger.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.shop.manger.R;
import com.shop.manger.config.Config;
import com.shop.manger.dialog.CdDilog;
import com.shop.manger.dialog.PayWayDialog;
import com.shop.manger.dialog.PersionDialog;
import com.shop.manger.dialog.SelectImgDilog;
import com.shop.manger.dialog.getMonetDialog;
import com.shop.manger.dialog.showDilog;
import com.shop.manger.utils.GlideImageLoader;
import com.shop.manger.utils.LongKm;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * activity基类
 */

public abstract class BaseActivity extends SuperBaseActivity {

    /**
     * Refers to the activity itself, so subclasses can pass it where a Context is needed,
     * including from inner classes.
     */
    protected Context mContext = BaseActivity.this;
    protected static final ViewGroup.LayoutParams PARENT_LAYOUT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    protected static final ViewGroup.LayoutParams CONTENT_LAYOUT_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Set by each setContentView call from the title bar, so each is null until a layout has been
     * set.
     */
    private TextView tvTitle2;
    public ImageView btTitleLeft;
    public TextView btTitleRight;
    private TextView txtfinsh;


    private RelativeLayout parentLayout;
    private RelativeLayout contentLayout;

    protected abstract int getLayoutId();

    public void goAccount(View v) {

    }

    /**
     * Inflated once and reused by later setContentView calls; its id lets the content be placed
     * below it.
     */
    public View titleBar;

    @Override
    public void setContentView(int layoutResID) {
        // Inflates with no parent, so the view gets the match-parent params from the next call
        // instead of its own root params.
        View view = View.inflate(this, layoutResID, null);
        setContentView(view, PARENT_LAYOUT_PARAMS);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, PARENT_LAYOUT_PARAMS);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // On a repeat call the old children are removed first, because the reused titleBar is
        // still a child of parentLayout and could not be added again.
        if (parentLayout == null) {
            parentLayout = new RelativeLayout(this);
        } else {
            parentLayout.removeAllViews();
        }
        parentLayout.setBackgroundColor(Color.WHITE);
        // A fresh content wrapper each time, so only the newest view is shown below the bar.
        contentLayout = new RelativeLayout(this);
        contentLayout.addView(view, params);
        if (titleBar == null) {
            titleBar = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
            titleBar.setId(R.id.title_bar);
        }

        tvTitle2 = titleBar.findViewById(R.id.text_title2);
        btTitleLeft = titleBar.findViewById(R.id.btn_title_left);
        btTitleRight = titleBar.findViewById(R.id.btn_title_right);
        txtfinsh = titleBar.findViewById(R.id.txtfinsh);

        parentLayout.addView(titleBar, CONTENT_LAYOUT_PARAMS);
        RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // BELOW with the bar's id stacks the content under the bar instead of overlapping it at
        // the top.
        contentLP.addRule(RelativeLayout.BELOW, titleBar.getId());
        parentLayout.addView(contentLayout, contentLP);
        // Only the wrapper reaches the real window, so subclass layouts never replace the title
        // bar.
        super.setContentView(parentLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can track time spent on each screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initState() {
        // From KitKat on, the status bar becomes translucent and the window can draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }


    public void ShareWx(String title, String titleUrl, String text, String imagepath, String url) {
        OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.setTitle(title);
        onekeyShare.setTitleUrl(titleUrl);
        onekeyShare.setText(text);
        onekeyShare.setImagePath(imagepath);
        onekeyShare.setUrl(url);
        // Opens the share panel with the SDK's own context rather than this activity.
        onekeyShare.show(MobSDK.getContext());
    }

    public int getHigh() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics count the whole display, including system bars, so the height can be larger
        // than the app's visible area.
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);

        return displayMetrics.heightPixels;

    }

    /**
     * Sets the right-hand title text; a null listener keeps whatever click handler the button
     * already had.
     */
    public void ShareVisable(String s, View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            btTitleRight.setOnClickListener(onClickListener);
        }
        btTitleRight.setText(s);

    }

    public void showPopHd(String title, String msg, String okstr, showDilog.OKButtonOnClickListener okButtonOnClickListener, showDilog.OKButtonOnClickListener cancleButtonOnClickListner) {
        showDilog selectorDialog = new showDilog(this, R.style.MyDialog);
        // Each helper below shows its dialog first and then fills it or attaches listeners.
        selectorDialog.show();
        selectorDialog.ggMsgFangfa(title, msg, okstr, okButtonOnClickListener, cancleButtonOnClickListner);
    }

    public void showPopCd(int caption, int imgUrl, String foods, CdDilog.OKButtonOnClickListener okButtonOnClickListener, CdDilog.OKButtonOnClickListener cancleButtonOnClickListner, int price) {
        CdDilog selectorDialog = new CdDilog(this, R.style.MyDialog);
        selectorDialog.show();
        selectorDialog.ggMsgFangfa(caption, imgUrl, foods, okButtonOnClickListener, cancleButtonOnClickListner, price);
    }

    public void selecImgDiolog(SelectImgDilog.OKButtonOnClickListener okButtonOnClickListener, SelectImgDilog.OKButtonOnClickListener cancleButtonOnClickListner, String title) {
        SelectImgDilog selectorDialog = new SelectImgDilog(this, R.style.MyDialog, title);
        selectorDialog.show();
        selectorDialog.setOnClic(okButtonOnClickListener, cancleButtonOnClickListner);
    }

    public void persionmDiolog(PersionDialog.OKButtonOnClickListener okButtonOnClickListener, PersionDialog.OKButtonOnClickListener cancleButtonOnClickListner) {
        PersionDialog selectorDialog = new PersionDialog(this, R.style.MyDialog);
        selectorDialog.show();
        selectorDialog.setOnClic(okButtonOnClickListener, cancleButtonOnClickListner);
    }

    public void selectPay(PayWayDialog.OKButtonOnClickListener okButtonOnClickListener, PayWayDialog.OKButtonOnClickListener cancleButtonOnClickListner) {
        PayWayDialog selectorDialog = new PayWayDialog(this, R.style.MyDialog);
        selectorDialog.show();
        selectorDialog.setOnclic(okButtonOnClickListener, cancleButtonOnClickListner);
    }

    public void getMoney(getMonetDialog.OKButtonOnClickListener okButtonOnClickListener, getMonetDialog.OKButtonOnClickListener cancleButtonOnClickListner, double price, Handler handler) {
        // The amount and handler go to the dialog; handOn then swaps in the caller's listeners for
        // its two buttons.
        getMonetDialog selectorDialog = new getMonetDialog(this, R.style.MyDialog, price, handler);
        selectorDialog.show();
        handOn(selectorDialog, R.id.txt_login, okButtonOnClickListener);
        handOn(selectorDialog, R.id.txt_qux, cancleButtonOnClickListner);
    }

    /**
     * As in CdDilog, a given listener replaces the button's own handler (withdraw or close): it
     * gets the amount and the note typed, then the dialog closes. A null one leaves the button as
     * the dialog set it.
     */
    private void handOn(final getMonetDialog dialog, int buttonId, final getMonetDialog.OKButtonOnClickListener listener) {
        if (listener == null) {
            return;
        }
        dialog.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, v, ((TextView) dialog.findViewById(R.id.edt_payMoney)).getText().toString(),
                        ((TextView) dialog.findViewById(R.id.edt_inputly)).getText().toString());
                dialog.dismiss();
            }
        });
    }

    public void goLogin(Context mContext) {
        Intent intent = new Intent();
        // Uses the given context to build the intent, but this activity starts it.
        intent.setClass(mContext, LoginActivity.class);
        startActivity(intent);
    }

    public void goBack(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            btTitleLeft.setOnClickListener(onClickListener);
        }

    }

    public void callPhone(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. For tel "12345" the URI is "tel:12345".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        startActivity(intent);
    }

    public void setTitleVisibale(int visbales) {
        // 1 shows the bar, 0 removes it from layout, and any other value keeps the bar but hides
        // only the back button.
        if (visbales == 1) {
            titleBar.setVisibility(View.VISIBLE);
        } else if (visbales == 0) {
            titleBar.setVisibility(View.GONE);
        } else {
            btTitleLeft.setVisibility(View.GONE);
        }


    }

    public boolean getIfLogin() {
        // Both getters read the preferences manager inherited from SuperBaseActivity.
        return mPreferencesManager.getIfLogin();
    }

    public String getUserName() {
        return mPreferencesManager.getUserName();
    }


    public void showToast(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
        // A long toast placed in the screen centre instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 1 shows the finish text, any other value hides it; either way a tap on it closes this
     * activity.
     */
    public void settxtFinish(int i) {
        if (i == 1) {
            txtfinsh.setVisibility(View.VISIBLE);
        } else {
            txtfinsh.setVisibility(View.GONE);
        }

        txtfinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setCuttenerLine(TextView textview) {
        // setFlags replaces all paint flags, which also drops anti-aliasing, so the next line
        // turns it back on.
        textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textview.getPaint().setAntiAlias(true);
    }

    public void startBanner(Banner banner, List imgUrLiAT) {
        // 圆形指示器
        banner.setBannerStyle(1);
        // 指示器靠右
        banner.setIndicatorGravity(7);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgUrLiAT);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    public void setTitle(String title) {
        // Calls made before setContentView are ignored, since the title view is not bound yet.
        // This String overload sits alongside Activity's CharSequence setTitle.
        if (tvTitle2 != null)
            tvTitle2.setText(title);
    }

    /**
     * Returns the distance from the Config coordinates to the first geocoder match for add, as
     * text from LongKm. If add is null, the lookup throws, or nothing matches, lat and lon stay 0
     * and the result is "", as when the Config position is unknown.
     */
    public static String getGeoPointBystr(Context context, String add) {
        double lat = 0;
        double lon = 0;
        if (add != null) {
            Geocoder ge = new Geocoder(context, Locale.CHINA);
            try {
                List<Address> lstAddress = ge.getFromLocationName(
                        add, 1);
                if (lstAddress != null && !lstAddress.isEmpty()) {
                    Address adr = lstAddress.get(0);
                    lon = adr.getLongitude();
                    lat = adr.getLatitude();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Stays "" when either Config coordinate is empty or no match was found; a non-empty value
        // that is not numeric makes parseDouble throw.
        String result = "";
        // Coordinates of exactly 0,0 count as no match, so the distance is only computed when the
        // lookup set a value.
        if (!Config.adressLongitude.equals("") && !Config.adressLatitude.equals("") && (lat != 0 || lon != 0)) {
            // Config holds longitude first, then latitude, in the order getDistance takes them.
            result = LongKm.intChange2Str(getDistance(Double.parseDouble(Config.adressLongitude), Double.parseDouble(Config.adressLatitude), lon, lat));
        }
        return result;
    }

    /**
     * Same lookup as getGeoPointBystr but returns whole metres, with 0 when either Config
     * coordinate is empty or no match was found.
     */
    public static int getGeoPoint(Context context, String add) {
        double lat = 0;
        double lon = 0;
        if (add != null) {
            Geocoder ge = new Geocoder(context, Locale.CHINA);
            try {
                List<Address> lstAddress = ge.getFromLocationName(
                        add, 1);
                if (lstAddress != null && !lstAddress.isEmpty()) {
                    Address adr = lstAddress.get(0);
                    lon = adr.getLongitude();
                    lat = adr.getLatitude();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int result = 0;
        if (!Config.adressLongitude.equals("") && !Config.adressLatitude.equals("") && (lat != 0 || lon != 0)) {
            result = getDistance(Double.parseDouble(Config.adressLongitude), Double.parseDouble(Config.adressLatitude), lon, lat);
        }
        return result;
    }

    /**
     * Arguments come longitude first, while Location.distanceBetween wants latitude first, so the
     * call below swaps each pair.
     */
    public static int getDistance(double long1, double lat1, double long2,
                                  double lat2) {
        float[] results = new float[1];
        // 两点间距离，单位为米，向上取整
        Location.distanceBetween(lat1, long1, lat2, long2, results);
        // Rounds up to whole metres: 1234.2 m becomes 1235.
        return (int) Math.ceil(results[0]);
    }


}
