/*
 * Edits either a nickname or a signature on one screen and returns the new text to the caller as
 * the activity result. initView picks the mode from the NICK_NAME extra: a non-empty value means
 * nickname mode, otherwise the motto extra is shown. On the finish button, updateUserInfo rejects
 * empty input with a toast. Otherwise it sets the result and finishes.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.ToastUtils;

public class NickNameActivity extends BaseActivity {
    @Bind(R.id.nickname_et)
    EditText nicknameEt;
    @Bind(R.id.nickname_btn_finish)
    Button nicknameBtnFinish;
    private TextView tv_title;
    private String nick_name;
    private String session;
    private String motto;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.title_context);
        //有昵称时修改昵称，否则修改签名
        nick_name = getIntent().getStringExtra("NICK_NAME");
        motto = getIntent().getStringExtra("motto");
        if (!TextUtils.isEmpty(nick_name)){
            tv_title.setText("修改昵称");
            // The current value is only a hint, so the field starts empty and the user must type
            // the full new text.
            nicknameEt.setHint(nick_name);
        }else {
            tv_title.setText("修改签名");
            nicknameEt.setHint(motto);
        }
        session = DefaultShared.getStringValue(this, "userSession", "");
    }

    @OnClick(R.id.nickname_btn_finish)
    public void onViewClicked() {
        updateUserInfo();
    }

    /**
     * 修改用户数据
     */
    private void updateUserInfo() {
        Intent intent = new Intent();
        final String nickName = nicknameEt.getText().toString();
        // The mode is decided again from nick_name. For example, NICK_NAME "Tom" with input
        // "Jerry" returns code 102 with nickname=Jerry, while empty input only shows a toast and
        // keeps the screen open.
        if (!TextUtils.isEmpty(nick_name)) {
            if (TextUtils.isEmpty(nickName)){
                ToastUtils.show(this,"请输入昵称！");
                return;
            }
            intent.putExtra("nickname", nickName);
            setResult(102, intent);
        }else {
            if (TextUtils.isEmpty(nickName)){
                ToastUtils.show(this,"请输入签名！");
                return;
            }
            intent.putExtra("motto", nickName);
            // Signature mode returns code 99 with the text under "motto", so the caller must tell
            // the two modes apart by result code.
            setResult(99, intent);
        }
        finish();
    }

}
