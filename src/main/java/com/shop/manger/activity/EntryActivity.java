/*
 * Start screen with no title bar that sends the user straight to the main screen when the stored
 * flag says logged in, or to login otherwise.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.os.Bundle;

import com.shop.manger.R;

public class EntryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        setTitleVisibale(0);
        getPackageManager();
        goHome();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    public void goHome() {

        if (mPreferencesManager.getIfLogin()) {
            Intent intent = new Intent();
            intent.setClass(EntryActivity.this, MainActivity.class);
            // Tells MainActivity to open with the value 0 under "num".
            intent.putExtra("num", 0);
            startActivity(intent);

        } else {
            Intent intent = new Intent();
            intent.setClass(EntryActivity.this, LoginActivity.class);
            startActivity(intent);
        }


    }
}
