/*
 * Shows a loading dialog with a message and closes it. The dialog is already visible when
 * createLoadingDialog returns, tapping outside does not close it, and the caller keeps it to pass
 * to closeDialog.
 */
package cn.jaltara.expert.member.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

/**
 * 加载中对话框
 */
public class LoadingUtils {

    /**
     * 创建并显示加载对话框（点外面不关闭）
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog loadingDialog = new Dialog(context, R.style.dialog);
        loadingDialog.setContentView(R.layout.view_loading_dialog);
        ((TextView) loadingDialog.findViewById(R.id.loading_dialog_tv_msg)).setText(msg);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 关闭加载对话框；已关闭的不再处理
     */
    public static void closeDialog(Dialog dialog) {
        // A null or already dismissed dialog is ignored, so closing twice is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
