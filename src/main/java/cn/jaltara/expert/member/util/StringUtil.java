/*
 * Checks a phone number against the shared APPUrl pattern and an ID card number against its digit
 * format.
 */
package cn.jaltara.expert.member.util;

import java.util.regex.Pattern;

import cn.jaltara.expert.member.activity.commonality.APPUrl;

/**
 * 字符串校验
 */
public class StringUtil {

    //手机号
    public static boolean isMobile(String mobile) {
        return Pattern.matches(APPUrl.REGEX_MOBILEPHONE, mobile);
    }

    //身份证号：15位数字，或17位数字加一位数字或X
    public static boolean isIdentityCard(String idCard) {
        // The whole text must match, so 17 digits followed by x pass, while 16 digits fail.
        return Pattern.matches("^(\\d{15}|\\d{17}[0-9Xx])$", idCard);
    }
}
