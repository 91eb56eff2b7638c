/*
 * Covers the order-pool tab (the RobOrderFragment inside MainActivity) and the screens reached
 * from it: the map place picker, the rankings, search with its city picker, type popup and filter,
 * the order details and the update dialog, all against the seeded pool orders of the local server.
 * Location for the map and the city picker is supplied through the amap.location system property,
 * which clearLocation removes after each test. Grabs go through grab(), which taps a row's button,
 * confirms the dialog and settles; order(id) then reads the record the server changed. Several
 * tests stop, re-route or hold the server's replies to check that reloads empty the list at once
 * and that a retry starts again from page one.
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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import cn.jaltara.expert.member.activity.MainActivity;
import cn.jaltara.expert.member.activity.cityselect.CityPickerActivity;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.FiltrateActivity;
import cn.jaltara.expert.member.activity.commonality.RankingActivtiy;
import cn.jaltara.expert.member.activity.commonality.RobOrderDetailsActivity;
import cn.jaltara.expert.member.activity.commonality.RobOrderMapActivity;
import cn.jaltara.expert.member.activity.commonality.SearchActivity;
import cn.jaltara.expert.member.activity.commonality.WebCommuntityActivity;
import cn.jaltara.expert.member.fragment.RobOrderFragment;
import cn.jaltara.expert.member.util.banner.Banner;
import cn.jaltara.expert.member.view.MyGridView;
import replacement.Server;

/** Issue 11: the order-pool tab, rankings, search, order details, location and version check. */
public class PoolTest extends AppTestBase {
    /**
     * Confirmation text that every grab dialog must show, passed to confirm() together with the
     * dialog's content id.
     */
    private static final String GRAB = "是否确认抢单？";
    /**
     * Set only by signIn; tests that never call it never read it.
     */
    private JSONObject cook;

    @After
    public void clearLocation() {
        // Clearing the property after each test keeps a location set by one test from reaching the
        // next.
        System.clearProperty("amap.location");
    }

    /** Signs a cook in at an audit step, taking orders ("1") or resting ("0"). */
    private void signIn(int step, String business) throws Exception {
        cook = s.loginAs(app, "13800000011");
        // audit_step and business_status on the server record decide whether the toggle is shown
        // and whether a grab is allowed.
        cook.put("audit_step", step).put("business_status", business);
    }

    /** MainActivity as GuideViewActivity opens it; returns the pool tab's view. */
    private View poolTab() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("cityName", "西安")
                .putExtra("lat", 34.263161).putExtra("lon", 108.948024).putExtra("cityCode", "029"));
        // The pool tab is found by its fragment type instead of by position; the test fails if no
        // such fragment exists.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RobOrderFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no pool tab");
    }

    private static MyGridView grid(View screen) {
        return (MyGridView) screen.findViewById(R.id.fg_rob_recycleview);
    }

    private static View row(MyGridView grid, int i) {
        // Builds a fresh row view from the adapter at index i rather than reading the on-screen
        // child, so clicks on it go through the adapter's own listeners.
        return grid.getAdapter().getView(i, null, grid);
    }

    /** Taps a row's grab button and confirms the dialog. */
    private void grab(MyGridView grid, int i) throws Exception {
        // The row's image is the grab button; the confirmation must show GRAB before the request
        // is sent.
        click(row(grid, i).findViewById(R.id.fg_rob_item_image));
        confirm(R.id.dialog_tv_content, GRAB);
        s.settle();
    }

    private JSONObject order(String id) {
        // s.orders holds the live records that the server changes, so this returns state after a
        // grab; an unknown id fails the test.
        for (JSONObject o : s.orders) {
            if (o.optString("id").equals(id)) {
                return o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    @Test
    public void bannerShowsServerImages() throws Exception {
        Banner banner = (Banner) poolTab().findViewById(R.id.rob_order_banner);
        // The banner's first child is its ViewPager, whose adapter holds the two images the server
        // sends.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertNull(ShadowDialog.getLatestDialog()); // the seed version is not newer
    }

    @Test
    public void poolListsTheCitysOrdersNearestFirst() throws Exception {
        MyGridView grid = grid(poolTab());
        // Ten rows make the first page; the nearest order shows its distance in whole metres, and
        // the tenth is far enough to be shown in kilometres with one decimal.
        assertEquals(10, grid.getAdapter().getCount());
        View first = row(grid, 0);
        assertEquals("李女士", text(first, R.id.fg_rob_item_tv_name));
        assertEquals("预约服务：家常四菜一汤", text(first, R.id.fg_rob_item_tv_service));
        assertEquals("预约估算：¥168.00", text(first, R.id.fg_rob_item_tv_price));
        assertTrue(text(first, R.id.tv_distance).matches("距离：\\d+m"));
        assertTrue(text(row(grid, 9), R.id.tv_distance).matches("距离：\\d+\\.\\dkm"));
    }

    @Test
    public void listPagesAndResetsOnRefresh() throws Exception {
        View tab = poolTab();
        MyGridView grid = grid(tab);
        View refresh = tab.findViewById(R.id.fg_rob_xrefreshview);
        // The grid sits inside a ScrollView two levels up; scrolling that to the bottom lets the
        // drag ask for the next page, which brings the count to twelve.
        ScrollView scroll = (ScrollView) grid.getParent().getParent();
        scroll.scrollTo(0, 100000);
        drag(refresh, 400, 100);
        s.settle();
        assertEquals(12, grid.getAdapter().getCount());

        // Back at the top the pull counts as a refresh and resets the list to the first page's ten
        // rows.
        scroll.scrollTo(0, 0);
        pull(refresh);
        assertEquals(10, grid.getAdapter().getCount());
    }

    @Test
    public void retryAfterAFailedLoadMoreStartsOverFromTheFirstPage() throws Exception {
        View tab = poolTab();
        MyGridView grid = grid(tab);
        View refresh = tab.findViewById(R.id.fg_rob_xrefreshview);
        ScrollView scroll = (ScrollView) grid.getParent().getParent();
        // The current handler is kept so it can be restored; while the refusing route is
        // installed, the next page request fails with the given message.
        Server.Handler list = answer("MemberOrder/get_list");
        s.route("MemberOrder/get_list", req -> {
            throw new Server.Refusal("失败了");
        });
        scroll.scrollTo(0, 100000);
        drag(refresh, 400, 100);
        s.settle();
        // The real handler is restored before the retry, which must reload page one (10) rather
        // than page two, and the next drag then loads page two (12).
        s.route("MemberOrder/get_list", list);
        click(tab.findViewById(R.id.loading_state_retry));
        s.settle();
        assertEquals(10, grid.getAdapter().getCount());
        scroll.scrollTo(0, 100000);
        drag(refresh, 400, 100);
        s.settle();
        assertEquals(12, grid.getAdapter().getCount());
    }

    @Test
    public void businessToggleShowsForCertifiedCookAndSwitches() throws Exception {
        // Step 7 with business_status "0" shows the toggle; confirming the start prompt sets
        // business_status to "1" on the record.
        signIn(7, "0");
        View image = poolTab().findViewById(R.id.fg_main_roborder_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        click(image);
        confirm(R.id.dialog_tv_content, "是否开始抢单？");
        s.settle();
        assertEquals("1", cook.getString("business_status"));
    }

    @Test
    public void grabTakesTheOrderAndReloads() throws Exception {
        signIn(7, "1");
        MyGridView grid = grid(poolTab());
        // Row 0 is order 101; after the grab the list reloads without it, so row 0 then shows
        // another order's price, 188.00.
        grab(grid, 0);
        assertEquals("抢单成功！", toast());
        assertEquals(cook.getString("id"), order("101").getString("cooker_id"));
        assertEquals("wait_serve", order("101").getJSONObject("step").getString("id"));
        assertEquals("预约估算：¥188.00", text(row(grid, 0), R.id.fg_rob_item_tv_price));
    }

    @Test
    public void grabBelowAuditStep7IsRefused() throws Exception {
        // At step 5 the toggle is GONE and a grab is refused with a toast, leaving cooker_id empty
        // on the record.
        signIn(5, "0");
        View tab = poolTab();
        assertEquals(View.GONE, tab.findViewById(R.id.fg_main_roborder_image).getVisibility());
        grab(grid(tab), 0);
        assertEquals("请完成资质认证后再进行抢单！", toast());
        assertEquals("", order("101").getString("cooker_id"));
    }

    @Test
    public void grabOfATakenOrderIsRefused() throws Exception {
        signIn(7, "1");
        MyGridView grid = grid(poolTab());
        // The order is given to another cook after the list has loaded, so the row is still
        // offered and only the server refuses it, leaving that cook's id in place.
        order("101").put("cooker_id", "999");
        grab(grid, 0);
        assertEquals("该订单已被抢", toast());
        assertEquals("999", order("101").getString("cooker_id"));
    }

    @Test
    public void failedBusinessSwitchAndGrabShowTheServersMessage() throws Exception {
        signIn(7, "1");
        View tab = poolTab();
        // Clearing every session makes both the toggle and the grab fail; the toggle keeps "1",
        // and each toast shows the server's own message.
        s.sessions.clear();
        click(tab.findViewById(R.id.fg_main_roborder_image));
        confirm(R.id.dialog_tv_content, "是否停止抢单？");
        s.settle();
        assertEquals("登录已失效，请重新登录", toast());
        assertEquals("1", cook.getString("business_status"));
        // Resetting toasts makes the next toast() read only the grab's message.
        ShadowToast.reset();
        grab(grid(tab), 0);
        assertEquals("登录已失效，请重新登录", toast());
    }

    @Test
    public void pickedPlaceIsShownAndListedFor() throws Exception {
        View tab = poolTab();
        MainActivity main = (MainActivity) tab.getContext();
        // The title opens RobOrderMapActivity for a result.
        click(tab.findViewById(R.id.fg_rob_fl_title));
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RobOrderMapActivity.class.getName(), open.getComponent().getClassName());

        // The location is set before the map screen is built, and idle() lets it arrive before OK
        // is pressed; the picker returns result code 2, not RESULT_OK, with the place's cityCode.
        System.setProperty("amap.location", "39.916527,116.397128,北京市,010,天安门");
        Activity map = Robolectric.buildActivity(RobOrderMapActivity.class, open).setup().get();
        idle();
        click(map, R.id.rob_order_map_tv_ok);
        assertEquals(2, shadowOf(map).getResultCode());
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals("010", picked.getStringExtra("cityCode"));

        // Handing that result back to MainActivity shows the place name and reloads the pool for
        // the new city, where one order is listed.
        shadowOf(main).receiveResult(open, 2, picked);
        s.settle();
        assertEquals("天安门", text(tab, R.id.fg_rob_tv_address));
        MyGridView grid = grid(tab);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("预约地址：东城区东长安街1号", text(row(grid, 0), R.id.fg_rob_item_tv_address));
    }

    private static View rankingRow(Activity ranking, int position) {
        // Both rankings use the shared list layout, so rows are found by the common RecyclerView
        // id.
        return row((RecyclerView) ranking.findViewById(R.id.recycleview_line_item_recycleview), position);
    }

    @Test
    public void rankingsAndRewardNotes() throws Exception {
        View tab = poolTab();
        click(tab.findViewById(R.id.rob_order_ll_xiaoliang));
        // The click's intent is taken with next() and started, so the ranking screen gets exactly
        // the extras the pool tab set.
        Activity sales = start(RankingActivtiy.class, next());
        assertEquals("销量排行", text(sales, R.id.title_context));
        View top = rankingRow(sales, 0);
        assertEquals("王师傅", text(top, R.id.item_ranking_tv_name));
        assertEquals("抢单数量：128", text(top, R.id.item_ranking_tv_number));

        click(tab.findViewById(R.id.rob_order_ll_rongyu));
        Activity honor = start(RankingActivtiy.class, next());
        top = rankingRow(honor, 0);
        assertEquals("陈师傅", text(top, R.id.item_ranking_tv_name));
        assertEquals("4.95分", text(top, R.id.item_ranking_tv_score));

        // The honor ranking's right title image opens the reward notes page, built from
        // APPUrl.H5_URL plus "reward_notes".
        click(honor, R.id.title_right_image);
        Activity web = Robolectric.buildActivity(WebCommuntityActivity.class, next()).setup().get();
        assertEquals("奖励须知", text(web, R.id.title_context));
        WebView webView = (WebView) web.findViewById(R.id.web_communtity_webview);
        assertEquals(APPUrl.H5_URL + "reward_notes", shadowOf(webView).getLastLoadedUrl());
    }

    /** A reload empties the rows at once, and a failed load offers a retry that starts again at the first page. */
    @Test
    public void rankingReloadsEmptyTheListAtOnceAndAFailureOffersARetry() throws Exception {
        // Type "0" opens the same list whose top row the sales ranking shows above.
        Activity sales = start(RankingActivtiy.class, new Intent(app, RankingActivtiy.class).putExtra("type", "0"));
        RecyclerView list = (RecyclerView) sales.findViewById(R.id.recycleview_line_item_recycleview);
        // getChildCount counts rows laid out on screen, so a zero later means the rows were
        // removed, not merely that the adapter changed.
        int rows = list.getChildCount();
        assertTrue(rows > 0);
        // The real handler is held rather than replaced, so the reply is only delayed; 100 ms into
        // the pending refresh the list must already be empty.
        CountDownLatch held = hold("Common/sales_ranking", answer("Common/sales_ranking"));
        drag((View) list.getParent(), 100, 600);
        idle(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount());
        held.countDown();
        s.settle();
        assertEquals(rows, list.getChildCount());

        // With the server stopped the pull fails and shows retry; a new local server is assigned
        // to s so settle() and later routes use it, and the retry loads the six ranking rows.
        s.stop();
        pull((View) list.getParent());
        View retry = sales.findViewById(R.id.loading_state_retry);
        assertTrue(retry.isShown());
        s = Server.startLocal();
        click(retry);
        s.settle();
        assertEquals("王师傅", text(rankingRow(sales, 0), R.id.item_ranking_tv_name));
        assertEquals(6, list.getAdapter().getItemCount());
    }

    private Activity search() throws Exception {
        // The search screen receives cityCode "029", the city code poolTab passes to MainActivity.
        click(poolTab().findViewById(R.id.lin_search));
        Intent open = opened(SearchActivity.class);
        assertEquals("029", open.getStringExtra("cityCode"));
        return start(SearchActivity.class, open);
    }

    @Test
    public void searchListsGrabsAndOpensDetails() throws Exception {
        signIn(7, "1");
        Activity search = search();
        // The city label shows the city name poolTab passed.
        assertEquals("西安", text(search, R.id.tv_city));
        MyGridView grid = (MyGridView) search.findViewById(R.id.fg_rob_recycleview);
        assertEquals(10, grid.getAdapter().getCount());
        View first = row(grid, 0);
        assertEquals("预约地址：雁塔区小寨东路12号", text(first, R.id.fg_rob_item_tv_address));

        // Row 1 is order 102; grabbing it assigns it to the cook while order 101 keeps its place
        // at row 0.
        grab(grid, 1);
        assertEquals("抢单成功！", toast());
        assertEquals(cook.getString("id"), order("102").getString("cooker_id"));

        // The row view captured before the grab is clicked at position 0, which opens details for
        // order 101 with a distance text ending in "m", which covers both metre and kilometre
        // forms.
        grid.performItemClick(first, 0, 0);
        Intent details = opened(RobOrderDetailsActivity.class);
        assertEquals("101", details.getStringExtra("orderId"));
        assertTrue(details.getStringExtra("dis_info").endsWith("m"));
    }

    /** A refresh and a grab empty the rows at once, before the reload answers. */
    @Test
    public void searchReloadsEmptyTheListAtOnce() throws Exception {
        signIn(7, "1");
        Activity search = search();
        MyGridView grid = (MyGridView) search.findViewById(R.id.fg_rob_recycleview);
        // Counts rows laid out on screen, so after the pull starts the list must be empty before
        // the held reply is released.
        assertEquals(10, grid.getChildCount());
        CountDownLatch held = hold("MemberOrder/get_list", answer("MemberOrder/get_list"));
        drag(search.findViewById(R.id.fg_rob_xrefreshview), 100, 600);
        idle(Duration.ofMillis(1100));
        assertEquals(0, grid.getChildCount());
        held.countDown();
        s.settle();
        assertEquals(10, grid.getChildCount());

        held = hold("MemberOrder/get_list", answer("MemberOrder/get_list"));
        click(grid.getChildAt(0).findViewById(R.id.fg_rob_item_image));
        confirm(R.id.dialog_tv_content, GRAB);
        // Polls up to 100 times at 50 ms, idling each round, until the success toast appears;
        // idling 100 ms more then shows the list already emptied while the reload is still held.
        for (int i = 0; i < 100 && !"抢单成功！".equals(toast()); i++) {
            Thread.sleep(50);
            idle();
        }
        idle(Duration.ofMillis(100));
        assertEquals(0, grid.getChildCount());
        held.countDown();
        s.settle();
        // After the reload, row 0 shows order 102's address, since order 101 at row 0 was the one
        // grabbed.
        assertEquals("预约地址：" + order("102").getString("address"), text(grid.getChildAt(0), R.id.fg_rob_item_tv_address));
    }

    @Test
    public void searchRetryAfterAFailedPageStartsAgainAtTheFirst() throws Exception {
        Activity search = search();
        MyGridView grid = (MyGridView) search.findViewById(R.id.fg_rob_recycleview);
        // Here the grid's direct parent is the ScrollView, unlike the two levels on the pool tab.
        ScrollView scroll = (ScrollView) grid.getParent();
        // Stopping the server makes the second page fail; after a new server starts, retry reloads
        // page one (10), and a later drag reaches page two (12).
        s.stop();
        scroll.scrollTo(0, 100000);
        drag(search.findViewById(R.id.fg_rob_xrefreshview), 400, 100);
        s.settle();
        s = Server.startLocal();
        click(search, R.id.loading_state_retry);
        s.settle();
        assertEquals(10, grid.getAdapter().getCount());
        scroll.scrollTo(0, 100000);
        drag(search.findViewById(R.id.fg_rob_xrefreshview), 400, 100);
        s.settle();
        assertEquals(12, grid.getAdapter().getCount());
    }

    @Test
    public void searchCityTypeAndFilter() throws Exception {
        Activity search = search();
        click(search, R.id.lin_city);
        Intent open = shadowOf(search).getNextStartedActivityForResult().intent;
        // The location is set before the picker is built; its first row is the located city under
        // the located label, followed by letter sections starting with B.
        System.setProperty("amap.location", "34.263161,108.948024,西安市,029,钟楼");
        Activity picker = Robolectric.buildActivity(CityPickerActivity.class, open).setup().get();
        idle();
        ListView cities = (ListView) picker.findViewById(R.id.city_picker_listview);
        View located = cities.getAdapter().getView(0, null, cities);
        assertEquals("定位", text(located, R.id.item_city_tv_letter));
        assertEquals("西安", text(located, R.id.item_city_tv_name));
        View beijing = cities.getAdapter().getView(1, null, cities);
        assertEquals("B", text(beijing, R.id.item_city_tv_letter));
        // Picking the B city returns RESULT_OK, and handing that result to the search screen
        // changes its city label.
        cities.performItemClick(beijing, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(search).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("北京", text(search, R.id.tv_city));

        click(search, R.id.lin_type);
        // The type control opens a popup; tapping its tv_dr option sets the type label.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_dr));
        assertEquals("达人", text(search, R.id.tv_type));

        click(search, R.id.lin_filtrate);
        // The filter opens FiltrateActivity for a result; only its title is checked.
        open = shadowOf(search).getNextStartedActivityForResult().intent;
        Activity filter = Robolectric.buildActivity(FiltrateActivity.class, open).setup().get();
        assertEquals("筛选", text(filter, R.id.title_context));
    }

    @Test
    public void orderDetailsShowAndGrab() throws Exception {
        signIn(7, "1");
        // dis_info is shown exactly as passed; grabbing from details confirms with GRAB, assigns
        // order 102 and closes the screen.
        Activity details = start(RobOrderDetailsActivity.class, new Intent(app, RobOrderDetailsActivity.class)
                .putExtra("orderId", "102").putExtra("business_status", "").putExtra("dis_info", "1.2km"));
        assertEquals("¥ 188.00", text(details, R.id.rob_order_details_tv_price));
        assertEquals("张先生 13900000002", text(details, R.id.rob_order_details_tv_linkman));
        assertEquals("家宴定制", text(details, R.id.rob_order_details_tv_type));
        assertEquals("1.2km", text(details, R.id.rob_order_details_tv_dis));

        click(details, R.id.rob_order_details_tv_rob);
        confirm(R.id.dialog_tv_content, GRAB);
        s.settle();
        assertEquals("抢单成功！", toast());
        assertTrue(details.isFinishing());
        assertEquals(cook.getString("id"), order("102").getString("cooker_id"));
    }

    @Test
    public void newerVersionOffersTheUpdateAndConfirmDownloadsIt() throws Exception {
        // A version_nums higher than the seed makes the pool tab's version check show the update
        // dialog with the server's notes.
        s.data.getJSONObject("version").put("version_nums", "1110");
        poolTab();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 修复已知问题\n2. 优化抢单体验", text(dialog.getWindow().getDecorView(), R.id.dialog_tv_content));
        // Confirming closes the dialog and queues one DownloadManager request for the server's
        // files/app.apk, with the app's title and description.
        click(dialog.findViewById(R.id.dialog_tv_submit));
        assertFalse(dialog.isShowing());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals("达人端", shadowOf(request).getTitle().toString());
        assertEquals("版本更新", shadowOf(request).getDescription().toString());
        assertEquals(s.url("files/app.apk"), shadowOf(request).getUri().toString());
    }

    @Test
    public void forcedUpdateCannotBePutOffLikeAnOptionalOne() throws Exception {
        s.data.getJSONObject("version").put("version_nums", "1110");
        poolTab();
        Dialog optional = ShadowDialog.getLatestDialog();
        // The dialog's private type field is "0" for an optional update, and cancel simply closes
        // it.
        assertEquals("0", ReflectionHelpers.getField(optional, "type"));
        click(optional.findViewById(R.id.dialog_tv_cancel));
        assertFalse(optional.isShowing());

        s.data.getJSONObject("version").put("is_force", "1");
        // A second poolTab() starts a new MainActivity, whose version check now reads is_force "1"
        // and shows a dialog of type "1" that is left open and never cancelled.
        poolTab();
        Dialog forced = ShadowDialog.getLatestDialog();
        // type "1": its "以后再说" ends the app (System.exit) instead of closing the dialog
        assertEquals("1", ReflectionHelpers.getField(forced, "type"));
        assertTrue(forced.isShowing());
    }
}
