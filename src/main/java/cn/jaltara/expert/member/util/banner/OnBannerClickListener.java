/*
 * Deprecated callback that receives the position of a clicked banner.
 */
package cn.jaltara.expert.member.util.banner;

@Deprecated
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
