/*
 * A single instance, created on first use, wraps TIMManager login and logout. It records the
 * identifier only when login succeeds and clears it only when logout succeeds; logout errors are
 * ignored. getLastUserInfo always returns the same object, so holders of it see these updates.
 */
package cn.jaltara.expert.member.xiaozhibo.login;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * Signs the cook in to (and out of) Tencent IM and reports the result to the one callback set.
 */
public class TCLoginMgr {

    public interface TCLoginCallback {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    /** The user last signed in to IM. */
    public static class TCUserInfo {
        public String identifier;
    }

    private static TCLoginMgr instance;
    private TCLoginCallback mTCLoginCallback;
    private TCUserInfo mLastUserInfo = new TCUserInfo();

    public static TCLoginMgr getInstance() {
        if (instance == null) {
            instance = new TCLoginMgr();
        }
        return instance;
    }

    public void setTCLoginCallback(TCLoginCallback callback) {
        // Only one callback is held. Setting another replaces it, and results that arrive while
        // none is set are dropped.
        mTCLoginCallback = callback;
    }

    public void removeTCLoginCallback() {
        mTCLoginCallback = null;
    }

    public TCUserInfo getLastUserInfo() {
        return mLastUserInfo;
    }

    //登录IM
    public void imLogin(final String identifier, String userSig) {
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The field is read when the result arrives, not when imLogin was called, so a
                // callback removed in between receives nothing.
                if (mTCLoginCallback != null) {
                    mTCLoginCallback.onFailure(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                mLastUserInfo.identifier = identifier;
                if (mTCLoginCallback != null) {
                    mTCLoginCallback.onSuccess();
                }
            }
        });
    }

    //退出IM
    public void logout() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                mLastUserInfo.identifier = null;
            }
        });
    }
}
