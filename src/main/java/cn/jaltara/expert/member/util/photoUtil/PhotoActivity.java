/*
 * Shows one selected photo full size with an index title, and deletes it from the shared selection
 * on request. The starting index comes from the ID extra and indexes Bimp.bmp and Bimp.drr
 * together.
 */
package cn.jaltara.expert.member.util.photoUtil;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;

/**
 * 已选图片预览：显示 Bimp 中第 ID 张，可删除。
 */
public class PhotoActivity extends BaseActivity {

    private int position;
    private ImageView photoIv;
    private TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        position = getIntent().getIntExtra("ID", 0);
        tvTitle = (TextView) findViewById(R.id.title_context);
        photoIv = (ImageView) findViewById(R.id.photo_iv);
        show();
        findViewById(R.id.photo_tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the same index from bmp and drr and lowering max keeps the three in
                // step.
                Bimp.bmp.remove(position);
                Bimp.drr.remove(position);
                Bimp.max -= 1;
                if (Bimp.bmp.size() == 0) {
                    finish();
                } else {
                    // Stays on the same index, or moves back one when the last photo was deleted.
                    // Example: with 3 photos at index 2, a delete leaves 2, the index becomes
                    // min(2, 1) = 1, and the title reads 2/2.
                    position = Math.min(position, Bimp.bmp.size() - 1);
                    show();
                }
            }
        });
    }

    private void show() {
        // The title counts from 1: index 0 of 4 shows 1/4.
        tvTitle.setText((position + 1) + "/" + Bimp.bmp.size());
        photoIv.setImageBitmap(Bimp.bmp.get(position));
    }
}
