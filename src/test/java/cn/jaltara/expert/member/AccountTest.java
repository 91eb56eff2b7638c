package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.activity.commonality.RobOrderMapActivity;
import cn.jaltara.expert.member.activity.commonality.WebCommuntityActivity;
import cn.jaltara.expert.member.activity.me.AddAddressActivity;
import cn.jaltara.expert.member.activity.me.AdviceActivity;
import cn.jaltara.expert.member.activity.me.NickNameActivity;
import cn.jaltara.expert.member.activity.me.PerfectActivity;
import cn.jaltara.expert.member.activity.me.SelectFeatureActivity;
import cn.jaltara.expert.member.activity.me.SettingActivity;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.xiaozhibo.login.TCLoginMgr;
import replacement.Server;

/** Issue 7: settings, feedback, personal centre, nickname/motto, features, address. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13800000017";
    private Server s;
    private Application app;
    private JSONObject cook;

    @Before
    public void setUp() throws Exception {
        s = Server.startLocal();
        app = RuntimeEnvironment.getApplication();
        cook = s.loginAs(app, PHONE);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void clickSheet(String item) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        idle();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent).setup().get();
        s.settle();
        return a;
    }

    // ---- settings ----

    @Test
    public void settingsShowVersionAndCacheAndClearIt() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.cache"))) {
            out.write(new byte[2048]);
        }
        SettingActivity a = open(SettingActivity.class, null);
        assertEquals("设置", text(a, R.id.title_context));
        assertEquals("V 1.1.09", text(a, R.id.setting_tv_versions));
        assertEquals("2.00KB", text(a, R.id.setting_tv_clean));
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_tv_exit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_version_update_tag).getVisibility());
        click(a, R.id.setting_rl_clean);
        assertEquals("0K", text(a, R.id.setting_tv_clean));
        assertEquals("清除成功", toast());
        assertFalse(new File(app.getCacheDir(), "img.cache").exists());
    }

    @Test
    public void settingsManualCheckWithoutUpdateSaysSo() throws Exception {
        SettingActivity a = open(SettingActivity.class, null);
        click(a, R.id.setting_rl_versions);
        s.settle();
        TextView bar = (TextView) a.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("已是最新版本了", bar.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingsOfferANewerVersionAndHandItToTheUpdater() throws Exception {
        s.data.getJSONObject("version").put("version_nums", "7");
        SettingActivity a = open(SettingActivity.class, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_version_update_tag).getVisibility());
        click(a, R.id.setting_rl_versions);
        s.settle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("版本检测", ((TextView) update.findViewById(R.id.dialog_tv_title)).getText().toString());
        assertEquals(s.data.getJSONObject("version").getString("info"),
                ((TextView) update.findViewById(R.id.dialog_tv_content)).getText().toString());
        update.findViewById(R.id.dialog_tv_submit).performClick();
        idle();
        assertFalse(update.isShowing());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void settingsOpenFeedbackAndAboutUs() throws Exception {
        SettingActivity a = open(SettingActivity.class, null);
        click(a, R.id.setting_rl_advice);
        assertEquals(AdviceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.setting_rl_about);
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(WebCommuntityActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(APPUrl.H5_URL + "about_us", about.getStringExtra("INTENT_EXTRA_URL"));
        assertEquals("关于我们", about.getStringExtra("TITLE"));
    }

    @Test
    public void logoutEndsTheSessionAndLeavesOnlyLogin() throws Exception {
        String session = DefaultShared.getStringValue(app, "userSession", "");
        TCLoginMgr.getInstance().getLastUserInfo().identifier = "cook_x";
        SettingActivity a = open(SettingActivity.class, null);
        click(a, R.id.setting_tv_exit);
        s.settle();
        assertFalse(s.sessions.containsKey(session));
        assertEquals("", DefaultShared.getStringValue(app, "userSession", ""));
        assertNull(TCLoginMgr.getInstance().getLastUserInfo().identifier);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
    }

    // ---- feedback ----

    @Test
    public void feedbackWithoutTextIsRefused() throws Exception {
        AdviceActivity a = open(AdviceActivity.class, null);
        click(a, R.id.advice_btn);
        s.settle();
        assertEquals("请输入您要反馈给我们的消息!", toast());
        assertFalse(a.isFinishing());
        assertFalse(cook.has("feedback"));
    }

    @Test
    public void feedbackIsSentKeptAndTheScreenCloses() throws Exception {
        AdviceActivity a = open(AdviceActivity.class, null);
        ((EditText) a.findViewById(R.id.advice_edittext)).setText("希望增加夜间服务时段");
        click(a, R.id.advice_btn);
        s.settle();
        assertEquals("提交成功,感谢您的反馈!", toast());
        assertTrue(a.isFinishing());
        assertEquals("希望增加夜间服务时段", cook.getJSONArray("feedback").getJSONObject(0).getString("content"));
    }

    // ---- personal centre ----

    @Test
    public void personalCentreShowsProfileAndAddressOnEveryResume() throws Exception {
        cook.put("motto", "家的味道").put("sex", "1").put("features_arr", new JSONArray().put("川菜").put("粤菜"))
                .put("working_dates", "1,0").put("working_hours", "900,1800")
                .put("address", new JSONObject().put("lon", "108.94").put("lat", "34.26")
                        .put("building", "钟楼").put("detail", "1号楼"));
        ActivityController<PerfectActivity> c = Robolectric.buildActivity(PerfectActivity.class).setup();
        s.settle();
        PerfectActivity a = c.get();
        assertEquals("个人中心", text(a, R.id.title_context));
        assertEquals(cook.getString("name"), text(a, R.id.perfect_tv_name));
        assertEquals("家的味道", text(a, R.id.perfect_tv_motto));
        assertEquals("女士", text(a, R.id.perfect_tv_phone));
        assertEquals("川菜,粤菜", text(a, R.id.perfect_tv_feature));
        assertEquals("星期一至星期天 9:00-18:00", text(a, R.id.perfect_tv_time));
        assertEquals("钟楼 1号楼", text(a, R.id.perfect_tv_address));

        cook.put("motto", "新签名");
        c.pause().resume();
        s.settle();
        assertEquals("新签名", text(a, R.id.perfect_tv_motto));
    }

    @Test
    public void personalCentreSavesNameAndMottoFromTheEditor() throws Exception {
        PerfectActivity a = open(PerfectActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.perfect_rl_name);
        ShadowActivity.IntentForResult name = sa.getNextStartedActivityForResult();
        assertEquals(NickNameActivity.class.getName(), name.intent.getComponent().getClassName());
        assertEquals(cook.getString("name"), name.intent.getStringExtra("NICK_NAME"));
        sa.receiveResult(name.intent, 102, new Intent().putExtra("nickname", "张师傅"));
        s.settle();
        assertEquals("修改成功！", toast());
        assertEquals("张师傅", text(a, R.id.perfect_tv_name));
        assertEquals("张师傅", cook.getString("name"));

        click(a, R.id.perfect_rl_motto);
        ShadowActivity.IntentForResult motto = sa.getNextStartedActivityForResult();
        assertEquals(88, motto.requestCode);
        sa.receiveResult(motto.intent, 99, new Intent().putExtra("motto", "家的味道"));
        s.settle();
        assertEquals("家的味道", text(a, R.id.perfect_tv_motto));
        assertEquals("家的味道", cook.getString("motto"));
    }

    @Test
    public void personalCentreSetsTheSex() throws Exception {
        PerfectActivity a = open(PerfectActivity.class, null);
        click(a, R.id.perfect_rl_phone);
        clickSheet("女士");
        s.settle();
        assertEquals("女士", text(a, R.id.perfect_tv_phone));
        assertEquals("1", cook.getString("sex"));
    }

    /** Picks in the service-time dialog (indexes into the day and hour lists) and submits. */
    private static void pickTime(int startDay, int stopDay, int startHour, int stopHour) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.start_date_picker)).setValue(startDay);
        ((NumberPicker) d.findViewById(R.id.stop_date_picker)).setValue(stopDay);
        ((NumberPicker) d.findViewById(R.id.start_time_picker)).setValue(startHour);
        ((NumberPicker) d.findViewById(R.id.stop_time_picker)).setValue(stopHour);
        d.findViewById(R.id.tv_submit).performClick();
        idle();
    }

    @Test
    public void personalCentreSavesTheServiceTime() throws Exception {
        PerfectActivity a = open(PerfectActivity.class, null);
        click(a, R.id.perfect_rl_time);
        pickTime(0, 6, 8, 17);
        s.settle();
        assertEquals("修改成功！", toast());
        assertEquals("星期一至星期天 9:00-18:00", text(a, R.id.perfect_tv_time));
        assertEquals("1,0", cook.getString("working_dates"));
        assertEquals("900,1800", cook.getString("working_hours"));
    }

    @Test
    public void serviceTimeChecks() throws Exception {
        PerfectActivity a = open(PerfectActivity.class, null);
        int[][] picks = {{0, 0, 8, 17}, {6, 2, 8, 17}, {4, 1, 8, 17}, {0, 4, 8, 8}, {0, 4, 17, 8}};
        String[] refusals = {"开始日期和结束日期不能相同！", "开始日期不能为星期天！", "结束日期必须大于开始日期！",
                "开始时间和结束时间不能相同！", "结束时间必须大于开始时间！"};
        for (int i = 0; i < picks.length; i++) {
            click(a, R.id.perfect_rl_time);
            pickTime(picks[i][0], picks[i][1], picks[i][2], picks[i][3]);
            assertEquals(refusals[i], toast());
        }
        s.settle();
        assertEquals("", cook.getString("working_dates"));
    }

    @Test
    public void personalCentreUploadsACroppedAvatarFromTheGallery() throws Exception {
        PerfectActivity a = open(PerfectActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.perfect_rl_photo);
        clickSheet("从相册选择");
        ShadowActivity.IntentForResult gallery = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        sa.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(Environment.getExternalStorageDirectory(), "Syy.jpg");
        cropped.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        s.settle();
        assertEquals("修改成功！", toast());
        assertTrue(cook.getString("icon").startsWith(APPUrl.UPLOAD_URL.replace("up.php", "files/")));
    }

    @Test
    public void personalCentreOpensFeaturesAndAddressAndReloadsTheAddress() throws Exception {
        cook.put("address", new JSONObject().put("lon", "108.94").put("lat", "34.26")
                .put("building", "钟楼").put("detail", "1号楼"));
        PerfectActivity a = open(PerfectActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.perfect_rl_feature);
        assertEquals(SelectFeatureActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.perfect_rl_address);
        ShadowActivity.IntentForResult address = sa.getNextStartedActivityForResult();
        assertEquals(AddAddressActivity.class.getName(), address.intent.getComponent().getClassName());
        assertEquals("钟楼", address.intent.getStringExtra("building"));
        assertEquals("1号楼", address.intent.getStringExtra("detail"));
        cook.getJSONObject("address").put("detail", "2号楼");
        sa.receiveResult(address.intent, 77, null);
        s.settle();
        assertEquals("钟楼 2号楼", text(a, R.id.perfect_tv_address));
    }

    // ---- nickname / motto ----

    @Test
    public void nicknameEditorRefusesEmptyAndReturnsTheName() throws Exception {
        NickNameActivity a = open(NickNameActivity.class,
                new Intent(app, NickNameActivity.class).putExtra("NICK_NAME", "138****0017"));
        assertEquals("修改昵称", text(a, R.id.title_context));
        assertEquals("138****0017", ((EditText) a.findViewById(R.id.nickname_et)).getHint().toString());
        click(a, R.id.nickname_btn_finish);
        assertEquals("请输入昵称！", toast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.nickname_et)).setText("张师傅");
        click(a, R.id.nickname_btn_finish);
        assertTrue(a.isFinishing());
        assertEquals(102, shadowOf(a).getResultCode());
        assertEquals("张师傅", shadowOf(a).getResultIntent().getStringExtra("nickname"));
    }

    @Test
    public void mottoEditorRefusesEmptyAndReturnsTheMotto() throws Exception {
        NickNameActivity a = open(NickNameActivity.class,
                new Intent(app, NickNameActivity.class).putExtra("motto", "家的味道"));
        assertEquals("修改签名", text(a, R.id.title_context));
        assertEquals("家的味道", ((EditText) a.findViewById(R.id.nickname_et)).getHint().toString());
        click(a, R.id.nickname_btn_finish);
        assertEquals("请输入签名！", toast());
        ((EditText) a.findViewById(R.id.nickname_et)).setText("好好吃饭");
        click(a, R.id.nickname_btn_finish);
        assertEquals(99, shadowOf(a).getResultCode());
        assertEquals("好好吃饭", shadowOf(a).getResultIntent().getStringExtra("motto"));
    }

    // ---- features ----

    private static void tick(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    @Test
    public void featuresAtMostThreeAreSent() throws Exception {
        SelectFeatureActivity a = open(SelectFeatureActivity.class, null);
        ListView list = (ListView) a.findViewById(R.id.feature_listview);
        assertEquals(s.data.getJSONObject("dict").getJSONArray("cooker_features_arr").length(), list.getCount());
        tick(list, 0);
        tick(list, 2);
        tick(list, 3);
        tick(list, 4);
        assertEquals("最多只能选择三个哦！", toast());
        click(a, R.id.feature_tv_submit);
        s.settle();
        assertEquals("提交成功！", toast());
        assertTrue(a.isFinishing());
        assertEquals("[\"川菜\",\"湘菜\",\"鲁菜\"]", cook.getJSONArray("features_arr").toString());
    }

    @Test
    public void featuresNoneIsRefused() throws Exception {
        SelectFeatureActivity a = open(SelectFeatureActivity.class, null);
        ListView list = (ListView) a.findViewById(R.id.feature_listview);
        tick(list, 1);
        tick(list, 1);
        click(a, R.id.feature_tv_submit);
        s.settle();
        assertEquals("请至少选择一项！", toast());
        assertFalse(a.isFinishing());
        assertEquals(0, cook.getJSONArray("features_arr").length());
    }

    // ---- address ----

    @Test
    public void addressChecksInOrder() throws Exception {
        AddAddressActivity add = open(AddAddressActivity.class, null);
        assertEquals("添加地址", text(add, R.id.title_context));
        click(add, R.id.add_address_tv_ok);
        assertEquals("请输入详细地址！", toast());
        ((EditText) add.findViewById(R.id.add_address_et_address_details)).setText("1号楼");
        click(add, R.id.add_address_tv_ok);
        assertEquals("请选择地区！", toast());

        AddAddressActivity edit = open(AddAddressActivity.class, new Intent(app, AddAddressActivity.class)
                .putExtra("building", "钟楼").putExtra("detail", "1号楼"));
        assertEquals("修改地址", text(edit, R.id.title_context));
        assertEquals("钟楼", text(edit, R.id.add_address_tv_address));
        ((EditText) edit.findViewById(R.id.add_address_et_address_details)).setText("2号楼");
        click(edit, R.id.add_address_tv_ok);
        assertEquals("获取地址信息失败请重新选择！", toast());
        s.settle();
        assertFalse(cook.getJSONObject("address").has("building"));
    }

    @Test
    public void addressFromTheMapIsSaved() throws Exception {
        AddAddressActivity a = open(AddAddressActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.rl_select_location);
        ShadowActivity.IntentForResult map = sa.getNextStartedActivityForResult();
        assertEquals(RobOrderMapActivity.class.getName(), map.intent.getComponent().getClassName());
        assertEquals("select", map.intent.getStringExtra("type"));
        sa.receiveResult(map.intent, 99, new Intent().putExtra("lat", "34.26").putExtra("lon", "108.94")
                .putExtra("title", "钟楼"));
        assertEquals("钟楼", text(a, R.id.add_address_tv_address));
        ((EditText) a.findViewById(R.id.add_address_et_address_details)).setText("1号楼");
        click(a, R.id.add_address_tv_ok);
        s.settle();
        assertTrue(a.isFinishing());
        assertEquals(77, sa.getResultCode());
        assertEquals("{\"lon\":\"108.94\",\"lat\":\"34.26\",\"building\":\"钟楼\",\"detail\":\"1号楼\"}",
                cook.getJSONObject("address").toString());
    }
}
