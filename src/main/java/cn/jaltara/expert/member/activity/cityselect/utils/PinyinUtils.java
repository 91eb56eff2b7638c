/*
 * Maps a pinyin string to a section label. A leading ASCII letter is returned uppercased, a
 * leading "1" gives "热门", and anything else gives "定位".
 */
package cn.jaltara.expert.member.activity.cityselect.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 拼音工具类
 *
 */

public class PinyinUtils {

    /**
     * 取得给定拼音串的首字母
     *
     * @param str 给定拼音串
     * @return 大写首字母；首字符为"1"时返回"热门"，其余情况返回"定位"
     */
    public static String getFirstLetter(String str) {

        if (TextUtils.isEmpty(str)) return "定位";

        String fistLetter = str.substring(0, 1);

        //正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        // Examples: "beijing" gives "B"; "1abc" gives "热门"; "0" or "#x" gives "定位".
        if (pattern.matcher(fistLetter).matches()) {
            return fistLetter.toUpperCase();
        } else {
            if ("0".equals(fistLetter)) {
                return "定位";

            } else if ("1".equals(fistLetter)) {
                return "热门";

            } else return "定位";
        }
    }
}
