/*
 * Shows a payment-method chooser with two tappable rows and a close icon, and passes a tap on a
 * row to the callback the caller registered for it. onCreate finds the views and wires the close
 * icon, so setOnclic works only once the dialog has been created. Because the dialog is not
 * cancelable, it closes only through the icon or through a row whose callback was set.
 */
package com.shop.manger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shop.manger.R;

public class PayWayDialog extends Dialog {
    private RelativeLayout real_alpay;
    private RelativeLayout real_wxpay;
    private Context context;
    private ImageView imgcolse;

    public PayWayDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PayWayDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.gdilog_pay, null);
        real_wxpay = view.findViewById(R.id.real_wxpay);
        real_alpay = view.findViewById(R.id.real_alpay);
        imgcolse = view.findViewById(R.id.imgcolse);
        imgcolse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Back presses and outside taps are ignored, so the close icon is the way out without
        // choosing.
        setCancelable(false);
    }




    /**
     * A null callback leaves its row with no click listener, so tapping that row does nothing and
     * does not close the dialog. A set callback runs first, and then the dialog dismisses.
     */
    public void setOnclic(OKButtonOnClickListener alpaytime, OKButtonOnClickListener wechatpaytime){
        if(alpaytime!=null){/*支付宝支付*/
            real_alpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(alpaytime != null){
                        alpaytime.onClick(PayWayDialog.this,v);
                    }
                    dismiss();
                }
            });
        }
        if(wechatpaytime!=null){/*微信支付*/
            real_wxpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(wechatpaytime != null){
                        wechatpaytime.onClick(PayWayDialog.this,v);
                    }
                    dismiss();
                }
            });
        }
    }

    public interface OKButtonOnClickListener {
        void onClick(DialogInterface dialog, View v);
    }
}
