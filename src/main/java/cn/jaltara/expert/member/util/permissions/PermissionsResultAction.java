/*
 * Tracks one request's outstanding permissions and turns per-permission results into a single
 * outcome: onGranted once all are granted, or onDenied at the first denial.
 */
package cn.jaltara.expert.member.util.permissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限申请结果：所申请的权限全部获得时调用 onGranted，其中一个被拒绝时调用 onDenied（都在主线程）
 */
public abstract class PermissionsResultAction {

    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * @return true once this action has reported its result and needs no further results
     */
    boolean onResult(String permission, Permissions result) {
        // Permissions not in this request, or already reported, are ignored, so results meant for
        // other actions pass by.
        if (!mPermissions.remove(permission)) {
            return false;
        }
        if (result == Permissions.GRANTED) {
            if (mPermissions.isEmpty()) {
                onGranted();
                return true;
            }
            return false;
        }
        // A denial ends the action; the manager then drops it, so results for its other
        // permissions no longer reach it.
        onDenied(permission);
        return true;
    }
}
