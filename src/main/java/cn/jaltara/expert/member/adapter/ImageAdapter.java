/*
 * Shows each string of the caller's list in image_item's ImageView through GlidLoad.SetImagView.
 * IssueCookBokkActivity passes its own imgUrls here.
 */
package cn.jaltara.expert.member.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.GlidLoad;

import java.util.List;

/**
 * 图片网格：每格显示一张图片地址
 */
public class ImageAdapter extends AbsAdapter<String> {

    public ImageAdapter(Context context, List<String> urls) {
        super(context, urls, R.layout.image_item);
    }

    @Override
    public void showData(ViewHolder vHolder, String url, int position) {
        ImageView imageView = vHolder.getView(R.id.image_item_iv);
        // The ImageView's own context is used, so the stored context plays no part in loading.
        GlidLoad.SetImagView(imageView.getContext(), url, imageView);
    }
}
