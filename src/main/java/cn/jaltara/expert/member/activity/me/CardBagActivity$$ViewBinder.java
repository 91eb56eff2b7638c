/*
 * Connects CardBagActivity's views to its fields. bind finds the recycler view and the loading
 * layout by id in the source and stores them in the target; it fails with the quoted field
 * description if either id is missing. unbind sets both fields back to null. No listeners are set
 * here.
 */
package cn.jaltara.expert.member.activity.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.LoadingLayout;

public class CardBagActivity$$ViewBinder<T extends CardBagActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcy_recycleview, "field 'rcyRecycleview'");
    target.rcyRecycleview = finder.castView(view, R.id.rcy_recycleview, "field 'rcyRecycleview'");
    view = finder.findRequiredView(source, R.id.rcy_loadinglayout, "field 'rcyLoadinglayout'");
    target.rcyLoadinglayout = finder.castView(view, R.id.rcy_loadinglayout, "field 'rcyLoadinglayout'");
  }

  @Override public void unbind(T target) {
    target.rcyRecycleview = null;
    target.rcyLoadinglayout = null;
  }
}
