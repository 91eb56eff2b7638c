/*
 * Attaches an OrderFragment's tab strip and pager to its fields: bind looks up each view by id in
 * the source and casts it to the field's type, and unbind sets both fields back to null so the
 * fragment stops holding those views.
 */
package cn.jaltara.expert.member.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;

public class OrderFragment$$ViewBinder<T extends cn.jaltara.expert.member.fragment.OrderFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.fg_order_tablayout, "field 'fgOrderTablayout'");
        target.fgOrderTablayout = finder.castView(view, R.id.fg_order_tablayout, "field 'fgOrderTablayout'");

        view = finder.findRequiredView(source, R.id.fg_order_viewPage, "field 'fgOrderViewPage'");
        target.fgOrderViewPage = finder.castView(view, R.id.fg_order_viewPage, "field 'fgOrderViewPage'");
    }

    @Override
    public void unbind(T target) {

        target.fgOrderTablayout = null;
        target.fgOrderViewPage = null;
    }
}
