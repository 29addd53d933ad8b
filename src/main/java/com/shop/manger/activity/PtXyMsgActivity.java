/*
 * Shows a local HTML page in a WebView. The title comes from the "title" intent extra, and the
 * page is loaded from the app's assets folder at the path given in the "url" extra; the back
 * button just finishes the activity.
 */
package com.shop.manger.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.shop.manger.R;

public class PtXyMsgActivity  extends  BaseActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_xy_msg);
        setTitleVisibale(1);
        setTitle(getIntent().getStringExtra("title"));
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PtXyMsgActivity.this.finish();
            }
        });

        webview = (WebView) findViewById(R.id.webview);
        //加载需要显示的网页
        webview.loadUrl("file:///android_asset/"+getIntent().getStringExtra("url"));

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
