/*
 * Drives sign-in by phone number and SMS code. A tap on the code text requests an SMS code and,
 * once the server accepts, starts a 120-second countdown that locks that text. A tap on the login
 * button posts the phone, code, device UUID and registration id. On a zero re_code, the profile,
 * session and IM credentials are stored in shared preferences and handed to the IM login manager.
 * That manager's callback is registered only between onResume and onPause; its onSuccess opens
 * MainActivity and its onFailure calls DefaultShared.clear.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.MainActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.DeviceUuidFactory;
import cn.jaltara.expert.member.util.LoadingUtils;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.StatusBarCompat;
import cn.jaltara.expert.member.util.StringUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.DownTimer;
import cn.jaltara.expert.member.view.DownTimerListener;
import cn.jaltara.expert.member.xiaozhibo.login.TCLoginMgr;
import cn.jaltara.expert.member.xiaozhibo.userinfo.ITCUserInfoMgrListener;
import cn.jaltara.expert.member.xiaozhibo.userinfo.TCUserInfoMgr;

import com.tencent.TIMManager;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the countdown listener for the code text and as the login callback for the IM step.
 */
public class LoginActivity extends AppCompatActivity implements DownTimerListener, TCLoginMgr.TCLoginCallback {

    @Bind(R.id.login_et_phone)
    EditText loginEtPhone;
    @Bind(R.id.login_tv_code)
    TextView loginTvCode;
    @Bind(R.id.login_et_code)
    EditText loginEtCode;
    @Bind(R.id.login_btn)
    Button loginBtn;
    private String phone;
    private String smsCode;
    /**
     * Loading dialog created when a login request is sent. It is null until the first login
     * attempt and is closed on the error paths and after the IM login is started.
     */
    private Dialog dialog = null;
    private TCLoginMgr mTCLoginMgr;
    private long exitTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_dr);
        // Binding must come after setContentView so that the bound ids resolve in the inflated
        // layout.
        ButterKnife.bind(this);

        StatusBarCompat.translucentStatusBar(this, true);

        initView();
    }

    private void initView() {
        // Must be set here because onResume, which runs after onCreate, calls setTCLoginCallback
        // on it.
        mTCLoginMgr = TCLoginMgr.getInstance();
    }


    @OnClick({R.id.login_tv_code, R.id.login_btn})
    public void onViewClicked(View view) {
        // Both ids share one handler, so the case chosen depends only on which view was tapped.
        switch (view.getId()) {
            case R.id.login_tv_code:
                //获取验证码
                http_code();
                break;
            case R.id.login_btn:
                //登录
                login();
                break;
        }
    }

    //登录
    public void attemptNormalLogin(String username, String password) {
        Log.e("TAG", "onSuccess: 22222222222222");
        // The IM result arrives later through onSuccess or onFailure below. The loading dialog is
        // closed as soon as the call is made, not when that result comes back.
        mTCLoginMgr.imLogin(username, password);
        LoadingUtils.closeDialog(dialog);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so this activity is the login callback only while it
        // is in the foreground.
        mTCLoginMgr.setTCLoginCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTCLoginMgr.removeTCLoginCallback();
    }


    private void login() {
        try {
            phone = loginEtPhone.getText().toString();
            // The checks run in order: an empty number, then a number that StringUtil.isMobile
            // rejects, then an empty code. Each check stops with its own toast before any request
            // is sent.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(this, "手机号码不能为空!");
                return;
            } else if (!StringUtil.isMobile(phone)) {
                ToastUtils.show(this, "你输入的手机号格式不正确,请重新输入!");
                return;
            } else {
                smsCode = loginEtCode.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtils.show(this, "验证码不能为空!");
                } else {
                    //开始登录
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobi", phone);
                    jsonObject.put("code", smsCode);
                    //获取设备唯一标识
                    UUID deviceUuid = new DeviceUuidFactory(this).getDeviceUuid();
                    DefaultShared.putStringValue(this, "uuid", deviceUuid + "");
                    jsonObject.put("device_id", deviceUuid);
                    jsonObject.put("registration_id", APPUrl.registration_id());
                    // The request is sent as the parameter map from AES.map_encode rather than as
                    // the raw JSON object.
                    Map<String, Object> map = AES.map_encode(jsonObject);
                    dialog = LoadingUtils.createLoadingDialog(this, "正在登录...");
                    new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Common_login, map, new OkHttpUtil.HttpCallback() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            JSONObject resultJson = new JSONObject(data);
                            // Only re_code "0" continues the login; any other code just closes the
                            // dialog, without a toast.
                            if (resultJson.getString("re_code").equals("0")) {
                                //获取数据
                                JSONObject re_result = resultJson.getJSONObject("re_result");
                                String userId = re_result.getString("id");
                                DefaultShared.putStringValue(LoginActivity.this, "userId", userId);
                                String icon = re_result.getString("icon");
                                DefaultShared.putStringValue(LoginActivity.this, "userIcon", icon);
                                String name = re_result.getString("name");
                                DefaultShared.putStringValue(LoginActivity.this, "userName", name);
                                String mobi = re_result.getString("mobi");
                                DefaultShared.putStringValue(LoginActivity.this, "userMobi", mobi);
                                String session = re_result.getString("session");
                                DefaultShared.putStringValue(LoginActivity.this, "userSession", session);
                                //获取Tencent IM数据
                                JSONObject tencentIM = re_result.getJSONObject("TencentIM");
                                String identifier = tencentIM.getString("identifier");
                                DefaultShared.putStringValue(LoginActivity.this, "tencentImIdentifier", identifier);
                                String usersig = tencentIM.getString("usersig");
                                DefaultShared.putStringValue(LoginActivity.this, "tencentImUsersig", usersig);
                                //登录直播系统
                                attemptNormalLogin(identifier, usersig);

                            } else {
                                LoadingUtils.closeDialog(dialog);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            LoadingUtils.closeDialog(dialog);
                            ToastUtils.show(LoginActivity.this, msg);
                        }
                    });
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //获取验证码
    private void http_code() {
        try {
            phone = loginEtPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(this, "手机号码不能为空!");
                return;
            } else if (!StringUtil.isMobile(phone)) {
                ToastUtils.show(this, "你输入的手机号格式不正确,请重新输入!");
                return;
            } else {
                JSONObject json = new JSONObject();
                json.put("mobi", phone);
                json.put("type", 10);
                Map<String, Object> map = AES.map_encode(json);
                new OkHttpUtil(getApplicationContext()).post(APPUrl.URL + APPUrl.Common_send_sms, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getString("re_code").equals("0")) {
                            DownTimer downTimer = new DownTimer();

                            downTimer.setListener(LoginActivity.this);

                            // The countdown starts only after the server answers re_code "0", so a
                            // rejected or failed request leaves the code text clickable.
                            downTimer.startDown(120 * 1000);


                            jsonObject.getJSONArray("re_result");
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onTick(long data) {
        // Integer division truncates the remaining milliseconds; for example, 119500 ms shows as
        // "已发送119s".
        loginTvCode.setText("已发送" + String.valueOf(data / 1000) + "s");
        loginTvCode.setTextColor(getResources().getColor(R.color.colorNorm));
        // Clicks are turned off on every tick, so no second code request can start during the
        // countdown; onFinish turns them back on.
        loginTvCode.setClickable(false);
    }

    @Override
    public void onFinish() {
        loginTvCode.setText("再次获取");
        loginTvCode.setTextColor(getResources().getColor(R.color.colorAccent));
        loginTvCode.setClickable(true);
    }

    @Override
    public void onSuccess() {


        // The identifier from the last login info is the one just passed to imLogin. A non-zero
        // error from setting user info only shows a toast and does not stop navigation to
        // MainActivity.
        TCUserInfoMgr.getInstance().setUserId(mTCLoginMgr.getLastUserInfo().identifier, new ITCUserInfoMgrListener() {
            @Override
            public void OnQueryUserInfo(int error, String message) {
            }

            @Override
            public void OnSetUserInfo(int error, String message) {
                if (error != 0)
                    Toast.makeText(getApplicationContext(), "登录失败" + message, Toast.LENGTH_LONG).show();
            }
        });
        Log.e("TAG", "onSuccess: " + TIMManager.getInstance().getLoginUser());
        Log.e("TAG", "onSuccess: 222222222222");

        // The callback is removed before finishing, so no later login result reaches this activity
        // while it closes.
        mTCLoginMgr.removeTCLoginCallback();

        finish();
        startActivity(new Intent(this,MainActivity.class));

    }

    @Override
    public void onFailure(int code, String msg) {
        // By this point login() has already written the session and IM credentials, so this clear
        // call runs after those values were stored.
        DefaultShared.clear(this);
        //登录失败,提示内容
        ToastUtils.show(this, "登录失败,请重试");
    }

}
