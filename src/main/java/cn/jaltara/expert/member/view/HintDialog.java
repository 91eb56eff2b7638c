/*
 * Builds a full-width, centered two-button dialog showing a title and a message, all set up inside
 * the constructor. Either button first dismisses the dialog, then reports its own view id to the
 * IDialogClickListener, so a single listener tells the buttons apart by id. Outside touches do not
 * close it.
 */
package cn.jaltara.expert.member.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.ScreenUtil;

/**
 * 提示框
 */
public class HintDialog extends Dialog {

    private IDialogClickListener mListener;

    private String title, content;

    private TextView mTvTitle, mTvSelect, mTvCancle, mTvContent;

    private Context mContext;

    public HintDialog(Context context, IDialogClickListener listener, String title, String content) {

        super(context, R.style.Alert_Dialog_Style);

        // Has to run before initDialog sets the content view, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mListener = listener;

        this.title = title;

        this.content = content;

        mContext = context;

        // title and content are assigned above because initView reads them while building the
        // views.
        initDialog(context);

    }

    private void initDialog(Context context) {

        setCanceledOnTouchOutside(false);

        View view = View.inflate(context, R.layout.dialog_hint_view, null);

        setContentView(view);

        initView(view);

    }

    private void initView(View view) {

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        mTvSelect = (TextView) view.findViewById(R.id.tv_select);

        mTvCancle = (TextView) view.findViewById(R.id.tv_cancle);

        mTvContent = (TextView) view.findViewById(R.id.dialog_tv_content);

        mTvTitle.setText(title);

        mTvContent.setText(content);

        mTvSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

                if (mListener != null) {

                    // Passes the owner activity rather than mContext; it is null unless the dialog
                    // was built with an Activity context or setOwnerActivity was called.
                    mListener.click(v.getId(), getOwnerActivity());

                }

            }

        });

        mTvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

                if (mListener != null) {

                    mListener.click(v.getId(), getOwnerActivity());

                }

            }

        });

        // Window attributes are adjusted after the content is set so the width applies to the
        // final layout.
        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.gravity = Gravity.CENTER; // 居中

        lp.alpha = 1.0f; // 透明度

        // Stretches the dialog to the full screen width as reported by ScreenUtil; height keeps
        // its existing setting.
        lp.width = ScreenUtil.getScreenWidth();

        dialogWindow.setAttributes(lp);

    }

    public interface IDialogClickListener {

        /**
         * id is the clicked view's id, either tv_select or tv_cancle.
         */
        public void click(int id, Context context);

    }

}
