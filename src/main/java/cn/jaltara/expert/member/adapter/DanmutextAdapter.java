package cn.jaltara.expert.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

/**
 * 分类标签的宫格适配器，每项一个 TextView（aptitude_classify_item_tv），选中状态由其 selected 显示。
 */
public class DanmutextAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    public DanmutextAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.danmutext_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.aptitude_classify_item_tv);
        tv.setText(items[position]);
        return convertView;
    }
}
