/*
 * Shows a feedback form and sends its text to the server. onCreate binds the views, then initView
 * reads the stored user session and sets the title. A button click checks the text and, if it is
 * not empty, submitMessage puts session and content into JSON, turns it into a request map with
 * AES.map_encode and posts it. On success the user is thanked and the screen closes; on error the
 * returned message is shown.
 */
package cn.jaltara.expert.member.activity.me;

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
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceActivity extends BaseActivity {

    @Bind(R.id.advice_edittext)
    EditText adviceEdittext;
    @Bind(R.id.advice_btn)
    Button adviceBtn;
    private TextView tv_content;
    private String session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        // Binding has to come after setContentView, because it looks the views up in the layout
        // that was just inflated.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //取出sharedPreferences文件中的用户session
        session = DefaultShared.getStringValue(this,"userSession","");
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("意见反馈");
    }


    @OnClick(R.id.advice_btn)
    public void onViewClicked() {
        String content = adviceEdittext.getText().toString();
        // Only zero-length text is rejected; text made only of spaces passes and is submitted.
        if (TextUtils.isEmpty((content))){
            ToastUtils.show(this,"请输入您要反馈给我们的消息!");
        }else {
            submitMessage(content);
        }
    }

    //发送反馈消息
    private void submitMessage(String content) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session",session);
            requestJson.put("content",content);
            Map<String, Object> map= AES.map_encode(requestJson);
            new OkHttpUtil(AdviceActivity.this).post(APPUrl.URL + APPUrl.Cooker_message_submit, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // The reply is parsed only to check that it is JSON; if parsing throws, the
                    // thank-you toast and finish are skipped and the form stays open.
                    new JSONObject(data);
                    ToastUtils.show(AdviceActivity.this, "提交成功,感谢您的反馈!");
                    AdviceActivity.this.finish();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(AdviceActivity.this, msg);
                }
            });
        } catch (JSONException e) {
            // A failure while building or encoding the request is only logged, so nothing is
            // posted and the user sees no message.
            e.printStackTrace();
        }
    }

}
