/*
 * getView inflates layoutResId only when no recycled view is passed in. It stores a ViewHolder as
 * that view's tag and hands the holder, the item and its position to the subclass's showData.
 * ViewHolder caches findViewById results per id, and AbsReAdapter reuses it.
 */
package cn.jaltara.expert.member.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 通用适配器：每一项填充同一个布局，由 showData 显示数据。
 * The list is kept by reference: callers change it and call notifyDataSetChanged.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> datas;
    private int layoutResId;

    public AbsAdapter(Context context, List<T> datas, int layoutResId) {
        this.context = context;
        this.datas = datas;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        // Recycled rows keep their old holder and view state, so showData must set every property
        // it changes, as CityPickerActivity does for both VISIBLE and GONE.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            vHolder = new ViewHolder(convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        showData(vHolder, datas.get(position), position);
        return convertView;
    }

    public abstract void showData(ViewHolder vHolder, T data, int position);

    public static class ViewHolder {
        private View itemView;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            // A null from findViewById is stored too, and since get then returns null again, a
            // missing id is searched on every call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // The cast is unchecked. Asking for the wrong view type fails with ClassCastException
            // where the caller assigns the result.
            return (V) view;
        }
    }
}
