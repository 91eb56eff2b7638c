package cn.jaltara.expert.member.util.XRecycleveiw.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter that may show header and footer rows around its items. XSpanSizeLookup
 * asks it which positions those rows hold, so they can span a whole grid row.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract boolean isHeader(int position);

    public abstract boolean isFooter(int position);
}
