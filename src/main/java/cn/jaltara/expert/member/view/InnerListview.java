/*
 * A ListView whose measured height covers all of its rows.
 */
package cn.jaltara.expert.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 全高的ListView：放在ScrollView里时显示全部条目，自身不滚动
 */
public class InnerListview extends ListView {

    public InnerListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the ListView measure every row; shifting right by 2 keeps
        // the size within the bits that MeasureSpec leaves free of the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
