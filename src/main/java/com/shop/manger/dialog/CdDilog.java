/*
 * Shows a dialog with one text field for naming an item. On confirm it either hands control to a
 * caller callback, or itself sends a create or update request through Enqueue and then reloads a
 * list through a static method on CdActivity or ProductActivity. onCreate inflates the layout and
 * fills the view fields, so ggMsgFangfa must run only after the dialog has been created, for
 * example after show(); called earlier, the views are still null. The dialog is not cancelable, so
 * it closes only through its two buttons, and each button dismisses it after any callback.
 */
package com.shop.manger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.shop.manger.R;
import com.shop.manger.activity.CdActivity;
import com.shop.manger.activity.ProductActivity;
import com.shop.manger.http.Enqueue;
import com.shop.manger.model.AddCdBean;
import com.shop.manger.model.ShopOrderfs;
import com.shop.manger.model.updaeCdBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CdDilog extends Dialog {
    private TextView txt_ok;
    private TextView txt_qx;
    private View viewtk;
    private EditText edt_name;
    private Context context;

    public CdDilog(Context context) {
        super(context);
        this.context = context;
    }

    public CdDilog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.caidan, null);
        txt_qx = (TextView) view.findViewById(R.id.txt_qx);
        txt_ok = (TextView) view.findViewById(R.id.txt_ok);
        viewtk = view.findViewById(R.id.viewtt);
        edt_name=view.findViewById(R.id.edt_name);
        setContentView(view);
        setCancelable(false);

    }



    /**
     * An empty msg means create: the field keeps its layout text and confirm sends an AddCdBean.
     * Any other msg, null included, is put in the field, and confirm sends an update for ID and
     * machID. num picks which screen's list a create reloads: 0 for CdActivity, anything else for
     * ProductActivity. Passing okOnClic replaces the built-in request, so no create or update is
     * sent.
     */
    public void ggMsgFangfa(int ID, int  machID,  String msg, OKButtonOnClickListener okOnClic, OKButtonOnClickListener noOnClic,int num) {
        if(!"".equals(msg)){
            edt_name.setText(msg);
        }
        if (okOnClic != null) {
            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okOnClic != null) {
                        okOnClic.onClick(CdDilog.this,v);
                    }
                    dismiss();
                }
            });
        } else {
            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("".equals(msg)){
                        AddCdBean  addCdBean=new AddCdBean();
                        addCdBean.setName(edt_name.getText().toString());
                        // The request runs asynchronously and dismiss() below runs right away, so
                        // these callbacks fire after the dialog has closed and use the saved
                        // context for the toast.
                        Enqueue.Addcd(addCdBean).enqueue(new Callback<ShopOrderfs>() {
                            @Override
                            public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                                  if(num==0){
                                      CdActivity.getShopCdlist();
                                  }else{
                                      ProductActivity.getShopCdlist();
                                  }

                            }

                            @Override
                            public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                                // On network failure the error is logged and shown, and the list is
                                // not reloaded.
                                Log.d("YYYYYYY",t.toString());
                                Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        // The update always sends deleted as false together with the edited name,
                        // the given id and the given merchant id.
                        updaeCdBean updaeCdBean=new updaeCdBean();
                        updaeCdBean.setDeleted(false);
                        updaeCdBean.setId(ID);
                        updaeCdBean.setMerchantId(machID);
                        updaeCdBean.setName(edt_name.getText().toString());
                        Enqueue.UpdateCd(updaeCdBean).enqueue(new Callback<ShopOrderfs>() {
                            @Override
                            public void onResponse(Call<ShopOrderfs> call, Response<ShopOrderfs> response) {
                              CdActivity.getShopCdlist();
                            }

                            @Override
                            public void onFailure(Call<ShopOrderfs> call, Throwable t) {
                                Log.d("TTTTTTTTTTT",t.toString());
                                Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    dismiss();
                }
            });
        }
        // With no cancel callback the button still closes the dialog, which matters because the
        // dialog is not cancelable.
        if(noOnClic!=null){
            txt_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(noOnClic != null){
                        noOnClic.onClick(CdDilog.this,v);//onClick取消
                    }
                    dismiss();
                }
            });
        }else{
            txt_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

    /**
     * Receives the dialog and the clicked button view. The dialog dismisses itself after the call
     * returns, so the callback need not.
     */
    public interface OKButtonOnClickListener {
        void onClick(DialogInterface dialog, View v);
    }
}
