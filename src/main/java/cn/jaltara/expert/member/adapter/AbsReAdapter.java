/*
 * onCreateViewHolder inflates layoutResId. onBindViewHolder sets a tap listener on the row and
 * passes the item and position to showData. Its ViewHolder wraps AbsAdapter.ViewHolder to cache
 * view lookups. The recyclerView constructor argument is not stored.
 */
package cn.jaltara.expert.member.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 通用适配器：每一项填充同一个布局，由 showData 显示数据。
 * The list is kept by reference: callers change it and call notifyDataSetChanged. No screen reads
 * showData's isScrolling, so it is always false.
 */
public abstract class AbsReAdapter<T> extends RecyclerView.Adapter<AbsReAdapter.ViewHolder> {

    private List<T> datas;
    private int layoutResId;
    /**
     * Optional. While it is null, taps on rows are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public AbsReAdapter(RecyclerView recyclerView, List<T> datas, int layoutResId) {
        this.datas = datas;
        this.layoutResId = layoutResId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new listener is set on every bind, replacing the previous one. It captures the
        // position of this bind and reads onItemClickListener at tap time, so a listener set after
        // binding still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        showData(holder, datas.get(position), position, false);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public abstract void showData(ViewHolder vHolder, T data, int position, boolean isScrolling);

    //条目点击，position 即数据在列表中的下标
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //删除一条数据，调用者随后刷新列表
    public void deleteData(int position) {
        // Removes from the caller's list itself. A position out of range throws
        // IndexOutOfBoundsException from List.remove.
        datas.remove(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private AbsAdapter.ViewHolder views;

        public ViewHolder(View itemView) {
            super(itemView);
            views = new AbsAdapter.ViewHolder(itemView);
        }

        /**
         * The generic type is inferred from the assignment, so the cast happens in
         * AbsAdapter.ViewHolder.getView.
         */
        public <V extends View> V getView(int id) {
            return views.getView(id);
        }
    }
}
