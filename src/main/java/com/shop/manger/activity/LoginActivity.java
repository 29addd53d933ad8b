/*
 * Handles the admin sign-in screen: it fills the username and password fields from saved
 * preferences, checks that neither is empty, sends them to the admin login call and, on a zero
 * error code, stores the returned token and opens the main screen. The remember-me checkbox
 * decides at login time whether the typed credentials are saved or blanked in preferences, and its
 * starting state reflects whether both saved values were non-empty. The other two buttons show a
 * forgotten-password dialog that can open the dialer, or leave the app.
 */
package com.shop.manger.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.config.Config;
import com.shop.manger.dialog.showDilog;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.AdminLoginBean;
import com.shop.manger.model.LoginBean;
import com.shop.manger.utils.CheckUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *      登录页面
 */

public class LoginActivity extends  BaseActivity implements View.OnClickListener{

    /**
     * The three clickable text views all route to this activity's onClick, which tells them apart
     * by view id.
     */
    private   TextView  txt_forgetpassword;  // 忘记密码
    private   TextView  butn_login;          // 登陆按钮
    private   TextView  txt_qux;             // 取消

    private    EditText    edt_password;
    private    EditText    edt_username;

    private CheckBox     chenckbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleVisibale(0);
        intintView();

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Looks up the views and wires the click listener, so it has to run after setContentView in
     * onCreate. Fields are prefilled only when both the saved name and the saved password are
     * non-empty; a saved name alone leaves the fields blank and the box unchecked.
     */
    private void intintView(){
        txt_forgetpassword = (TextView) findViewById(R.id.txt_forgetpassword);
        txt_forgetpassword.setOnClickListener(this);
        butn_login = (TextView) findViewById(R.id.txt_login);
        butn_login.setOnClickListener(this);
        txt_qux = (TextView)findViewById(R.id.txt_qux);
        txt_qux.setOnClickListener(this);

        edt_password = (EditText) findViewById(R.id.edt_password);
        edt_username = (EditText) findViewById(R.id.edt_username);

        chenckbox = (CheckBox) findViewById(R.id.chenckbox);

        if(!mPreferencesManager.getUserName().equals("") && !mPreferencesManager.getUserPwd().equals("")){
            edt_username.setText(mPreferencesManager.getUserName());
            edt_password.setText(mPreferencesManager.getUserPwd());
            chenckbox.setChecked(true);
        }else {
            chenckbox.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_forgetpassword:    //忘记密码

                // Only the confirm button gets a listener, and it hands the support number to
                // callPhone.
                showPopHd("忘记密码请联系示例商城官方微信或联系客服电话0100-55501234.", "确定",
                        "取消", null, new showDilog.OKButtonOnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                callPhone("010055501234");
                            }
                        });


                break;
            case  R.id.txt_login:    //登录
                // The request is built and sent only when checkData passes; the field text is read
                // as typed, with no trimming here.
                if(checkData()){
                    LoginBean  loginBean = new LoginBean();
                    loginBean.setUsername(edt_username.getText().toString());
                    loginBean.setPassword(edt_password.getText().toString());
                    sendLogin(loginBean);
                }

                break;
            case  R.id.txt_qux:     // 取消
                exitApp();
                break;
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call itself.
     */
    @Override
    public void callPhone(String num) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:"+num));
        startActivity(dialIntent);

    }

    /**
     * Sends the credentials asynchronously and reacts in the callback; a missing response or body
     * ends the attempt with no message to the user.
     */
    private void sendLogin(final LoginBean loginBean){
        Enqueue.adminLogin(loginBean).enqueue(new Callback<AdminLoginBean>() {
            @Override
            public void onResponse(Call<AdminLoginBean> call, Response<AdminLoginBean> response) {
                if(response == null || response.body() == null){
                    return;
                }
                AdminLoginBean  adminLoginBean = response.body();

                if((adminLoginBean.getErrno()+"") != null){
                    // Error code 0 means success: the credentials are saved or cleared according
                    // to the checkbox, then the returned data string is kept both in Config.TOKEN
                    // and in preferences before MainActivity starts.
                    if(adminLoginBean.getErrno() == 0){
                        if(chenckbox.isChecked()){
                            mPreferencesManager.setUserNmae(loginBean.getUsername());
                            mPreferencesManager.setUserPwd(loginBean.getPassword());
                        }else {
                            mPreferencesManager.setUserNmae("");
                            mPreferencesManager.setUserPwd("");
                        }

                        Config.TOKEN = adminLoginBean.getData();
                        mPreferencesManager.setLoginToken(adminLoginBean.getData());

                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this,MainActivity.class);
                        startActivity(intent);
                        // finish is not called, so this activity stays on the back stack under the
                        // main screen.
                        mPreferencesManager.setIfLogin(true);

                    }else {
                       // Any non-zero code shows the server's own error message as a toast.
                       showToast(adminLoginBean.getErrmsg());
                    }
                }else {
                    showToast("账号或密码错误！");
                }

            }

            @Override
            public void onFailure(Call<AdminLoginBean> call, Throwable t) {
                // Network or conversion failures show the throwable's text as a toast.
                showToast(t.toString());
            }
        });
    }

        /**
         * The username is checked first, so when both fields are empty only the username message
         * appears; the method returns true only when both fields pass CheckUtil.checkData.
         */
        private boolean  checkData(){

            if(CheckUtil.checkData(edt_username)){
                if(CheckUtil.checkData(edt_password)){
                     return  true;
                }else {
                    showToast("密码不能为空");
                    return false;
                }
            }else {
                showToast("用户名不能为空");
                return false;
            }

        }

   }
