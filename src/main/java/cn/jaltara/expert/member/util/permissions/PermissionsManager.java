/*
 * Runs Android runtime permission requests and routes their results to PermissionsResultAction
 * callbacks. A request reports permissions already held at once and asks the system only for the
 * rest. The action stays in a pending list until it has reported. The screen's
 * onRequestPermissionsResult must hand the system's arrays to notifyPermissionsChange, which
 * offers each result to every pending action.
 */
package cn.jaltara.expert.member.util.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已有的权限直接算通过，其余的向系统申请；
 * 页面的 onRequestPermissionsResult 要把结果交给 notifyPermissionsChange。
 */
public class PermissionsManager {

    private static PermissionsManager mInstance;

    /**
     * Actions still waiting for at least one system result; an action leaves this list when its
     * onResult returns true.
     */
    private final List<PermissionsResultAction> mPendingActions = new ArrayList<>();

    public static PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        // Registered before the checks so each GRANTED report below is counted against the set; if
        // every permission is already held, the last report calls onGranted and nothing is asked.
        action.registerPermissions(permissions);
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                action.onResult(permission, Permissions.GRANTED);
            } else {
                permissionsToRequest.add(permission);
            }
        }
        // Example: with CAMERA held and STORAGE missing, CAMERA is reported now, only STORAGE goes
        // to the system, and the action is kept pending.
        if (!permissionsToRequest.isEmpty()) {
            mPendingActions.add(action);
            // Request code 1 is fixed; notifyPermissionsChange does not look at it.
            ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
        }
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length; i++) {
            // results[i] belongs to permissions[i]; both arrays come from the same system
            // callback.
            Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
            // A callback may start another request, so walk over a copy.
            for (PermissionsResultAction action : new ArrayList<>(mPendingActions)) {
                if (action.onResult(permissions[i], result)) {
                    mPendingActions.remove(action);
                }
            }
        }
    }
}
