/*
 * Shows the signed-in user's profile page and routes its menu taps. Each lazy resume reads the
 * stored session, switches between the login prompt and the profile views, and, with a session,
 * posts an AES-encoded request whose reply fills the name, type, icon, motto and audit-step label
 * and stores the step id. onViewClicked dispatches by view id; most rows require a session and
 * otherwise open the login screen. The stored step picks either a two-option sheet or the matching
 * audit page, while the live row asks the server for a fresh step first. A receiver registered
 * when the view is built and unregistered when it is destroyed reveals the new-message marker.
 */
package cn.jaltara.expert.member.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_02;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_03;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_04;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_05;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_06;
import cn.jaltara.expert.member.activity.me.AptitudeActivtiy_07;
import cn.jaltara.expert.member.activity.me.CardBagActivity;
import cn.jaltara.expert.member.activity.me.ComboActivity;
import cn.jaltara.expert.member.activity.me.EarningsActivity;
import cn.jaltara.expert.member.activity.me.MessageActivity;
import cn.jaltara.expert.member.activity.me.MyCookBookActivity;
import cn.jaltara.expert.member.activity.me.MyLiveActivity;
import cn.jaltara.expert.member.activity.me.PerfectActivity;
import cn.jaltara.expert.member.activity.me.RefundActivity;
import cn.jaltara.expert.member.activity.me.SettingActivity;
import cn.jaltara.expert.member.activity.me.UserAgreementActivity;
import cn.jaltara.expert.member.activity.me.WithdrawActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.LazyFragment;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.ActionSheetDialog;
import cn.jaltara.expert.member.view.CircleImageView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */

public class MyFragment extends LazyFragment {

    @Bind(R.id.fg_my_iv_setting)
    ImageView fgMyIvSetting;
    @Bind(R.id.fg_my_iv_icon)
    CircleImageView fgMyIvIcon;
    @Bind(R.id.fg_my_fl_photo)
    RelativeLayout fgMyFlPhoto;
    @Bind(R.id.fg_my_tv_name)
    TextView fgMyTvName;
    @Bind(R.id.fg_my_tv_content)
    TextView fgMyTvContent;

    @Bind(R.id.fg_rl_tixian)
    RelativeLayout fgRlTixian;
    @Bind(R.id.fg_rl_shouyi)
    RelativeLayout fgRlShouyi;
    @Bind(R.id.fg_rl_kabao)
    RelativeLayout fgRlKabao;
    @Bind(R.id.fg_rl_zhibo)
    RelativeLayout fgRlZhibo;
    @Bind(R.id.fg_rl_taocan)
    RelativeLayout fgRlTaocan;
    @Bind(R.id.fg_rl_xiaoxi)
    RelativeLayout fgRlXiaoxi;
    @Bind(R.id.fg_rl_renzheng)
    RelativeLayout fgRlRenzheng;
    @Bind(R.id.fg_rl_caipu)
    RelativeLayout fgRlCaipu;

    @Bind(R.id.fg_my_aptitude_stauts)
    TextView fgMyAptitudeStauts;//资质状态
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    /**
     * Refreshed from shared preferences on every resume; an empty string means signed out, and
     * every session check in the click handlers reads this cached copy.
     */
    private String session;
    /**
     * Reused by the click handlers and dialog callbacks as the next screen to start; it carries no
     * state between clicks.
     */
    private Intent intent;
    /**
     * Audit step id from the latest profile reply. It stays null until that reply arrives, and the
     * certification row reads it without re-querying.
     */
    private String step;
    /**
     * Kept so onDestroyView can unregister the exact instance registered in onCreateViewLazy.
     */
    private MessageBroadcast messageBroadcast;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.iv_new)
    ImageView iv_new;

    /**
     * Runs once when the view is first built; the layout must be set before ButterKnife.bind so
     * every required id can be found.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fg_main_my);
        ButterKnife.bind(this, getRootView());
        messageBroadcast = new MessageBroadcast();
        // The receiver listens for this custom action only and is registered on the hosting
        // activity, so it must be removed before the view goes away.
        IntentFilter filter = new IntentFilter("you.xin.xiao.xi.le");
        getActivity().registerReceiver(messageBroadcast, filter);
    }

    //初始化数据
    private void initView() {
        // An empty default makes a missing preference behave the same as signing out.
        session = DefaultShared.getStringValue(getActivity(), "userSession", "");
        if (!TextUtils.isEmpty(session)) {
            tvLogin.setVisibility(View.GONE);
            fgMyTvName.setVisibility(View.VISIBLE);
            fgMyTvContent.setVisibility(View.VISIBLE);
            // Signed in, the login row stops reacting to taps; signed out, it becomes clickable
            // again so onViewClicked can open the login screen.
            llLogin.setClickable(false);
            // The profile fields are filled in asynchronously, so until the reply arrives they
            // keep whatever text they showed before.
            initData();//获取资料
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            fgMyTvName.setVisibility(View.GONE);
            fgMyTvContent.setVisibility(View.GONE);
            llLogin.setClickable(true);
            // The default avatar replaces any icon loaded for a previous session.
            fgMyIvIcon.setImageResource(R.mipmap.gerenzhuye_touxiang);
        }
    }

    //获取个人资料
    private void initData() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            // The session is the only request field, and it is passed through AES.map_encode to
            // build the posted form map.
            Map<String, Object> map = AES.map_encode(requestJson);
            new OkHttpUtil(getActivity()).post(APPUrl.URL + APPUrl.Cooker_info, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject jsonObject = new JSONObject(data);
                    // Every getString or getJSONObject here throws JSONException if the key is
                    // missing, which stops the rest of the fields from being filled.
                    JSONObject re_result = jsonObject.getJSONObject("re_result");
                    String name = re_result.getString("name");
                    fgMyTvName.setText(name);
                    String type = re_result.getString("type");
                    tv_type.setText(type);
                    String icon = re_result.getString("icon");
                    // The icon URL is also saved to preferences under userIcon so other screens
                    // can read it without a new request.
                    DefaultShared.putStringValue(getActivity(), "userIcon", icon);
                    GlidLoad.CircleImage(getActivity(), icon, fgMyIvIcon);
                    String motto = re_result.getString("motto");
                    fgMyTvContent.setText(motto);
                    JSONObject audit_step = re_result.getJSONObject("audit_step");
                    // step is a string such as "0" or "4"; onViewClicked compares it as text and
                    // skipActivity maps it to a page.
                    step = audit_step.getString("id");
                    String audit_step_name = audit_step.getString("name");
                    Log.e("状态显示", "==========" + step + "=======" + audit_step_name);
                    fgMyAptitudeStauts.setText(audit_step_name);
                    re_result.getJSONArray("features_arr");
                    re_result.getJSONArray("working_hours");
                    re_result.getJSONArray("working_dates");
                }

                @Override
                public void onError(String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check and reset mean a second onDestroyView call does not unregister the receiver
     * twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (messageBroadcast != null) {
            getActivity().unregisterReceiver(messageBroadcast);
            messageBroadcast = null;
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Refreshing here rather than once at creation means a login or logout made on another
        // screen shows up when the user comes back.
        initView();
    }

    @OnClick({R.id.fg_my_iv_setting, R.id.fg_my_fl_photo, R.id.fg_rl_tixian, R.id.fg_rl_shouyi, R.id
            .fg_rl_kabao, R.id.fg_rl_zhibo, R.id.fg_rl_taocan, R.id.fg_rl_xiaoxi, R.id.fg_rl_renzheng, R.id
            .fg_rl_caipu, R.id.ll_login})
    public void onViewClicked(View view) {
        // Only the 11 ids listed in @OnClick reach this switch, and the binder attaches the same
        // handler to each of them.
        switch (view.getId()) {
            // Reachable only while signed out, because initView makes this row unclickable once a
            // session exists.
            case R.id.ll_login:
                IntentUtils.startActivity(getActivity(), LoginActivity.class);
                break;
            // Settings and the package row at fg_rl_taocan open without a session check, unlike
            // the other rows.
            case R.id.fg_my_iv_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.fg_my_fl_photo:
                // The signed-in test reads the session cached at the last resume, so it does not
                // see a logout made while this screen stays in front.
                if (!TextUtils.isEmpty(session)) {
                    intent = new Intent(getActivity(), PerfectActivity.class);
                    startActivity(intent);
                } else {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.fg_rl_tixian:
                if (!TextUtils.isEmpty(session)) {
                    intent = new Intent(getActivity(), WithdrawActivity.class);
                    startActivity(intent);
                } else {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.fg_rl_shouyi:
                if (!TextUtils.isEmpty(session)) {
                    intent = new Intent(getActivity(), EarningsActivity.class);
                    startActivity(intent);
                } else {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.fg_rl_kabao:
                if (!TextUtils.isEmpty(session)) {
                    intent = new Intent(getActivity(), CardBagActivity.class);
                    // The card bag screen is opened with TYPE set to "look".
                    intent.putExtra("TYPE", "look");
                    startActivity(intent);
                } else {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.fg_rl_zhibo:
                if (!TextUtils.isEmpty(session)) {
                    // The live row ignores the cached step and asks the server again in getStep.
                    getStep();
                } else {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.fg_rl_taocan:
                intent = new Intent(getActivity(), ComboActivity.class);
                startActivity(intent);
                break;
            case R.id.fg_rl_xiaoxi:
                if (!TextUtils.isEmpty(session)) {
                    // Opening messages hides the new-message marker until the next broadcast shows
                    // it again.
                    iv_new.setVisibility(View.INVISIBLE);
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.fg_rl_renzheng:
                if (!TextUtils.isEmpty(session)) {
                    // Step "0" offers a choice between the two certification kinds; any other
                    // value resumes at that step's page. If the profile reply has not arrived,
                    // step is null and skipActivity opens nothing.
                    if ("0".equals(step)) {
                        show_dialog();
                    } else {
                        skipActivity(step);
                    }
                } else {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.fg_rl_caipu:
                if (!TextUtils.isEmpty(session)) {
                    intent = new Intent(getActivity(), MyCookBookActivity.class);
                    startActivity(intent);
                } else {
                    IntentUtils.startActivity(getActivity(), LoginActivity.class);
                }
                break;
        }
    }
    //查询状态

    private void getStep() {
        // onViewClicked already checks the session before calling here, so this branch only
        // matters for other callers.
        if (TextUtils.isEmpty(session)) {
            IntentUtils.startActivity(getActivity(), LoginActivity.class);
        } else {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("session", session);
                Map<String, Object> map = AES.map_encode(requestJson);
                new OkHttpUtil(getActivity()).post(APPUrl.URL + APPUrl.CookerAudit_get_step, map, new OkHttpUtil
                        .HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject re_result = jsonObject.getJSONObject("re_result");
                        String id = re_result.getString("id");
                        // Integer.valueOf expects a numeric id. For example, "6" shows the
                        // finish-certification toast and "7" or higher opens the live screen.
                        int auditStep = Integer.valueOf(id);
                        if (auditStep < 7) {
                            ToastUtils.show(getActivity(), "请先完成资质认证！");
                        } else {
                            //成功
                            intent = new Intent(getActivity(), MyLiveActivity.class);
                            startActivity(intent);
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
    }


    //默认显示两个
    private void show_dialog() {
        // The sheet can be dismissed by the back key or an outside tap. Each item opens the same
        // agreement screen and differs only in the TYPE extra, "1" for the first item and "0" for
        // the second.
        new ActionSheetDialog(getActivity()).builder().setTitle("资质认证").setCancelable(true)
                .setCanceledOnTouchOutside(true).addSheetItem("达人认证", ActionSheetDialog.SheetItemColor.Blue, new
                ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("TYPE", "1");
                startActivity(intent);
            }
        }).addSheetItem("名厨认证", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener
                () {
            @Override
            public void onClick(int which) {
                intent = new Intent(getActivity(), UserAgreementActivity.class);
                intent.putExtra("TYPE", "0");
                startActivity(intent);
            }
        }).show();
    }


    //根据提示信息判断填写到哪一步
    private void skipActivity(String stutas) {
        Log.e("stutas", "===========" + stutas);
        // String.valueOf turns a null step into "null", which matches no branch, so only "1"
        // through "8" start a screen.
        if (String.valueOf(stutas).equals("1")) {
            startActivity(new Intent(getActivity(), AptitudeActivtiy_02.class));
        } else if (String.valueOf(stutas).equals("2")) {
            // Steps "2" and "3" share AptitudeActivtiy_03, passing TYPE "0" or "1" to tell them
            // apart.
            intent = new Intent(getActivity(), AptitudeActivtiy_03.class);
            intent.putExtra("TYPE", "0");
            startActivity(intent);
        } else if (String.valueOf(stutas).equals("3")) {
            intent = new Intent(getActivity(), AptitudeActivtiy_03.class);
            intent.putExtra("TYPE", "1");
            startActivity(intent);
        } else if (String.valueOf(stutas).equals("4")) {
            startActivity(new Intent(getActivity(), AptitudeActivtiy_04.class));
        } else if (String.valueOf(stutas).equals("5")) {
            startActivity(new Intent(getActivity(), AptitudeActivtiy_05.class));
        } else if (String.valueOf(stutas).equals("6")) {
            startActivity(new Intent(getActivity(), AptitudeActivtiy_06.class));
        } else if (String.valueOf(stutas).equals("7")) {
            startActivity(new Intent(getActivity(), AptitudeActivtiy_07.class));
        } else if (String.valueOf(stutas).equals("8")) {
            startActivity(new Intent(getActivity(), RefundActivity.class));
        }
    }

    /**
     * An inner, non-static class, so it can reach the fragment's iv_new directly.
     */
    public class MessageBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches only the one action the filter was registered with, and shows the marker
            // without reading any extras.
            if ("you.xin.xiao.xi.le".equals(intent.getAction())) {
                iv_new.setVisibility(View.VISIBLE);
            }
        }
    }
}
