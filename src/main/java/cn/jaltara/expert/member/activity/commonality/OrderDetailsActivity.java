/*
 * Shows one order's details and the actions allowed on it, and reloads both after an action
 * succeeds. onCreate binds the views and, through initView, reads the order id from the launching
 * intent and sets up the action grid. onResume then clears the action list and calls initData,
 * which posts the session and order id. From the response it fills the text views, hides rows by
 * order type and rebuilds the list. Tapping a grid item hands that item's action code to an
 * OrderOperate, whose callbacks either reload the details or close the screen. The action list is
 * shared by the adapter, the click handler and the response code, so it is cleared and refilled in
 * place and never reassigned.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.adapter.AbsAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.view.CircleImageView;
import cn.jaltara.expert.member.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {

    @Bind(R.id.order_details_stauts_tv_stauts)
    TextView orderDetailsStautsTvStauts;

    @Bind(R.id.order_details_stauts_gridview)
    GridView orderDetailsStautsGridview;
    @Bind(R.id.civ_seckill_store_img)
    CircleImageView civSeckillStoreImg;
    @Bind(R.id.seckill_order_details_tv_name)
    TextView seckillOrderDetailsTvName;
    @Bind(R.id.tv_sel_meal_name)
    TextView tvSelMealName;
    @Bind(R.id.tv_sel_meal_time)
    TextView tvSelMealTime;
    @Bind(R.id.tv_sel_meal_price)
    TextView tvSelMealPrice;
    @Bind(R.id.tv_eat_people)
    TextView tvEatPeople;
    @Bind(R.id.tv_sel_meal_feature)
    TextView tvSelMealFeature;
    @Bind(R.id.tv_username_and_mobile)
    TextView tvUsernameAndMobile;
    @Bind(R.id.tv_user_address)
    TextView tvUserAddress;
    @Bind(R.id.tv_sel_meal_select)
    TextView tvSelMealSelect;
    @Bind(R.id.chef_home_tv_number)
    TextView chefHomeTvNumber;
    @Bind(R.id.chef_home_tv_time)
    TextView chefHomeTvTime;
    @Bind(R.id.chef_home_tv_info)
    TextView chefHomeTvInfo;
    @Bind(R.id.tv_zffs)
    TextView tv_zffs;
    @Bind(R.id.order_details_rl_combo)
    RelativeLayout orderDetailsRlCombo;
    @Bind(R.id.order_details_rl_people)
    RelativeLayout orderDetailsRlPeople;
    @Bind(R.id.order_details_rl_feature)
    RelativeLayout orderDetailsRlFeature;
    @Bind(R.id.chef_order_loadinglayout)
    LoadingLayout chefOrderLoadinglayout;

    /**
     * session comes from the stored userSession preference, with an empty string when it is unset.
     * order_id comes from the order_id intent extra. Both are sent with every detail request.
     */
    private String session, order_id;
    /**
     * Holds the buttons for the actions the response marks as allowed. javabean1 holds the label
     * and javabean2 the action code handed to OrderOperate.
     */
    private List<JavaBean> datas_stauts;
    private AbsAdapter<JavaBean> adapter;
    private OrderOperate orderOperate;
    private TextView tv_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // The session is read once here, so a session stored later is not seen by this screen's
        // detail requests.
        session = DefaultShared.getStringValue(this, "userSession", "");
        // Binding must follow setContentView and come before initView, which uses the bound grid.
        ButterKnife.bind(this);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each successful load appends to datas_stauts. Clearing first means that returning to
        // this screen, for example back from CancleOrderActivity, does not show every action
        // button twice.
        datas_stauts.clear();
        initData();
    }

    private void initData() {
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("session", session);
            json.put("id", order_id);
            Log.e("订单详情传参","============"+order_id);
            // AES.map_encode turns the JSON body into the parameter map that the post sends.
            Map<String, Object> map = AES.map_encode(json);

            new OkHttpUtil(OrderDetailsActivity.this).post(APPUrl.URL + APPUrl.CookerOrder_get_detail, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // getJSONObject and getString throw JSONException when a key is missing. A
                    // response lacking any field read below therefore ends this method partway:
                    // the views already set keep their text, and showContent is not reached.
                    JSONObject js = new JSONObject(data);
                    JSONObject json_result = js.getJSONObject("re_result");
                    // Only the type ids 5 and 6 change the layout. 5 hides the people and feature
                    // rows, 6 hides the combo row, and any other id leaves all three rows as they
                    // are.
                    String type=json_result.getJSONObject("type").getString("id");
                    if(type.equals("5")){
                        orderDetailsRlPeople.setVisibility(View.GONE);
                        orderDetailsRlFeature.setVisibility(View.GONE);
                    }else if(type.equals("6")){
                        orderDetailsRlCombo.setVisibility(View.GONE);
                    }
                    //订单状态
                    String step_name=json_result.getJSONObject("step").getString("name");
                    orderDetailsStautsTvStauts.setText(step_name);
                    //头像
                    GlidLoad.CircleImage(OrderDetailsActivity.this, json_result.getString("icon"), civSeckillStoreImg);
                    seckillOrderDetailsTvName.setText(json_result.getString("nickname"));
                    tvSelMealTime.setText(DateUtils.time(json_result.getString("serve_time")));
                    // Price and head count are shown as received, with only the currency sign
                    // prefixed and the 人 suffix appended. For example, price 88 and join_nums 4
                    // show as ¥88 and 4人.
                    tvSelMealPrice.setText("¥" + json_result.getString("price"));
                    tvEatPeople.setText(json_result.getString("join_nums") + "人");
                    tvSelMealFeature.setText(json_result.getString("features"));
                    tvSelMealName.setText(json_result.getString("order_set_meal_name"));
                    tvUsernameAndMobile.setText(json_result.getString("name") + "  " + json_result.getString("mobi"));
                    tvUserAddress.setText(json_result.getString("address"));

                    JSONObject json_goods = json_result.getJSONObject("goods_type");
                    tvSelMealSelect.setText(json_goods.getString("name"));

                    chefHomeTvNumber.setText(json_result.getString("code"));
                    chefHomeTvTime.setText(DateUtils.time(json_result.getString("add_time")));
                    tv_zffs.setText(json_result.getJSONObject("pay_type").getString("name"));
                    // An empty info string shows the placeholder 暂无备注 instead of a blank remark.
                    if (json_result.getString("info").equals("")) {
                        chefHomeTvInfo.setText("暂无备注");
                    } else {
                        chefHomeTvInfo.setText(json_result.getString("info"));//备注
                    }

                    JSONArray array_power = json_result.getJSONArray("power");
                    // Only power entries whose value is the string 1 become buttons. The column
                    // count is set after every entry, so it ends at the final list size. Entries
                    // valued 1, 0, 1 give two buttons in two columns, and an empty array leaves
                    // the column count unchanged.
                    for (int j = 0; j < array_power.length(); j++) {
                        JSONObject json_power = array_power.getJSONObject(j);
                        if (json_power.getString("value").equals("1")) {
                            JavaBean javaBean = new JavaBean();
                            javaBean.setJavabean1(json_power.getString("name"));
                            javaBean.setJavabean2(json_power.getString("act"));
                            datas_stauts.add(javaBean);
                        }
                        //根据数据动态的需要设置列数
                        orderDetailsStautsGridview.setNumColumns(datas_stauts.size());
                    }

                    // The adapter reads datas_stauts directly, so this notification is what makes
                    // the new buttons appear. The loading layout switches to content only after
                    // the whole response has been applied.
                    adapter.notifyDataSetChanged();
                    chefOrderLoadinglayout.showContent();
                }

                @Override
                public void onError(String msg) {

                    // On failure, the error state offers a retry that shows the loading view and
                    // repeats the same request with the same session and id.
                    chefOrderLoadinglayout.showError();
                    chefOrderLoadinglayout.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chefOrderLoadinglayout.showLoading();
                            initData();
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // Only a failure to build the request JSON lands here. The request is then never sent,
            // and the loading layout keeps its current state.
            e.printStackTrace();
        }
    }

    private void initView() {
        orderOperate = new OrderOperate();
        // The title view is looked up by hand rather than bound, so its id must exist in
        // activity_order_details.
        tv_content=(TextView) findViewById(R.id.title_context);
        tv_content.setText("订单详情");
        Intent intent = getIntent();
        // A missing extra leaves order_id null, and JSONObject.put with a null value leaves the id
        // key out of the request.
        order_id = intent.getStringExtra("order_id");
        datas_stauts = new ArrayList<>();

        // Each item shows only its label; the action code stays in the bean for the click handler.
        adapter = new AbsAdapter<JavaBean>(getApplicationContext(), datas_stauts, R.layout.order_gride_stauts) {
            @Override
            public void showData(ViewHolder vHolder, JavaBean data, int position) {

                TextView textView = vHolder.getView(R.id.order_late_item_tv_btn);
                textView.setText(data.getJavabean1());

            }
        };
        orderDetailsStautsGridview.setAdapter(adapter);
        //状态切换按钮监听
        orderDetailsStautsGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datas_stauts directly, which matches the grid because the
                // adapter is built on that same list.
                orderOperate.onClick(OrderDetailsActivity.this, order_id, datas_stauts.get(position).getJavabean2());
            }
        });
        //重新加载数据
        orderOperate.SetOrderOKCallback(new OrderOperate.OrderOKCallback() {
            @Override
            public void OnSetOrderOK() {
                // Clearing before the reload keeps the buttons from before the action from staying
                // in front of the new ones.
                datas_stauts.clear();
                initData();
            }
        });

        orderOperate.setOrderDelectCallback(new OrderOperate.OrderDelectCallback() {
            @Override
            public void onDeleteClick() {
                // A deleted order has nothing left to show, so the screen closes.
                finish();
            }
        });
    }
}
