/*
 * Shows the six-label timeline loaded with 6 and a pay text, and fetches the amount the pay step
 * needs. onCreate binds the views, builds the timeline, then starts initMoney, whose answer sets
 * money and stores it under "money" in DefaultShared. onViewClicked opens PayActivity only once
 * money is set, and finishes this screen.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.TimeLineView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AptitudeActivtiy_06 extends BaseActivity {

    @Bind(R.id.aptitude_06_timeline)
    TimeLineView aptitude06Timeline;
    @Bind(R.id.aptitude_06_pay)
    TextView aptitude06Pay;

    private TextView tv_content;
    private List<String> datas;
    /**
     * The cooker_bond value from the server. It is null until initMoney succeeds.
     */
    private String money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude_06);
        ButterKnife.bind(this);

        initView();
        // Called from onCreate, so the request goes out once per creation, not on each resume.
        initMoney();
    }

    private void initView() {

        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("资质认证");

        datas = new ArrayList<>();
        datas.add("提交审核");
        datas.add("正在审核");
        datas.add("审核通过");
        datas.add("完善信息");
        datas.add("添加服务");
        datas.add("完成");
        aptitude06Timeline.builder().pointStrings(datas, 6).load();
    }

    private void initMoney() {

        // An empty request object, so this call sends no session or other parameters.
        JSONObject json = new JSONObject();
        Map map = AES.map_encode(json);
        OkHttpUtil okHttpUtil = new OkHttpUtil(this);
        okHttpUtil.post(APPUrl.URL + APPUrl.Common_dict, map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {

                JSONObject json = new JSONObject(data);
                // getJSONObject and getString throw JSONException when re_result or cooker_bond is
                // missing. In that case money and the stored value stay unset for that answer.
                JSONObject json_result = json.getJSONObject("re_result");
                money = json_result.getString("cooker_bond");
                Log.e("金额", "=======" + money);
                // Written only on success. On error, any "money" value already in DefaultShared
                // stays unchanged, and the error is shown.
                DefaultShared.putStringValue(AptitudeActivtiy_06.this, "money", money);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(AptitudeActivtiy_06.this, msg);
            }
        });

    }

    @OnClick(R.id.aptitude_06_pay)
    public void onViewClicked() {

        // Waits for initMoney: before its answer (or after its error) "money" is not written for
        // this visit, so the tap does nothing.
        if (TextUtils.isEmpty(money)) {
            return;
        }
        // Finishing means back from PayActivity skips this screen.
        startActivity(new Intent(AptitudeActivtiy_06.this, PayActivity.class));
        finish();
    }
}
