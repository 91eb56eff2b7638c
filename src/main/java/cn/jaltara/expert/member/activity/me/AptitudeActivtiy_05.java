/*
 * Lists the user's first two entries from CookerSetMeal_get_list under a six-label progress
 * timeline, or shows an add row when there are none. Each onResume empties combo_list and
 * refetches with the stored session, and onSuccess then fills combo_list and switches which views
 * are visible. The AbsAdapter built once in initView renders combo_list into the inner list view,
 * so both must exist before onResume runs, which onCreate ensures. Submit posts step 6 only when
 * combo_list holds at least one entry, and on success it hands over to AptitudeActivtiy_06.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.adapter.AbsAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.view.InnerListview;
import cn.jaltara.expert.member.view.TimeLineView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AptitudeActivtiy_05 extends BaseActivity {

    @Bind(R.id.aptitude_05_timeline)
    TimeLineView aptitude05Timeline;
    @Bind(R.id.aptitude_05_ll_combo)
    LinearLayout aptitude05LlCombo;
    @Bind(R.id.aptitude_05_sumbit)
    TextView aptitude05Sumbit;
    @Bind(R.id.aptitude_05_listview)
    InnerListview aptitude05Listview;
    @Bind(R.id.aptitude_05_tv_more)
    TextView aptitude05TvMore;
    @Bind(R.id.aptitude_05_ll_list)
    LinearLayout aptitude05LlList;
    @Bind(R.id.aptitude_05_tv_add)
    TextView aptitude05TvAdd;

    private TextView tv_content;
    private List<String> datas;
    /**
     * Built once over combo_list and reads that list live, so every change to combo_list must be
     * followed by notifyDataSetChanged.
     */
    private AbsAdapter<JavaBean> adapter;
    /**
     * Each JavaBean holds one entry: javabean1 id, javabean2 name, javabean3 image, javabean4
     * price, javabean5 add time, javabean6 status.
     */
    private List<JavaBean> combo_list;
    /**
     * Number of entries in the last successful answer, from 0 to 2.
     */
    private int list_size;
    /**
     * Login session from DefaultShared. An empty value sends initData to LoginActivity instead of
     * the server.
     */
    private String session;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude_05);
        // Must follow setContentView, since binding looks the views up in the layout just set.
        ButterKnife.bind(this);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onSuccess only appends, so without this clear every return to the screen would list the
        // same entries again. Notifying here also empties the visible list while the new request
        // runs.
        combo_list.clear();
        adapter.notifyDataSetChanged();
        // Read again, so a login started from initData is seen when the user comes back.
        session = DefaultShared.getStringValue(this, "userSession", "");
        initData();
    }

    private void initData() {

        try {

            final JSONObject requestJson = new JSONObject();
            // An empty session opens LoginActivity without sending a request. This screen stays
            // underneath, and onResume tries again when the user comes back.
            if (!TextUtils.isEmpty(session)) {

                requestJson.put("session", session);
                requestJson.put("offset", 0);
                // offset 0 and rows 2 ask for the first two entries only, so a full page of 2 is
                // what turns on the more link below.
                requestJson.put("rows", 2);
                Map<String, Object> map = AES.map_encode(requestJson);
                new OkHttpUtil(AptitudeActivtiy_05.this).post(APPUrl.URL + APPUrl.CookerSetMeal_get_list, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject dataJson = new JSONObject(data);
                        JSONArray re_result = dataJson.getJSONArray("re_result");
                        list_size = re_result.length();
                        Log.e("sssssssssss", "==========" + list_size);
                        // Three layouts follow from the count: 2 shows the list and the more link,
                        // 1 shows the list alone, and 0 hides the list and shows the add row and
                        // add text. For example, 1 entry gives more GONE, combo row GONE, list
                        // VISIBLE and add text GONE.
                        if (re_result.length() > 0) {
                            if (re_result.length() == 2) {
                                aptitude05TvMore.setVisibility(View.VISIBLE);
                            } else {
                                aptitude05TvMore.setVisibility(View.GONE);
                            }
                            aptitude05LlCombo.setVisibility(View.GONE);
                            aptitude05LlList.setVisibility(View.VISIBLE);
                            aptitude05TvAdd.setVisibility(View.GONE);
                            for (int i = 0; i < re_result.length(); i++) {
                                JavaBean data_bean = new JavaBean();
                                JSONObject item_object = (JSONObject) re_result.get(i);
                                // getString throws JSONException when any of these six keys is
                                // missing. The exception leaves onSuccess before
                                // notifyDataSetChanged, and beans added so far stay in combo_list.
                                String id = item_object.getString("id");
                                data_bean.setJavabean1(id);
                                String name = item_object.getString("name");
                                data_bean.setJavabean2(name);
                                String img = item_object.getString("img");
                                data_bean.setJavabean3(img);
                                String price = item_object.getString("price");
                                data_bean.setJavabean4(price);
                                String add_time = item_object.getString("add_time");
                                data_bean.setJavabean5(add_time);
                                String status = item_object.getString("status");
                                data_bean.setJavabean6(status);
                                combo_list.add(data_bean);
                            }

                        } else if (re_result.length() == 0) {
                            aptitude05TvMore.setVisibility(View.GONE);
                            aptitude05LlCombo.setVisibility(View.VISIBLE);
                            aptitude05LlList.setVisibility(View.GONE);
                            aptitude05TvAdd.setVisibility(View.VISIBLE);
                        }
                        // Runs after both branches, so the list shows the beans just added, or
                        // stays empty for 0.
                        adapter.notifyDataSetChanged();
                    }

                    // On error the views keep their last state, while combo_list stays cleared
                    // from onResume; the message is shown.
                    @Override
                    public void onError(String msg) {
                        Snackbar.make(aptitude05Sumbit, msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
            } else {
                IntentUtils.startActivity(AptitudeActivtiy_05.this, LoginActivity.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    private void initView() {

        // Read at creation and again in each onResume.
        session = DefaultShared.getStringValue(this, "userSession", "");
        // title_context is found by plain findViewById rather than binding, so it must exist in
        // the layout set in onCreate.
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("资质认证");
        // Timeline labels in order: submit for review, under review, approved, complete info, add
        // service, done.
        datas = new ArrayList<>();
        datas.add("提交审核");
        datas.add("正在审核");
        datas.add("审核通过");
        datas.add("完善信息");
        datas.add("添加服务");
        datas.add("完成");
        // The same six labels are loaded with 5 here and with 6 in AptitudeActivtiy_06.
        aptitude05Timeline.builder().pointStrings(datas, 5).load();

        combo_list = new ArrayList<>();
        adapter = new AbsAdapter<JavaBean>(AptitudeActivtiy_05.this, combo_list, R.layout.combo_item) {
            @Override
            public void showData(AbsAdapter.ViewHolder vHolder, JavaBean data, int position) {
                ImageView iv_img = vHolder.getView(R.id.combo_item_image);
                GlidLoad.SetImagView(AptitudeActivtiy_05.this, data.getJavabean3(), iv_img);

                TextView tv_name = vHolder.getView(R.id.combo_item_tv_name);
                tv_name.setText(data.getJavabean2());

                TextView tv_time = vHolder.getView(R.id.combo_item_tv_time);
                String time = DateUtils.timesTwo(data.getJavabean5());
                tv_time.setText("创建时间：" + time);

                TextView tv_price = vHolder.getView(R.id.combo_item_tv_price);
                tv_price.setText("¥" + data.getJavabean4());

                ImageView iv_stauts = vHolder.getView(R.id.combo_item_iv_stauts);
                // These three parts are hidden on every call, so no row on this screen shows them.
                iv_stauts.setVisibility(View.GONE);
                RelativeLayout combo_item_rl = vHolder.getView(R.id.combo_item_rl);
                combo_item_rl.setVisibility(View.GONE);
                View combo_item_view = vHolder.getView(R.id.combo_item_view);
                combo_item_view.setVisibility(View.GONE);
            }
        };
        aptitude05Listview.setAdapter(adapter);
    }

    @OnClick({R.id.aptitude_05_ll_combo, R.id.aptitude_05_tv_more, R.id.aptitude_05_sumbit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aptitude_05_ll_combo:

                // Starts without finishing. On return, onResume refetches, so a newly added entry
                // replaces the add row with the list.
                startActivity(new Intent(AptitudeActivtiy_05.this, InsertSetMealActivity.class));
                break;
            case R.id.aptitude_05_tv_more:
                // The more link is made visible when the first page comes back full with 2
                // entries.
                startActivity(new Intent(AptitudeActivtiy_05.this, ComboActivity.class));
                break;
            case R.id.aptitude_05_sumbit:

                // The check reads combo_list, which is empty from onResume until the refetch
                // succeeds. A tap in that window gets the message instead of a request.
                if (combo_list.size() > 0) {
                    http_next_step();
                } else {
                    Snackbar.make(aptitude05Sumbit, "请添加服务后在进行提交", Snackbar.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * 提交进入下一步
     */
    private void http_next_step() {

        try {

            JSONObject json = new JSONObject();
            json.put("session", session);
            // Step 6 matches the point the next screen, AptitudeActivtiy_06, loads its timeline
            // at.
            json.put("step", 6);
            Map map = AES.map_encode(json);
            new OkHttpUtil(AptitudeActivtiy_05.this).post(APPUrl.URL + APPUrl.CookerAudit_update_step, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // Finishing this screen means back from AptitudeActivtiy_06 does not return
                    // here.
                    startActivity(new Intent(AptitudeActivtiy_05.this, AptitudeActivtiy_06.class));
                    finish();
                }

                @Override
                public void onError(String msg) {

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
