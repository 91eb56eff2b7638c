/*
 * Attaches an OrderListFragment's list, its refresh wrapper and its loading-state layout to the
 * fragment's fields by id. bind needs the fragment's layout to be in place first, since every
 * lookup is required. unbind nulls the same three fields so the views are released when the
 * fragment's view goes away.
 */
package cn.jaltara.expert.member.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.LoadingLayout;

public class OrderListFragment$$ViewBinder<T extends cn.jaltara.expert.member.fragment.OrderListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each view is found in source and then cast to the field's declared type; the quoted text
        // names the field in the failure message when the id is not found.
        view = finder.findRequiredView(source, R.id.recycleview_line_item_recycleview, "field 'recycleviewLineItemRecycleview'");
        target.recycleviewLineItemRecycleview = finder.castView(view, R.id.recycleview_line_item_recycleview, "field 'recycleviewLineItemRecycleview'");

        view = finder.findRequiredView(source, R.id.recycleview_line_item_xrefreshview, "field 'recycleviewLineItemXrefreshview'");
        target.recycleviewLineItemXrefreshview = finder.castView(view, R.id.recycleview_line_item_xrefreshview, "field 'recycleviewLineItemXrefreshview'");

        view = finder.findRequiredView(source, R.id.recycleview_loadingLayout, "field 'recycleviewLoadingLayout'");
        target.recycleviewLoadingLayout = finder.castView(view, R.id.recycleview_loadingLayout, "field 'recycleviewLoadingLayout'");
    }

    @Override
    public void unbind(T target) {

        target.recycleviewLineItemRecycleview = null;
        target.recycleviewLineItemXrefreshview = null;
        target.recycleviewLoadingLayout = null;
    }
}
