/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIMManager): the IM sign-in service. It accepts a
 * non-empty identifier with a non-empty usersig and refuses others; results come on the main thread.
 */
package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private String loginUser = "";

    public static TIMManager getInstance() {
        return instance;
    }

    public void login(final String identifier, final String userSig, final TIMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
                    callBack.onError(6017, "identifier or usersig is empty");
                } else {
                    loginUser = identifier;
                    callBack.onSuccess();
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loginUser = "";
                callBack.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }
}
