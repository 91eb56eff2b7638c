package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cn.jaltara.expert.member.activity.me.ComboActivity;
import cn.jaltara.expert.member.activity.me.InsertSetMealActivity;
import cn.jaltara.expert.member.activity.me.IssueCookBokkActivity;
import cn.jaltara.expert.member.activity.me.MyCookBookActivity;
import cn.jaltara.expert.member.activity.me.MyLiveActivity;
import cn.jaltara.expert.member.xiaozhibo.play.Mp4PlayerActivity;
import cn.jaltara.expert.member.xiaozhibo.push.TCPublishSettingActivity;
import replacement.Server;

/** Issue 10: set meals and their editor, recipes and their editor, live rooms, starting a broadcast, playing a recording. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    private static final String PHONE = "13900000010";
    private static final int LIST = R.id.recycleview_line_item_recycleview;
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

    // ---- helpers ----

    private <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent).setup().get();
        s.settle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bound views debounce clicks until the main looper runs again. */
    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(LIST);
    }

    private static View row(Activity a, int i) {
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Confirms the latest CommomDialog after checking its title. */
    private static void confirm(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, text(d.getWindow().getDecorView(), R.id.dialog_tv_title));
        d.findViewById(R.id.dialog_tv_submit).performClick();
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

    private File png() throws Exception {
        File f = new File(app.getCacheDir(), "album" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return f;
    }

    /** Taps target, picks "从相册选择" in the sheet and answers the album with an image. */
    private ShadowActivity pickFromAlbum(Activity a, View target) throws Exception {
        click(target);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult album = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        sa.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        return sa;
    }

    /** The set-meal editor crops each picked image; the crop answers with its output file. */
    private void pickCropped(Activity a, View target) throws Exception {
        ShadowActivity sa = pickFromAlbum(a, target);
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static View dish(Activity a, int i) {
        return ((ListView) a.findViewById(R.id.lv_add_step)).getChildAt(i);
    }

    private JSONObject meal(String name, String status) throws Exception {
        JSONObject m = new JSONObject().put("id", s.newId()).put("name", name).put("price", "388.00")
                .put("img", s.url("files/avatar.png")).put("content", "四菜一汤").put("status", status)
                .put("add_time", "1718000000").put("goods_data", new JSONArray().put(new JSONObject()
                        .put("name", "红烧肉").put("nums", "1").put("price", "88").put("img", s.url("files/avatar.png"))));
        cook.append("set_meals", m);
        return m;
    }

    private JSONObject recipe(String name, int images) throws Exception {
        JSONArray imgs = new JSONArray();
        for (int i = 0; i < images; i++) {
            imgs.put(s.url("files/avatar.png"));
        }
        JSONObject r = new JSONObject().put("id", s.newId()).put("name", name).put("main_points", "小火慢炖")
                .put("img_arr", imgs).put("add_time", "1718000000");
        cook.append("cook_books", r);
        return r;
    }

    private void room(String name) throws Exception {
        cook.append("video_rooms", new JSONObject().put("id", s.newId()).put("name", name).put("count", "3")
                .put("img", s.url("files/avatar.png")).put("recording_url", s.url("files/live1.mp4"))
                .put("time", "00:30:00").put("start_time", "1718000000"));
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    // ---- set meals ----

    @Test
    public void setMealListShowsRefreshesDeletesAndOpensTheEditor() throws Exception {
        JSONObject old = meal("家宴四人餐", "1");
        ComboActivity a = start(ComboActivity.class, null);
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("家宴四人餐", text(row(a, 0), R.id.combo_item_tv_name));
        assertEquals("¥388.00", text(row(a, 0), R.id.combo_item_tv_price));
        assertTrue(text(row(a, 0), R.id.combo_item_tv_time).startsWith("创建时间：2024-06-"));

        meal("商务八人餐", "0");
        drag(a.findViewById(R.id.recycleview_line_item_xrefreshview), 100, 600);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        s.settle();
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("商务八人餐", text(row(a, 0), R.id.combo_item_tv_name));

        row(a, 1).findViewById(R.id.combo_item_tv_btn_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(InsertSetMealActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(old.getString("id"), edit.getStringExtra("setMealId"));
        a.findViewById(R.id.title_right_image).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(InsertSetMealActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getExtras());

        row(a, 1).findViewById(R.id.combo_item_tv_btn_del).performClick();
        confirm("删除套餐");
        s.settle();
        assertEquals("删除成功！", toast());
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals(1, cook.getJSONArray("set_meals").length());
        assertEquals("商务八人餐", cook.getJSONArray("set_meals").getJSONObject(0).getString("name"));
    }

    @Test
    public void shelfToggleTakesOffAndPutsBackOn() throws Exception {
        JSONObject m = meal("家宴四人餐", "1");
        ComboActivity a = start(ComboActivity.class, null);
        row(a, 0).findViewById(R.id.combo_item_iv_stauts).performClick();
        confirm("套餐下架");
        s.settle();
        assertEquals("下架成功！", toast());
        assertEquals("0", m.getString("status"));

        row(a, 0).findViewById(R.id.combo_item_iv_stauts).performClick();
        confirm("套餐上架");
        s.settle();
        assertEquals("上架成功！", toast());
        assertEquals("1", m.getString("status"));
    }

    @Test
    public void setMealEditorCreatesWithCoverDishesAndClosedStatus() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InsertSetMealActivity a = start(InsertSetMealActivity.class, null);
        assertEquals("新增套餐", text(a.getWindow().getDecorView(), R.id.title_context));
        pickCropped(a, a.findViewById(R.id.fl_cover));
        type(a.getWindow().getDecorView(), R.id.et_setmeal_name, "家宴四人餐");
        type(a.getWindow().getDecorView(), R.id.et_setmeal_price, "388");
        type(a.getWindow().getDecorView(), R.id.et_setmeal_content, "四菜一汤");

        click(a.findViewById(R.id.rl_add_step));
        assertEquals("菜品2", text(dish(a, 1), R.id.tv_step_num));
        dish(a, 1).findViewById(R.id.iv_delete).performClick();
        idle();
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_add_step)).getAdapter().getCount());
        type(dish(a, 0), R.id.et_step_name, "红烧肉");
        type(dish(a, 0), R.id.et_step_price, "88");
        type(dish(a, 0), R.id.et_step_num, "1");
        pickCropped(a, dish(a, 0).findViewById(R.id.iv_step_img));
        idle();
        assertEquals(View.GONE, dish(a, 0).findViewById(R.id.tv_step_text).getVisibility());

        click(a.findViewById(R.id.title_right_selected_image));
        confirm("温馨提示");
        click(a.findViewById(R.id.tv_insert_setmeal));
        s.settle();
        assertEquals("上传成功！", toast());
        assertTrue(a.isFinishing());
        JSONObject m = cook.getJSONArray("set_meals").getJSONObject(0);
        assertEquals("家宴四人餐", m.getString("name"));
        assertEquals("0", m.getString("status"));
        assertTrue(m.getString("img").startsWith("http://127.0.0.1"));
        JSONObject d = m.getJSONArray("goods_data").getJSONObject(0);
        assertEquals("红烧肉", d.getString("name"));
        assertEquals("1", d.getString("nums"));
        assertTrue(d.getString("img").startsWith("http://127.0.0.1"));
        assertFalse(d.getString("img").equals(m.getString("img")));
    }

    @Test
    public void setMealEditorChecksInOrder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InsertSetMealActivity a = start(InsertSetMealActivity.class, null);
        View root = a.getWindow().getDecorView();
        View save = a.findViewById(R.id.tv_insert_setmeal);
        click(save);
        assertEquals("请选择套餐封面图！", toast());
        pickCropped(a, a.findViewById(R.id.fl_cover));
        click(save);
        assertEquals("请输入套餐名称！", toast());
        type(root, R.id.et_setmeal_name, "家宴四人餐");
        click(save);
        assertEquals("请输入套餐价格！", toast());
        type(root, R.id.et_setmeal_price, "388");
        click(save);
        assertEquals("请输入套餐描述！", toast());
        type(root, R.id.et_setmeal_content, "四菜一汤");
        click(save);
        assertEquals("请输入菜品1名称", toast());
        type(dish(a, 0), R.id.et_step_name, "红烧肉");
        click(save);
        assertEquals("请选择菜品1图片", toast());
        pickCropped(a, dish(a, 0).findViewById(R.id.iv_step_img));
        idle();
        click(save);
        assertEquals("请输入菜品1价格", toast());
        type(dish(a, 0), R.id.et_step_price, "88");
        click(save);
        assertEquals("请输入菜品1数量", toast());
        s.settle();
        assertFalse(cook.has("set_meals") && cook.getJSONArray("set_meals").length() > 0);
    }

    @Test
    public void setMealEditorLoadsAndUpdates() throws Exception {
        JSONObject m = meal("家宴四人餐", "0");
        InsertSetMealActivity a = start(InsertSetMealActivity.class,
                new Intent(app, InsertSetMealActivity.class).putExtra("setMealId", m.getString("id")));
        View root = a.getWindow().getDecorView();
        assertEquals("编辑套餐", text(root, R.id.title_context));
        assertEquals("家宴四人餐", text(root, R.id.et_setmeal_name));
        idle();
        assertEquals("红烧肉", text(dish(a, 0), R.id.et_step_name));
        type(root, R.id.et_setmeal_name, "家宴六人餐");
        click(a.findViewById(R.id.tv_insert_setmeal));
        s.settle();
        assertEquals("上传成功！", toast());
        assertEquals("家宴六人餐", m.getString("name"));
        assertEquals("0", m.getString("status"));
        assertEquals("红烧肉", m.getJSONArray("goods_data").getJSONObject(0).getString("name"));
    }

    // ---- recipes ----

    @Test
    public void recipeListShowsImagesDeletesAndOpensTheEditor() throws Exception {
        JSONObject pork = recipe("红烧肉", 7);
        recipe("清蒸鱼", 0);
        MyCookBookActivity a = start(MyCookBookActivity.class, null);
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("清蒸鱼", text(row(a, 0), R.id.cookbook_item_tv_name));
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.cookbook_item_gridview).getVisibility());
        assertEquals("小火慢炖", text(row(a, 1), R.id.cookbook_item_tv_title));
        assertEquals(6, ((AdapterView<?>) row(a, 1).findViewById(R.id.cookbook_item_gridview)).getAdapter().getCount());

        a.findViewById(R.id.title_right_image).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(IssueCookBokkActivity.class.getName(), add.getComponent().getClassName());
        assertNull(add.getExtras());
        row(a, 1).performClick();
        assertEquals(pork.getString("id"), shadowOf(a).getNextStartedActivity().getStringExtra("COOK_BOOK_ID"));

        row(a, 0).findViewById(R.id.iv_delete).performClick();
        confirm("删除菜谱");
        s.settle();
        assertEquals("删除成功！", toast());
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("红烧肉", cook.getJSONArray("cook_books").getJSONObject(0).getString("name"));
        assertEquals(1, cook.getJSONArray("cook_books").length());
    }

    @Test
    public void recipeEditorRefusesAnEmptyNameThenCreatesWithAnImage() throws Exception {
        IssueCookBokkActivity a = start(IssueCookBokkActivity.class, null);
        View root = a.getWindow().getDecorView();
        assertEquals("新增菜谱", text(root, R.id.title_context));
        a.findViewById(R.id.issue_cookbook_tv_submit).performClick();
        s.settle();
        assertEquals("请输入菜谱名称！", toast());
        assertFalse(cook.has("cook_books"));

        pickFromAlbum(a, a.findViewById(R.id.issue_cookbook_iv_add));
        s.settle();
        assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.issue_cookbook_gridview)).getAdapter().getCount());
        type(root, R.id.issue_cookbook_et_name, "红烧肉");
        type(root, R.id.issue_cookbook_et_points, "小火慢炖");
        a.findViewById(R.id.issue_cookbook_tv_submit).performClick();
        s.settle();
        assertEquals("保存成功！", toast());
        assertTrue(a.isFinishing());
        JSONObject r = cook.getJSONArray("cook_books").getJSONObject(0);
        assertEquals("红烧肉", r.getString("name"));
        assertEquals("小火慢炖", r.getString("main_points"));
        assertTrue(r.getJSONArray("img_arr").getString(0).startsWith("http://127.0.0.1"));
    }

    @Test
    public void recipeEditorLoadsAndUpdates() throws Exception {
        JSONObject r = recipe("红烧肉", 2);
        IssueCookBokkActivity a = start(IssueCookBokkActivity.class,
                new Intent(app, IssueCookBokkActivity.class).putExtra("COOK_BOOK_ID", r.getString("id")));
        View root = a.getWindow().getDecorView();
        assertEquals("编辑菜谱", text(root, R.id.title_context));
        assertEquals("红烧肉", text(root, R.id.issue_cookbook_et_name));
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.issue_cookbook_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        idle();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        type(root, R.id.issue_cookbook_et_name, "东坡肉");
        a.findViewById(R.id.issue_cookbook_tv_submit).performClick();
        s.settle();
        assertEquals("保存成功！", toast());
        assertEquals("东坡肉", r.getString("name"));
        assertEquals(1, r.getJSONArray("img_arr").length());
    }

    // ---- live rooms ----

    @Test
    public void liveListPagesAndARowPlaysItsRecording() throws Exception {
        for (int i = 1; i <= 11; i++) {
            room("直播" + i);
        }
        MyLiveActivity a = start(MyLiveActivity.class, null);
        assertEquals(10, list(a).getAdapter().getItemCount());
        assertEquals("直播11", text(row(a, 0), R.id.live_item_tv_name));
        assertEquals("直播时长：00:30:00", text(row(a, 0), R.id.live_item_tv_time_long));
        assertTrue(text(row(a, 0), R.id.live_item_tv_time).startsWith("创建时间：2024-06-"));
        list(a).scrollToPosition(9);
        idle();
        drag(a.findViewById(R.id.recycleview_line_item_xrefreshview), 400, 100);
        s.settle();
        assertEquals(11, list(a).getAdapter().getItemCount());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list(a).scrollToPosition(0);
        idle();
        row(a, 0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Mp4PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(3, play.getIntExtra("PLAY_TYPE", 0));
        assertEquals(s.url("files/live1.mp4"), play.getStringExtra("url"));
    }

    @Test
    public void aRefusedPermissionShowsItsToast() throws Exception {
        room("直播1");
        MyLiveActivity a = start(MyLiveActivity.class, null);
        row(a, 0).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        a.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请授予权限", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void beginCreatesARoomThatThenShowsInTheList() throws Exception {
        MyLiveActivity live = start(MyLiveActivity.class, null);
        assertEquals(0, list(live).getAdapter().getItemCount());
        live.findViewById(R.id.title_right_image).performClick();
        String[] asked = shadowOf(live).getLastRequestedPermission().requestedPermissions;
        live.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent open = shadowOf(live).getNextStartedActivity();
        assertEquals(TCPublishSettingActivity.class.getName(), open.getComponent().getClassName());

        TCPublishSettingActivity publish = start(TCPublishSettingActivity.class, open);
        assertEquals("创建直播", text(publish.getWindow().getDecorView(), R.id.title_context));
        click(publish.findViewById(R.id.add_live_tv_begin));
        s.settle();
        assertEquals("创建成功！", toast());
        assertTrue(publish.isFinishing());

        drag(live.findViewById(R.id.recycleview_line_item_xrefreshview), 100, 600);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        s.settle();
        assertEquals(1, list(live).getAdapter().getItemCount());
        assertEquals(cook.getString("name") + "的直播", text(row(live, 0), R.id.live_item_tv_name));
        assertEquals(s.url("files/live1.mp4"), cook.getJSONArray("video_rooms").getJSONObject(0).getString("recording_url"));
    }

    @Test
    public void playerPlaysTheUrl() throws Exception {
        String url = s.url("files/live1.mp4");
        Mp4PlayerActivity a = start(Mp4PlayerActivity.class,
                new Intent(app, Mp4PlayerActivity.class).putExtra("PLAY_TYPE", 3).putExtra("url", url));
        ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.mp4_player_video));
        assertEquals(url, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
