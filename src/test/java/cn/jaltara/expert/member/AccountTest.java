/*
 * Robolectric tests for the cook's account screens: settings, feedback, the personal centre and
 * its rows, the nickname and motto editor, feature selection and address entry. Before each test,
 * the same phone number signs in, and the returned cook JSON object is seeded before screens open
 * and read afterwards to check what they saved. The @After method clears the amap.location system
 * property, which in this class only addressFromTheMapIsSaved sets, so no location carries over
 * into later tests.
 */
package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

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

/** Issue 7: settings, feedback, personal centre, nickname/motto, features, address. */
public class AccountTest extends AppTestBase {
    /**
     * Profile of the signed-in cook. Tests put fields into it before opening a screen, expect the
     * screen to show them, and read it back to check saved values.
     */
    private JSONObject cook;

    @Before
    public void signIn() throws Exception {
        cook = s.loginAs(app, "13800000017");
    }

    @After
    public void clearLocation() {
        System.clearProperty("amap.location");
    }

    // ---- settings ----

    @Test
    public void settingsShowVersionAndCacheOpenTheirRowsAndClearTheCache() throws Exception {
        // 2048 zero bytes in the cache directory must read as 2.00KB (2048 / 1024 = 2, shown to
        // two decimals).
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.cache"))) {
            out.write(new byte[2048]);
        }
        SettingActivity a = start(SettingActivity.class, null);
        assertEquals("设置", text(a, R.id.title_context));
        assertEquals("V 1.1.09", text(a, R.id.setting_tv_versions));
        assertEquals("2.00KB", text(a, R.id.setting_tv_clean));
        assertEquals(View.VISIBLE, a.findViewById(R.id.setting_tv_exit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_version_update_tag).getVisibility());
        // With no newer version the tag stays GONE, and tapping the row gives only a snackbar; the
        // null latest dialog shows that no update dialog opened.
        click(a, R.id.setting_rl_versions);
        s.settle();
        assertTrue(snackbar(a, "已是最新版本了"));
        assertNull(ShadowDialog.getLatestDialog());

        click(a, R.id.setting_rl_advice);
        opened(AdviceActivity.class);
        click(a, R.id.setting_rl_about);
        Intent about = opened(WebCommuntityActivity.class);
        assertEquals(APPUrl.H5_URL + "about_us", about.getStringExtra("INTENT_EXTRA_URL"));
        assertEquals("关于我们", about.getStringExtra("TITLE"));

        // Clearing must reset the label to 0K, toast success and delete the seeded file.
        click(a, R.id.setting_rl_clean);
        assertEquals("0K", text(a, R.id.setting_tv_clean));
        assertEquals("清除成功", toast());
        assertFalse(new File(app.getCacheDir(), "img.cache").exists());
    }

    @Test
    public void settingsOfferANewerVersionAndHandItToTheUpdater() throws Exception {
        // Setting version_nums to 7 must count as a newer version: the tag shows, and the row
        // opens the 版本检测 dialog with the version's info text. Submitting dismisses it and queues
        // exactly one DownloadManager request.
        s.data.getJSONObject("version").put("version_nums", "7");
        SettingActivity a = start(SettingActivity.class, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_version_update_tag).getVisibility());
        click(a, R.id.setting_rl_versions);
        s.settle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("版本检测", text(update.getWindow().getDecorView(), R.id.dialog_tv_title));
        assertEquals(s.data.getJSONObject("version").getString("info"),
                text(update.getWindow().getDecorView(), R.id.dialog_tv_content));
        click(update.findViewById(R.id.dialog_tv_submit));
        assertFalse(update.isShowing());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void logoutEndsTheSessionAndLeavesOnlyLogin() throws Exception {
        // The session is read before logging out, so the same key can be checked for removal
        // afterwards.
        String session = DefaultShared.getStringValue(app, "userSession", "");
        // A non-null IM identifier is set first, so the null check afterwards shows that logging
        // out cleared it.
        TCLoginMgr.getInstance().getLastUserInfo().identifier = "cook_x";
        SettingActivity a = start(SettingActivity.class, null);
        click(a, R.id.setting_tv_exit);
        s.settle();
        assertFalse(s.sessions.containsKey(session));
        assertEquals("", DefaultShared.getStringValue(app, "userSession", ""));
        assertNull(TCLoginMgr.getInstance().getLastUserInfo().identifier);
        // CLEAR_TASK together with NEW_TASK means the login screen replaces the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, opened(LoginActivity.class).getFlags());
    }

    @Test
    public void feedbackRefusesEmptyTextThenIsSentKeptAndTheScreenCloses() throws Exception {
        AdviceActivity a = start(AdviceActivity.class, null);
        // An empty submit must only toast: the screen stays open and no feedback entry reaches the
        // cook.
        click(a, R.id.advice_btn);
        s.settle();
        assertEquals("请输入您要反馈给我们的消息!", toast());
        assertFalse(a.isFinishing());
        assertFalse(cook.has("feedback"));

        type(a, R.id.advice_edittext, "希望增加夜间服务时段");
        click(a, R.id.advice_btn);
        s.settle();
        assertEquals("提交成功,感谢您的反馈!", toast());
        assertTrue(a.isFinishing());
        assertEquals("希望增加夜间服务时段", cook.getJSONArray("feedback").getJSONObject(0).getString("content"));
    }

    // ---- personal centre ----

    private JSONObject address(String detail) throws Exception {
        // Coordinates and building are fixed and only detail varies, so a reloaded address can be
        // told from the first one.
        return new JSONObject().put("lon", "108.94").put("lat", "34.26").put("building", "钟楼").put("detail", detail);
    }

    @Test
    public void personalCentreShowsProfileAndAddressOnEveryResume() throws Exception {
        // working_dates 1,0 and working_hours 900,1800 must read as 星期一至星期天 9:00-18:00, and sex 1
        // as 女士.
        cook.put("motto", "家的味道").put("sex", "1").put("features_arr", new JSONArray().put("川菜").put("粤菜"))
                .put("working_dates", "1,0").put("working_hours", "900,1800").put("address", address("1号楼"));
        // Built through a controller so the same instance can be paused and resumed below.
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

        // The motto changes after the first load, and resuming must show the new value, so the
        // profile is reloaded on every resume.
        cook.put("motto", "新签名");
        c.pause().resume();
        s.settle();
        assertEquals("新签名", text(a, R.id.perfect_tv_motto));
    }

    @Test
    public void personalCentreLoadsOnceBackFromTheLoginItOpened() throws Exception {
        // After coming back from the login screen it opened, the profile must be loaded on resume.
        ActivityController<PerfectActivity> c = throughTheLogin(PerfectActivity.class);
        c.pause().resume();
        s.settle();
        assertEquals(cook.getString("name"), text(c.get(), R.id.perfect_tv_name));
    }

    @Test
    public void personalCentreSavesNameAndMottoFromTheEditorAndTheSex() throws Exception {
        PerfectActivity a = start(PerfectActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.perfect_rl_name);
        ShadowActivity.IntentForResult name = sa.getNextStartedActivityForResult();
        assertEquals(NickNameActivity.class.getName(), name.intent.getComponent().getClassName());
        assertEquals(cook.getString("name"), name.intent.getStringExtra("NICK_NAME"));
        // The name editor answers with result code 102 and the name under nickname. The screen
        // must show it, save it to the cook and toast 修改成功！.
        sa.receiveResult(name.intent, 102, new Intent().putExtra("nickname", "张师傅"));
        s.settle();
        assertEquals("修改成功！", toast());
        assertEquals("张师傅", text(a, R.id.perfect_tv_name));
        assertEquals("张师傅", cook.getString("name"));

        click(a, R.id.perfect_rl_motto);
        ShadowActivity.IntentForResult motto = sa.getNextStartedActivityForResult();
        // The motto editor is started with request code 88 and answers with result code 99 and a
        // motto extra.
        assertEquals(88, motto.requestCode);
        sa.receiveResult(motto.intent, 99, new Intent().putExtra("motto", "家的味道"));
        s.settle();
        assertEquals("家的味道", text(a, R.id.perfect_tv_motto));
        assertEquals("家的味道", cook.getString("motto"));

        click(a, R.id.perfect_rl_phone);
        // Picking 女士 in the sex chooser must save sex as 1.
        clickText("女士");
        s.settle();
        assertEquals("女士", text(a, R.id.perfect_tv_phone));
        assertEquals("1", cook.getString("sex"));
    }

    /** Picks in the service-time dialog (indexes into the day and hour lists) and submits. */
    private static void pickTime(int startDay, int stopDay, int startHour, int stopHour) {
        // Acts on the most recently shown dialog, so each call must follow the click that opens
        // the time dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.start_date_picker)).setValue(startDay);
        ((NumberPicker) d.findViewById(R.id.stop_date_picker)).setValue(stopDay);
        ((NumberPicker) d.findViewById(R.id.start_time_picker)).setValue(startHour);
        ((NumberPicker) d.findViewById(R.id.stop_time_picker)).setValue(stopHour);
        click(d.findViewById(R.id.tv_submit));
    }

    @Test
    public void serviceTimeIsCheckedThenSaved() throws Exception {
        PerfectActivity a = start(PerfectActivity.class, null);
        // Rows pair with refusals by position: same day, start on Sunday (index 6), stop day
        // before start day, same hour, stop hour before start hour. Row {6, 2} breaks both the
        // Sunday rule and the order rule and must get the Sunday refusal, so that check comes
        // first.
        int[][] picks = {{0, 0, 8, 17}, {6, 2, 8, 17}, {4, 1, 8, 17}, {0, 4, 8, 8}, {0, 4, 17, 8}};
        String[] refusals = {"开始日期和结束日期不能相同！", "开始日期不能为星期天！", "结束日期必须大于开始日期！",
                "开始时间和结束时间不能相同！", "结束时间必须大于开始时间！"};
        for (int i = 0; i < picks.length; i++) {
            click(a, R.id.perfect_rl_time);
            pickTime(picks[i][0], picks[i][1], picks[i][2], picks[i][3]);
            assertEquals(refusals[i], toast());
        }
        s.settle();
        // After five refusals working_dates is still empty, so none of the refused picks was
        // saved.
        assertEquals("", cook.getString("working_dates"));

        click(a, R.id.perfect_rl_time);
        // Index 0 is Monday and 6 is Sunday, saved as dates 1,0; hour index 8 is 9:00 and 17 is
        // 18:00, saved as 900,1800.
        pickTime(0, 6, 8, 17);
        s.settle();
        assertEquals("修改成功！", toast());
        assertEquals("星期一至星期天 9:00-18:00", text(a, R.id.perfect_tv_time));
        assertEquals("1,0", cook.getString("working_dates"));
        assertEquals("900,1800", cook.getString("working_hours"));
    }

    @Test
    public void personalCentreUploadsACroppedAvatarFromTheGallery() throws Exception {
        PerfectActivity a = start(PerfectActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.perfect_rl_photo);
        // The gallery choice must start ACTION_PICK, and the returned content Uri must lead
        // straight to a CROP intent.
        clickText("从相册选择");
        ShadowActivity.IntentForResult gallery = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        sa.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries no data, so the image is written to Syy.jpg in external storage
        // beforehand, where the upload is expected to find it.
        png(new File(Environment.getExternalStorageDirectory(), "Syy.jpg"));
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        s.settle();
        assertEquals("修改成功！", toast());
        // The saved icon must lie under the upload URL with up.php replaced by files/.
        assertTrue(cook.getString("icon").startsWith(APPUrl.UPLOAD_URL.replace("up.php", "files/")));
    }

    @Test
    public void backingOutOfTheCameraStartsNoCrop() throws Exception {
        mountStorage();
        PerfectActivity a = start(PerfectActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.perfect_rl_photo);
        clickText("拍照");
        ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A canceled camera result must start nothing further, in particular no crop.
        sa.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(sa.getNextStartedActivityForResult());
    }

    @Test
    public void personalCentreOpensFeaturesAndAddressAndReloadsTheAddress() throws Exception {
        cook.put("address", address("1号楼"));
        PerfectActivity a = start(PerfectActivity.class, null);
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.perfect_rl_feature);
        opened(SelectFeatureActivity.class);
        click(a, R.id.perfect_rl_address);
        ShadowActivity.IntentForResult edit = sa.getNextStartedActivityForResult();
        assertEquals(AddAddressActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals("钟楼", edit.intent.getStringExtra("building"));
        assertEquals("1号楼", edit.intent.getStringExtra("detail"));
        cook.put("address", address("2号楼"));
        // Result code 77 with a null intent must still reload the address, so the changed detail
        // 2号楼 appears.
        sa.receiveResult(edit.intent, 77, null);
        s.settle();
        assertEquals("钟楼 2号楼", text(a, R.id.perfect_tv_address));
    }

    /** NickNameActivity opened with extra: its title and hint, empty input refused, the text returned under key. */
    private void editorReturns(String extra, String title, String refusal, String key, int code) throws Exception {
        // The old value is shown only as the hint, not as text, so the field starts empty and the
        // first submit is refused.
        NickNameActivity a = start(NickNameActivity.class, new Intent(app, NickNameActivity.class).putExtra(extra, "旧的"));
        assertEquals(title, text(a, R.id.title_context));
        assertEquals("旧的", ((EditText) a.findViewById(R.id.nickname_et)).getHint().toString());
        click(a, R.id.nickname_btn_finish);
        assertEquals(refusal, toast());
        assertFalse(a.isFinishing());
        type(a, R.id.nickname_et, "新的");
        click(a, R.id.nickname_btn_finish);
        assertTrue(a.isFinishing());
        assertEquals(code, shadowOf(a).getResultCode());
        assertEquals("新的", shadowOf(a).getResultIntent().getStringExtra(key));
    }

    @Test
    public void nicknameOrMottoEditorRefusesEmptyAndReturnsTheText() throws Exception {
        // The name editor answers 102 and the motto editor 99, the codes the personal-centre tests
        // feed back.
        editorReturns("NICK_NAME", "修改昵称", "请输入昵称！", "nickname", 102);
        editorReturns("motto", "修改签名", "请输入签名！", "motto", 99);
    }

    private static void tick(ListView list, int position) {
        // ListView has child views only for visible rows, so the adapter position minus the first
        // visible position gives the child to click.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    @Test
    public void featuresNoneOrAFourthAreRefusedThenTheThreeAreSent() throws Exception {
        SelectFeatureActivity a = start(SelectFeatureActivity.class, null);
        ListView list = (ListView) a.findViewById(R.id.feature_listview);
        assertEquals(s.data.getJSONObject("dict").getJSONArray("cooker_features_arr").length(), list.getCount());
        // Ticking row 1 twice turns it off again, so the submit has nothing selected and is
        // refused.
        tick(list, 1);
        tick(list, 1);
        click(a, R.id.feature_tv_submit);
        s.settle();
        assertEquals("请至少选择一项！", toast());
        assertFalse(a.isFinishing());

        tick(list, 0);
        tick(list, 2);
        tick(list, 3);
        // Rows 0, 2 and 3 fill the limit of three, so row 4 is refused and never added; the saved
        // array is rows 0, 2 and 3 (川菜, 湘菜, 鲁菜).
        tick(list, 4);
        assertEquals("最多只能选择三个哦！", toast());
        click(a, R.id.feature_tv_submit);
        s.settle();
        assertEquals("提交成功！", toast());
        assertTrue(a.isFinishing());
        assertEquals("[\"川菜\",\"湘菜\",\"鲁菜\"]", cook.getJSONArray("features_arr").toString());
    }

    @Test
    public void addressChecksInOrder() throws Exception {
        AddAddressActivity add = start(AddAddressActivity.class, null);
        assertEquals("添加地址", text(add, R.id.title_context));
        // A new address is checked in order: the missing detail is refused first, and only then
        // the missing region.
        click(add, R.id.add_address_tv_ok);
        assertEquals("请输入详细地址！", toast());
        type(add, R.id.add_address_et_address_details, "1号楼");
        click(add, R.id.add_address_tv_ok);
        assertEquals("请选择地区！", toast());

        // Editing with only building and detail and no coordinates must be refused, and no
        // building may be saved.
        AddAddressActivity edit = start(AddAddressActivity.class, new Intent(app, AddAddressActivity.class)
                .putExtra("building", "钟楼").putExtra("detail", "1号楼"));
        assertEquals("修改地址", text(edit, R.id.title_context));
        assertEquals("钟楼", text(edit, R.id.add_address_tv_address));
        type(edit, R.id.add_address_et_address_details, "2号楼");
        click(edit, R.id.add_address_tv_ok);
        assertEquals("获取地址信息失败请重新选择！", toast());
        s.settle();
        assertFalse(cook.getJSONObject("address").has("building"));
    }

    /** The place comes from RobOrderMapActivity (the location client's fix) as result 99. */
    @Test
    public void addressFromTheMapIsSaved() throws Exception {
        AddAddressActivity a = start(AddAddressActivity.class, null);
        click(a, R.id.rl_select_location);
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("select", open.getStringExtra("type"));
        // The first two values must come back as lat and lon in the saved address, and the last
        // one as the building.
        System.setProperty("amap.location", "34.263161,108.948024,西安市,029,钟楼");
        Activity map = Robolectric.buildActivity(RobOrderMapActivity.class, open).setup().get();
        idle();
        click(map, R.id.rob_order_map_tv_ok);
        assertEquals(99, shadowOf(map).getResultCode());
        // The map's result intent is handed back to the address screen by hand under the same
        // result code 99.
        shadowOf(a).receiveResult(open, 99, shadowOf(map).getResultIntent());
        assertEquals("钟楼", text(a, R.id.add_address_tv_address));
        type(a, R.id.add_address_et_address_details, "1号楼");
        click(a, R.id.add_address_tv_ok);
        s.settle();
        assertTrue(a.isFinishing());
        // Saving ends with result 77, the code on which the personal centre reloads the address.
        assertEquals(77, shadowOf(a).getResultCode());
        assertEquals("{\"lon\":\"108.948024\",\"lat\":\"34.263161\",\"building\":\"钟楼\",\"detail\":\"1号楼\"}",
                cook.getJSONObject("address").toString());
    }
}
