/*
 * Shows a row of equal-width tabs, each an icon over a label, kept in step with a ViewPager.
 * setTabItemViews adds the tabs and wires each click to switch the pager. setUpWithViewPager
 * listens for page changes and marks the tab whose index matches the page. Tab i belongs to page
 * i, and setTabItemViews must run before setUpWithViewPager, whose first update reads the tab
 * list.
 */
package cn.jaltara.expert.member.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部导航栏：一排 TabItemView（可在中间放一个 centerView），与 ViewPager 联动
 */
public class BottomTabView extends LinearLayout {

    private List<TabItemView> tabItemViews;
    private ViewPager viewPager;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置各个tab（调用方不放 centerView，传 null）
     */
    public void setTabItemViews(List<TabItemView> tabItemViews, View centerView) {
        // Kept so updatePosition can restyle every tab when the page changes.
        this.tabItemViews = tabItemViews;
        for (int i = 0; i < tabItemViews.size(); i++) {
            final int position = i;
            TabItemView tabItemView = tabItemViews.get(i);
            // Each listener keeps its own index, so tab i always selects page i; the false
            // argument switches pages at once, with no scroll animation.
            tabItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onPageSelected updates the tabs.
                    viewPager.setCurrentItem(position, false);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row's width.
            addView(tabItemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * 点击tab切换页面，滑动页面切换选中的tab
     */
    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePosition(position);
            }
        });
        // The listener only hears later changes, so the tab for the page already showing is marked
        // here.
        updatePosition(viewPager.getCurrentItem());
    }

    private void updatePosition(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            // Only the tab at position gets the selected look; every other tab returns to the
            // default look.
            tabItemViews.get(i).setStatus(i == position);
        }
    }

    /**
     * 单个tab：图标在上，文字在下；颜色和图标都是资源id（默认、选中）
     */
    public static class TabItemView extends LinearLayout {

        private int colorDef;
        private int colorSelect;
        private int iconResDef;
        private int iconResSelect;
        private ImageView ivIcon;
        private TextView tvTitle;

        public TabItemView(Context context, String title, int colorDef, int colorSelect, int iconResDef, int iconResSelect) {
            super(context);
            this.colorDef = colorDef;
            this.colorSelect = colorSelect;
            this.iconResDef = iconResDef;
            this.iconResSelect = iconResSelect;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            // 24dp converted to pixels for the current screen, for example 72px at density 3.
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            ivIcon = new ImageView(context);
            addView(ivIcon, new LayoutParams(iconSize, iconSize));
            tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Starts in the default look until the bar marks the current page.
            setStatus(false);
        }

        //设置选中状态
        private void setStatus(boolean selected) {
            ivIcon.setImageResource(selected ? iconResSelect : iconResDef);
            // colorDef and colorSelect are color resource ids, resolved here, not color values.
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), selected ? colorSelect : colorDef));
        }
    }
}
