/*
 * Connects CancleOrderActivity's views to its fields. bind looks up the reason list and the finish
 * button by id in the source and stores them in the target. It then attaches a click listener to
 * the button that calls onViewClicked. unbind sets both fields back to null.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.InnerListview;

public class CancleOrderActivity$$ViewBinder<T extends CancleOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so the layout must contain both ids.
    view = finder.findRequiredView(source, R.id.commplain_listview, "field 'commplainListview'");
    target.commplainListview = finder.castView(view, R.id.commplain_listview, "field 'commplainListview'");
    view = finder.findRequiredView(source, R.id.commplan_tv_finish, "field 'commplanTvFinish' and method 'onViewClicked'");
    target.commplanTvFinish = finder.castView(view, R.id.commplan_tv_finish, "field 'commplanTvFinish'");
    // ButterKnife's debouncing listener ignores a second click until the first has been
    // dispatched, so a quick double tap does not start two cancel requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.commplainListview = null;
    target.commplanTvFinish = null;
  }
}
