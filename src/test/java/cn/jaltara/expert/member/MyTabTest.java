package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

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
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private static final String PHONE = "13800000007";
    private Server s;
    private Application app;

    @Before
    public void setUp() throws Exception {
        s = Server.startLocal();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen) {
        Intent i = next();
        assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
    }

    /** MainActivity with its third tab ("我的") selected. */
    private ActivityController<MainActivity> myTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = (ViewGroup) main.get().findViewById(R.id.bottomTabView);
        tabs.getChildAt(2).performClick();
        s.settle();
        while (next() != null) {
            // whatever the other tabs opened on start
        }
        return main;
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void clickText(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void headerWithoutSessionOffersLogin() throws Exception {
        MainActivity a = myTab().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fg_my_tv_name).getVisibility());
        click(a, R.id.ll_login);
        assertOpens(LoginActivity.class);
    }

    @Test
    public void headerShowsTheProfileOnEveryResume() throws Exception {
        JSONObject cook = s.loginAs(app, PHONE);
        cook.put("kind", "1").put("motto", "用心做好每一道菜").put("audit_step", 1);
        ActivityController<MainActivity> main = myTab();
        MainActivity a = main.get();
        assertEquals(View.GONE, a.findViewById(R.id.tv_login).getVisibility());
        assertEquals(cook.getString("name"), text(a, R.id.fg_my_tv_name));
        assertEquals("达人", text(a, R.id.tv_type));
        assertEquals("用心做好每一道菜", text(a, R.id.fg_my_tv_content));
        assertEquals("审核中", text(a, R.id.fg_my_aptitude_stauts));
        assertEquals(cook.getString("icon"), DefaultShared.getStringValue(app, "userIcon", ""));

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
        assertEquals(View.INVISIBLE, dot.getVisibility());
        app.sendBroadcast(new Intent("you.xin.xiao.xi.le"));
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        click(a, R.id.fg_rl_xiaoxi);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertOpens(MessageActivity.class);
    }

    @Test
    public void menuRowsOpenTheirScreens() throws Exception {
        s.loginAs(app, PHONE).put("audit_step", 7);
        MainActivity a = myTab().get();
        int[] rows = {R.id.fg_my_iv_setting, R.id.fg_my_fl_photo, R.id.fg_rl_tixian, R.id.fg_rl_shouyi,
                R.id.fg_rl_taocan, R.id.fg_rl_caipu};
        Class<?>[] screens = {SettingActivity.class, PerfectActivity.class, WithdrawActivity.class,
                EarningsActivity.class, ComboActivity.class, MyCookBookActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            assertOpens(screens[i]);
        }
        click(a, R.id.fg_rl_kabao);
        Intent cards = next();
        assertEquals(CardBagActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("look", cards.getStringExtra("TYPE"));
        click(a, R.id.fg_rl_zhibo);
        s.settle();
        assertOpens(MyLiveActivity.class);
    }

    @Test
    public void withoutSessionTheCheckedRowsOpenLogin() throws Exception {
        MainActivity a = myTab().get();
        int[] checked = {R.id.fg_my_fl_photo, R.id.fg_rl_tixian, R.id.fg_rl_shouyi, R.id.fg_rl_kabao,
                R.id.fg_rl_zhibo, R.id.fg_rl_xiaoxi, R.id.fg_rl_renzheng, R.id.fg_rl_caipu};
        for (int row : checked) {
            click(a, row);
            assertOpens(LoginActivity.class);
        }
        click(a, R.id.fg_my_iv_setting);
        assertOpens(SettingActivity.class);
        click(a, R.id.fg_rl_taocan);
        assertOpens(ComboActivity.class);
    }

    @Test
    public void liveNeedsTheFinishedCertification() throws Exception {
        s.loginAs(app, PHONE).put("audit_step", 6);
        MainActivity a = myTab().get();
        click(a, R.id.fg_rl_zhibo);
        s.settle();
        assertEquals("请先完成资质认证！", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void qualificationAtStepZeroOffersTheTwoKinds() throws Exception {
        s.loginAs(app, PHONE);
        MainActivity a = myTab().get();
        String[] kinds = {"达人认证", "名厨认证"};
        String[] types = {"1", "0"};
        for (int i = 0; i < 2; i++) {
            click(a, R.id.fg_rl_renzheng);
            clickText(ShadowDialog.getLatestDialog(), kinds[i]);
            Intent agreement = next();
            assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
            assertEquals(types[i], agreement.getStringExtra("TYPE"));
        }
    }

    @Test
    public void qualificationOpensTheScreenOfTheStep() throws Exception {
        JSONObject cook = s.loginAs(app, PHONE);
        ActivityController<MainActivity> main = myTab();
        Class<?>[] screens = {null, AptitudeActivtiy_02.class, AptitudeActivtiy_03.class, AptitudeActivtiy_03.class,
                AptitudeActivtiy_04.class, AptitudeActivtiy_05.class, AptitudeActivtiy_06.class,
                AptitudeActivtiy_07.class, RefundActivity.class};
        for (int step = 1; step <= 8; step++) {
            cook.put("audit_step", step);
            main.pause().resume();
            s.settle();
            click(main.get(), R.id.fg_rl_renzheng);
            Intent i = next();
            assertEquals(screens[step].getName(), i.getComponent().getClassName());
            if (step == 2 || step == 3) {
                assertEquals(step == 2 ? "0" : "1", i.getStringExtra("TYPE"));
            }
        }
    }

    // ---- messages ----

    private static MessageFragment shown(MessageActivity a) {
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
        return (RecyclerView) f.getView().findViewById(R.id.recycleview_line_item_recycleview);
    }

    /** The text of view id in row position, as the list's adapter binds it. */
    private static String row(RecyclerView rv, int position, int id) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesShowOneListAtATimeTenPerPage() throws Exception {
        s.loginAs(app, PHONE);
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        s.settle();
        MessageFragment system = shown(a);
        assertEquals("system", system.getArguments().getString("type"));
        RecyclerView rv = list(system);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("系统消息", row(rv, 0, R.id.message_fg_item_tv_title));
        assertEquals("欢迎加入平台！请先在“我的-资质认证”中完成认证，认证通过后即可接单。",
                row(rv, 0, R.id.message_fg_item_tv_content));

        rv.scrollBy(0, 100000);
        s.settle();
        assertEquals(12, rv.getAdapter().getItemCount());

        a.findViewById(R.id.message_ll_order).performClick();
        s.settle();
        MessageFragment order = shown(a);
        assertEquals("order", order.getArguments().getString("type"));
        assertEquals(2, list(order).getAdapter().getItemCount());
        assertEquals("订单消息", row(list(order), 0, R.id.message_fg_item_tv_title));
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        JSONObject cook = s.loginAs(app, PHONE);
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        s.settle();
        RecyclerView rv = list(shown(a));
        cook.append("messages", new JSONObject().put("id", "900").put("type", "system")
                .put("content", "新的通知").put("add_time", Server.now()));
        View refresh = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        s.settle();
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("新的通知", row(rv, 0, R.id.message_fg_item_tv_content));
    }

    @Test
    public void openedFromAPushTheExtraPicksTheList() throws Exception {
        s.loginAs(app, PHONE);
        Intent push = new Intent(app, MessageActivity.class).putExtra("cn.jpush.android.EXTRA", "{\"type\":\"reply\"}");
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, push).setup().get();
        s.settle();
        MessageFragment reply = shown(a);
        assertEquals("reply", reply.getArguments().getString("type"));
        assertEquals(2, list(reply).getAdapter().getItemCount());
        assertEquals("社区回复", row(list(reply), 0, R.id.message_fg_item_tv_title));
    }
}
