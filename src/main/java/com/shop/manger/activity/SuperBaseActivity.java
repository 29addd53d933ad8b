/*
 * Base for the app's screens: each onCreate rebuilds the shared static PreferencesManager over the
 * application context and adds the screen to a static list, which onDestroy trims and exitApp
 * finishes all at once. Each instance also owns one loading dialog, built lazily. Login state,
 * user name, password and token are kept in one private SharedPreferences file. The request
 * interceptor in ConverterFactory reads the token through mPreferencesManager on every call, so
 * that field is null until at least one screen has run onCreate.
 */
package com.shop.manger.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity 的父类：保存登录信息，记录打开的页面，加载框。
 */
public class SuperBaseActivity extends FragmentActivity {

    /**
     * 登录信息，每个页面 onCreate 时用 application context 建立。
     */
    public static PreferencesManager mPreferencesManager;

    // 所有打开的页面，exitApp 时全部关闭
    private static List<Activity> activityList = new ArrayList<>();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt each time any screen is created. Because it uses the application context, the
        // static field refers to no single screen.
        mPreferencesManager = new PreferencesManager(getApplicationContext());
        activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityList.remove(this);
    }

    /**
     * 关闭所有页面
     */
    public void exitApp() {
        // Loops over a copy because onDestroy removes entries from activityList, so the loop is
        // not affected by that list changing. clear() then empties the list even for screens whose
        // onDestroy has not run yet.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    public void showLoadProgressDilog(Context context) {
        // Built once per screen, with the first context passed in, and reused after that. Since it
        // is not cancelable, the back key does not close it; dismissProgressDialog does.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * SharedPreferences 保存的登录信息
     */
    public static class PreferencesManager {
        private static final String NAME = "shop_manger";
        private static final String IF_LOGIN = "ifLogin";
        private static final String USER_NAME = "userName";
        private static final String USER_PWD = "userPwd";
        private static final String LOGIN_TOKEN = "loginToken";

        private SharedPreferences preferences;

        public PreferencesManager(Context context) {
            preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }

        public boolean getIfLogin() {
            return preferences.getBoolean(IF_LOGIN, false);
        }

        public void setIfLogin(boolean ifLogin) {
            // commit() writes synchronously and returns only after the value is stored. The other
            // setters behave the same way.
            preferences.edit().putBoolean(IF_LOGIN, ifLogin).commit();
        }

        public String getUserName() {
            // Returns an empty string, not null, when nothing was saved. The password and token
            // getters do the same.
            return preferences.getString(USER_NAME, "");
        }

        public void setUserNmae(String userName) {
            preferences.edit().putString(USER_NAME, userName).commit();
        }

        public String getUserPwd() {
            return preferences.getString(USER_PWD, "");
        }

        public void setUserPwd(String userPwd) {
            preferences.edit().putString(USER_PWD, userPwd).commit();
        }

        public String getLoginToken() {
            return preferences.getString(LOGIN_TOKEN, "");
        }

        public void setLoginToken(String loginToken) {
            preferences.edit().putString(LOGIN_TOKEN, loginToken).commit();
        }
    }
}
