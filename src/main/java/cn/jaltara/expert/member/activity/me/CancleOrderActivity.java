/*
 * Lets the user choose a reason and cancel an order. onCreate binds the views, then initView
 * creates the empty reason list and its adapter before initData fetches the reasons. That order
 * matters because the response callback fills that list. The first reason starts checked, and
 * tapping a row moves the single check to it. The chosen text is kept in result, and onViewClicked
 * sends it with the session and the ORDER_ID extra to the cancel endpoint.
 */
package cn.jaltara.expert.member.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.adapter.CompalinAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.CompalinBean;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.InnerListview;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancleOrderActivity extends BaseActivity {

    @Bind(R.id.commplain_listview)
    InnerListview commplainListview;
    @Bind(R.id.commplan_tv_finish)
    TextView commplanTvFinish;
    private TextView tv_content;
    private List<CompalinBean> mDatas;
    private CompalinAdapter adapter;
    /**
     * Text of the checked reason. It stays null until reasons arrive; JSONObject.put with a null
     * value removes the key, so an early submit sends no reason at all.
     */
    private String result;
    /**
     * User session from shared preferences, or "" if none is stored.
     */
    private String session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        ButterKnife.bind(this);
        // Must run before initData, since the callback adds to mDatas and notifies the adapter
        // created there.
        initView();

        initData();
    }

    private void initData() {
        JSONObject json = new JSONObject();
        // The dictionary request carries an empty JSON object, with no session.
        Map map = AES.map_encode(json);

        new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Common_dict, map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                // Reads re_result.order_cancel_reason_arr. If either key is missing, getJSONObject
                // or getJSONArray throws a JSONException out of onSuccess, and no reasons are
                // added.
                JSONArray jsonArray = new JSONObject(data).getJSONObject("re_result").getJSONArray("order_cancel_reason_arr");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CompalinBean compalinBean = new CompalinBean();
                    // Only index 0 starts checked, so three reasons become [checked, unchecked,
                    // unchecked], and result below matches that default.
                    if (i == 0) {
                        compalinBean.setChecked(true);
                        compalinBean.setMsg(jsonArray.get(i).toString());
                        mDatas.add(compalinBean);
                    } else {
                        compalinBean.setMsg(jsonArray.get(i).toString());
                        compalinBean.setChecked(false);
                        mDatas.add(compalinBean);
                    }
                }
                adapter.notifyDataSetChanged();
                // With an empty array, result stays null and no row is checked.
                if (mDatas.size() > 0) {
                    result = mDatas.get(0).getMsg();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(CancleOrderActivity.this, msg);
            }
        });
    }

    private void initView() {
        session = DefaultShared.getStringValue(this, "userSession", "");
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("取消");
        mDatas = new ArrayList<>();
        adapter = new CompalinAdapter(this, mDatas);
        commplainListview.setAdapter(adapter);
        commplainListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing every flag before setting row i keeps exactly one reason checked.
                // Tapping row 2 of three gives [false, false, true] and result = row 2's text.
                for (CompalinBean bean : mDatas) {
                    bean.setChecked(false);
                }
                mDatas.get(i).setChecked(true);
                result = mDatas.get(i).getMsg();

                Log.e("选择返回", "==========" + result);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.commplan_tv_finish)
    public void onViewClicked() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session", session);
            // ORDER_ID comes from the launching Intent. If it is absent, getStringExtra gives null
            // and the id key is left out, the same as with reason.
            jsonObject.put("id", getIntent().getStringExtra("ORDER_ID"));
            jsonObject.put("reason", result);
            // The session token is kept out of the log
            Log.e("取消订单传参", "===========" + "id=" + jsonObject.optString("id") + ", reason=" + jsonObject.optString("reason"));

            Map map = AES.map_encode(jsonObject);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerOrder_cancel, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    ToastUtils.show(CancleOrderActivity.this, "订单取消成功");
                    // The screen closes only on success. onError shows the message, and the user
                    // stays here and can submit again.
                    finish();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(CancleOrderActivity.this, msg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
