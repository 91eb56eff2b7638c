/*
 * Loads an image URL into an ImageView with Glide in three styles: plain, with a light grey colour
 * shown until the image arrives, and as an avatar with a default picture for loading and failure.
 * Each request is tied to the lifecycle of the given context.
 */
package cn.jaltara.expert.member.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.jaltara.expert.member.R;

/**
 * 用Glide加载图片；url 可以是网络地址，也可以是 file:// 或 content:// 的本地图片
 */
public class GlidLoad {

    //普通图片
    public static void SetImagView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    //没有图片（url为空）或加载中、加载失败时显示浅灰色底色
    public static void SetImagViewColor(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.line)))
                .into(imageView);
    }

    //头像：显示在 CircleImageView（圆形）里，加载中或失败时显示默认头像
    public static void CircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .centerCrop()
                .placeholder(R.mipmap.gerenzhuye_touxiang)
                .error(R.mipmap.gerenzhuye_touxiang)
                .dontAnimate()
                .into(imageView);
    }
}
