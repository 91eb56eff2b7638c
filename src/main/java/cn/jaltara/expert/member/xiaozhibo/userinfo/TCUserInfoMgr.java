/*
 * A single instance, created on first use; the user id starts empty and changes only through
 * setUserId.
 */
package cn.jaltara.expert.member.xiaozhibo.userinfo;

/**
 * Holds the id of the user signed in to IM.
 */
public class TCUserInfoMgr {

    private static TCUserInfoMgr instance;
    private String userId = "";

    public static TCUserInfoMgr getInstance() {
        if (instance == null) {
            instance = new TCUserInfoMgr();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId, ITCUserInfoMgrListener listener) {
        this.userId = userId;
        // Success (0, "") is reported synchronously on every call, so listener must not be null.
        listener.OnSetUserInfo(0, "");
    }
}
