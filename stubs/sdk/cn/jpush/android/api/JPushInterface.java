/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface). The push service is a setting
 * here: the registration id is the system property "jpush.registration_id" (else ""). init() reports a
 * non-empty id to the app's receiver with the REGISTRATION broadcast, as the SDK does once registered.
 * The constants are the SDK's broadcast actions and extras (MyReceiver and the manifest spell them out).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (!id.isEmpty()) {
            Intent intent = new Intent(ACTION_REGISTRATION_ID);
            intent.addCategory(context.getPackageName());
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(intent);
        }
    }

    public static String getRegistrationID(Context context) {
        return System.getProperty("jpush.registration_id", "");
    }
}
