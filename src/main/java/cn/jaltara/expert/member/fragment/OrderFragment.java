/*
 * Shows orders in five tabs over a pager, with one order list per status, and keeps the selected
 * tab and the current page in step. When the lazy view is created, the layout is set and the views
 * are bound, then initView gives the pager five list fragments and the tab strip five labels in
 * the same order. A page change selects the tab at the same index, and a tab selection moves the
 * pager to that index, so each index must mean the same status in both lists.
 */
package cn.jaltara.expert.member.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.adapter.ViewPageAdapter;
import cn.jaltara.expert.member.util.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends LazyFragment implements ViewPager.OnPageChangeListener , TabLayout.OnTabSelectedListener {


    @Bind(R.id.fg_order_tablayout)
    TabLayout fgOrderTablayout;
    @Bind(R.id.fg_order_viewPage)
    ViewPager fgOrderViewPage;

    private ViewPageAdapter adapter;
    private List<Fragment> fragments;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fg_main_order);
        ButterKnife.bind(this, getRootView());
        initView();

    }

    private void initView() {
        fragments = new ArrayList<>();
        // The empty type is used for the first page and is sent unchanged as the step value of
        // that list's requests.
        fragments.add(OrderListFragment.newInstance(""));
        fragments.add(OrderListFragment.newInstance("wait_serve"));
        fragments.add(OrderListFragment.newInstance("serveing"));
        fragments.add(OrderListFragment.newInstance("completed"));
        fragments.add(OrderListFragment.newInstance("canceled"));
        adapter = new ViewPageAdapter(getActivity().getSupportFragmentManager(), fragments);
        fgOrderViewPage.setAdapter(adapter);
        fgOrderViewPage.addOnPageChangeListener(this);
        // A limit of 4 with five pages keeps every list page alive once it is created, so
        // switching tabs does not rebuild them or drop their loaded rows.
        fgOrderViewPage.setOffscreenPageLimit(4);
        // The listener is set before the tabs are added, so the tab selections that follow also go
        // through onTabSelected and move the pager.
        fgOrderTablayout.setOnTabSelectedListener(this);
        fgOrderTablayout.addTab(fgOrderTablayout.newTab().setText("全部"));
        fgOrderTablayout.addTab(fgOrderTablayout.newTab().setText("待上门"));
        fgOrderTablayout.addTab(fgOrderTablayout.newTab().setText("服务中"));
        fgOrderTablayout.addTab(fgOrderTablayout.newTab().setText("已完成"));
        fgOrderTablayout.addTab(fgOrderTablayout.newTab().setText("已取消"));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page index is used directly as a tab index, so this relies on there being as many
        // tabs as pages, five of each here.
        fgOrderTablayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Setting the page fires onPageSelected, which selects the tab that is already selected;
        // that goes to onTabReselected, which does nothing, so the two listeners do not loop.
        fgOrderViewPage.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
