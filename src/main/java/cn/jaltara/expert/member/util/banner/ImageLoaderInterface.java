/*
 * Implementations create an image view and load any source type into it; Serializable requires
 * their fields be serializable.
 */
package cn.jaltara.expert.member.util.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * 图片加载器接口
 */
public interface ImageLoaderInterface<T extends View> extends Serializable{
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
