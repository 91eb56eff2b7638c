package cn.jaltara.expert.member.xiaozhibo.userinfo;

/**
 * Results of TCUserInfoMgr; error 0 means success.
 */
public interface ITCUserInfoMgrListener {
    void OnQueryUserInfo(int error, String message);

    void OnSetUserInfo(int error, String message);
}
