/*
 * Makes header and footer positions of a grid span the given span count, while every other
 * position takes a single span.
 */
package cn.jaltara.expert.member.util.XRecycleveiw.recyclerview;

import android.support.v7.widget.GridLayoutManager;

public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private BaseRecyclerAdapter adapter;
    private int mSpanSize = 1;

    public XSpanSizeLookup(BaseRecyclerAdapter adapter, int spanSize) {
        this.adapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderFooter = adapter.isFooter(position) || adapter.isHeader(position);
        // With spanSize 3, a header at position 0 gets 3 spans and item positions get 1.
        return isHeaderFooter ? mSpanSize : 1;
    }
}
