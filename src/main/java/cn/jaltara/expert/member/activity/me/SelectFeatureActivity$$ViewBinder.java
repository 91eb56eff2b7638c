/*
 * Binds the feature ListView and the submit TextView of a SelectFeatureActivity, and routes clicks
 * on the submit view to onViewClicked. The click goes through ButterKnife's
 * DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind nulls both fields.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class SelectFeatureActivity$$ViewBinder<T extends SelectFeatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feature_listview, "field 'featureListview'");
    target.featureListview = finder.castView(view, R.id.feature_listview, "field 'featureListview'");
    view = finder.findRequiredView(source, R.id.feature_tv_submit, "field 'featureTvSubmit' and method 'onViewClicked'");
    target.featureTvSubmit = finder.castView(view, R.id.feature_tv_submit, "field 'featureTvSubmit'");
    // The listener is attached to the submit view itself, so onViewClicked runs only for taps on
    // that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.featureListview = null;
    target.featureTvSubmit = null;
  }
}
