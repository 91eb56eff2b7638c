/*
 * Wraps the array with Arrays.asList, so the list is fixed-size and shares storage with the array.
 * Each string is shown in danmutext_item. The text is the only thing set per row.
 */
package cn.jaltara.expert.member.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

import java.util.Arrays;

/**
 * 分类标签的宫格适配器，每项一个 TextView（aptitude_classify_item_tv），选中状态由其 selected 显示。
 */
public class DanmutextAdapter extends AbsAdapter<String> {

    public DanmutextAdapter(Context context, String[] items) {
        super(context, Arrays.asList(items), R.layout.danmutext_item);
    }

    @Override
    public void showData(ViewHolder vHolder, String item, int position) {
        TextView tv = vHolder.getView(R.id.aptitude_classify_item_tv);
        tv.setText(item);
    }
}
