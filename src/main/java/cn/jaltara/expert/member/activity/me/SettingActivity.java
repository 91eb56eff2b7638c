/*
 * Settings screen that shows the installed version name and the current cache size. It asks the
 * server whether a newer build exists, clears the cache, opens feedback and about pages, and logs
 * the user out. The stored session string is read once in onCreate; it decides whether the exit
 * button is visible in onResume, and it is sent with the logout request. The version check runs
 * once on entry, only toggling an update tag, and again on each tap, when it can also open a
 * dialog that starts a download. ButterKnife.bind must run before initView and the first version
 * check, because both use the bound fields.
 */
package cn.jaltara.expert.member.activity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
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
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.activity.commonality.WebCommuntityActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DataCleanManager;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.util.version.Updater;
import cn.jaltara.expert.member.util.version.UpdaterConfig;
import cn.jaltara.expert.member.view.CommomDialog;
import cn.jaltara.expert.member.xiaozhibo.login.TCLoginMgr;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    /**
     * Shared by the click branches that open another screen; each one overwrites it before
     * starting the activity.
     */
    private Intent intent;
    @Bind(R.id.setting_rl_advice)
    RelativeLayout settingRlAdvice;
    @Bind(R.id.setting_image_01)
    ImageView settingImage01;
    @Bind(R.id.setting_tv_versions)
    TextView settingTvVersions;
    @Bind(R.id.setting_rl_versions)
    RelativeLayout settingRlVersions;
    @Bind(R.id.setting_image_02)
    ImageView settingImage02;
    @Bind(R.id.setting_tv_clean)
    TextView settingTvClean;
    @Bind(R.id.setting_rl_clean)
    RelativeLayout settingRlClean;
    @Bind(R.id.setting_rl_about)
    RelativeLayout settingRlAbout;
    @Bind(R.id.setting_tv_exit)
    TextView settingTvExit;
    private TextView tv_content;
    /**
     * Empty string means no stored session. It is read only in onCreate, so later changes to
     * shared preferences are not seen while this activity lives.
     */
    private String session;
    @Bind(R.id.tv_version_update_tag)
    TextView tv_version_update_tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The "" default keeps session non-null, which the equals call in onResume and the logout
        // request rely on.
        session = DefaultShared.getStringValue(this, "userSession", "");
        initView();
        //进入页面时检查是否有新版本
        http_versions(true);
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("设置");
        // For a versionName of 1.2.0 the label reads "V 1.2.0".
        settingTvVersions.setText("V " + getVersionNameOld(this));
        try {
            // If reading the cache size throws, the exception is printed and the text keeps its
            // layout value.
            settingTvClean.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the exit entry when no session was stored at creation time, so logout can only be
        // requested with a session.
        if (session.equals("")) {
            settingTvExit.setVisibility(View.GONE);
        } else {
            settingTvExit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These five ids are the same ones given debouncing listeners in the view binder; the other
     * bound views never reach this switch.
     */
    @OnClick({R.id.setting_tv_exit, R.id.setting_rl_advice, R.id.setting_rl_versions, R.id.setting_rl_clean, R.id.setting_rl_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_tv_exit:
                http_exit();
                break;
            case R.id.setting_rl_advice:
                intent = new Intent(this, AdviceActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_rl_versions:
                http_versions(false);
                break;
            case R.id.setting_rl_clean:
                clean(view);
                break;
            case R.id.setting_rl_about:
                // Opens the shared web page screen on the about_us page under APPUrl.H5_URL, with
                // a fixed title passed as an extra.
                intent = new Intent(this, WebCommuntityActivity.class);
                intent.putExtra("INTENT_EXTRA_URL", APPUrl.H5_URL + "about_us");
                intent.putExtra("TITLE", "关于我们");
                startActivity(intent);
                break;
        }
    }

    /**
     * 检查更新
     *
     * @param isFirst 是否为进入页面时的自动检查
     */
    private void http_versions(final boolean isFirst) {
        try {
            // The installed versionCode, or 0 if the package lookup fails. A result of 0 makes any
            // positive server version count as newer.
            final Integer version_code = getVersionCode(this);
            Log.e("版本号", "==========" + version_code);
            JSONObject json = new JSONObject();
            json.put("version_nums", version_code);
            // The request body is the JSON passed through AES.map_encode, and the resulting map
            // becomes the post parameters.
            Map map = AES.map_encode(json);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Common_check_version, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // Expects re_result with a string is_update. A missing key makes the JSON
                    // getters throw JSONException out of onSuccess.
                    JSONObject re_result = new JSONObject(data).getJSONObject("re_result");
                    if (re_result.getString("is_update").equals("1")) {
                        JSONObject json_app = re_result.getJSONObject("app");
                        final String info = json_app.getString("info");
                        final String url = json_app.getString("url");
                        // The server sends version_nums as text; Integer.valueOf throws
                        // NumberFormatException if it is not numeric.
                        Integer version_nums = Integer.valueOf(json_app.getString("version_nums"));
                        // Example: installed 12, server 13 shows the tag. Server 12 hides it, even
                        // though is_update was "1".
                        if (version_code < version_nums) {
                            // The automatic check on entry only reveals the tag; it never opens a
                            // dialog.
                            if (isFirst) {
                                tv_version_update_tag.setVisibility(View.VISIBLE);
                            } else {
                                tv_version_update_tag.setVisibility(View.VISIBLE);
                                // Manual check: the dialog shows the server's info text, and the
                                // download starts only when confirm is true.
                                new CommomDialog(SettingActivity.this, R.style.dialog_content, info, "0", new CommomDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            Snackbar.make(settingTvExit, "正在更新，请稍后...", Snackbar.LENGTH_SHORT).show();
                                            // Builds the download request from the server URL,
                                            // with the app name as title and media scanning
                                            // enabled, and hands it to Updater.
                                            UpdaterConfig config = new UpdaterConfig.Builder(SettingActivity.this)
                                                    .setTitle(getResources().getString(R.string.app_name))
                                                    .setDescription("版本更新")
                                                    .setFileUrl(url)
                                                    .setCanMediaScanner(true)
                                                    .build();
                                            Updater.get().showLog(true)
                                                    .download(config);
                                            dialog.dismiss();
                                        }
                                    }
                                }).setTitle("版本检测").show();
                            }
                        } else {
                            tv_version_update_tag.setVisibility(View.GONE);
                        }
                    } else {
                        // Both branches hide the tag; only a manual tap also tells the user the
                        // app is already up to date.
                        if (isFirst) {
                            tv_version_update_tag.setVisibility(View.GONE);
                        } else {
                            tv_version_update_tag.setVisibility(View.GONE);
                            Snackbar.make(settingTvExit, "已是最新版本了", Snackbar.LENGTH_SHORT).show();
                        }

                    }
                }

                @Override
                public void onError(String msg) {
                    // Errors are shown for the automatic check as well as for a tap, anchored on
                    // the exit view.
                    Snackbar.make(settingTvExit, msg, Snackbar.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void http_exit() {
        try {
            JSONObject json = new JSONObject();
            // Sends the session read in onCreate.
            json.put("session", session);
            Map map = AES.map_encode(json);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Cooker_login_out, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // Local logout happens only after the server reports success. On error the
                    // user stays signed in here and sees the message.
                    TCLoginMgr.getInstance().logout();
                    // Clears the app's shared preferences, which removes the stored userSession
                    // along with the rest.
                    DefaultShared.clear(SettingActivity.this);
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes this activity and the rest of its
                    // task, so Back cannot return to settings after logout.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onError(String msg) {
                    Snackbar.make(settingTvExit, msg, Snackbar.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void clean(View view) {
        // The size is read again after clearing, so the label shows what remains rather than
        // assuming zero.
        DataCleanManager.clearAllCache(getApplicationContext());
        try {
            settingTvClean.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
            // The success toast appears only if reading the new size did not throw.
            ToastUtils.show(this, "清除成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can be used without an activity instance. A failed package lookup is swallowed
     * and returns 0.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;//版本号
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionNameOld(Context context) {
        // Returns "" if the package lookup fails, and the label then reads "V ".
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;//版本名称
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }
}
