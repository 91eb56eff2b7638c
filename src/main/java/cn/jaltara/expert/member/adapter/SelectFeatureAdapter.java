/*
 * Checkbox states live in a static map keyed by row index. The constructor rebuilds it with every
 * row false, and outside code reads or changes it through getIsSelected. getView draws each row's
 * text from the list and its state from the map. It adds no listener to the checkboxes.
 */
package cn.jaltara.expert.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.jaltara.expert.member.R;

import java.util.HashMap;
import java.util.List;

/**
 * 服务特色列表：每行一个复选框。选中状态按行号记在静态表里，SelectFeatureActivity 读写它。
 */
public class SelectFeatureAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it. Constructing a new adapter resets the states seen by an
     * older one.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private Context context;
    private List<String> list;

    public SelectFeatureAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // 新列表从全部未选开始
        isSelected = new HashMap<>();
        // Keys run from 0 to size-1. For example, three items give {0:false, 1:false, 2:false}.
        // The list must not grow afterwards: a missing key returns null, and unboxing it for
        // setChecked throws.
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_feature_item, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_feature_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkBox.setText(list.get(position));
        // Set on every bind so a recycled row shows its own stored state, not the previous row's.
        holder.checkBox.setChecked(isSelected.get(position));
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox checkBox;
    }
}
