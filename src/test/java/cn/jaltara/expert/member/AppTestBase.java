package cn.jaltara.expert.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import butterknife.internal.DebouncingOnClickListener;
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.util.DefaultShared;
import replacement.Server;

/** What the area tests share: the app against the replacement server, and screens driven through their views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Server s;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        s = Server.startLocal();
        app = RuntimeEnvironment.getApplication();
        // ButterKnife takes one click per looper turn; a test that ended mid-turn must not block the next one's
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        s.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** A tap; idling lets ButterKnife's click guard take the next tap. */
    static void click(View v) {
        v.performClick();
        idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen as its caller opens it (intent null: without extras), its first requests answered. */
    <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent).setup().get();
        s.settle();
        return a;
    }

    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next screen started, which must be screen. */
    Intent opened(Class<?> screen) {
        Intent i = next();
        assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /** Row i of a list, bound as the list binds it. */
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The TextView below v (with this id, unless 0) showing label; null when none. */
    static View find(View v, int id, String label) {
        if (v instanceof TextView && (id == 0 || v.getId() == id) && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the entry labelled label in the latest dialog (an action sheet). */
    static void clickText(String label) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, label);
        assertNotNull(label, v);
        click(v);
    }

    /** Confirms the latest CommomDialog after checking the text of its view id (title or content). */
    static void confirm(int id, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(text, text(d.getWindow().getDecorView(), id));
        click(d.findViewById(R.id.dialog_tv_submit));
    }

    /** Whether a Snackbar shows label (it comes after the previous one has gone). */
    static boolean snackbar(Activity a, String label) {
        for (int i = 0; i < 10; i++) {
            idle();
            if (find(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, label) != null) {
                return true;
            }
            idle(Duration.ofMillis(200));
        }
        return false;
    }

    /** A finger drawn over v: down (fromY < toY) pulls to refresh, up loads more. */
    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Pull-to-refresh on v, with the reload answered. */
    void pull(View v) throws Exception {
        drag(v, 100, 600);
        idle(Duration.ofSeconds(1));
        s.settle();
    }

    /** The server's own answer on path, to put back after a test has replaced it. */
    Server.Handler answer(String path) {
        return ReflectionHelpers.<Map<String, Server.Handler>>getField(s, "routes").get(path);
    }

    /** Holds the server's answers on path until the returned latch is counted down; then answers as answer does. */
    CountDownLatch hold(String path, Server.Handler answer) {
        CountDownLatch held = new CountDownLatch(1);
        s.route(path, req -> {
            held.await();
            return answer.handle(req);
        });
        return held;
    }

    /** screen opened without a session, so that it opens the login; the session is then back as a login there stores it. */
    <T extends Activity> ActivityController<T> throughTheLogin(Class<T> screen) {
        String session = DefaultShared.getStringValue(app, "userSession", "");
        DefaultShared.putStringValue(app, "userSession", "");
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        opened(LoginActivity.class);
        DefaultShared.putStringValue(app, "userSession", session);
        return c;
    }

    /** External storage mounted, for the camera's files. */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the storage folders it saw first, an earlier test's
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Opens screen with route refusing later pages, so its load-more fails; then taps retry with route answering again. */
    <T extends Activity> T retryAfterAFailedLoadMore(Class<T> screen, String route) throws Exception {
        Server.Handler h = answer(route);
        s.route(route, req -> {
            if (req.optInt("offset") > 0) {
                throw new Server.Refusal("网络错误");
            }
            return h.handle(req);
        });
        T a = start(screen, null);
        View retry = a.findViewById(R.id.loading_state_retry);
        assertTrue(retry.isShown());
        s.route(route, h);
        click(retry);
        s.settle();
        return a;
    }

    /** A small real image at f (the server's placeholder art). */
    static File png(File f) throws Exception {
        f.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/files/avatar.png").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }
}
