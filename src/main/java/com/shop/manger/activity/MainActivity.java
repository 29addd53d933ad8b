/*
 * Hosts three bottom tabs (home, order centre, mine), each backed by a fragment that BottomBar
 * places in the container. The tab shown first comes from the "num" intent extra. The background
 * service is restarted each time the activity is created, and the back key needs a second press
 * within two seconds to exit.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.shop.manger.R;
import com.shop.manger.fragment.MeFragment;
import com.shop.manger.fragment.SyFragment;
import com.shop.manger.fragment.YsyFragment;
import com.shop.manger.service.BackService;
import com.shop.manger.shoop.view.BottomBar;

/**
 *   主页 包含首页，订单中心， 我的三个页面
 */

public class MainActivity extends BaseActivity {
    private  long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BottomBar bottomBar = ((BottomBar) findViewById(R.id.bottom_bar));
        // When the launching intent has no "num" extra this defaults to 0, the first tab. It is
        // set before the items are added and built.
        bottomBar.setFirstChecked(getIntent().getIntExtra("num",0));

        bottomBar.setContainer(R.id.fl_container)
                .setTitleBeforeAndAfterColor("#999999", "#ff5000")//文字选中前和选后的颜色
                .addItem(SyFragment.class,   // 首页
                        "首页",
                        R.mipmap.homeb,
                        R.mipmap.home)
                .addItem(YsyFragment.class,           // 订单页
                        "订单中心",
                        R.mipmap.productb,
                        R.mipmap.product)
                .addItem(MeFragment.class,          // 我的页面
                        "我的",
                        R.mipmap.myb,
                        R.mipmap.my)
                .build();

        setTitleVisibale(0);

        startService();

   }


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mExitTime starts at 0, so the first press always shows the hint. A second press
            // within 2000 ms calls exitApp. The key is consumed either way, so back never simply
            // closes this activity.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            }
            else {
               exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 重新启动Service
     */
    private void startService(){

        // Stopping before starting makes the service begin fresh rather than just receive another
        // start command.
        stopService(new Intent(MainActivity.this,BackService.class));
        Log.e("TAG","stop----");
        startService(new Intent(MainActivity.this,BackService.class));
    }

}
