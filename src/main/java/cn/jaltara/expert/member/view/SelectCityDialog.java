/*
 * Builds a full-width, centered dialog with a title and select/cancel buttons, set up entirely in
 * the constructor. Either button dismisses first, then passes its view id and the owner activity
 * to the IDialogClickListener, which tells select from cancel by id. No message text is set, only
 * the title.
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
 * 选择城市弹框
 */
public class SelectCityDialog extends Dialog {

    private IDialogClickListener mListener;

    private String title;

    private TextView mTvTitle, mTvSelect, mTvCancle;

    private Context mContext;

    public SelectCityDialog(Context context, IDialogClickListener listener, String title) {

        super(context, R.style.Alert_Dialog_Style);

        // Must precede setContentView in initDialog, because window features cannot be requested
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mListener = listener;

        this.title = title;

        mContext = context;

        // The title field is assigned before this call because initView copies it into the title
        // view.
        initDialog(context);

    }

    private void initDialog(Context context) {

        // Outside touches are ignored, so only the buttons or Back close the dialog.
        setCanceledOnTouchOutside(false);

        View view = View.inflate(context, R.layout.dialog_select_city, null);

        setContentView(view);

        initView(view);

    }

    private void initView(View view) {

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);

        mTvSelect = (TextView) view.findViewById(R.id.tv_select);

        mTvCancle = (TextView) view.findViewById(R.id.tv_cancle);

        mTvTitle.setText(title);



        mTvSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

                if (mListener != null) {

                    // Dismisses before notifying, so the listener may open another dialog without
                    // this one still showing; the context is null when there is no owner activity.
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

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.gravity = Gravity.CENTER; // 居中

        lp.alpha = 1.0f; // 透明度

        // The width matches the full screen width from ScreenUtil; gravity centers it vertically.
        lp.width = ScreenUtil.getScreenWidth();

        dialogWindow.setAttributes(lp);

    }

    public interface IDialogClickListener {

        /**
         * id is tv_select for the select button and tv_cancle for cancel.
         */
        public void click(int id, Context context);

    }

}
