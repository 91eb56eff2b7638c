/*
 * Drives the third bottom tab of MainActivity and the MessageActivity lists under Robolectric
 * against the local test server `s`, whose JSON records the tests edit directly to steer what the
 * screens receive. Each test signs in through s.loginAs or stays signed out, builds the screen,
 * lets pending requests finish with s.settle(), and then checks views, started intents and toasts.
 * The tab tests cover the header, the rows that need a session, routing by audit step and the
 * new-message dot. The message tests use shown() and list() to reach the one visible
 * MessageFragment and its RecyclerView, then check paging, refresh, retry and the push extra that
 * picks the list.
 */
package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import cn.jaltara.expert.member.activity.MainActivity;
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
import cn.jaltara.expert.member.fragment.MessageFragment;
import cn.jaltara.expert.member.util.DefaultShared;
import replacement.Server;

/** Issue 7: the My tab (header, menu, new-message dot) and the message lists. */
public class MyTabTest extends AppTestBase {
    /**
     * Every sign-in in this class uses this number; loginAs returns the profile record the server
     * keeps for it, and later edits to that JSON show up in later responses.
     */
    private static final String PHONE = "13800000007";

    /** MainActivity with its third tab ("我的") selected. */
    private ActivityController<MainActivity> myTab() throws Exception {
        // setup() carries the activity through create, start and resume; the tab bar's child at
        // index 2 is the third tab.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.bottomTabView)).getChildAt(2).performClick();
        // Requests fired by the newly shown tab must finish before the intent queue is drained, or
        // their screens would surface in later opened() checks.
        s.settle();
        // The empty loop ends only when next() returns null, so it consumes every intent queued so
        // far; opened() and next() in the caller then see only what the test's own clicks start.
        while (next() != null) {
            // whatever the other tabs opened on start
        }
        return main;
    }

    @Test
    public void withoutSessionTheHeaderAndTheCheckedRowsOpenLogin() throws Exception {
        // No loginAs here, so the header shows the login prompt and hides the name view.
        MainActivity a = myTab().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fg_my_tv_name).getVisibility());
        // Each of these rows, and the header itself, must send a signed-out user to LoginActivity;
        // settings and combos, checked after the loop, open their own screens without a session.
        int[] checked = {R.id.ll_login, R.id.fg_my_fl_photo, R.id.fg_rl_tixian, R.id.fg_rl_shouyi, R.id.fg_rl_kabao,
                R.id.fg_rl_zhibo, R.id.fg_rl_xiaoxi, R.id.fg_rl_renzheng, R.id.fg_rl_caipu};
        for (int row : checked) {
            // Each click is followed by its own opened() check, so every row has to start exactly
            // the expected screen before the next row is tried.
            click(a, row);
            opened(LoginActivity.class);
        }
        click(a, R.id.fg_my_iv_setting);
        opened(SettingActivity.class);
        click(a, R.id.fg_rl_taocan);
        opened(ComboActivity.class);
    }

    @Test
    public void headerShowsTheProfileOnEveryResume() throws Exception {
        // The profile JSON is edited after sign-in but before the tab loads, so the first profile
        // response already carries kind "1", the motto and audit_step 1.
        JSONObject cook = s.loginAs(app, PHONE);
        cook.put("kind", "1").put("motto", "用心做好每一道菜").put("audit_step", 1);
        ActivityController<MainActivity> main = myTab();
        MainActivity a = main.get();
        assertEquals(View.GONE, a.findViewById(R.id.tv_login).getVisibility());
        assertEquals(cook.getString("name"), text(a, R.id.fg_my_tv_name));
        assertEquals("达人", text(a, R.id.tv_type));
        assertEquals("用心做好每一道菜", text(a, R.id.fg_my_tv_content));
        assertEquals("审核中", text(a, R.id.fg_my_aptitude_stauts));
        // Besides filling the views, loading the header stores the profile icon under "userIcon"
        // in shared preferences.
        assertEquals(cook.getString("icon"), DefaultShared.getStringValue(app, "userIcon", ""));

        // The record is changed only after the first load, and pause/resume plus settle must show
        // the new name and status, so the header refetches the profile on every resume and not
        // only on create; audit_step 7 gives the certified text.
        cook.put("name", "张师傅").put("audit_step", 7);
        main.pause().resume();
        s.settle();
        assertEquals("张师傅", text(a, R.id.fg_my_tv_name));
        assertEquals("已认证", text(a, R.id.fg_my_aptitude_stauts));
    }

    @Test
    public void newMessageDotShowsOnBroadcastAndHidesOnMessages() throws Exception {
        s.loginAs(app, PHONE);
        MainActivity a = myTab().get();
        View dot = a.findViewById(R.id.iv_new);
        // The dot starts INVISIBLE rather than GONE, and the later check after the click expects
        // INVISIBLE again.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // idle() runs the main looper so the receiver gets the broadcast before the visibility
        // check.
        app.sendBroadcast(new Intent("you.xin.xiao.xi.le"));
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        click(a, R.id.fg_rl_xiaoxi);
        // The dot is checked before opened(), so the click hides it at the same moment it starts
        // MessageActivity.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        opened(MessageActivity.class);
    }

    @Test
    public void menuRowsOpenTheirScreens() throws Exception {
        // audit_step 7 is the step at which every row opens its own screen instead of a refusal.
        s.loginAs(app, PHONE).put("audit_step", 7);
        MainActivity a = myTab().get();
        int[] rows = {R.id.fg_my_iv_setting, R.id.fg_my_fl_photo, R.id.fg_rl_tixian, R.id.fg_rl_shouyi,
                R.id.fg_rl_taocan, R.id.fg_rl_caipu};
        Class<?>[] screens = {SettingActivity.class, PerfectActivity.class, WithdrawActivity.class,
                EarningsActivity.class, ComboActivity.class, MyCookBookActivity.class};
        // rows[i] and screens[i] are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            opened(screens[i]);
        }
        click(a, R.id.fg_rl_kabao);
        // The card bag opens in its "look" mode, passed as the TYPE extra.
        assertEquals("look", opened(CardBagActivity.class).getStringExtra("TYPE"));
        click(a, R.id.fg_rl_zhibo);
        // Unlike the other rows, the live row is checked only after settle(), so its screen starts
        // once pending work has finished.
        s.settle();
        opened(MyLiveActivity.class);
    }

    @Test
    public void liveNeedsTheFinishedCertification() throws Exception {
        // Step 6, one below the step used above, makes the live row answer with a toast; next()
        // being null shows that no screen was started.
        s.loginAs(app, PHONE).put("audit_step", 6);
        MainActivity a = myTab().get();
        click(a, R.id.fg_rl_zhibo);
        s.settle();
        assertEquals("请先完成资质认证！", toast());
        assertNull(next());
    }

    /** Step 0 offers the two kinds of the agreement; steps 1-8 open the screen of the step. */
    @Test
    public void qualificationOpensTheScreenOfTheStep() throws Exception {
        JSONObject cook = s.loginAs(app, PHONE);
        ActivityController<MainActivity> main = myTab();
        // At step 0, the value of a fresh record, the row offers a choice of two kinds; the first
        // opens the agreement with TYPE "1" and the second with TYPE "0".
        String[] kinds = {"达人认证", "名厨认证"};
        for (int i = 0; i < 2; i++) {
            click(main.get(), R.id.fg_rl_renzheng);
            clickText(kinds[i]);
            assertEquals(i == 0 ? "1" : "0", opened(UserAgreementActivity.class).getStringExtra("TYPE"));
        }
        // Indexed by audit_step, so slot 0 is unused; steps 2 and 3 both open AptitudeActivtiy_03
        // and differ only in TYPE ("0" for step 2, "1" for step 3), and step 8 opens
        // RefundActivity.
        Class<?>[] screens = {null, AptitudeActivtiy_02.class, AptitudeActivtiy_03.class, AptitudeActivtiy_03.class,
                AptitudeActivtiy_04.class, AptitudeActivtiy_05.class, AptitudeActivtiy_06.class,
                AptitudeActivtiy_07.class, RefundActivity.class};
        for (int step = 1; step <= 8; step++) {
            cook.put("audit_step", step);
            // The new step reaches the screen only through the profile refetch on resume, so the
            // pause/resume and settle must come before each click.
            main.pause().resume();
            s.settle();
            click(main.get(), R.id.fg_rl_renzheng);
            Intent i = opened(screens[step]);
            if (step == 2 || step == 3) {
                assertEquals(step == 2 ? "0" : "1", i.getStringExtra("TYPE"));
            }
        }
    }

    // ---- messages ----

    private static MessageFragment shown(MessageActivity a) {
        // Returns the single fragment that is not hidden and fails the test if a second one is
        // visible; it returns null when every fragment is hidden.
        MessageFragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull("one list at a time", shown);
                shown = (MessageFragment) f;
            }
        }
        return shown;
    }

    private static RecyclerView list(MessageFragment f) {
        // getView() is non-null only after the fragment's view exists, so this is called once the
        // activity is set up.
        return (RecyclerView) f.getView().findViewById(R.id.recycleview_line_item_recycleview);
    }

    @Test
    public void messagesShowOneListAtATimeTenPerPageAndRefresh() throws Exception {
        JSONObject cook = s.loginAs(app, PHONE);
        // A null intent starts the activity without extras, which opens on the system list.
        MessageActivity a = start(MessageActivity.class, null);
        MessageFragment system = shown(a);
        assertEquals("system", system.getArguments().getString("type"));
        RecyclerView rv = list(system);
        // The first page holds ten rows; scrolling far past the end asks for the next page, which
        // brings the last two seeded messages for a total of twelve.
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("系统消息", text(row(rv, 0), R.id.message_fg_item_tv_title));
        assertEquals("欢迎加入平台！请先在“我的-资质认证”中完成认证，认证通过后即可接单。",
                text(row(rv, 0), R.id.message_fg_item_tv_content));
        rv.scrollBy(0, 100000);
        s.settle();
        assertEquals(12, rv.getAdapter().getItemCount());

        // The new message exists only on the server until a reload; scrolling back to the top lets
        // the pull act as a refresh, which starts again at page one (ten rows) with the newest
        // message first.
        cook.append("messages", new JSONObject().put("id", "900").put("type", "system")
                .put("content", "新的通知").put("add_time", Server.now()));
        rv.scrollBy(0, -100000);
        pull((View) rv.getParent());
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("新的通知", text(row(rv, 0), R.id.message_fg_item_tv_content));

        // Switching to the order list hides the system fragment; shown() would fail if both stayed
        // visible, and the order list holds two messages.
        click(a, R.id.message_ll_order);
        s.settle();
        MessageFragment order = shown(a);
        assertEquals("order", order.getArguments().getString("type"));
        assertEquals(2, list(order).getAdapter().getItemCount());
        assertEquals("订单消息", text(row(list(order), 0), R.id.message_fg_item_tv_title));
    }

    @Test
    public void retryAfterAFailedLoadMoreStartsOverFromTheFirstPage() throws Exception {
        JSONObject cook = s.loginAs(app, PHONE);
        RecyclerView rv = list(shown(start(MessageActivity.class, null)));
        // The stored session key is removed from the server's session map so the next page request
        // fails, and it is put back with the cook's id before the retry.
        String session = DefaultShared.getStringValue(app, "userSession", "");
        s.sessions.remove(session);
        rv.scrollBy(0, 100000);
        s.settle();
        s.sessions.put(session, cook.getString("id"));
        // The retry button sits in the list's grandparent, beside the refresh layout; after a
        // failed second page the retry reloads page one (10 rows) rather than resuming at page
        // two.
        click(((View) rv.getParent().getParent()).findViewById(R.id.loading_state_retry));
        s.settle();
        assertEquals(10, rv.getAdapter().getItemCount());
        // A further drag then loads page two normally, bringing the count to 12, so paging state
        // was reset by the retry.
        drag((View) rv.getParent(), 400, 100);
        s.settle();
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void listScrollsWhileAPullReloads() throws Exception {
        s.loginAs(app, PHONE);
        RecyclerView rv = list(shown(start(MessageActivity.class, null)));
        // hold() keeps the news_list reply back until the latch counts down and then answers with
        // an empty array; scrolling during that wait must not disturb the refresh, and the empty
        // answer leaves zero rows.
        CountDownLatch answer = hold("Cooker/news_list", req -> new JSONArray());
        drag((View) rv.getParent(), 100, 600);
        idle(Duration.ofSeconds(1));
        rv.scrollBy(0, 2000);
        answer.countDown();
        s.settle();
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void openedFromAPushTheExtraPicksTheList() throws Exception {
        s.loginAs(app, PHONE);
        MessageActivity a = start(MessageActivity.class, new Intent(app, MessageActivity.class)
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"reply\"}"));
        MessageFragment reply = shown(a);
        assertEquals("reply", reply.getArguments().getString("type"));
        assertEquals(2, list(reply).getAdapter().getItemCount());
        assertEquals("社区回复", text(row(list(reply), 0), R.id.message_fg_item_tv_title));
    }

    /** A push of another type, or one without a type, opens on the system list as without extras. */
    @Test
    public void aPushOfAnotherOrNoTypeShowsTheSystemList() throws Exception {
        s.loginAs(app, PHONE);
        // An unknown type and a JSON object without a type both must fall back to the system list.
        for (String extra : new String[]{"{\"type\":\"promo\"}", "{}"}) {
            MessageActivity a = start(MessageActivity.class, new Intent(app, MessageActivity.class)
                    .putExtra("cn.jpush.android.EXTRA", extra));
            // The extra is the failure message, so a failing case names which push payload caused
            // it.
            assertNotNull(extra, shown(a));
            assertEquals("system", shown(a).getArguments().getString("type"));
        }
    }

    /** Recreated (e.g. on a rotation), the screen still holds four lists and shows one. */
    @Test
    public void recreatedMessagesHoldFourListsShowingOne() throws Exception {
        s.loginAs(app, PHONE);
        // Built with a controller instead of start() because recreate() needs the controller.
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        s.settle();
        c.recreate();
        s.settle();
        // After recreation the fragment manager must hold exactly four fragments, so the restored
        // lists are reused instead of being added again, and still only the system list is
        // visible.
        assertEquals(4, c.get().getSupportFragmentManager().getFragments().size());
        assertEquals("system", shown(c.get()).getArguments().getString("type"));
    }
}
