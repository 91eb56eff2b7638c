/*
 * Shows the bond amount and a refund button whose state depends on the user's audit step. onCreate
 * sets the layout, binds the views, reads the session in initView and then starts two posts.
 * initStauts fetches the audit step and greys the button at step "8". initData fetches the bond
 * amount, shows it and saves it under "money" in shared preferences, where PayActivity reads it. A
 * button tap sends a refund request only when the loaded step is "7"; on success the button is
 * greyed and step_id changes, so later taps do nothing.
 */
package cn.jaltara.expert.member.activity.me;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:   根据审核状态显示不同的界面
 */

public class RefundActivity extends BaseActivity {

    @Bind(R.id.refund_tv_money)
    TextView refundTvMoney;
    @Bind(R.id.refund_tv_btn)
    TextView refundTvBtn;
    /**
     * step_id and step_name are filled in by initStauts's callback. step_name is reused as the
     * button text after a successful refund request.
     */
    private String step_name;
    private String step_id;
    private String money;
    private TextView tv_content;
    private String session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        ButterKnife.bind(this);
        initView();
        // initStauts must follow initView, because it posts the session field that initView reads.
        initStauts();
        initData();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("退还保证金");
        session = DefaultShared.getStringValue(RefundActivity.this, "userSession", "");
    }

    private void initData() {
        JSONObject json = new JSONObject();
        // Common_dict is posted with an empty JSON body, so this request needs no session.
        Map<String, Object> map = AES.map_encode(json);
        (new OkHttpUtil(this)).post(APPUrl.URL + APPUrl.Common_dict, map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject re_result = new JSONObject(data).getJSONObject("re_result");
                // The amount stays the server's string. It is shown with a ¥ prefix and stored
                // without one.
                String money = re_result.getString("cooker_bond");
                refundTvMoney.setText("¥" + money);
                Log.e("保证金金额", "============" + money);
                DefaultShared.putStringValue(RefundActivity.this,"money",money);
            }

            // Errors are ignored, and the label keeps its layout text.
            @Override
            public void onError(String msg) {

            }
        });
    }

    private void initStauts() {
        try {
            JSONObject json = new JSONObject();
            json.put("session", session);
            Map<String, Object> map = AES.map_encode(json);
            (new OkHttpUtil(this)).post(APPUrl.URL + APPUrl.Cooker_info, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject re_result = new JSONObject(data).getJSONObject("re_result");
                    JSONObject json_step = re_result.getJSONObject("audit_step");
                    step_id = json_step.getString("id");
                    step_name = json_step.getString("name");
                    Log.e("退款", "=========" + step_id +"----------"+ step_name);
                    // Step ids are compared as strings. Any step other than "8" leaves the button
                    // as laid out, and only "7" makes a tap do anything in onViewClicked.
                    if (step_id.equals("8")) {
                        refundTvBtn.setText(step_name);
                        refundTvBtn.setBackgroundResource(R.drawable.gray_btn_solid);
                        refundTvBtn.setTextColor(Color.RED);
                    }
                }

                @Override
                public void onError(String msg) {

                }
            });

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    @OnClick(R.id.refund_tv_btn)
    public void onViewClicked() {
        // step_id stays null until the audit status has been loaded
        if ("7".equals(step_id)){
            try {
                JSONObject json = new JSONObject();
                // The session is read again from shared preferences here, not taken from the
                // field, so the currently stored value is sent.
                json.put("session", DefaultShared.getStringValue(RefundActivity.this, "userSession", ""));
                Map<String, Object> map = AES.map_encode(json);
                (new OkHttpUtil(this)).post(APPUrl.URL + APPUrl.CookerAudit_refund_bond, map, new OkHttpUtil.HttpCallback() {

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        Snackbar.make(refundTvBtn,"申请成功",Snackbar.LENGTH_SHORT).show();
                        // step_name still holds the name loaded by initStauts, which at this point
                        // is the name of step "7".
                        refundTvBtn.setText(step_name);
                        refundTvBtn.setBackgroundColor(ContextCompat.getColor(RefundActivity.this,R.color.tencent_tls_ui_deepgray));
                        // The application moves the audit to step "8", where a tap does nothing.
                        step_id = "8";
                    }

                    @Override
                    public void onError(String msg) {
                        // The server's message is shown, and step_id stays "7", so the user can
                        // tap again.
                        Snackbar.make(refundTvBtn,msg,Snackbar.LENGTH_SHORT).show();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
