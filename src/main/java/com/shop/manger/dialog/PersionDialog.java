/*
 * Shows a non-cancelable consent dialog with confirm and cancel buttons that setOnClic wires up.
 * Its message contains two clickable titles, and each one opens PtXyMsgActivity with a heading and
 * a page name. onCreate builds the styled text and finds the buttons, so setOnClic must run after
 * the dialog has been created. Each button calls its callback if one is given and then dismisses;
 * with no callback it only dismisses.
 */
package com.shop.manger.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.shop.manger.R;
import com.shop.manger.activity.BaseActivity;
import com.shop.manger.activity.PtXyMsgActivity;

public class PersionDialog extends Dialog  {
    private TextView txt_ok;
    private TextView txt_qx;
    private View viewtk;
    private TextView dsdas;
    /**
     * Kept as an activity so the spans can start an activity from it without adding a new-task
     * flag.
     */
    private BaseActivity context;
    public PersionDialog(BaseActivity context) {
        super(context);
        this.context = context;
    }

    public PersionDialog(BaseActivity context, int theme) {
        super(context, theme);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.persiondilog, null);
        txt_qx = (TextView) view.findViewById(R.id.txt_qx);
        txt_ok = (TextView) view.findViewById(R.id.txt_ok);
        viewtk = view.findViewById(R.id.viewtt);
        dsdas = view.findViewById(R.id.dsdas);
        // The span offsets below are fixed counts into this literal. The first 69 characters end
        // with 充分理解, so 《 sits at 69 and 》 at 74, giving end 75. 与 is at 75, and the second title
        // runs from 76 to 81, giving end 82. Any edit before or inside the titles means both pairs
        // must be recomputed.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                "感谢您信任并使用示例APP。我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在使用我们的产品前，请您务必审慎阅读，充分理解《隐私政策》与《用户协议》各条款:");

        //《隐私政策》与《用户协议》两段文字设为可点击链接（起始索引含，结束索引不含）
        spannableStringBuilder.setSpan(new firstClick(), 69, 75, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new secondClick(), 76, 82, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        dsdas.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有点击事件
        dsdas.setText(spannableStringBuilder);

        setContentView(view);
        // Back presses and outside taps don't close the dialog, so the user has to pick one of the
        // two buttons.
        setCancelable(false);
    }

    /**
     * Both buttons always get a listener, so each one dismisses the dialog even when its callback
     * is null.
     */
    public void setOnClic(OKButtonOnClickListener okOnClic, OKButtonOnClickListener noOnClic) {
        if(okOnClic!=null){
            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(okOnClic != null){
                        okOnClic.onClick(PersionDialog.this,v);//onClick确定
                    }
                    dismiss();
                }
            });
        }else{
            txt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if(noOnClic!=null){
            txt_qx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(noOnClic != null){
                        noOnClic.onClick(PersionDialog.this,v);//onClick取消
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

    public interface OKButtonOnClickListener {
        void onClick(DialogInterface dialog, View v);
    }
    /**
     * Opens the privacy page. It passes the heading under the key title and the page file name
     * under the key url to PtXyMsgActivity.
     */
    private class firstClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {//点击事件
            Intent intent = new Intent(context, PtXyMsgActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "useryszc.html");
            context.startActivity(intent);
        }

        /**
         * Not calling super drops the default underline and link color, so the title draws as
         * plain blue text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.BLUE);
        }
    }

    /**
     * Works like firstClick but opens the user agreement page, with its own heading and file name.
     */
    private class secondClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {//点击事件
            Intent intent = new Intent(context, PtXyMsgActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "userfwxy.html");
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.BLUE);
        }
    }
}
