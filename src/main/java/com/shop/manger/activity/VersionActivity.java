/*
 * Shows the installed version name, then asks the server for the latest release and compares
 * version codes. If the server's code is strictly higher, it shows a download link that opens the
 * given URL. Otherwise it hides the link and says the app is current. The comparison reads
 * versionCode, which onCreate fills before calling getVersion, so the request must come after that
 * read.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.http.Data;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.VersionBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 版本升级: this build's version and the server's latest; when the latest is newer (a higher
 * version code) its download link is offered and opens in the browser.
 */
public class VersionActivity extends BaseActivity {

    private TextView txt_version_now;
    private TextView txt_version_new;
    private TextView txt_version_msg;
    private TextView txt_download;
    private int versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        setTitleVisibale(1);
        setTitle("版本升级");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_version_now = (TextView) findViewById(R.id.txt_version_now);
        txt_version_new = (TextView) findViewById(R.id.txt_version_new);
        txt_version_msg = (TextView) findViewById(R.id.txt_version_msg);
        txt_download = (TextView) findViewById(R.id.txt_download);

        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            // If NameNotFoundException is thrown, versionCode stays 0 and the shown name stays
            // empty. Any server code above 0 then counts as newer.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txt_version_now.setText("当前版本：" + versionName);
        getVersion();
    }

    private void getVersion() {
        Enqueue.getAppVersion().enqueue(new Callback<Data<VersionBean>>() {
            @Override
            public void onResponse(Call<Data<VersionBean>> call, Response<Data<VersionBean>> response) {
                Data<VersionBean> data = response.body();
                // A null body, which Retrofit gives for a non-2xx reply, ends the callback with no
                // message.
                if (data == null)
                    return;
                // A nonzero errno shows the server's errmsg as a toast and leaves the labels
                // unchanged.
                if (data.getErrno() != 0) {
                    showToast(data.getErrmsg());
                    return;
                }
                final VersionBean version = data.getData();
                txt_version_new.setText("最新版本：" + version.getVersionName());
                // Only a strictly higher code counts as newer. With local 12, a server code of 12
                // shows "已是最新版本", while 13 shows the download link.
                if (version.getVersionCode() > versionCode) {
                    txt_version_msg.setText("发现新版本，请下载更新");
                    txt_download.setVisibility(View.VISIBLE);
                    txt_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the server-given URL with whatever app handles ACTION_VIEW,
                            // normally a browser.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
                        }
                    });
                } else {
                    txt_version_msg.setText("已是最新版本");
                    txt_download.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Data<VersionBean>> call, Throwable t) {
                // A network or parse failure shows the throwable's text.
                showToast(t.toString());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout comes from setContentView in onCreate, not from this value.
        return 0;
    }
}
