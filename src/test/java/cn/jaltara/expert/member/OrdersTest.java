/*
 * Exercises the orders tab of MainActivity, OrderDetailsActivity and CancleOrderActivity against
 * the local server, seeding order records straight into s.orders through order(step). The list
 * pages are found by their ViewPager fragment tags, and each row's action buttons are read and
 * pressed through the adapter of its grid view, with the consumption code typed into the latest
 * dialog. The tests follow an order through its steps (wait_serve, serveing, completed, canceled)
 * and check that the server record, the status text and the offered buttons change together. A
 * cook signs in before each test, and every seeded order is assigned to that cook.
 */
package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.jaltara.expert.member.activity.MainActivity;
import cn.jaltara.expert.member.activity.commonality.OrderDetailsActivity;
import cn.jaltara.expert.member.activity.me.CancleOrderActivity;
import cn.jaltara.expert.member.util.DefaultShared;
import replacement.Server;

/** Issue 6: the orders tab, order actions, order details and cancelling with a reason. */
public class OrdersTest extends AppTestBase {
    /**
     * Server record of the signed-in cook; order() copies its id into cooker_id, and the details
     * test reads its balance.
     */
    private JSONObject cook;

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each test starts with a signed-in cook.
        cook = s.loginAs(app, "13800000006");
    }

    /** A customer's order in the pool, grabbed by the cook (the fields CookerOrder/accept sets), then moved to step. */
    private JSONObject order(String step) throws Exception {
        // The record starts unassigned, with an empty cooker_id, and carries consumption_code
        // "8866", the code the start-service dialog must receive.
        JSONObject o = new JSONObject().put("id", s.newId()).put("code", "DD" + s.newId()).put("citycode", "029")
                .put("lon", "108.95").put("lat", "34.26").put("address", "钟楼一号").put("nickname", "王女士")
                .put("icon", "files/avatar.png").put("name", "王女士").put("mobi", "13900000000")
                .put("type", new JSONObject().put("id", "6").put("name", "定制"))
                .put("goods_type", new JSONObject().put("id", "1").put("name", "家宴"))
                .put("order_set_meal_name", "").put("join_nums", "6").put("features", "川菜").put("price", "300.00")
                .put("serve_time", Server.now()).put("add_time", Server.now())
                .put("pay_type", new JSONObject().put("id", "1").put("name", "微信支付")).put("info", "")
                .put("consumption_code", "8866").put("cooker_id", "");
        // The list keeps this very object, so the assignment below and every later change by the
        // server or the test show in the same record that step() reads.
        s.orders.add(o);
        // Assigned to the cook and set to wait_serve together with its display name, as a grab
        // would leave it.
        o.put("cooker_id", cook.getString("id")).put("step", new JSONObject().put("id", "wait_serve").put("name", "待上门"));
        if (!step.equals("wait_serve")) {
            // Other steps replace the step object with one that holds only the id, so the screen
            // has to derive the status text from the id; for example "serveing" appears as 服务中
            // below.
            o.put("step", new JSONObject().put("id", step));
        }
        return o;
    }

    private static String step(JSONObject o) throws Exception {
        // Reads the current step id straight from the shared record, which server actions update
        // in place.
        return o.getJSONObject("step").getString("id");
    }

    /** The list of the order page at index page inside MainActivity's order tab. */
    private RecyclerView page(MainActivity main, int page) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>";
        // the lookup returns null, and the cast then fails, if that page's fragment has not been
        // created yet.
        android.support.v4.app.Fragment f = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fg_order_viewPage + ":" + page);
        return (RecyclerView) f.getView().findViewById(R.id.recycleview_line_item_recycleview);
    }

    private static List<String> buttons(View row, int gridId) {
        // Works on any view that contains the grid, such as a list row or the details screen's
        // content view.
        AdapterView<?> grid = (AdapterView<?>) row.findViewById(gridId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each button is built afresh from the adapter with getView, and its label is read
            // from the item's text view; the list keeps adapter order.
            names.add(text(grid.getAdapter().getView(i, null, grid), R.id.order_late_item_tv_btn));
        }
        return names;
    }

    private static void press(View row, int gridId, String name) {
        AdapterView<?> grid = (AdapterView<?>) row.findViewById(gridId);
        // indexOf finds the first button with that label; -1 fails the assert and names the
        // missing button.
        int i = buttons(row, gridId).indexOf(name);
        assertTrue("no button " + name, i >= 0);
        // The click is routed through the grid's item listener with both position and id set to i,
        // and idle() runs whatever the handler posts.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        idle();
    }

    private static void typeCode(String code) {
        // The latest dialog is the code prompt opened by the preceding press; the code is typed in
        // and submitted.
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(d, R.id.et_dialog_editText, code);
        click(d.findViewById(R.id.et_dialog_tv_submit));
    }

    private MainActivity ordersTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.main_viewPager)).setCurrentItem(1);
        s.settle();
        return main;
    }

    @Test
    public void grabbedOrderAppearsUnderWaitServeAndTabsFollowPages() throws Exception {
        JSONObject o = order("wait_serve");
        MainActivity main = ordersTab();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.fg_order_tablayout);
        ViewPager pager = (ViewPager) main.findViewById(R.id.fg_order_viewPage);
        // Five status tabs; index 1 is the wait-serve tab, and selecting it must move the pager to
        // page 1.
        assertEquals(5, tabs.getTabCount());
        assertEquals("待上门", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        s.settle();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView waiting = page(main, 1);
        assertEquals(1, waiting.getAdapter().getItemCount());
        View row = row(waiting, 0);
        assertEquals("待上门", text(row, R.id.fg_order_tv_status));
        assertEquals("王女士", text(row, R.id.fg_order_tv_name));
        assertEquals("预约地址：钟楼一号", text(row, R.id.fg_order_tv_address));

        // The link works the other way too: moving the pager to page 4 selects tab 4, whose page
        // lists none of this cook's orders.
        pager.setCurrentItem(4);
        s.settle();
        assertEquals(4, tabs.getSelectedTabPosition());
        assertEquals(0, page(main, 4).getAdapter().getItemCount());

        // The row captured earlier still opens the details screen with this order's id under
        // order_id.
        click(row);
        assertEquals(o.getString("id"), opened(OrderDetailsActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void listLoadsTenAtATimeAndReloadsOnPull() throws Exception {
        // Twelve orders: the first page shows ten, and scrolling to the last row (position 9)
        // loads the second page with the remaining two.
        for (int i = 0; i < 12; i++) {
            order("wait_serve");
        }
        MainActivity main = ordersTab();
        RecyclerView all = page(main, 0);
        assertEquals(10, all.getAdapter().getItemCount());
        all.scrollToPosition(9);
        s.settle();
        assertEquals(12, all.getAdapter().getItemCount());

        // The order added after the first load appears only after a pull from the top, which
        // reloads page one (ten rows) with the serving order first.
        order("serveing");
        all.scrollToPosition(0);
        s.settle();
        pull((View) all.getParent());
        assertEquals(10, all.getAdapter().getItemCount());
        View first = row(all, 0);
        assertEquals("服务中", text(first, R.id.fg_order_tv_status));
    }

    @Test
    public void retryAfterAFailedLoadMoreStartsOverFromTheFirstPage() throws Exception {
        for (int i = 0; i < 12; i++) {
            order("wait_serve");
        }
        MainActivity main = ordersTab();
        RecyclerView all = page(main, 0);
        String session = DefaultShared.getStringValue(app, "userSession", "");
        // Removing the session makes the second page fail; it is restored before the retry, which
        // must reload page one (10) instead of continuing, and only the later drag brings page two
        // (12).
        s.sessions.remove(session);
        all.scrollToPosition(9);
        s.settle();
        s.sessions.put(session, cook.getString("id"));
        click(((View) all.getParent().getParent()).findViewById(R.id.loading_state_retry));
        s.settle();
        assertEquals(10, all.getAdapter().getItemCount());
        drag((View) all.getParent(), 400, 100);
        s.settle();
        assertEquals(12, all.getAdapter().getItemCount());
    }

    @Test
    public void listScrollsWhileAPullReloads() throws Exception {
        for (int i = 0; i < 10; i++) {
            order("wait_serve");
        }
        RecyclerView all = page(ordersTab(), 0);
        // The get_list reply is held until the latch counts down and then answers with an empty
        // array, so the list can be scrolled while the pull is still pending; the empty answer
        // leaves zero rows.
        CountDownLatch answer = hold("CookerOrder/get_list", req -> new JSONArray());
        drag((View) all.getParent(), 100, 600);
        idle(Duration.ofSeconds(1));
        all.scrollBy(0, 2000);
        answer.countDown();
        s.settle();
        assertEquals(0, all.getAdapter().getItemCount());
    }

    @Test
    public void eachStatusShowsOnlyItsOwnActs() throws Exception {
        // Added in this order, the orders come back newest first, so rows 0 to 3 are wait_serve,
        // serveing, completed and canceled, matching the rows of expected.
        order("canceled");
        order("completed");
        order("serveing");
        order("wait_serve");
        MainActivity main = ordersTab();
        RecyclerView all = page(main, 0);
        assertEquals(4, all.getAdapter().getItemCount());
        // Each pair is the status text and the button labels in the printed form of List.toString.
        String[][] expected = {{"待上门", "[开始服务, 取消订单]"}, {"服务中", "[完成服务]"}, {"已完成", "[删除订单]"}, {"已取消", "[删除订单]"}};
        for (int i = 0; i < 4; i++) {
            View row = row(all, i);
            assertEquals(expected[i][0], text(row, R.id.fg_order_tv_status));
            assertEquals(expected[i][1], buttons(row, R.id.fg_order_item_gridview).toString());
        }
    }

    @Test
    public void startWithTheRightCodeMovesTheOrderToServing() throws Exception {
        JSONObject o = order("wait_serve");
        MainActivity main = ordersTab();
        ((TabLayout) main.findViewById(R.id.fg_order_tablayout)).getTabAt(1).select();
        s.settle();
        // The pressed code matches the order's consumption_code, so the step becomes serveing, the
        // order leaves the wait-serve page and appears on page 2.
        press(row(page(main, 1), 0), R.id.fg_order_item_gridview, "开始服务");
        typeCode("8866");
        s.settle();
        assertEquals("serveing", step(o));
        assertEquals(0, page(main, 1).getAdapter().getItemCount());
        ((TabLayout) main.findViewById(R.id.fg_order_tablayout)).getTabAt(2).select();
        s.settle();
        View row = row(page(main, 2), 0);
        assertEquals("服务中", text(row, R.id.fg_order_tv_status));
    }

    private OrderDetailsActivity details(JSONObject o) throws Exception {
        // Opens the details screen for a record by passing its id under the order_id extra.
        return start(OrderDetailsActivity.class, new Intent(app, OrderDetailsActivity.class).putExtra("order_id", o.getString("id")));
    }

    @Test
    public void wrongConsumptionCodeIsRefusedAndTheOrderStays() throws Exception {
        JSONObject o = order("wait_serve");
        OrderDetailsActivity d = details(o);
        // android.R.id.content serves as the root view so buttons() and press() can find the
        // status grid on the details screen.
        press(d.findViewById(android.R.id.content), R.id.order_details_stauts_gridview, "开始服务");
        // "1234" differs from the order's code, so the server refuses it and the record and status
        // text stay at wait_serve.
        typeCode("1234");
        s.settle();
        assertEquals("wait_serve", step(o));
        assertEquals("待上门", text(d, R.id.order_details_stauts_tv_stauts));
    }

    @Test
    public void detailsShowTheOrderAndItsActsUpToDelete() throws Exception {
        JSONObject o = order("serveing");
        OrderDetailsActivity d = details(o);
        View content = d.findViewById(android.R.id.content);
        assertEquals("服务中", text(d, R.id.order_details_stauts_tv_stauts));
        assertEquals("王女士", text(d, R.id.seckill_order_details_tv_name));
        assertEquals("¥300.00", text(d, R.id.tv_sel_meal_price));
        assertEquals("6人", text(d, R.id.tv_eat_people));
        assertEquals("王女士  13900000000", text(d, R.id.tv_username_and_mobile));
        assertEquals("微信支付", text(d, R.id.tv_zffs));
        // The order's info is empty, so the notes view shows the placeholder text.
        assertEquals("暂无备注", text(d, R.id.chef_home_tv_info));
        assertEquals(View.GONE, d.findViewById(R.id.order_details_rl_combo).getVisibility());
        assertEquals("[完成服务]", buttons(content, R.id.order_details_stauts_gridview).toString());

        // Finishing takes two presses: the first swaps the only button to a confirm button, and
        // the second completes the order and credits the 300.00 price to the cook's balance.
        press(content, R.id.order_details_stauts_gridview, "完成服务");
        s.settle();
        assertEquals("[确认完成]", buttons(content, R.id.order_details_stauts_gridview).toString());
        press(content, R.id.order_details_stauts_gridview, "确认完成");
        s.settle();
        assertEquals("已完成", text(d, R.id.order_details_stauts_tv_stauts));
        assertEquals("300.00", cook.getString("balance"));

        // Deleting asks for confirmation with this exact text, marks cooker_del on the record and
        // closes the screen.
        press(content, R.id.order_details_stauts_gridview, "删除订单");
        confirm(R.id.dialog_tv_content, "您确定要删除该订单吗？");
        s.settle();
        assertTrue(o.getBoolean("cooker_del"));
        assertTrue(d.isFinishing());
    }

    @Test
    public void cancelSendsTheCheckedReason() throws Exception {
        JSONObject o = order("wait_serve");
        CancleOrderActivity c = start(CancleOrderActivity.class,
                new Intent(app, CancleOrderActivity.class).putExtra("ORDER_ID", o.getString("id")));
        ListView reasons = (ListView) c.findViewById(R.id.commplain_listview);
        // Four reasons, with the first checked by default; clicking the third moves the single
        // check there, and finishing sends that reason's text.
        assertEquals(4, reasons.getAdapter().getCount());
        assertTrue(checked(reasons, 0));
        reasons.performItemClick(reasons.getAdapter().getView(2, null, reasons), 2, 2);
        idle();
        assertFalse(checked(reasons, 0));
        assertTrue(checked(reasons, 2));
        click(c.findViewById(R.id.commplan_tv_finish));
        s.settle();
        assertEquals("canceled", step(o));
        assertEquals("服务地址太远", o.getString("reason"));
        assertEquals("订单取消成功", toast());
        assertTrue(c.isFinishing());
    }

    /** Whether row i shows the check mark (the selected icon). */
    private static boolean checked(ListView list, int i) {
        ImageView check = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.complain_item_iv_check);
        // The check mark is recognised by the resource the drawable was created from, as recorded
        // by Robolectric's drawable shadow.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.icon_selected;
    }
}
