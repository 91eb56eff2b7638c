/*
 * Lets the user pick up to three features from a list loaded from the dictionary endpoint and
 * submits them to the profile update endpoint. initView creates datas and routes item clicks here,
 * while initData fills datas and only then creates the adapter. Checked state lives in
 * SelectFeatureAdapter's static isSelected map keyed by position, and checkNum counts checked
 * rows. onItemClick keeps the map and the count in step, and onViewClicked reads the map to build
 * a comma-joined feature string.
 */
package cn.jaltara.expert.member.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.adapter.SelectFeatureAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFeatureActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.feature_listview)
    ListView featureListview;

    @Bind(R.id.feature_tv_submit)
    TextView featureTvSubmit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_feature);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * The list has no adapter until this request succeeds. onError does nothing, so on failure the
     * list stays empty and offers no retry.
     */
    private void initData() {
        JSONObject requestJson = new JSONObject();
        Map<String,Object> map = AES.map_encode(requestJson);
        new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Common_dict, map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject re_resultJson = jsonObject.getJSONObject("re_result");
                JSONArray cooker_features_arr = re_resultJson.getJSONArray("cooker_features_arr");
                for (int i = 0; i < cooker_features_arr.length(); i++){
                    // Every element is cast to String, so a non-string element throws
                    // ClassCastException.
                    String feature = (String) cooker_features_arr.get(i);
                    datas.add(feature);
                }

                adapter = new SelectFeatureAdapter(SelectFeatureActivity.this, datas);
                featureListview.setAdapter(adapter);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private SelectFeatureAdapter adapter;
    private TextView tvTitle;
    private List<String> datas;
    /**
     * onItemClick keeps this between 0 and 3.
     */
    private int checkNum;// 记录选中的条目数量
    private void initView() {
        tvTitle = (TextView)findViewById(R.id.title_context);
        tvTitle.setText("服务特色");

        datas = new ArrayList<>();

        featureListview.setOnItemClickListener(this);

    }

    /**
     * The string is reset at the start of each submit, so repeated taps do not pile up earlier
     * selections.
     */
    private String feature = "";
    @OnClick({R.id.feature_tv_submit})
    public void onViewClicked() {

        try {
            JSONObject requestJson = new JSONObject();
            String session = DefaultShared.getStringValue(this, "userSession", "");
            // With no stored session the login screen opens and nothing is posted.
            if(TextUtils.isEmpty(session)){
                IntentUtils.startActivity(this, LoginActivity.class);
            }else{
                requestJson.put("session", session);

                if (checkNum <= 0) {
                    ToastUtils.show(this, "请至少选择一项！");
                } else {
                    feature = "";
                    for (int i = 0; i < datas.size(); i++) {
                        // The map is read by list position, the same key that onItemClick writes.
                        Boolean isCheck = SelectFeatureAdapter.getIsSelected().get(i);
                        if (isCheck) {
                            String s = datas.get(i);
                            feature += s + ",";
                        }
                    }

                    // For example, checked rows "A" and "C" build "A,C," and trimming gives "A,C".
                    if(feature.endsWith(",")){
                        feature = feature.substring(0, feature.length()-1);
                    }

                    requestJson.put("features_arr", feature);
                    Map<String,Object> map = AES.map_encode(requestJson);
                    // On success the screen shows a toast and closes; an error leaves it open with
                    // the selection intact.
                    new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Cooker_update_info, map, new OkHttpUtil.HttpCallback() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            ToastUtils.show(SelectFeatureActivity.this,"提交成功！");
                            finish();
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // This relies on the adapter storing its ViewHolder as each row's tag.
        SelectFeatureAdapter.ViewHolder holder = (SelectFeatureAdapter.ViewHolder)view.getTag();
        // With three rows already checked, tapping an unchecked row is refused with a toast. A
        // checked row still passes this test, so it can be unchecked, which takes checkNum from 3
        // to 2.
        if (checkNum >= 3 && !holder.checkBox.isChecked()) {
            ToastUtils.show(this, "最多只能选择三个哦！");
            return;
        }

        holder.checkBox.toggle();
        // The map is written after the toggle so that it matches the checkbox's new state.
        SelectFeatureAdapter.getIsSelected().put(i, holder.checkBox.isChecked());
        if (holder.checkBox.isChecked()) {
            checkNum++;
        } else {
            checkNum--;
        }
    }
}
