package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import cn.jaltara.expert.member.activity.MainActivity;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.GuideViewActivity;
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.activity.commonality.WelcomeActivity;
import cn.jaltara.expert.member.activity.me.MessageActivity;
import cn.jaltara.expert.member.fragment.MyFragment;
import cn.jaltara.expert.member.fragment.OrderFragment;
import cn.jaltara.expert.member.fragment.RobOrderFragment;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.view.BottomTabView;
import cn.jaltara.expert.member.view.MyViewPage;
import cn.jaltara.expert.member.xiaozhibo.login.TCLoginMgr;
import cn.jpush.android.api.JPushInterface;
import replacement.Server;

/** Issue 5: splash, guide, SMS login, main screen, push receiver, WeChat registration. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String PHONE = "13800000005";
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
        System.clearProperty("amap.location");
        System.clearProperty("jpush.registration_id");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void splashWithFixStoresItAndOpensGuide() {
        System.setProperty("amap.location", "34.263161,108.948024,西安市,029,钟楼");
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1);
        assertEquals("029", DefaultShared.getStringValue(app, "userCode", ""));
        assertEquals("钟楼", DefaultShared.getStringValue(app, "aoiName", ""));
        assertEquals("34.263161", DefaultShared.getStringValue(app, "lat", ""));
        assertEquals("108.948024", DefaultShared.getStringValue(app, "lon", ""));
        Intent guide = next();
        assertEquals(GuideViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("西安", guide.getStringExtra("cityName"));
        assertEquals("029", guide.getStringExtra("cityCode"));
        assertEquals(108.948024, guide.getDoubleExtra("lon", 0), 1e-9);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutFixOpensGuideWithEmptyExtras() {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1);
        assertEquals("", DefaultShared.getStringValue(app, "userCode", ""));
        Intent guide = next();
        assertEquals(GuideViewActivity.class.getName(), guide.getComponent().getClassName());
        assertNull(guide.getStringExtra("cityName"));
        assertEquals(0.0, guide.getDoubleExtra("lat", -1), 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideFirstRunShowsThreePagesAndFinishOpensLogin() {
        Activity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        idle();
        View finish = null;
        int hidden = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.bt_finish);
            if (b.getVisibility() == View.VISIBLE) {
                finish = b;
            } else {
                hidden++;
            }
        }
        assertEquals(1, hidden);
        finish.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(app.getSharedPreferences("PHONE", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    @Test
    public void guideLaterRunWithoutSessionOpensLogin() {
        app.getSharedPreferences("PHONE", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        Activity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideLaterRunWithSessionOpensMainWithCity() throws Exception {
        app.getSharedPreferences("PHONE", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        s.loginAs(app, PHONE);
        Intent in = new Intent(app, GuideViewActivity.class).putExtra("cityName", "西安").putExtra("cityCode", "029")
                .putExtra("lat", 34.26).putExtra("lon", 108.94);
        Robolectric.buildActivity(GuideViewActivity.class, in).setup();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("西安", main.getStringExtra("cityName"));
        assertEquals(34.26, main.getDoubleExtra("lat", 0), 0);
    }

    @Test
    public void smsCodeChecksThePhoneThenCountsDown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView code = (TextView) login.findViewById(R.id.login_tv_code);
        TextView phone = (TextView) login.findViewById(R.id.login_et_phone);
        click(code);
        assertEquals("手机号码不能为空!", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        click(code);
        assertEquals("你输入的手机号格式不正确,请重新输入!", ShadowToast.getTextOfLatestToast());
        s.settle();
        assertNull(s.smsCode("1380000"));

        phone.setText(PHONE);
        click(code);
        s.settle();
        assertNotNull(s.smsCode(PHONE));
        assertTrue(code.getText().toString().startsWith("已发送"));
        assertFalse(code.isClickable());
        idle(121);
        assertEquals("再次获取", code.getText().toString());
        assertTrue(code.isClickable());
    }

    private LoginActivity loginWith(boolean rightCode) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_et_phone)).setText(PHONE);
        login.findViewById(R.id.login_tv_code).performClick();
        s.settle();
        String code = s.smsCode(PHONE);
        ((TextView) login.findViewById(R.id.login_et_code)).setText(rightCode ? code : code + "1");
        login.findViewById(R.id.login_btn).performClick();
        s.settle();
        return login;
    }

    @Test
    public void loginWithTheSmsCodeSignsInToImAndOpensMain() throws Exception {
        LoginActivity login = loginWith(true);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(login.isFinishing());
        String session = DefaultShared.getStringValue(app, "userSession", "");
        assertEquals(DefaultShared.getStringValue(app, "userId", ""), s.sessions.get(session));
        assertEquals(PHONE, DefaultShared.getStringValue(app, "userMobi", ""));
        assertFalse(DefaultShared.getStringValue(app, "uuid", "").isEmpty());
        assertEquals(DefaultShared.getStringValue(app, "tencentImIdentifier", ""),
                TCLoginMgr.getInstance().getLastUserInfo().identifier);
    }

    @Test
    public void loginWithAWrongCodeIsRefused() throws Exception {
        LoginActivity login = loginWith(false);
        assertNull(next());
        assertFalse(login.isFinishing());
        assertEquals("", DefaultShared.getStringValue(app, "userSession", ""));
    }

    @Test
    public void imRefusalClearsTheStoredValues() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        DefaultShared.putStringValue(app, "userSession", "x");
        TCLoginMgr.getInstance().imLogin("", "");
        idle();
        assertEquals("登录失败,请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", DefaultShared.getStringValue(app, "userSession", ""));
        assertNull(next());
    }

    @Test
    public void mainScreenHasThreeTabsAndBackTwiceExits() throws Exception {
        s.loginAs(app, PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        s.settle();
        MyViewPage pager = (MyViewPage) main.findViewById(R.id.main_viewPager);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottomTabView);
        assertEquals(3, tabs.getChildCount());
        assertEquals("我的", ((TextView) ((BottomTabView.TabItemView) tabs.getChildAt(2)).getChildAt(1)).getText().toString());
        Set<Class<?>> shown = new HashSet<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shown.add(f.getClass());
        }
        assertTrue(shown.containsAll(Arrays.asList(RobOrderFragment.class, OrderFragment.class, MyFragment.class)));
        click(tabs.getChildAt(2));
        s.settle();
        assertEquals(2, pager.getCurrentItem());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出达人端", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private void push(String action, String extra, String value) {
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        intent.putExtra(extra, value);
        app.sendBroadcast(intent);
        idle();
    }

    @Test
    public void pushRegistrationIsStoredAndSentWithASession() throws Exception {
        String cookId = s.loginAs(app, PHONE).getString("id");
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
        s.settle();
        assertEquals("reg-42", DefaultShared.getStringValue(app, "registration_id", ""));
        assertEquals("reg-42", s.cooks.get(cookId).getString("registration_id"));
    }

    @Test
    public void pushNotificationAnnouncesANewMessage() {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_MESSAGE, "hi");
        boolean announced = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            announced |= "you.xin.xiao.xi.le".equals(i.getAction());
        }
        assertTrue(announced);
    }

    @Test
    public void openedPushNotificationOpensMessages() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"order\"}");
        Intent messages = next();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("{\"type\":\"order\"}", messages.getStringExtra(JPushInterface.EXTRA_EXTRA));
        assertTrue((messages.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void appRegisterRegistersWithWeChat() {
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle();
        String appId = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())) {
                appId = i.getStringExtra("appId");
            }
        }
        assertEquals("YOUR_WECHAT_APP_ID", appId);
    }

    @Test
    public void registrationIdIsThePushIdOrTheFallback() {
        assertEquals("12345678902", APPUrl.registration_id());
        System.setProperty("jpush.registration_id", "reg-7");
        assertEquals("reg-7", APPUrl.registration_id());
    }
}
