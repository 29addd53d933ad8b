/*
 * Shows a message dialog with up to two buttons and cannot be cancelled from outside. onCreate
 * inflates R.layout.gdilog and binds the message text, the two buttons and a view viewtk.
 * ggMsgFangfa needs those bindings, so it must run after the dialog is created, for example after
 * show(). It sets the message and shows each button only when its label is non-empty. Each shown
 * button runs its optional listener with this dialog and then dismisses the dialog.
 */
package com.shop.manger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.shop.manger.R;

public class showDilog extends Dialog {
    private Context context;
    private TextView text1;
    private TextView txt_qx;
    private TextView txt_ok;
    private View viewtk;

    public showDilog(Context context) {
        super(context);
        this.context = context;
    }

    public showDilog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mView = LayoutInflater.from(context).inflate(R.layout.gdilog, null);

        txt_qx=(TextView)mView.findViewById(R.id.txt_qx);
        txt_ok=(TextView)mView.findViewById(R.id.txt_ok);
        text1=(TextView)mView.findViewById(R.id.text1);
        viewtk=mView.findViewById(R.id.viewtt);

        setContentView(mView);
        // 设置是否可以点击对话框外的地方取消对话框。
        setCancelable(false);

    }

    // 需要一个公开的方法，因为涉及到外部事件和内部控件联系了
    public void ggMsgFangfa(String text,String qxStr, String okStr, final OKButtonOnClickListener buttonOKOnClickListener, final OKButtonOnClickListener buttonQuxiaoOnClickListener){
        // Empty or null text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(text)){
            text1.setText(text);
        }

        // TextUtils.isEmpty treats null like "", so a null or empty label hides this button.
        if (!TextUtils.isEmpty(okStr)){
            viewtk.setVisibility(View.VISIBLE);
            txt_ok.setVisibility(View.VISIBLE);
            txt_ok.setText(okStr);
            if (buttonOKOnClickListener!=null){
                txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //在按钮的点击事件中将对话框传递过去，我们只需要调用按钮传递过来的事件，外界无需关心对话框，对话框的消失由内部（我们的dialog）
                        if (buttonOKOnClickListener != null)
                            buttonOKOnClickListener.onClick(showDilog.this,view);

                        // Dismissal comes after the listener, so the listener need not close the
                        // dialog itself.
                        dismiss();

                    }
                });
            }else{
                txt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

            }
        }else{
            viewtk.setVisibility(View.GONE);
            txt_ok.setVisibility(View.GONE);
        }

        // The cancel block runs last, so it decides viewtk's final visibility. With okStr "确定" and
        // qxStr "", viewtk is set VISIBLE and then GONE. With okStr "" and qxStr "取消", it ends
        // VISIBLE.
        if (!TextUtils.isEmpty(qxStr)){
            txt_qx.setVisibility(View.VISIBLE);
            viewtk.setVisibility(View.VISIBLE);
            txt_qx.setText(qxStr);
            if (buttonQuxiaoOnClickListener!=null){
                txt_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //在按钮的点击事件中将对话框传递过去，我们只需要调用按钮传递过来的事件，外界无需关心对话框，对话框的消失由内部（我们的dialog）
                        if (buttonQuxiaoOnClickListener != null)
                            buttonQuxiaoOnClickListener.onClick(showDilog.this,view);
                        dismiss();
                    }
                });
            }else{
                txt_qx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }
        }else{
            txt_qx.setVisibility(View.GONE);
            viewtk.setVisibility(View.GONE);
        }


    }


    // 回调接口
    public interface OKButtonOnClickListener {
        /**
         * dialog is the showDilog whose button was pressed, and view is the pressed button.
         */
        void onClick(DialogInterface dialog, View view);
    }

}
