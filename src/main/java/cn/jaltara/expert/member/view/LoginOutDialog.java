/*
 * Wraps a Dialog that asks the user either to exit or to log in again, with the message text set
 * through setMessage. Neither button dismisses the dialog. Each only calls its matching
 * LoginDialogcallback method, so the callback must be set before any press, and it decides whether
 * and how to close.
 */
package cn.jaltara.expert.member.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

/**
 * 提示重新登录弹框
 *
 */
public class LoginOutDialog{

    private Context context;
    private Dialog dialog;
    private TextView exit;
    private TextView reLoagin;
    private TextView message;
    private LoginDialogcallback dialogcallback;

    public LoginOutDialog(Context con){

        this.context = con;
        dialog = new Dialog(context, R.style.dialog_content);//创建Dialog并设置样式主题
        dialog.setContentView(R.layout.dialog_login_out);//设置主题的布局
        // Outside touches do not close it, though Back still can, as cancelable is left at the
        // Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        exit = (TextView) dialog.findViewById(R.id.login_dialog_tv_exit);
        reLoagin = (TextView) dialog.findViewById(R.id.login_dialog_tv_relogin);
        message = (TextView) dialog.findViewById(R.id.login_dialog_tv_message);
        //退出按钮事件
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcallback.exit();
            }
        });
        //重新登录按钮事件
        reLoagin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogcallback.relogin();
            }
        });
    }


    public void setDialogCallback(LoginDialogcallback dialogcallback){
        this.dialogcallback=dialogcallback;
    }

    //设置显示内容
    public void setMessage(String content){
        message.setText(content);
    }


    public void show() {
        dialog.show();
    }

    public void hide(){
        dialog.hide();
    }
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * exit is called by the exit button and relogin by the re-login button.
     */
    public interface LoginDialogcallback{  //效果界面回调接口
        public void exit();
        public void relogin();
    }
}
