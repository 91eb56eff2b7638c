/*
 * Handles broadcasts from the push SDK, logging every extra and then branching on the intent
 * action. A new registration id is saved to preferences and, if a session is already stored,
 * uploaded to the server. An arriving notification is re-broadcast under an app action, and a
 * tapped notification opens MessageActivity with the push extras. Any exception raised while
 * handling is caught inside onReceive.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jaltara.expert.member.activity.me.MessageActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle walks the extras; if the intent has none, bundle is null, so keySet
            // throws and control goes to the catch below.
            Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

                // An empty id stores the fixed value in the else branch instead, so
                // "registration_id" is written on every registration broadcast.
                if (!TextUtils.isEmpty(regId)) {

                    //上传极光推送ID
                    DefaultShared.putStringValue(context, "registration_id", regId);

                    // Before the first login, no userSession is stored, so the default "" is
                    // returned and only the local save happens.
                    String session = DefaultShared.getStringValue(context, "userSession", "");
                    if (!TextUtils.isEmpty(session)) {
                        uploadRegisterId(context, session, regId);
                    }

                } else {
                    DefaultShared.putStringValue(context, "registration_id", "12345678902");
                }
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                // The re-broadcast carries only its action and no extras, so receivers learn only
                // that a notification arrived.
                Intent broadcast_intent = new Intent();
                broadcast_intent.setAction("you.xin.xiao.xi.le");
                context.sendBroadcast(broadcast_intent);


            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 用户点击打开了通知");

                Log.e("消息跳转类型",("============="+bundle.getString("cn.jpush.android.EXTRA")));
                //打开自定义的Activity
                Intent i = new Intent(context, MessageActivity.class);
                i.putExtras(bundle);

                // NEW_TASK is required to start an activity from a receiver's context, which is
                // not an activity. CLEAR_TOP closes any activities above an existing
                // MessageActivity in its task.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    /**
     * 向服务器上传jpush注册
     *
     * @param session
     * @param jpush_id 即registration_id
     */
    private void uploadRegisterId(Context context, String session, String jpush_id) {

        try {
            JSONObject pam_json = new JSONObject();
            pam_json.put("session", session);
            pam_json.put("registration_id", jpush_id);
            Map<String, Object> map = AES.map_encode(pam_json);


            // The response is not inspected; the id was already saved locally before this call, so
            // a failed upload leaves that preference as written.
            new OkHttpUtil(context).post(APPUrl.URL + APPUrl.Cooker_update_registration_id, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    data.toString();
                }

                @Override
                public void onError(String msg) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and the connection flag are stored as int and boolean, so the
            // typed getters are used here; every other key is read with getString.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA string is logged and skipped, so it adds no output
                // line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.e(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level key of the EXTRA JSON adds its own line. For example,
                    // {"a":1,"b":"x"} adds two lines tagged with the EXTRA key, with values read
                    // through optString.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A parse failure is logged, and the loop moves on to the remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Each entry starts with a newline, so the log shows one key per line, and an empty bundle
        // gives "".
        return sb.toString();
    }

}
