package cn.jaltara.expert.member;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application (named in the manifest). Keeps the instance for code without a Context and
 * starts the push SDK.
 */
public class TCApplication extends Application {

    private static TCApplication instance;

    public static TCApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //初始化极光推送
        JPushInterface.init(this);
    }
}
