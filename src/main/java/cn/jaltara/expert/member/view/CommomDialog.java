/*
 * Shows a centered confirm/cancel dialog whose content, title and button labels come from fields
 * set before it is first shown. Callers chain setTitle, setPositiveButton and setNegativeButton,
 * then call show(). onCreate inflates the layout and initView copies those fields into the views,
 * so setters called after the first show have no visible effect. Both buttons report to the
 * OnCloseListener with a confirm flag. Submit leaves closing to the listener, while cancel either
 * dismisses or ends the process depending on type.
 */
package cn.jaltara.expert.member.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

/**
 * 弹窗
 */
public class CommomDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Shown as the dialog body; stays null when built with the one-argument or protected
     * constructor, giving an empty text view.
     */
    private String content;// 显示的内容
    private String type;
    private OnCloseListener listener;
    private Context mContext;
    private TextView contentTxt;// 内容
    private TextView submitTxt;// 确定按钮
    private TextView cancelTxt;// 取消按钮
    private TextView titleTxt;// 提示

    private String positiveName;//第一个按钮 代表什么

    private String negativeName;//第二个按钮 代表什么

    private String title;//显示提示 标题
    /**
     * Uses the platform's default dialog theme, unlike the constructors below that pass a style.
     */
    public CommomDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Applies the app's R.style.dialog theme; type and listener stay null, so cancel just
     * dismisses and submit does nothing visible.
     */
    public CommomDialog(Context context, String content) {
        super(context, R.style.dialog);
        mContext = context;
        this.content = content;
    }
    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }
    /**
     * The only constructor that sets type. Dialogs built any other way keep type null, which
     * onClick (cancel) and onKeyDown treat like "0".
     */
    public CommomDialog(Context context, int themeResId, String content, String type,
                        OnCloseListener listener) {
        super(context, themeResId);
        this.type = type;
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Passes cancelable and the cancel listener straight to Dialog; content, type and listener all
     * stay null here.
     */
    protected CommomDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }
    /**
     * Returns this for chaining; the value is only read in initView, so it must be set before the
     * first show.
     */
    public CommomDialog setTitle(String ti){
        title=ti;
        return this;
    }
    public CommomDialog setPositiveButton(String positiveName){
        this.positiveName=positiveName;
        return this;
    }
    public CommomDialog setNegativeButton(String negativeName){
        this.negativeName=negativeName;
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_centent);
        // Outside touches never close it, leaving the two buttons as the way out in the default
        // type.
        setCanceledOnTouchOutside(false);
        initView();
    }

    // 初始化界面控件
    private void initView() {
        contentTxt = (TextView) findViewById(R.id.dialog_tv_content);

        titleTxt = (TextView) findViewById(R.id.dialog_tv_title);
        submitTxt = (TextView) findViewById(R.id.dialog_tv_submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.dialog_tv_cancel);
        cancelTxt.setOnClickListener(this);

        contentTxt.setText(content);
        // A null or empty label keeps whatever text the layout defines for the button.
        if(!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
    }

    /**
     * 处理按钮点击：取消时 type 为 "0" 或未设置时关闭弹窗，否则退出程序
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                // Type "0" (or none) only closes the dialog; any other type exits the process.
                if(type == null || type.equals("0")){
                    this.dismiss();
                }else{
                        System.exit(0);

                }
                break;
            // Submit does not dismiss; the listener receives this dialog and must close it if it
            // wants to.
            case R.id.dialog_tv_submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key. Type "0" (or none) blocks every key, and other types
        // block only Back.
        if(type == null || type.equals("0")){
            return true;
        }else{
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * 点击按钮事件的回调
     */
    public interface OnCloseListener {
        /**
         * confirm is true for the submit button and false for cancel.
         */
        void onClick(Dialog dialog, boolean confirm);
    }

}
