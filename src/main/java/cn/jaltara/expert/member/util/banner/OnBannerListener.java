/*
 * Banner click callback receiving the clicked position as an int.
 */
package cn.jaltara.expert.member.util.banner;

/**
 * Banner点击事件
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
