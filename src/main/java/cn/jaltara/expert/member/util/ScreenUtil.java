/*
 * Returns the display width in pixels from the system resources, for the current orientation.
 */
package cn.jaltara.expert.member.util;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    //屏幕宽度（像素）
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
