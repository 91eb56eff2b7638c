/*
 * Drives the cook's content screens against the replacement server: set meals, recipes, live
 * rooms, the broadcast setup and the recording player. Each test signs in as one cook and seeds
 * that account's JSON arrays through meal, recipe and room. It then opens a screen, taps through
 * its views and calls settle so the server answers. Assertions read both the views and the account
 * JSON, which the server edits in place. Image pickers, the camera and the crop are answered
 * through the shadow activity's pending results rather than real apps.
 */
package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.VideoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.me.ComboActivity;
import cn.jaltara.expert.member.activity.me.InsertSetMealActivity;
import cn.jaltara.expert.member.activity.me.IssueCookBokkActivity;
import cn.jaltara.expert.member.activity.me.MyCookBookActivity;
import cn.jaltara.expert.member.activity.me.MyLiveActivity;
import cn.jaltara.expert.member.xiaozhibo.play.Mp4PlayerActivity;
import cn.jaltara.expert.member.xiaozhibo.push.TCPublishSettingActivity;
import replacement.Server;

/** Issue 10: set meals and their editor, recipes and their editor, live rooms, starting a broadcast, playing a recording. */
public class ContentTest extends AppTestBase {
    /**
     * The server's own account object for the signed-in cook: helpers append to it before a screen
     * loads, and tests read it after requests to see what the server stored.
     */
    private JSONObject cook;

    @Before
    public void signIn() throws Exception {
        // Every test runs as this cook; the returned object is kept and changed directly instead
        // of being fetched again.
        cook = s.loginAs(app, "13900000010");
    }

    private static RecyclerView list(Activity a) {
        // The three list screens share one layout, so this id finds the list on meals, recipes and
        // rooms alike.
        return (RecyclerView) a.findViewById(R.id.recycleview_line_item_recycleview);
    }

    /** Row i as the list shows it. */
    private static View row(Activity a, int i) {
        // Unlike the base row, which binds a fresh holder, this takes the attached one, so taps
        // reach the list's real listeners; a row not laid out has no holder, which is why tests
        // scroll and idle before using a far row.
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps target, picks "从相册选择" in the sheet and answers the album with an image. */
    private ShadowActivity pickFromAlbum(Activity a, View target) throws Exception {
        click(target);
        // The sheet is a dialog; its entry is found by its label in the latest dialog.
        clickText("从相册选择");
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult album = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // nanoTime gives each pick its own file, so two picks in one test never share or overwrite
        // an image.
        File image = png(new File(app.getCacheDir(), "album" + System.nanoTime() + ".png"));
        // The album is answered with a file Uri as its data, the way a picker returns its choice.
        sa.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return sa;
    }

    /** The set-meal editor crops each picked image; the crop answers with its output file. */
    private void pickCropped(Activity a, View target) throws Exception {
        ShadowActivity sa = pickFromAlbum(a, target);
        // Each album pick in the set-meal editor starts a crop right away, so the next pending
        // result must be the crop.
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is answered RESULT_OK with an empty intent that carries no data Uri.
        sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    private static View dish(Activity a, int i) {
        // Index i is a child view of the ListView, valid only while that row is attached; tests
        // idle after changes that lay the list out again.
        return ((ListView) a.findViewById(R.id.lv_add_step)).getChildAt(i);
    }

    private JSONObject meal(String name, String status) throws Exception {
        // One meal with one dish, both pictures pointing at the server's placeholder file; price
        // "388.00" is what the row shows as "¥388.00", and status "1" or "0" is the shelf state
        // the toggle flips.
        JSONObject m = new JSONObject().put("id", s.newId()).put("name", name).put("price", "388.00")
                .put("img", s.url("files/avatar.png")).put("content", "四菜一汤").put("status", status)
                .put("add_time", "1718000000").put("goods_data", new JSONArray().put(new JSONObject()
                        .put("name", "红烧肉").put("nums", "1").put("price", "88").put("img", s.url("files/avatar.png"))));
        cook.append("set_meals", m);
        return m;
    }

    private JSONObject recipe(String name, int images) throws Exception {
        // images copies of the same placeholder URL; with 0 the list row hides its picture grid.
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
        // The recording URL is what a tapped row hands to the player and what a newly created room
        // is given.
        cook.append("video_rooms", new JSONObject().put("id", s.newId()).put("name", name).put("count", "3")
                .put("img", s.url("files/avatar.png")).put("recording_url", s.url("files/live1.mp4"))
                .put("time", "00:30:00").put("start_time", "1718000000"));
    }

    // ---- set meals ----

    @Test
    public void setMealListShowsRefreshesDeletesAndOpensTheEditor() throws Exception {
        JSONObject old = meal("家宴四人餐", "1");
        ComboActivity a = start(ComboActivity.class, null);
        // One seeded meal gives exactly one row.
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("家宴四人餐", text(row(a, 0), R.id.combo_item_tv_name));
        assertEquals("¥388.00", text(row(a, 0), R.id.combo_item_tv_price));
        assertTrue(text(row(a, 0), R.id.combo_item_tv_time).startsWith("创建时间：2024-06-"));

        // Added after the screen loaded, this meal shows only after the pull, and it comes first,
        // ahead of the older one.
        meal("商务八人餐", "0");
        pull(a.findViewById(R.id.recycleview_line_item_xrefreshview));
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("商务八人餐", text(row(a, 0), R.id.combo_item_tv_name));

        click(row(a, 1).findViewById(R.id.combo_item_tv_btn_edit));
        // The older meal is now row 1; its edit button hands its id to the editor as setMealId.
        assertEquals(old.getString("id"), opened(InsertSetMealActivity.class).getStringExtra("setMealId"));
        click(a, R.id.title_right_image);
        // The add button opens the editor with no extras at all, which is how the editor starts in
        // its new-meal mode.
        assertNull(opened(InsertSetMealActivity.class).getExtras());

        // Deleting row 1 removes the older meal on the server; its JSON array keeps only the later
        // one.
        click(row(a, 1).findViewById(R.id.combo_item_tv_btn_del));
        confirm(R.id.dialog_tv_title, "删除套餐");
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
        // A status of "1" makes the tap offer taking the meal off the shelf; the server then
        // stores "0".
        click(row(a, 0).findViewById(R.id.combo_item_iv_stauts));
        confirm(R.id.dialog_tv_title, "套餐下架");
        s.settle();
        assertEquals("下架成功！", toast());
        assertEquals("0", m.getString("status"));

        // The same row tapped again now offers putting it back, and the server stores "1" again.
        click(row(a, 0).findViewById(R.id.combo_item_iv_stauts));
        confirm(R.id.dialog_tv_title, "套餐上架");
        s.settle();
        assertEquals("上架成功！", toast());
        assertEquals("1", m.getString("status"));
    }

    /** A next page that fails, then retry: the first page again, in place of the rows shown. */
    @Test
    public void setMealRetryAfterAFailedPageShowsTheFirstPageOnce() throws Exception {
        for (int i = 1; i <= 11; i++) {
            meal("套餐" + i, "1");
        }
        ComboActivity a = start(ComboActivity.class, null);
        // Eleven meals but ten rows: the first page holds ten.
        assertEquals(10, list(a).getAdapter().getItemCount());
        Server.Handler meals = answer(APPUrl.CookerSetMeal_get_list);
        // From here every list request is refused, so the coming load-more fails.
        s.route(APPUrl.CookerSetMeal_get_list, req -> {
            throw new Server.Refusal("服务器繁忙");
        });
        list(a).scrollToPosition(9);
        idle();
        // Scrolled to the last row, a drag upward (400 to 100) asks for the next page.
        drag(a.findViewById(R.id.recycleview_line_item_xrefreshview), 400, 100);
        s.settle();
        View retry = a.findViewById(R.id.loading_state_retry);
        assertTrue(retry.isShown());

        s.route(APPUrl.CookerSetMeal_get_list, meals);
        click(retry);
        s.settle();
        // Ten rather than twenty: the retried first page replaced the ten rows shown instead of
        // being appended, and the eleventh meal stays unloaded.
        assertEquals(10, list(a).getAdapter().getItemCount());
    }

    /** The camera on first use makes its folder with the parents; backing out of the camera starts no crop. */
    @Test
    public void setMealCameraMakesItsFolderAndACancelStartsNoCrop() throws Exception {
        // With write permission granted and storage mounted, the editor goes straight to the
        // camera without asking first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mountStorage();
        // The folder must be absent before, so its presence afterwards proves the camera step made
        // it.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "shangyiyi").exists());
        InsertSetMealActivity a = start(InsertSetMealActivity.class, null);
        click(a, R.id.fl_cover);
        clickText("拍照");
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The nested setmealTemp folder exists once the capture intent has started, so its parents
        // were made along with it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shangyiyi/setmealTemp").isDirectory());

        sa.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // A cancelled capture leaves no crop pending.
        assertNull(sa.getNextStartedActivityForResult());
    }

    /** Dish rows added and deleted; the checks in order, each met in turn; then closed and created. */
    @Test
    public void setMealEditorChecksInOrderThenCreatesWithCoverDishAndClosedStatus() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InsertSetMealActivity a = start(InsertSetMealActivity.class, null);
        assertEquals("新增套餐", text(a, R.id.title_context));
        click(a, R.id.rl_add_step);
        // A second dish row is numbered "菜品2"; deleting it brings the adapter back to the single
        // first row.
        assertEquals("菜品2", text(dish(a, 1), R.id.tv_step_num));
        click(dish(a, 1).findViewById(R.id.iv_delete));
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_add_step)).getAdapter().getCount());

        // Each tap reports only the first check not yet met, so the toasts below follow the order
        // the editor checks: cover, name, price, description, then the dish's name, picture, price
        // and count.
        click(a, R.id.tv_insert_setmeal);
        assertEquals("请选择套餐封面图！", toast());
        pickCropped(a, a.findViewById(R.id.fl_cover));
        click(a, R.id.tv_insert_setmeal);
        assertEquals("请输入套餐名称！", toast());
        type(a, R.id.et_setmeal_name, "家宴四人餐");
        click(a, R.id.tv_insert_setmeal);
        assertEquals("请输入套餐价格！", toast());
        type(a, R.id.et_setmeal_price, "388");
        click(a, R.id.tv_insert_setmeal);
        assertEquals("请输入套餐描述！", toast());
        type(a, R.id.et_setmeal_content, "四菜一汤");
        click(a, R.id.tv_insert_setmeal);
        assertEquals("请输入菜品1名称", toast());
        type(dish(a, 0), R.id.et_step_name, "红烧肉");
        click(a, R.id.tv_insert_setmeal);
        assertEquals("请选择菜品1图片", toast());
        pickCropped(a, dish(a, 0).findViewById(R.id.iv_step_img));
        idle();
        // Once a dish has a picture, its placeholder text is hidden.
        assertEquals(View.GONE, dish(a, 0).findViewById(R.id.tv_step_text).getVisibility());
        click(a, R.id.tv_insert_setmeal);
        assertEquals("请输入菜品1价格", toast());
        type(dish(a, 0), R.id.et_step_price, "88");
        click(a, R.id.tv_insert_setmeal);
        assertEquals("请输入菜品1数量", toast());
        s.settle();
        // After every refused save, the account still has no set_meals key, so no save reached the
        // server.
        assertFalse(cook.has("set_meals"));

        type(dish(a, 0), R.id.et_step_num, "1");
        // This title button sets the new meal to closed once its confirm is accepted, hence status
        // "0" below.
        click(a, R.id.title_right_selected_image);
        confirm(R.id.dialog_tv_title, "温馨提示");
        click(a, R.id.tv_insert_setmeal);
        s.settle();
        assertEquals("上传成功！", toast());
        assertTrue(a.isFinishing());
        JSONObject m = cook.getJSONArray("set_meals").getJSONObject(0);
        assertEquals("家宴四人餐", m.getString("name"));
        assertEquals("0", m.getString("status"));
        // Both pictures were uploaded: the stored values are URLs on the local server, not the
        // picked file paths.
        assertTrue(m.getString("img").startsWith("http://127.0.0.1"));
        JSONObject d = m.getJSONArray("goods_data").getJSONObject(0);
        assertEquals("红烧肉", d.getString("name"));
        assertEquals("1", d.getString("nums"));
        assertTrue(d.getString("img").startsWith("http://127.0.0.1"));
        // Cover and dish were uploaded as separate files, so their URLs differ.
        assertFalse(d.getString("img").equals(m.getString("img")));
    }

    @Test
    public void setMealEditorLoadsAndUpdates() throws Exception {
        JSONObject m = meal("家宴四人餐", "0");
        // Passing setMealId puts the editor in edit mode and makes it load that meal.
        InsertSetMealActivity a = start(InsertSetMealActivity.class,
                new Intent(app, InsertSetMealActivity.class).putExtra("setMealId", m.getString("id")));
        assertEquals("编辑套餐", text(a, R.id.title_context));
        assertEquals("家宴四人餐", text(a, R.id.et_setmeal_name));
        // The dish rows are laid out only after the loaded data reaches the list, so idle comes
        // before reading them.
        idle();
        assertEquals("红烧肉", text(dish(a, 0), R.id.et_step_name));
        type(a, R.id.et_setmeal_name, "家宴六人餐");
        click(a, R.id.tv_insert_setmeal);
        s.settle();
        assertEquals("上传成功！", toast());
        // The same seeded object changes, so an edit updates the meal in place instead of adding
        // one; the untouched status and dish survive it.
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
        // The recipe added last is row 0; with no images its grid is gone.
        assertEquals("清蒸鱼", text(row(a, 0), R.id.cookbook_item_tv_name));
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.cookbook_item_gridview).getVisibility());
        assertEquals("小火慢炖", text(row(a, 1), R.id.cookbook_item_tv_title));
        // Seven images show as six: the row's grid holds at most six of them.
        assertEquals(6, ((AdapterView<?>) row(a, 1).findViewById(R.id.cookbook_item_gridview)).getAdapter().getCount());

        click(a, R.id.title_right_image);
        assertNull(opened(IssueCookBokkActivity.class).getExtras());
        // Tapping a whole row, not a button, opens the editor with the recipe's id as
        // COOK_BOOK_ID.
        click(row(a, 1));
        assertEquals(pork.getString("id"), opened(IssueCookBokkActivity.class).getStringExtra("COOK_BOOK_ID"));

        // Row 0 is the imageless recipe, so after the delete only the other one is left.
        click(row(a, 0).findViewById(R.id.iv_delete));
        confirm(R.id.dialog_tv_title, "删除菜谱");
        s.settle();
        assertEquals("删除成功！", toast());
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("红烧肉", cook.getJSONArray("cook_books").getJSONObject(0).getString("name"));
        assertEquals(1, cook.getJSONArray("cook_books").length());
    }

    /** Pulled down with route held, the list is emptied for the reload; a scroll before the answer binds no row that is gone. */
    private void scrollWhileRefreshing(Activity a, String route) throws Exception {
        // The held route answers an empty array, so the reload ends with no rows at all.
        CountDownLatch gate = hold(route, req -> new JSONArray());
        drag(a.findViewById(R.id.recycleview_line_item_xrefreshview), 100, 600);
        // The second of idling lets the refresh start and its request wait on the latch.
        idle(Duration.ofSeconds(1));
        // The scroll happens while the list is emptied and the reload is still unanswered; the
        // latch is released only after it.
        list(a).scrollBy(0, 5000);
        gate.countDown();
        s.settle();
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    /** After a failed load-more, retry shows the recipes once; a pull-down empties the list at once. */
    @Test
    public void recipeListRetriesFromTheFirstPageAndEmptiesAtOnceOnRefresh() throws Exception {
        recipe("红烧肉", 0);
        recipe("清蒸鱼", 0);
        // The recipe route refuses any request with an offset above 0, so the first page loads and
        // the next page fails before retry.
        MyCookBookActivity a = retryAfterAFailedLoadMore(MyCookBookActivity.class, "CookBook/get_list");
        // Two rows, not four: the retry showed the two recipes once.
        assertEquals(2, list(a).getAdapter().getItemCount());
        for (int i = 1; i <= 8; i++) {
            recipe("菜" + i, 1);
        }
        pull(a.findViewById(R.id.recycleview_line_item_xrefreshview));
        // Eight more make ten, a full first page after the pull.
        assertEquals(10, list(a).getAdapter().getItemCount());
        scrollWhileRefreshing(a, "CookBook/get_list");
    }

    /** Without a session the list opens the login; signed in there, the list loads on return. */
    @Test
    public void recipeListLoadsAfterTheLoginItOpened() throws Exception {
        recipe("红烧肉", 0);
        // The session is cleared while the screen opens, so it starts the login, and is restored
        // as if the login had stored it.
        ActivityController<MyCookBookActivity> c = throughTheLogin(MyCookBookActivity.class);
        // Pausing and resuming stands for coming back from the login; that return is what loads
        // the list.
        c.pause().resume();
        s.settle();
        assertEquals(1, list(c.get()).getAdapter().getItemCount());
    }

    @Test
    public void recipeEditorRefusesAnEmptyNameThenCreatesWithAnImage() throws Exception {
        IssueCookBokkActivity a = start(IssueCookBokkActivity.class, null);
        assertEquals("新增菜谱", text(a, R.id.title_context));
        // An empty name is refused before anything is sent, so the account gets no cook_books key.
        click(a, R.id.issue_cookbook_tv_submit);
        s.settle();
        assertEquals("请输入菜谱名称！", toast());
        assertFalse(cook.has("cook_books"));

        // The recipe editor starts no crop; the album pick alone adds one image to its grid.
        pickFromAlbum(a, a.findViewById(R.id.issue_cookbook_iv_add));
        s.settle();
        assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.issue_cookbook_gridview)).getAdapter().getCount());
        type(a, R.id.issue_cookbook_et_name, "红烧肉");
        type(a, R.id.issue_cookbook_et_points, "小火慢炖");
        click(a, R.id.issue_cookbook_tv_submit);
        s.settle();
        assertEquals("保存成功！", toast());
        assertTrue(a.isFinishing());
        JSONObject r = cook.getJSONArray("cook_books").getJSONObject(0);
        assertEquals("红烧肉", r.getString("name"));
        assertEquals("小火慢炖", r.getString("main_points"));
        // The saved image is a URL on the local server, so the picked file was uploaded first.
        assertTrue(r.getJSONArray("img_arr").getString(0).startsWith("http://127.0.0.1"));
    }

    @Test
    public void recipeEditorLoadsAndUpdates() throws Exception {
        JSONObject r = recipe("红烧肉", 2);
        // The id in COOK_BOOK_ID puts the editor in edit mode, loading the name and both images.
        IssueCookBokkActivity a = start(IssueCookBokkActivity.class,
                new Intent(app, IssueCookBokkActivity.class).putExtra("COOK_BOOK_ID", r.getString("id")));
        assertEquals("编辑菜谱", text(a, R.id.title_context));
        assertEquals("红烧肉", text(a, R.id.issue_cookbook_et_name));
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.issue_cookbook_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Idling lays the grid out, so child 0 exists to be tapped.
        idle();
        // Tapping the first image drops it, as the saved img_arr of length one shows.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        type(a, R.id.issue_cookbook_et_name, "东坡肉");
        click(a, R.id.issue_cookbook_tv_submit);
        s.settle();
        assertEquals("保存成功！", toast());
        // The seeded object changes in place, so the edit updated the recipe rather than adding
        // one.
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
        // Eleven rooms, ten on the first page, and the room added last comes first.
        assertEquals(10, list(a).getAdapter().getItemCount());
        assertEquals("直播11", text(row(a, 0), R.id.live_item_tv_name));
        assertEquals("直播时长：00:30:00", text(row(a, 0), R.id.live_item_tv_time_long));
        assertTrue(text(row(a, 0), R.id.live_item_tv_time).startsWith("创建时间：2024-06-"));
        list(a).scrollToPosition(9);
        idle();
        // From the last row, the drag upward loads the second page, which is appended this time:
        // 10 plus 1 makes 11.
        drag(a.findViewById(R.id.recycleview_line_item_xrefreshview), 400, 100);
        s.settle();
        assertEquals(11, list(a).getAdapter().getItemCount());

        // With both storage permissions granted, tapping a row opens the player directly instead
        // of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list(a).scrollToPosition(0);
        idle();
        click(row(a, 0));
        Intent play = opened(Mp4PlayerActivity.class);
        // Type 3 and the room's recording URL are what the player is given for a recording.
        assertEquals(3, play.getIntExtra("PLAY_TYPE", 0));
        assertEquals(s.url("files/live1.mp4"), play.getStringExtra("url"));
    }

    /** After a failed load-more, retry shows the rooms once; a pull-down empties the list at once. */
    @Test
    public void liveListRetriesFromTheFirstPageAndEmptiesAtOnceOnRefresh() throws Exception {
        room("直播1");
        MyLiveActivity a = retryAfterAFailedLoadMore(MyLiveActivity.class, "CookerVideoRoom/get_list");
        assertEquals(1, list(a).getAdapter().getItemCount());
        for (int i = 2; i <= 10; i++) {
            room("直播" + i);
        }
        pull(a.findViewById(R.id.recycleview_line_item_xrefreshview));
        assertEquals(10, list(a).getAdapter().getItemCount());
        scrollWhileRefreshing(a, "CookerVideoRoom/get_list");
    }

    @Test
    public void aRefusedPermissionShowsItsToast() throws Exception {
        // Without the storage permissions, the tap asks for them instead of opening the player.
        room("直播1");
        MyLiveActivity a = start(MyLiveActivity.class, null);
        click(row(a, 0));
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Both permissions are answered as denied, under request code 1.
        a.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请授予权限", toast());
        // After the denial's toast, nothing else is started.
        assertNull(next());
    }

    @Test
    public void beginCreatesARoomThatThenShowsInTheList() throws Exception {
        MyLiveActivity live = start(MyLiveActivity.class, null);
        // The account has no rooms yet, so the list starts empty.
        assertEquals(0, list(live).getAdapter().getItemCount());
        click(live, R.id.title_right_image);
        String[] asked = shadowOf(live).getLastRequestedPermission().requestedPermissions;
        // A single grant answers the request the add button made.
        live.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        // The setup screen is built from the very intent the live list started.
        TCPublishSettingActivity publish = start(TCPublishSettingActivity.class, opened(TCPublishSettingActivity.class));
        assertEquals("创建直播", text(publish, R.id.title_context));
        click(publish, R.id.add_live_tv_begin);
        s.settle();
        assertEquals("创建成功！", toast());
        assertTrue(publish.isFinishing());

        pull(live.findViewById(R.id.recycleview_line_item_xrefreshview));
        assertEquals(1, list(live).getAdapter().getItemCount());
        // The server names the new room after the cook, so the name is read from the account
        // rather than written out.
        assertEquals(cook.getString("name") + "的直播", text(row(live, 0), R.id.live_item_tv_name));
        // The created room gets the server's placeholder recording.
        assertEquals(s.url("files/live1.mp4"), cook.getJSONArray("video_rooms").getJSONObject(0).getString("recording_url"));
    }

    @Test
    public void playerPlaysTheUrl() throws Exception {
        String url = s.url("files/live1.mp4");
        // Type 3 with a url is how a list row opens a recording.
        Mp4PlayerActivity a = start(Mp4PlayerActivity.class,
                new Intent(app, Mp4PlayerActivity.class).putExtra("PLAY_TYPE", 3).putExtra("url", url));
        ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.mp4_player_video));
        assertEquals(url, video.getVideoURIString());
        // The video view holds the URL and was started, not just prepared.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
