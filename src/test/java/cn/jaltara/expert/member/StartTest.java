/*
 * Robolectric tests that drive the app's startup path against the fake server `s`: the splash
 * reads a location fix from the "amap.location" system property, stores parts of it and hands the
 * rest to the guide; the guide chooses login or the main screen; login requests an SMS code, signs
 * in and reaches the main screen. The file also covers the main screen's tabs and back key, the
 * push receiver, the WeChat register broadcast and the push-id fallback. State passes between
 * screens through DefaultShared values, the "PHONE" preferences and intent extras, which the tests
 * read back after each step.
 */
package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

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

/** Issue 5: splash, guide, SMS login, main screen, push receiver, WeChat registration. */
public class StartTest extends AppTestBase {
    /**
     * Eleven digits starting with 1, so it passes the login screen's format check, which the
     * seven-digit "1380000" fails.
     */
    private static final String PHONE = "13800000005";

    /**
     * Both properties are read by the code under test. Clearing them after every test keeps one
     * test's fix or push id out of the next: the no-fix splash test and the fallback half of the
     * registration-id test depend on the properties being absent.
     */
    @After
    public void clearSettings() {
        System.clearProperty("amap.location");
        System.clearProperty("jpush.registration_id");
    }

    /**
     * Falls back to "", so an assertion of "" means nothing was stored under the key, or only an
     * empty value was.
     */
    private String stored(String key) {
        return DefaultShared.getStringValue(app, key, "");
    }

    @Test
    public void splashWithFixStoresItAndOpensGuide() {
        // The fields are latitude, longitude, city, city code and area name, in that order. The
        // assertions below show this: "029" is stored as userCode, "钟楼" as aoiName, and the guide
        // receives "西安市" without its trailing 市.
        System.setProperty("amap.location", "34.263161,108.948024,西安市,029,钟楼");
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing the clock one second lets the splash take the fix, store it and start the
        // guide before anything is checked.
        idle(Duration.ofSeconds(1));
        // All four stored values are joined into one string, so a failure shows every field at
        // once.
        assertEquals("029 钟楼 34.263161 108.948024",
                stored("userCode") + " " + stored("aoiName") + " " + stored("lat") + " " + stored("lon"));
        Intent guide = opened(GuideViewActivity.class);
        assertEquals("西安", guide.getStringExtra("cityName"));
        assertEquals("029", guide.getStringExtra("cityCode"));
        // A tolerance of 1e-9 absorbs any rounding from parsing the property text into a double.
        assertEquals(108.948024, guide.getDoubleExtra("lon", 0), 1e-9);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithoutFixOpensGuideWithEmptyExtras() {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(Duration.ofSeconds(1));
        assertEquals("", stored("userCode"));
        Intent guide = opened(GuideViewActivity.class);
        assertNull(guide.getStringExtra("cityName"));
        // The default passed here is -1, so a result of 0.0 proves the splash put a lat extra of
        // zero rather than leaving it out.
        assertEquals(0.0, guide.getDoubleExtra("lat", -1), 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStopsLocatingWhenGone() {
        // The splash is destroyed first and only then given a fix. Six seconds of idling then
        // passes, and userCode must still be "". This proves a destroyed splash neither keeps
        // locating nor stores a late fix.
        Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy();
        System.setProperty("amap.location", "34.263161,108.948024,西安市,029,钟楼");
        idle(Duration.ofSeconds(6));
        assertEquals("", stored("userCode"));
    }

    @Test
    public void guideFirstRunShowsThreePagesAndFinishOpensLogin() {
        Activity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The false argument jumps straight to the last page with no scroll animation. The idle
        // call lets the pager lay out its pages.
        pager.setCurrentItem(2, false);
        idle();
        View finish = null;
        int hidden = 0;
        // ViewPager keeps by default only the current page and one neighbour on each side
        // attached. With page 2 current, the children are pages 1 and 2, so exactly one hidden
        // button means the finish button shows only on the last page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.bt_finish);
            if (b.getVisibility() == View.VISIBLE) {
                finish = b;
            } else {
                hidden++;
            }
        }
        assertEquals(1, hidden);
        // If no button was visible, finish is still null here and the test fails with a
        // NullPointerException.
        finish.performClick();
        opened(LoginActivity.class);
        assertTrue(guide.isFinishing());
        assertFalse(app.getSharedPreferences("PHONE", Context.MODE_PRIVATE).getBoolean("isFirst", true));
    }

    @Test
    public void guideLaterRunOpensLoginWithoutSessionAndMainWithOne() throws Exception {
        // commit() writes synchronously, so the guide created on the next line already sees that
        // the first run is over.
        app.getSharedPreferences("PHONE", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        Activity guide = Robolectric.buildActivity(GuideViewActivity.class).setup().get();
        opened(LoginActivity.class);
        assertTrue(guide.isFinishing());

        s.loginAs(app, PHONE);
        Intent in = new Intent(app, GuideViewActivity.class).putExtra("cityName", "西安").putExtra("cityCode", "029")
                .putExtra("lat", 34.26).putExtra("lon", 108.94);
        Robolectric.buildActivity(GuideViewActivity.class, in).setup();
        Intent main = opened(MainActivity.class);
        assertEquals("西安", main.getStringExtra("cityName"));
        assertEquals(34.26, main.getDoubleExtra("lat", 0), 0);
    }

    @Test
    public void smsCodeChecksThePhoneThenCountsDown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView code = (TextView) login.findViewById(R.id.login_tv_code);
        // An empty phone number is checked before the format check runs.
        click(code);
        assertEquals("手机号码不能为空!", toast());
        type(login, R.id.login_et_phone, "1380000");
        click(code);
        assertEquals("你输入的手机号格式不正确,请重新输入!", toast());
        // Settling lets any request reach the fake server, so the null on the next line proves the
        // invalid number never produced a code.
        s.settle();
        assertNull(s.smsCode("1380000"));

        type(login, R.id.login_et_phone, PHONE);
        click(code);
        s.settle();
        assertNotNull(s.smsCode(PHONE));
        assertTrue(code.getText().toString().startsWith("已发送"));
        assertFalse(code.isClickable());
        // At 121 seconds the countdown must have ended: the label reads "再次获取" and the view is
        // clickable again.
        idle(Duration.ofSeconds(121));
        assertEquals("再次获取", code.getText().toString());
        assertTrue(code.isClickable());
    }

    /**
     * Requests a code, reads the one the fake server issued and types it in. When rightCode is
     * false, a "1" is appended so the typed code cannot match. The method then taps login and
     * waits for the server reply before returning the still-open screen.
     */
    private LoginActivity loginWith(boolean rightCode) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_phone, PHONE);
        click(login, R.id.login_tv_code);
        s.settle();
        String code = s.smsCode(PHONE);
        type(login, R.id.login_et_code, rightCode ? code : code + "1");
        click(login, R.id.login_btn);
        s.settle();
        return login;
    }

    @Test
    public void loginWithTheSmsCodeSignsInToImAndOpensMain() throws Exception {
        LoginActivity login = loginWith(true);
        opened(MainActivity.class);
        assertTrue(login.isFinishing());
        // The stored session must map to the stored user id in the server's session table, which
        // shows the client saved the session the server issued.
        assertEquals(stored("userId"), s.sessions.get(stored("userSession")));
        assertEquals(PHONE, stored("userMobi"));
        assertFalse(stored("uuid").isEmpty());
        // IM sign-in uses the tencentImIdentifier that the login reply stored.
        assertEquals(stored("tencentImIdentifier"), TCLoginMgr.getInstance().getLastUserInfo().identifier);
    }

    @Test
    public void loginWithAWrongCodeIsRefused() throws Exception {
        LoginActivity login = loginWith(false);
        // next() being null shows that no activity was started after the refused code.
        assertNull(next());
        assertFalse(login.isFinishing());
        assertEquals("", stored("userSession"));
    }

    @Test
    public void imRefusalClearsTheStoredValues() {
        // A login screen must exist to react to the IM result. The empty identifier and signature
        // make the IM sign-in fail, and that failure must wipe the session value planted on the
        // next line.
        Robolectric.buildActivity(LoginActivity.class).setup();
        DefaultShared.putStringValue(app, "userSession", "x");
        TCLoginMgr.getInstance().imLogin("", "");
        idle();
        assertEquals("登录失败,请重试", toast());
        assertEquals("", stored("userSession"));
        assertNull(next());
    }

    @Test
    public void mainScreenHasThreeTabsAndBackTwiceExits() throws Exception {
        s.loginAs(app, PHONE);
        MainActivity main = start(MainActivity.class, null);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottomTabView);
        assertEquals(3, tabs.getChildCount());
        // Each tab item's second child is its label, and the third tab is labelled "我的".
        assertEquals("我的", ((TextView) ((BottomTabView.TabItemView) tabs.getChildAt(2)).getChildAt(1)).getText().toString());
        Set<Class<?>> shown = new HashSet<>();
        // Only the fragment classes are collected, so the check passes whatever order the fragment
        // manager holds them in.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            shown.add(f.getClass());
        }
        assertTrue(shown.containsAll(Arrays.asList(RobOrderFragment.class, OrderFragment.class, MyFragment.class)));
        click(tabs.getChildAt(2));
        s.settle();
        assertEquals(2, ((MyViewPage) main.findViewById(R.id.main_viewPager)).getCurrentItem());

        // The clock does not move between the two presses, so the second press falls inside the
        // exit window and finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出达人端", toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * Addresses the broadcast to the app's own package, with the package name as its category, so
     * the app's push receiver gets it. The idle call then lets the receiver run.
     */
    private void push(String action, String extra, String value) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(extra, value));
        idle();
    }

    /** The last broadcast of action (null when none). */
    private Intent broadcast(String action) {
        // Walks every broadcast sent so far and keeps overwriting found, so the latest match wins
        // and null means none matched.
        Intent found = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            found = action.equals(i.getAction()) ? i : found;
        }
        return found;
    }

    /** A registration id is stored and sent; a notification is announced; an opened one opens the messages. */
    @Test
    public void pushReceiverStoresTheIdAnnouncesAndOpensMessages() throws Exception {
        String cookId = s.loginAs(app, PHONE).getString("id");
        // The registration id must be stored locally and also uploaded; the cook record on the
        // fake server shows the upload.
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
        s.settle();
        assertEquals("reg-42", stored("registration_id"));
        assertEquals("reg-42", s.cooks.get(cookId).getString("registration_id"));

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_MESSAGE, "hi");
        // A received notification makes the app send its own broadcast with this action name.
        assertNotNull(broadcast("you.xin.xiao.xi.le"));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"order\"}");
        Intent messages = opened(MessageActivity.class);
        assertEquals("{\"type\":\"order\"}", messages.getStringExtra(JPushInterface.EXTRA_EXTRA));
        // The messages screen is started from a receiver rather than an activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((messages.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void appRegisterRegistersWithWeChat() {
        // The refresh broadcast makes the app answer with a register broadcast carrying its appId.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle();
        assertEquals("YOUR_WECHAT_APP_ID",
                broadcast("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER").getStringExtra("appId"));
    }

    @Test
    public void registrationIdIsThePushIdOrTheFallback() {
        // With no "jpush.registration_id" property set, the fixed fallback is returned; once the
        // property is set, its value is returned instead.
        assertEquals("12345678902", APPUrl.registration_id());
        System.setProperty("jpush.registration_id", "reg-7");
        assertEquals("reg-7", APPUrl.registration_id());
    }
}
