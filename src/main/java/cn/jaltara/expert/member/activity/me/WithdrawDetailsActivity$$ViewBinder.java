/*
 * Binds the withdrawal list's RecyclerView, XRefreshView and LoadingLayout into the target's
 * fields by id. bind fails at the first id that is missing or of the wrong type. unbind nulls all
 * three fields.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;

import cn.jaltara.expert.member.R;

public class WithdrawDetailsActivity$$ViewBinder<T extends cn.jaltara.expert.member.activity.me.WithdrawDetailsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
