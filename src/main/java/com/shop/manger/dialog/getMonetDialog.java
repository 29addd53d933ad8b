/*
 * Runs a merchant withdrawal from a dialog. onCreate binds the views, fills the labels, installs a
 * text watcher on the amount field and then calls setOnclic to wire the buttons. Confirm checks
 * the amount in three steps and then passes memo, merchant id and amount to getshopMoney.
 * getshopMoney enqueues one request with Enqueue.shopGetMoney while context shows its progress
 * dialog. Only the four-argument constructor sets shopAmount and handler, and an accepted
 * withdrawal posts to handler, so that constructor is the one a success needs.
 */
package com.shop.manger.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.config.Config;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.GetMoneyBean;
import com.shop.manger.model.GetMoneyVo;
import com.shop.manger.utils.DemicaUtil;
import com.shop.manger.utils.EditTextUtil;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Withdrawal dialog. It shows Config.merchantName, the available shopAmount and Config.bankCode,
 * checks the entered amount and sends one withdrawal request.
 */
public class getMonetDialog extends Dialog {
    /**
     * A BaseActivity, not a plain Context, because showToast and the progress methods come from
     * it.
     */
    private BaseActivity context;
    private EditText edt_payMoney;
    private EditText edt_inputly;
    private TextView txt_qux;
    private TextView txt_login;
    private TextView txt_shopname;
    private TextView shop_symoney;
    private TextView txt_bank_code;
    private TextView txt_getmoney;
    /**
     * Shown and compared as ""+shopAmount, Java's double text, so 100 becomes "100.0".
     */
    private double shopAmount;
    public Handler handler;

    public getMonetDialog(BaseActivity context) {
        super(context);
        this.context = context;
    }

    public getMonetDialog(BaseActivity context, int themeResId,double shopAmount ,Handler handler) {
        super(context, themeResId);
        this.context = context;
        this.shopAmount=shopAmount;
        this.handler=handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mView = LayoutInflater.from(context).inflate(R.layout.shop_money, null);

        edt_payMoney=(EditText)mView.findViewById(R.id.edt_payMoney);
        edt_inputly=(EditText)mView.findViewById(R.id.edt_inputly);
        txt_qux=(TextView)mView.findViewById(R.id.txt_qux);
        txt_login=(TextView)mView.findViewById(R.id.txt_login);
        txt_shopname=(TextView)mView.findViewById(R.id.txt_shopname);
        shop_symoney=(TextView)mView.findViewById(R.id.shop_symoney);
        txt_bank_code=(TextView)mView.findViewById(R.id.txt_bank_code);
        txt_getmoney=(TextView)mView.findViewById(R.id.txt_getmoney);

        txt_getmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the full available amount into the field, for example 100.0 gives
                // "100.0". That string then passes the confirm checks like typed text.
                edt_payMoney.setText(""+shopAmount);
            }
        });

        txt_shopname.setText("店铺名称: "+Config.merchantName);
        shop_symoney.setText("可提现金额: ￥"+shopAmount+"元");
        txt_bank_code.setText("到账卡号: "+Config.bankCode);

        edt_payMoney.addTextChangedListener(textWatcher);

        setContentView(mView);
        // 设置是否可以点击对话框外的地方取消对话框。
        setCancelable(false);

        // Must follow the findViewById calls above, since setOnclic sets listeners on txt_qux and
        // txt_login.
        setOnclic();

    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs EditTextUtil.keepTwoDecimals on the field after every change, typing or setText
            // alike.
            EditTextUtil.keepTwoDecimals(edt_payMoney, 5);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };



    // 需要一个公开的方法，因为涉及到外部事件和内部控件联系了
    public void setOnclic(){
        txt_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty text, then a zero amount, then the bound against
                // shopAmount. Only input that passes all three sends a request.
                if (!edt_payMoney.getText().toString().equals("")){
                    // compareTo ignores scale, so "0", "0.0" and "0.00" all compare equal to ZERO.
                    // A lone "." is no number, so it is refused here before BigDecimal reads it.
                    if (edt_payMoney.getText().toString().equals(".") || new BigDecimal(edt_payMoney.getText().toString()).compareTo(BigDecimal.ZERO) == 0 || edt_payMoney.getText().toString().equals("0.0") || edt_payMoney.getText().toString().equals("0.00")){
                        context.showToast("请输入大于0的提现金额");
                    }else{
                        // A true result from DecimalChange lets the request go, and false gives
                        // the over-limit toast. Both values go in as strings.
                        if (DemicaUtil.DecimalChange(""+shopAmount,edt_payMoney.getText().toString()) ){
                            // The memo comes from edt_inputly and the merchant id from Config. The
                            // amount is sent as the entered string, not as a parsed number.
                            getshopMoney(edt_inputly.getText().toString(),Config.merchantId,edt_payMoney.getText().toString());
                        }else{
                            context.showToast("输入提现金额不能大于本次可用提现金额");
                        }
                    }
                }else{
                    context.showToast("请输入提现金额");
                }
            }
        });


    }

    /**
     * 商家提现
     * @param memo
     * @param withAmount
     */
    private void getshopMoney(String memo,int merchantId,String withAmount){
        GetMoneyBean getMoneyBean=new GetMoneyBean();
        getMoneyBean.setMemo(memo);
        getMoneyBean.setMerchantId(merchantId);
        getMoneyBean.setSmsAuthCode("");
        getMoneyBean.setWithAmount(withAmount);
        // The progress dialog is shown before the call is queued, and onResponse and onFailure
        // each hide it first.
        context.showLoadProgressDilog(context);
        // Retrofit's enqueue runs the call off the main thread and calls the callback on the
        // Android main thread, so the views and toasts below can be touched directly.
        Enqueue.shopGetMoney(getMoneyBean).enqueue(new Callback<GetMoneyVo>() {
            @Override
            public void onResponse(Call<GetMoneyVo> call, Response<GetMoneyVo> response) {
                context.dismissProgressDialog();
                // A null response or body (an HTTP error) only hides the progress, and the dialog
                // stays open.
                if (response==null || response.body()==null)return;
                GetMoneyVo getMoneyVo=response.body();
                // A refusal shows the server's message and keeps the dialog open.
                if (getMoneyVo.getErrno()!=0){
                    context.showToast(getMoneyVo.getErrmsg());
                    return;
                }
                // Only an accepted withdrawal closes the dialog, posts what=0 to handler and shows
                // the success toast.
                dismiss();
                // The message carries only what=0 and an empty Bundle.
                Message msg=new Message();
                msg.what=0;
                msg.setData(new Bundle());
                handler.sendMessage(msg);
                context.showToast("恭喜,提现成功!");

            }

            @Override
            public void onFailure(Call<GetMoneyVo> call, Throwable t) {
                context.dismissProgressDialog();
                // A network failure shows the Throwable's text and keeps the dialog open, so
                // confirm can be pressed again.
                context.showToast(t.toString());

            }
        });

    }


    // 回调接口
    public interface OKButtonOnClickListener {
        void onClick(DialogInterface dialog, View view, String amount, String memo);
    }


}
