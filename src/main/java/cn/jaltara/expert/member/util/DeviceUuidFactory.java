/*
 * Gives the app a stable random UUID kept in private preferences. The first construction stores a
 * new one, and later constructions read it back.
 */
package cn.jaltara.expert.member.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：第一次随机生成后保存在本地，以后一直返回同一个
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id != null) {
            // A stored value that is not a valid UUID makes fromString throw
            // IllegalArgumentException.
            uuid = UUID.fromString(id);
        } else {
            uuid = UUID.randomUUID();
            // commit writes synchronously, so the id is saved before the constructor returns.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
