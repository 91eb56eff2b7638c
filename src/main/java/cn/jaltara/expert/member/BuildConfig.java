package cn.jaltara.expert.member;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "cn.jaltara.expert.member";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "BaiDu";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "1.1.09";
}
