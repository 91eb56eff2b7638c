/*
 * Shows one order's details and lets the signed-in user take it. onCreate binds the views, then
 * initView reads the session, order id, business status and distance text into fields. initData,
 * which uses those fields, fetches the order and fills the text views; on error it shows a retry
 * that runs initData again. A tap on the button checks business_status and asks for confirmation.
 * getStep then checks the account's step, and only a step of 7 or more leads to acceptOrder, which
 * closes the screen on success.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.LoadingUtils;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.CircleImageView;
import cn.jaltara.expert.member.view.CommomDialog;
import cn.jaltara.expert.member.view.LoadingLayout;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接单详情
 *
 */
public class RobOrderDetailsActivity extends BaseActivity {

    @Bind(R.id.rob_order_details_cv_photo)
    CircleImageView robOrderDetailsCvPhoto;
    @Bind(R.id.rob_order_details_tv_name)
    TextView robOrderDetailsTvName;
    @Bind(R.id.rob_order_details_tv_time)
    TextView robOrderDetailsTvTime;
    @Bind(R.id.rob_order_details_tv_price)
    TextView robOrderDetailsTvPrice;
    @Bind(R.id.rob_order_details_tv_cooking)
    TextView robOrderDetailsTvCooking;
    @Bind(R.id.rob_order_details_tv_feature)
    TextView robOrderDetailsTvFeature;
    @Bind(R.id.rob_order_details_tv_type)
    TextView robOrderDetailsTvType;
    @Bind(R.id.rob_order_details_tv_linkman)
    TextView robOrderDetailsTvLinkman;
    @Bind(R.id.rob_order_details_tv_address)
    TextView robOrderDetailsTvAddress;
    @Bind(R.id.rob_order_details_tv_info)
    TextView robOrderDetailsTvInfo;
    @Bind(R.id.rob_order_details_tv_rob)
    TextView robOrderDetailsTvRob;
    @Bind(R.id.loadinglayout)
    LoadingLayout loadingLayout;
    @Bind(R.id.rob_order_details_tv_dis)
    TextView tvDis;
    @Bind(R.id.rob_order_details_textview)
    TextView robOrderDetailsTextview;
    @Bind(R.id.rob_order_details_info)
    TextView robOrderDetailsInfo;

    @Bind(R.id.rob_order_details_tv_add_time)
    TextView robOrderDetailsTvAddTime;

    /**
     * Comes from the "orderId" extra and is sent as "id" in both the details request and the
     * accept request.
     */
    private String orderId;
    /**
     * Read once in initView from the "userSession" preference with an empty default; empty means
     * the user is sent to login.
     */
    private String session;
    /**
     * A new dialog is made on every initData call, retries included, and both of its callbacks
     * close it.
     */
    private Dialog loadingDialog;
    /**
     * The "" start value is overwritten in initView by the intent extra; "0" blocks taking orders.
     */
    private String business_status = "";
    private TextView tv_content;
    /**
     * Taken from the "dis_info" extra and shown in tvDis only when it contains a non-digit
     * character.
     */
    private String disInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rod_order_details);
        ButterKnife.bind(this);
        // initView must run first: it sets session and orderId, which initData puts into the
        // request.
        initView();
        initData();
    }


    private void initData() {

        // Created before the request so it covers the wait; closed in onSuccess after the views
        // are filled, or in onError.
        loadingDialog = LoadingUtils.createLoadingDialog(this, "正在加载...");

        try {
            JSONObject requestJson = new JSONObject();
            // With no stored session the login screen is opened instead of adding the key.
            if (!TextUtils.isEmpty(session)) {
                requestJson.put("session", session);
            } else {
                IntentUtils.startActivity(RobOrderDetailsActivity.this, LoginActivity.class);
            }
            //"citycode", "id"
            requestJson.put("citycode", DefaultShared.getStringValue(this, "userCode", "029"));

            requestJson.put("id", orderId);

            // The map returned by AES.map_encode is the request body, here and in the two later
            // requests.
            Map<String, Object> map = AES.map_encode(requestJson);

            new OkHttpUtil(RobOrderDetailsActivity.this).post(APPUrl.URL + APPUrl.MemberOrder_get_detail
                    , map, new OkHttpUtil.HttpCallback() {

                        @Override
                        public void onSuccess(String data) throws JSONException {
                            // Each getString or getJSONObject throws JSONException when its key is
                            // missing, which skips every step after it in this method.
                            JSONObject json = new JSONObject(data);
                            JSONObject re_result = json.getJSONObject("re_result");

                            // These values are read but not used; a missing key still throws here.
                            re_result.getString("id");
                            re_result.getString("code");

                            String price = re_result.getString("price");
                            // Prefixes the yuan sign and a space, so "35" shows as "¥ 35".
                            robOrderDetailsTvPrice.setText("¥ " + price);

                            String serve_time = re_result.getString("serve_time");

                            // serve_time and add_time below both go through DateUtils.time before
                            // display.
                            String time = DateUtils.time(serve_time);

                            robOrderDetailsTvTime.setText(time);

                            String features = re_result.getString("features");
                            robOrderDetailsTvFeature.setText(features);

                            JSONObject goods_type = re_result.getJSONObject("goods_type");
                            goods_type.getString("id");
                            String goodTypeName = goods_type.getString("name");

                            robOrderDetailsTvType.setText(goodTypeName);

                            String add_time = re_result.getString("add_time");

                            String addTime = DateUtils.time(add_time);

                            robOrderDetailsTvAddTime.setText("发布时间：" + addTime);

                            String info = re_result.getString("info");
                            // An empty info string shows the "no remarks" placeholder instead of a
                            // blank field.
                            if (!TextUtils.isEmpty(info)) {
                                robOrderDetailsTvInfo.setText(info);
                            } else {
                                robOrderDetailsTvInfo.setText("无备注信息");
                            }
                            String name = re_result.getString("name");
                            String mobi = re_result.getString("mobi");

                            // Contact line joins name and phone with one space, e.g. "Li 138..."
                            // layout as "name mobi".
                            robOrderDetailsTvLinkman.setText(name + " " + mobi);

                            String address = re_result.getString("address");
                            robOrderDetailsTvAddress.setText(address);

                            String nickname = re_result.getString("nickname");
                            robOrderDetailsTvName.setText(nickname);

                            String icon = re_result.getString("icon");
                            // Loads the icon URL into the circular photo view through GlidLoad.
                            GlidLoad.CircleImage(RobOrderDetailsActivity.this, icon, robOrderDetailsCvPhoto);

                            // The dialog is closed and the content shown only after every field
                            // above has been filled.
                            LoadingUtils.closeDialog(loadingDialog);
                            loadingLayout.showContent();
                        }

                        @Override
                        public void onError(String msg) {

                            LoadingUtils.closeDialog(loadingDialog);
                            // Shows the error state and sets a retry listener on the loading
                            // layout.
                            loadingLayout.showError();
                            loadingLayout.setRetryListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retry switches back to the loading state and sends a fresh
                                    // request with a new dialog.
                                    loadingLayout.showLoading();

                                    initData();
                                }
                            });
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        // Starts in the loading state; the initData callbacks later switch it to content or error.
        loadingLayout.showLoading();
        session = DefaultShared.getStringValue(RobOrderDetailsActivity.this, "userSession", "");

        orderId = getIntent().getStringExtra("orderId");

        business_status = getIntent().getStringExtra("business_status");
        disInfo = getIntent().getStringExtra("dis_info");
        // isDigitsOnly is true for an all-digit or empty string: "1.2km" is shown, while "120" and
        // "" leave tvDis unchanged.
        if (!TextUtils.isDigitsOnly(disInfo)) {
            tvDis.setText(disInfo);
        }

        Log.e("详情营业状态", "===============" + business_status);

        // title_context isn't one of the bound fields, so it is looked up directly.
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("抢单详情");

    }

    @OnClick(R.id.rob_order_details_tv_rob)
    public void onViewClicked() {
        //在休息中不能抢单
        if (business_status.equals("0")) {
            // The snackbar is anchored to the button, and no dialog opens.
            Snackbar.make(robOrderDetailsTvRob, "休息中是不能接单的哦~~~", Snackbar.LENGTH_SHORT).show();
        } else {
            // Any value other than "0" goes on to the confirmation dialog.
            showOrderDialog(orderId);
        }

    }

    /**
     * 接单询问
     */
    private void showOrderDialog(final String orderId) {
        // Only a confirm tap acts, and that tap is also the only one that dismisses the dialog
        // here.
        new CommomDialog(this, R.style.dialog_content, "是否确认抢单？", "0", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // Confirming doesn't accept the order directly; it first checks the account's
                    // step through getStep.
                    getStep(orderId);

                    dialog.dismiss();
                }
            }
        }).setTitle("温馨提示").show();
    }

    /**
     * Posts only the session and reads back the account's current step, then decides whether
     * acceptOrder may run.
     */
    private void getStep(final String orderId) {

        if (TextUtils.isEmpty(session)) {
            IntentUtils.startActivity(RobOrderDetailsActivity.this, LoginActivity.class);
        } else {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("session", session);
                Map<String, Object> map = AES.map_encode(requestJson);
                new OkHttpUtil(RobOrderDetailsActivity.this).post(APPUrl.URL + APPUrl.CookerAudit_get_step
                        , map, new OkHttpUtil.HttpCallback() {

                            @Override
                            public void onSuccess(String data) throws JSONException {
                                JSONObject object = new JSONObject(data);
                                JSONObject re_result = object.getJSONObject("re_result");
                                // id arrives as a string and is parsed below: "6" shows the
                                // qualification toast, while "7" or higher calls acceptOrder.
                                String id = re_result.getString("id");
                                // Steps below 7 mean the qualification process is not finished
                                if (Integer.valueOf(id) < 7) {
                                    ToastUtils.show(RobOrderDetailsActivity.this, "请完成资质认证后再进行抢单！");
                                } else {
                                    acceptOrder(orderId);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                // The server or network message is shown as a toast, and the order
                                // is left untouched.
                                ToastUtils.show(RobOrderDetailsActivity.this, msg);
                            }
                        });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Posts the session and order id. Reached only through getStep once the step check has passed.
     */
    private void acceptOrder(final String orderId) {

        if (TextUtils.isEmpty(session)) {
            IntentUtils.startActivity(RobOrderDetailsActivity.this, LoginActivity.class);
        } else {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("session", session);
                requestJson.put("id", orderId);
                Map<String, Object> map = AES.map_encode(requestJson);

                new OkHttpUtil(RobOrderDetailsActivity.this).post(APPUrl.URL + APPUrl.CookerOrder_accept
                        , map, new OkHttpUtil.HttpCallback() {

                            @Override
                            public void onSuccess(String data) throws JSONException {
                                // The response body isn't read; the success toast shows and
                                // finish() closes this screen.
                                ToastUtils.show(RobOrderDetailsActivity.this,"抢单成功！");
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                // On failure the screen stays open, so the user can tap the button
                                // again.
                                ToastUtils.show(RobOrderDetailsActivity.this, msg);
                            }
                        });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
