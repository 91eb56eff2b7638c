/*
 * Wraps a plain Dialog holding a title and a text field, all built and wired in the constructor.
 * The caller sets a Dialogcallback and then calls show(). Submit hands the field's current text to
 * the callback and then dismisses, while cancel only dismisses without calling it.
 */
package cn.jaltara.expert.member.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

/**
 * 弹窗
 */
public class EditTextDialog {

    private Context context;
    private Dialog dialog;
    private TextView title;
    private TextView sure;
    private TextView cancle;
    private EditText editText;
    private Dialogcallback dialogcallback;

    public EditTextDialog(Context con) {

        this.context = con;
        dialog = new Dialog(context, R.style.dialog_content);//创建Dialog并设置样式主题
        dialog.setContentView(R.layout.dialog_edittext);//设置主题的布局
        title = (TextView) dialog.findViewById(R.id.et_dialog_tv_title);
        sure = (TextView) dialog.findViewById(R.id.et_dialog_tv_submit);
        cancle = (TextView) dialog.findViewById(R.id.et_dialog_tv_cancel);
        editText = (EditText) dialog.findViewById(R.id.et_dialog_editText);
        sure.setOnClickListener(new View.OnClickListener() {//点击确定按钮事件
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal and is called without a null check, so
                // setDialogCallback must come before the user can press submit.
                dialogcallback.dialogdo(editText.getText().toString());
                dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {//点击取消按钮事件
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    /**
     * Can be called before or after show, since the views exist from construction.
     */
    public void setTitle(String content) {//设置标题
        title.setText(content);
    }


    /**
     * Reads the field live; dismissing here does not clear it, so earlier input is still returned
     * after a cancel.
     */
    public String getText() {
        return editText.getText().toString();
    }

    public void show() {//显示
        dialog.show();
    }

    /**
     * hide keeps the window for a later show(), whereas dismiss removes it.
     */
    public void hide() {//隐藏
        dialog.hide();
    }

    public void dismiss() {//取消
        dialog.dismiss();
    }

    public interface Dialogcallback {  //效果界面回调接口
        public void dialogdo(String s);
    }
}
