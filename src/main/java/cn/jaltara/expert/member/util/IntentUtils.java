/*
 * Starts activities by class, optionally passing the extras of a Bundle, and can finish the
 * calling activity right after starting the next one.
 */
package cn.jaltara.expert.member.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转
 */
public class IntentUtils {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    //bundle 里的值作为 extras 传给新页面
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //跳转并关闭当前页面
    public static void startActivityAndFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        // finish runs after startActivity, so the current page closes once the new one has been
        // launched.
        activity.finish();
    }
}
