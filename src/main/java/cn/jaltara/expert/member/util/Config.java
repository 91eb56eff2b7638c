/*
 * Collects the string keys under which the login session, account ids, profile, balance, location,
 * device UUID and instant-messaging login values are saved and read, so every writer and reader of
 * an entry uses the same spelling.
 */
package cn.jaltara.expert.member.util;

public class Config {

    public static final String JPUSH_REGISTRATION_ID="registration_id";//极光registration id
    public static final String USER_SESSION ="userSession";//登陆token
    public static final String USER_ID ="userId";//登陆返回得到的Id
    public static final String SHOPID_LIST ="shopIdList";//当前账号所拥有的的店铺id
    public static final String USER_Mobi="userMobi";//手机号码
    public static final String USER_NAME="userName";//姓名
    public static final String USER_ICON ="userIcon";//头像
    public static final String EXPERT_MONEY="money";//余额
    public static final String USER_LAT="lat";//纬度
    public static final String USER_LON="lon";//经度
    public static final String USER_AOINAME ="aoiName";//位置名称
    public static final String USER_CITY="userCity";//用户定位的城市名称
    public static final String UUID ="uuid";//本地随机生成的UUID
    /**
     * The stored key text is "userCode", not the constant name; changing this text leaves values
     * saved under the old key unreachable.
     */
    public static final String CITY_CODE ="userCode";//城市编码
    public static final String TENCENTIM_IDENTIFIER ="tencentImIdentifier";//腾讯云IM登陆的唯一标识
    public static final String TENCENTIM_USERSIG ="tencentImUsersig";//腾讯云IM登陆验证
}
