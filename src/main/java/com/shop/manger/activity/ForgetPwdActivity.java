/*
 * Password reset screen: after local checks, it requires the typed user name to match the stored
 * one, then asks the server to change the password using the stored password as the old one. When
 * the change succeeds, it logs in again with the new password, saves the name, password and
 * returned token, and opens the main screen. Each failure along the way shows a toast, except a
 * change request answered with a non-zero errno.
 */
package com.shop.manger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.AdminLoginBean;
import com.shop.manger.model.LoginBean;
import com.shop.manger.utils.CheckUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends BaseActivity {
    private EditText edt_name;
    private EditText edt_pwd;
    private EditText edt_newpwd;
    private TextView txt_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setTitle("忘记密码");
        goBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_newpwd = (EditText) findViewById(R.id.edt_newpwd);
        txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    // The user name is only compared with the locally stored one; no server lookup
                    // is made for it.
                    if (edt_name.getText().toString().equals(mPreferencesManager.getUserName())) {
                        // edt_pwd holds the new password and edt_newpwd its confirmation; the old
                        // password is never typed but read from preferences.
                        chenckPwd(edt_pwd.getText().toString(), edt_newpwd.getText().toString(), mPreferencesManager.getUserPwd());
                    } else {
                        showToast("暂未查到当前用户");
                    }
                }
            }
        });
    }

    private void chenckPwd(final String newpwd, String newpwd2, String oldpwd) {
        final LoginBean loginBean = new LoginBean();
        loginBean.setNewPassword(newpwd);
        loginBean.setNewPassword2(newpwd2);
        loginBean.setOldPassword(oldpwd);
        Enqueue.adminGpwd(loginBean).enqueue(new Callback<AdminLoginBean>() {
            @Override
            public void onResponse(Call<AdminLoginBean> call, Response<AdminLoginBean> response) {
                if (response == null || response.body() == null)
                    return;
                AdminLoginBean adminLoginBean = response.body();
                // Only errno 0 leads to the new login; any other errno does nothing visible.
                if (adminLoginBean.getErrno() == 0) {
                    LoginBean loginBean = new LoginBean();
                    loginBean.setUsername(mPreferencesManager.getUserName());
                    // The new password captured from the outer call, so the login proves the
                    // change took effect.
                    loginBean.setPassword(newpwd);
                    sendLogin(loginBean);
                }
            }

            @Override
            public void onFailure(Call<AdminLoginBean> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    private void sendLogin(final LoginBean loginBean) {
        Enqueue.adminLogin(loginBean).enqueue(new Callback<AdminLoginBean>() {
            @Override
            public void onResponse(Call<AdminLoginBean> call, Response<AdminLoginBean> response) {
                if (response == null || response.body() == null)
                    return;
                AdminLoginBean adminLoginBean = response.body();
                if (adminLoginBean.getErrno() + "" != null) {
                    if (adminLoginBean.getErrno() == 0) {
                        // Saving name, password and token lets later screens and a later reset use
                        // the new credentials.
                        mPreferencesManager.setUserNmae(loginBean.getUsername());
                        mPreferencesManager.setUserPwd(loginBean.getPassword());
                        mPreferencesManager.setLoginToken(adminLoginBean.getData());
                        Intent intent = new Intent();
                        intent.setClass(ForgetPwdActivity.this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(adminLoginBean.getErrmsg());
                    }
                }else{
                    showToast("账号或密码错误！");
                }
            }

            @Override
            public void onFailure(Call<AdminLoginBean> call, Throwable t) {
                showToast(t.toString());
            }
        });
    }

    private boolean checkData() {
        boolean jug = false;
        // Checks run in order and the first failure sets the toast: an empty name wins over
        // everything, and with all filled in, "abc" and "abd" fail only on the match test.
        if (CheckUtil.checkData(edt_name)) {
            if (CheckUtil.checkData(edt_pwd)) {
                if (CheckUtil.checkData(edt_newpwd)) {
                    if (edt_pwd.getText().toString().equals(edt_newpwd.getText().toString())) {
                        jug = true;
                    } else {
                        showToast("两次输入密码不一致，请重新输入");
                    }
                } else {
                    showToast("确认新密码不能为空");
                }
            } else {
                showToast("输入新密码不能为空");
            }
        } else {
            showToast("用户名不能为空");
        }


        return jug;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
