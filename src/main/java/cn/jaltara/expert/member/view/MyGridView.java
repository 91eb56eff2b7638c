/*
 * Makes the grid as tall as all its rows by measuring its height AT_MOST a huge size. MeasureSpec
 * keeps its mode in the top two bits, hence Integer.MAX_VALUE >> 2.
 */
package cn.jaltara.expert.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全高的GridView：在滚动的页面或列表行里显示全部条目，自身不滚动
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
