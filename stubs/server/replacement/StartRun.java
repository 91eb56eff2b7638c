/*
 * The start (not a test; surefire's default patterns skip it): runs the replacement server with its
 * example data and the app under Robolectric from its launcher (the manifest's Application and launcher
 * activity), APPUrl pointed at the server, and goes the way a new user goes: splash, guide, SMS login,
 * main screen. Prints each screen it reaches, then stops.
 *   mvn -B -q test -Dtest=StartRun -Dsurefire.failIfNoSpecifiedTests=false
 * The splash's location fix: -Damap.location=lat,lon,city,cityCode,aoiName (default: Xi'an).
 */
package replacement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        if (System.getProperty("amap.location") == null) {
            System.setProperty("amap.location", "34.263161,108.948024,西安市,029,钟楼");
        }
        Server s = Server.startLocal();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName() + ", server " + s.url(""));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String phone = "13800000001";
        while (intent != null) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(screen, intent).setup().get();
            s.settle();
            System.out.println("[start] screen: " + screen.getSimpleName() + (a.isFinishing() ? " (passed through)" : ""));
            if (screen.getSimpleName().equals("WelcomeActivity")) {
                shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            } else if (screen.getSimpleName().equals("GuideViewActivity") && !a.isFinishing()) {
                ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
                pager.setCurrentItem(2, false);
                s.settle();
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View finish = pager.getChildAt(i).findViewById(R.id.bt_finish);
                    if (finish.getVisibility() == View.VISIBLE) {
                        finish.performClick();
                    }
                }
            } else if (screen.getSimpleName().equals("LoginActivity")) {
                ((TextView) a.findViewById(R.id.login_et_phone)).setText(phone);
                a.findViewById(R.id.login_tv_code).performClick();
                s.settle();
                System.out.println("[start]   " + phone + " signs in with SMS code " + s.smsCode(phone));
                ((TextView) a.findViewById(R.id.login_et_code)).setText(s.smsCode(phone));
                a.findViewById(R.id.login_btn).performClick();
                s.settle();
            } else if (screen.getSimpleName().equals("MainActivity")) {
                ViewGroup tabs = (ViewGroup) a.findViewById(R.id.bottomTabView);
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    System.out.println("[start]   tab " + ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText());
                }
                break;
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        s.stop();
        System.out.println("[start] done");
    }
}
