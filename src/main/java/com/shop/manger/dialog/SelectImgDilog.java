/*
 * Shows the image at a given URL in a dialog that cannot be cancelled from outside, with two
 * buttons that both close it. onCreate inflates R.layout.imgdilog, binds the image and the two
 * buttons, and starts a Glide load of url into the image. setOnClic needs the views that onCreate
 * binds, so it must run after the dialog is created, for example after show(). Each button runs
 * its optional listener with this dialog and then dismisses the dialog.
 */
package com.shop.manger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shop.manger.R;

public class SelectImgDilog extends Dialog {
    private Context context;
    private ImageView imgimg;
    private TextView txt_ok;
    private TextView txt_qx;
    private String url;

    /**
     * This constructor uses the default theme and leaves url null.
     */
    public SelectImgDilog(Context context) {
        super(context);
        this.context = context;
    }

    public SelectImgDilog(Context context, int themeResId,String url) {
        super(context, themeResId);
        this.context = context;
        this.url=url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mView = LayoutInflater.from(context).inflate(R.layout.imgdilog, null);

        imgimg=(ImageView)mView.findViewById(R.id.imgimg);
        txt_qx=(TextView)mView.findViewById(R.id.txt_qx);
        txt_ok=(TextView)mView.findViewById(R.id.txt_ok);

        // Glide loads asynchronously, so the image appears after the dialog is shown, and the load
        // is tied to context's lifecycle.
        Glide.with(context).load(url).into(imgimg);

        setContentView(mView);
        // 设置是否可以点击对话框外的地方取消对话框。
        setCancelable(false);

    }

    // 需要一个公开的方法，因为涉及到外部事件和内部控件联系了
    public void setOnClic(final OKButtonOnClickListener buttonOKOnClickListener , final OKButtonOnClickListener buttonQuxiaoOnClickListener){

    if (buttonOKOnClickListener!=null){
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //在按钮的点击事件中将对话框传递过去，我们只需要调用按钮传递过来的事件，外界无需关心对话框，对话框的消失由内部（我们的dialog）
                if (buttonOKOnClickListener != null)
                    buttonOKOnClickListener.onClick(SelectImgDilog.this,view);
                // The dialog is dismissed after the listener returns, so the listener still gets a
                // showing dialog and need not close it.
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

        if (buttonQuxiaoOnClickListener!=null){
            txt_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //在按钮的点击事件中将对话框传递过去，我们只需要调用按钮传递过来的事件，外界无需关心对话框，对话框的消失由内部（我们的dialog）
                    if (buttonQuxiaoOnClickListener != null)
                        buttonQuxiaoOnClickListener.onClick(SelectImgDilog.this,view);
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

    }

    // 回调接口
    public interface OKButtonOnClickListener {
        /**
         * dialog is the SelectImgDilog whose button was pressed, and view is the pressed button.
         */
        void onClick(DialogInterface dialog, View view);
    }
}
