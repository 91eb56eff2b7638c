/*
 * Connects RankingActivtiy's three annotated view fields to views in its inflated layout. bind
 * looks up each view by resource id and assigns it to the matching field, and unbind clears the
 * same three fields so the activity no longer holds the views.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.view.View;

import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;

public class RankingActivtiy$$ViewBinder<T extends cn.jaltara.expert.member.activity.commonality.RankingActivtiy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every field uses findRequiredView, so if the layout lacks one of these ids, binding fails
    // with the quoted field description instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.recycleview_line_item_recycleview, "field 'recycleviewLineItemRecycleview'");
    target.recycleviewLineItemRecycleview = finder.castView(view, R.id.recycleview_line_item_recycleview, "field 'recycleviewLineItemRecycleview'");
    view = finder.findRequiredView(source, R.id.recycleview_line_item_xrefreshview, "field 'recycleviewLineItemXrefreshview'");
    target.recycleviewLineItemXrefreshview = finder.castView(view, R.id.recycleview_line_item_xrefreshview, "field 'recycleviewLineItemXrefreshview'");
    view = finder.findRequiredView(source, R.id.recycleview_loadingLayout, "field 'recycleviewLoadingLayout'");
    target.recycleviewLoadingLayout = finder.castView(view, R.id.recycleview_loadingLayout, "field 'recycleviewLoadingLayout'");
  }

  @Override public void unbind(T target) {
    target.recycleviewLineItemRecycleview = null;
    target.recycleviewLineItemXrefreshview = null;
    target.recycleviewLoadingLayout = null;
  }
}
