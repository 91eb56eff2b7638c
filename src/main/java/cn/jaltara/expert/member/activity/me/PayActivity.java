/*
 * Lets the user pick WeChat or Alipay and pay an amount read from shared preferences under
 * "money", the key RefundActivity writes after loading the bond amount. A tap on the pay button
 * calls order_pay with "1" for WeChat or "2" for Alipay. order_pay posts the session and type to
 * the bond-payment URL. On success it either fills a PayReq from the returned fields and sends it
 * through the WeChat API, or passes the returned order string to pay. pay runs Alipay's PayTask on
 * a worker thread and posts the outcome to mHandler on the main thread, which opens
 * AptitudeActivtiy_07 on success or shows a toast otherwise.
 */
package cn.jaltara.expert.member.activity.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.alipay.PayResult;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.LoadingUtils;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity {

    @Bind(R.id.pay_tv_price)
    TextView payTvPrice;
    @Bind(R.id.iv_pay_wechat)
    ImageView ivPayWechat;
    @Bind(R.id.pay_tv_pay_wechat)
    TextView payTvPayWechat;
    @Bind(R.id.pay_iv_wechat_selected)
    ImageView payIvWechatSelected;
    @Bind(R.id.pay_rl_wechat)
    RelativeLayout payRlWechat;
    @Bind(R.id.pay_iv_pay_alipay)
    ImageView payIvPayAlipay;
    @Bind(R.id.pay_tv_pay_alipay)
    TextView payTvPayAlipay;
    @Bind(R.id.pay_iv_alipay_selected)
    ImageView payIvAlipaySelected;
    @Bind(R.id.pay_rl_alipay)
    RelativeLayout payRlAlipay;
    @Bind(R.id.pay_tv_pay)
    TextView payTvPay;
    /**
     * isWechat and isAlipay are always opposite. They start with WeChat selected, and each row tap
     * sets both, so one pay tap makes exactly one order_pay call.
     */
    private boolean isWechat = true;
    private boolean isAlipay = false;
    private TextView tv_content;
    private String session;
    private String money;
    /**
     * Holds the loading dialog of the latest order_pay call; the request callbacks and mHandler
     * close whichever dialog is stored here when they run.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // initView must come after ButterKnife.bind, because it writes to payTvPrice and payTvPay.
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("支付");
        // msgApi is created before any pay tap can reach order_pay, and the WeChat branch there
        // depends on it being set.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        session = DefaultShared.getStringValue(PayActivity.this, "userSession", "");
        // With no stored amount the empty default is used, so the labels show "¥" with nothing
        // after it.
        money = DefaultShared.getStringValue(PayActivity.this, "money", "");
        payTvPrice.setText("¥" + money);
        payTvPay.setText("确认支付¥" + money);
    }

    @OnClick({R.id.pay_rl_wechat, R.id.pay_rl_alipay, R.id.pay_tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_rl_wechat:
                isWechat = true;
                isAlipay = false;
                payIvAlipaySelected.setImageResource(R.mipmap.icon_norm);
                payIvWechatSelected.setImageResource(R.mipmap.icon_selected);
                break;
            case R.id.pay_rl_alipay:
                isWechat = false;
                isAlipay = true;
                payIvAlipaySelected.setImageResource(R.mipmap.icon_selected);
                payIvWechatSelected.setImageResource(R.mipmap.icon_norm);
                break;
            case R.id.pay_tv_pay:
                // Both flags are tested separately, but because the row taps keep them exclusive
                // only one branch runs.
                if (isWechat) {
                    Log.e("微信", "============: zhifu");
                    order_pay("1");
                }
                if (isAlipay) {
                    Log.e("支付宝", "===============: zhifu");
                    order_pay("2");
                }
                break;
        }
    }

    // 付款操作：1微信支付，2支付宝支付
    private void order_pay(final String type) {
        // Each tap creates a new dialog and replaces the reference in the shared field.
        dialog = LoadingUtils.createLoadingDialog(this, "正在支付...");

        OkHttpUtil okhttp = new OkHttpUtil(this);

        JSONObject json = new JSONObject();
        // If put throws, the stack trace is printed and the request is still sent with whatever
        // keys were added.
        try {
            json.put("session", session);
            json.put("pay_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // AES.map_encode turns the JSON body into the parameter map that the post sends.
        Map<String, Object> map = AES.map_encode(json);
        Log.e("支付传参", "==========" + type + "========" + APPUrl.URL + APPUrl.CookerAudit_pay_bond);
        okhttp.post(APPUrl.URL + APPUrl.CookerAudit_pay_bond, map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                Log.e("支付返回", "==================" + data.toString());
                // The response must hold a "re_result" object; otherwise getJSONObject throws
                // JSONException, which onSuccess declares.
                JSONObject re_result = new JSONObject(data).getJSONObject("re_result");
                LoadingUtils.closeDialog(dialog);
                if (type.equals("1")) {
                    req = new PayReq();
                    // For WeChat, re_result.data is an object whose seven string fields are copied
                    // one to one into PayReq. The JSON key "package" goes into packageValue.
                    JSONObject wxsign = re_result.getJSONObject("data");
                    String appid = wxsign.getString("appid");
                    String partnerid = wxsign.getString("partnerid");
                    String prepayid = wxsign.getString("prepayid");
                    String wxpackage = wxsign.getString("package");
                    String timestamp = wxsign.getString("timestamp");
                    String noncestr = wxsign.getString("noncestr");
                    String sign = wxsign.getString("sign");
                    req.appId = appid;
                    req.partnerId = partnerid;
                    req.prepayId = prepayid;
                    req.packageValue = wxpackage;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.sign = sign;
                    msgApi.sendReq(req);
                    // The install and API-support check runs after sendReq. When it fails, the
                    // dialog is closed again and a snackbar asks the user to install WeChat.
                    boolean isPaySupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
                    if (isPaySupported == false) {
                        LoadingUtils.closeDialog(dialog);
                        Snackbar.make(payTvPay, "请先安装微信客户端", Snackbar.LENGTH_SHORT).show();
                    }
                } else if (type.equals("2")) {
                    // For Alipay, re_result.data is a plain string, passed unchanged to pay as the
                    // order info.
                    String sign = re_result.getString("data");
                    pay(sign);
                }
            }

            @Override
            public void onError(String msg) {
                // The server's message is shown as given, and the dialog is closed so the user can
                // tap pay again.
                ToastUtils.show(PayActivity.this, msg.toString());
                LoadingUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * The message code the pay thread sets and handleMessage matches to pick the Alipay-result
     * case.
     */
    private static final int SDK_PAY_FLAG = 1;
    PayReq req;// 微信支付信息提示

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SDK_PAY_FLAG: {

                    // msg.obj is the raw string returned by PayTask.pay, which PayResult splits
                    // into a result text and a status code.
                    PayResult payResult = new PayResult((String) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(getApplicationContext(), AptitudeActivtiy_07.class);
                        // Starting AptitudeActivtiy_07 and then calling finish removes the payment
                        // screen, so back does not return to it.
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.show(PayActivity.this, "支付结果确认中...");
                            LoadingUtils.closeDialog(dialog);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.show(PayActivity.this, "交易已取消");
                            LoadingUtils.closeDialog(dialog);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    /**
     * Set in initView and used only by the WeChat branch of order_pay.
     */
    IWXAPI msgApi = null;

    public void pay(final String payInfo) {


        // PayTask.pay blocks until Alipay returns, so each call gets its own thread, and the
        // result reaches the UI only through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                // The result string travels in obj, and what is set to SDK_PAY_FLAG so
                // handleMessage takes the Alipay branch.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
